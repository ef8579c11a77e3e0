/*
 * Lists follow-up patients filtered by a user type and, for angel users, a subtype, with pull-down
 * reload and pull-up paging. The committed filter lives in mUserType and mAngelUserType. The
 * checkbox opens a popup whose radio groups edit only the scratch copies mTepUserType and
 * mTepAngeDoctorType, and its confirm button commits them and reloads. getData sends both filter
 * values with the inherited currentPage and passes the results to FollowUpUserAdapter. UserType
 * maps the type codes to labels and to the popup's radio button ids.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.FollowUpUserAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.cloudfollowup.PsUserList;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.unit.PsNetInterface;
import cn.com.daltalix.angeldoctor.hosptial.unit.UrlPs;

import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_follow_up_user)
public class FollowUpUserActivity extends PullRefreshActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * These are angel subtype codes. A single chosen subtype is sent as its code alone, while
     * DEFAULT_ANGEL_USER_TYPE joins all three into the string 1,0,2.
     */
    public static final int ANGEL_USER_TYPE_BLOOD_SUGER = 1;//血糖
    public static final int ANGEL_USER_TYPE_WEIGHT_MANAGER = 0;//体重
    public static final int ANGEL_USER_TYPE_FHR_MONITOR = 2;//胎心仪

    private static final String DEFAULT_ANGEL_USER_TYPE = ANGEL_USER_TYPE_BLOOD_SUGER + "," + ANGEL_USER_TYPE_WEIGHT_MANAGER + "," + ANGEL_USER_TYPE_FHR_MONITOR;

    @ViewById
    CheckBox ck_user_select;
    @ViewById
    FrameLayout flContainer;
    @ViewById
    PullToRefreshListView lv_follow_up_user;
    @ViewById
    RelativeLayout rl_top_select;

    /**
     * The first load shows angel users of every subtype.
     */
    private int mUserType = UserType.USER_TYPE_ANGEL_DOCTOR;
    /**
     * mTepUserType and mTepAngeDoctorType are scratch copies that the popup edits, and they are
     * copied back only when the confirm button sees a change.
     */
    private int mTepUserType;
    /**
     * This holds either one subtype code as text, such as 0, or the full 1,0,2 list meaning all
     * subtypes; displayPop relies on exactly these forms to pick a radio button.
     */
    private String mAngelUserType = DEFAULT_ANGEL_USER_TYPE;
    private String mTepAngeDoctorType;
    private FollowUpUserAdapter mUserAdapter;
    /**
     * The popup is rebuilt on every open; the checkbox, rlSpace and confirm handlers use this
     * reference to close it.
     */
    private PopupWindow pop;

    @AfterViews
    void afterView() {
        setBackOn();
        setTopTitle(R.string.home_follow_up);
        mUserAdapter = new FollowUpUserAdapter(this);
        lv_follow_up_user.setAdapter(mUserAdapter);
        // Pull-up stays off until a response with at least 10 rows switches the mode to BOTH.
        lv_follow_up_user.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The checkbox mirrors the popup: checking it opens the popup, unchecking closes it, and
        // the popup's dismiss listener unchecks it again.
        ck_user_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox mCheckBox = (CheckBox) v;
                if (mCheckBox.isChecked()) {
                    displayPop(rl_top_select);
                }else {
                    if (pop != null) {
                        pop.dismiss();
                    }
                }
            }
        });
        getData();
        lv_follow_up_user.setOnRefreshListener(this);
    }

    private void displayPop(View anchorView) {
        // The scratch copies start from the committed filter, so closing the popup without
        // confirming leaves the list's filter unchanged.
        mTepUserType = mUserType;
        mTepAngeDoctorType = mAngelUserType;
        View view = LayoutInflater.from(this).inflate(R.layout.pop_follow_up_select, null);
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        RadioGroup rgUserType = (RadioGroup) view.findViewById(R.id.rgUserType);
        RadioGroup rgAngeUserType = (RadioGroup) view.findViewById(R.id.rgAngelUserType);
        final LinearLayout llAngelUserType = (LinearLayout) view.findViewById(R.id.llAngelUserType);
        Button btnSure = (Button) view.findViewById(R.id.btnSure);

        rgUserType.check(UserType.getCheckId(mUserType));
        int angelDoctorid = R.id.rbAll;
        L.d("mAngelUserType---->"+mAngelUserType);
        // A subtype button is preselected only for an exact single code. For example, 0 selects
        // rbWeightManager, while the default 1,0,2 matches none and keeps rbAll.
        if (mUserType == UserType.USER_TYPE_ANGEL_DOCTOR) {
            llAngelUserType.setVisibility(View.VISIBLE);
            if (mAngelUserType.equals(ANGEL_USER_TYPE_BLOOD_SUGER+"")) {
                angelDoctorid = R.id.rbBloodSuger;
            }else if (mAngelUserType.equals(ANGEL_USER_TYPE_WEIGHT_MANAGER+"")) {
                angelDoctorid = R.id.rbWeightManager;
            }else if (mAngelUserType.equals(ANGEL_USER_TYPE_FHR_MONITOR+"")) {
                angelDoctorid = R.id.rbFhrMonitor;
            }
        }else {
            llAngelUserType.setVisibility(View.GONE);
        }
        // The initial checks run before any change listener is attached, so preselecting the saved
        // values neither changes the scratch copies nor shows the toast.
        rgAngeUserType.check(angelDoctorid);
        View rlSpace = view.findViewById(R.id.rlSpace);
        rlSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop != null) {
                    pop.dismiss();
                }
            }
        });

        rgUserType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing angel users resets the scratch subtype to all and checks rbAll, which
                // also fires the subtype listener while the type group is already on
                // rbAngeldoctor. Other types keep whatever subtype string was there.
                llAngelUserType.setVisibility(checkedId == R.id.rbAngeldoctor ? View.VISIBLE : View.GONE);
                switch (checkedId) {
                    case R.id.rbAngeldoctor:
                        mTepUserType = UserType.USER_TYPE_ANGEL_DOCTOR;
                        mTepAngeDoctorType = DEFAULT_ANGEL_USER_TYPE;
                        rgAngeUserType.check(R.id.rbAll);
                        break;
                    case R.id.rbHospitalization:
                        mTepUserType = UserType.USER_TYPE_HOSPITALIZATION;
                        break;
                    case R.id.rbOutpatient:
                        mTepUserType = UserType.USER_TYPE_OUTPATIENT;
                        break;
                    case R.id.rbCollect:
                        mTepUserType = UserType.USER_TYPE_COLLECTION_OF_PATIENTS;
                        break;
                    default:
                        break;
                }
            }
        });
        rgAngeUserType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Subtype changes count only while angel users is selected; otherwise the scratch
                // subtype is left as it is and a toast is shown.
                if (rgUserType.getCheckedRadioButtonId() == R.id.rbAngeldoctor) {
                    switch (checkedId) {
                        case R.id.rbBloodSuger:
                            mTepAngeDoctorType = ANGEL_USER_TYPE_BLOOD_SUGER + "";
                            break;
                        case R.id.rbFhrMonitor:
                            mTepAngeDoctorType = ANGEL_USER_TYPE_FHR_MONITOR + "";
                            break;
                        case R.id.rbWeightManager:
                            mTepAngeDoctorType = ANGEL_USER_TYPE_WEIGHT_MANAGER + "";
                            break;
                        case R.id.rbAll:
                            mTepAngeDoctorType = DEFAULT_ANGEL_USER_TYPE;
                            break;
                        default:
                            break;
                    }
                }else {
                    MyApp.getInstance().showToast("当前不是天使用户，无法选择");
                }
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter is committed only on a real change. For example, switching from angel
                // users to hospitalization compares 2 against 1 and commits, and the unchanged
                // 1,0,2 subtype string is sent along with it.
                if (mUserType != mTepUserType || !mAngelUserType.equals(mTepAngeDoctorType)) {
                    mUserType = mTepUserType;
                    mAngelUserType = mTepAngeDoctorType;
                    L.d("mAngelUserType---->"+mAngelUserType);
                    // The old rows are cleared, pull-up is turned off and the list is put into the
                    // refreshing state for the new filter.
                    mUserAdapter.cleanData();
                    getPullView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    lv_follow_up_user.setRefreshing();
                    getPullView().setRefreshing();
                }
                pop.dismiss();
            }
        });
        // A background drawable is set so that touches outside the popup, and the back key, can
        // dismiss it on older Android versions.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setTouchable(true);
        // Every way of closing the popup passes through here: confirm, tapping rlSpace or touching
        // outside. Unchecking here lets the next check open a fresh popup.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ck_user_select.setChecked(false);
            }
        });
        if (!pop.isShowing()) {
            pop.showAsDropDown(anchorView, 0, 15);
        }
    }

    private void getData() {
        // Unlike the search screen, nothing is cleared in getResult; the list is emptied by the
        // confirm button or replaced when updataData is told the page is the first.
        PsNetInterface.queryUserList(UrlPs.appendQueryUserList(1, mUserType, mAngelUserType, currentPage, 15), new VolleyListener<SingleResult<PsUserList>>(true) {
            @Override
            protected Result getResult(SingleResult<PsUserList> response) {
                final Result<PsUserList.PsUserInfo> result = new Result<>();
                result.method = response.method;
                result.msg = response.msg;
                if (response.data != null && response.data.results != null) {
                    result.data = response.data.results;
                }
                return result;
            }

            @Override
            public void onSuccess(SingleResult<PsUserList> result) {
                // An empty page ends the refresh and turns pull-up off at once; the size check
                // below then sets the same mode, and onRefreshComplete is called again.
                if (result.data.results.size() == 0) {
                    getPullView().onRefreshComplete();
                    getPullView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                // Fewer than 10 rows counts as the last page and keeps pull-down only; 10 or more
                // rows allows pull-up for the next page.
                if (result.data.results.size() < 10) {
                    getPullView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    getPullView().setMode(PullToRefreshBase.Mode.BOTH);
                }
                mUserAdapter.updataData(result.data.results, currentPage == 1);
                getPullView().onRefreshComplete();
            }
        }, new VolleyErrorListener());
    }

    @Click
    void toSearchUser() {
        startActivity(new Intent(this, FollowUpSearchActivity_.class));
    }

    @Override
    public void onResult(Result<?> result) {

    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }

    @Override
    public PullToRefreshListView getPullView() {
        return lv_follow_up_user;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down restarts at page 1 with the committed filter.
        currentPage = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up moves currentPage on by one and keeps the same filter.
        currentPage++;
        getData();
    }

    @Override
    public ViewGroup getContentView() {
        return flContainer;
    }

    @Override
    public boolean isListEmpty() {
        return true;
    }

    public static class UserType {
        /**
         * 1天使用户 2住院医生 3门诊医生 4收藏病人
         */
        public static final int USER_TYPE_ANGEL_DOCTOR = 1;
        public static final int USER_TYPE_HOSPITALIZATION = 2;
        public static final int USER_TYPE_OUTPATIENT = 3;
        public static final int USER_TYPE_COLLECTION_OF_PATIENTS = 4;

        /**
         * Returns an empty string for any code outside 1 to 4.
         */
        public static String getText(int state) {
            String text = "";
            switch (state) {
                case USER_TYPE_COLLECTION_OF_PATIENTS:
                    text = "收藏患者";
                    break;
                case USER_TYPE_ANGEL_DOCTOR:
                    text = "天使用户";
                    break;
                case USER_TYPE_HOSPITALIZATION:
                    text = "住院";
                    break;
                case USER_TYPE_OUTPATIENT:
                    text = "门诊";
                    break;
                default:
                    break;
            }
            return text;
        }

        /**
         * Unknown codes fall back to the angel users button, which matches the default filter.
         */
        public static int getCheckId(int userType) {
            int checkId;
            switch (userType) {
                case UserType.USER_TYPE_ANGEL_DOCTOR:
                    checkId = R.id.rbAngeldoctor;
                    break;
                case UserType.USER_TYPE_COLLECTION_OF_PATIENTS:
                    checkId = R.id.rbCollect;
                    break;
                case UserType.USER_TYPE_HOSPITALIZATION:
                    checkId = R.id.rbHospitalization;
                    break;
                case UserType.USER_TYPE_OUTPATIENT:
                    checkId = R.id.rbOutpatient;
                    break;
                default:
                    checkId = R.id.rbAngeldoctor;
                    break;
            }
            return checkId;
        }
    }
}
