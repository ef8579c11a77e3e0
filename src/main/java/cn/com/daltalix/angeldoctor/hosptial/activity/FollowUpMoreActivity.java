/*
 * Shows the profile and free consultation period of the patient in one chat, and offers the
 * actions that profile allows: changing the free period, opening the medical record page, or
 * inviting the patient to register. Both PsNetInterface calls made without a listener report back
 * in onResult, matched by request path. A failed or empty profile load replaces the loading view
 * with an ErrorView that reloads on tap. isErrorShow tracks whether that view is attached, so it
 * is never added or removed twice. Invitations are handled in their own listeners and recorded in
 * shared preferences.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.activity.cloudfollowup.CloudFollowWebActivity;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseFragmentActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.cloudfollowup.ConsultTime;
import cn.com.daltalix.angeldoctor.hosptial.bean.cloudfollowup.UserInfoAndConsultTime;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.CancelLoading;
import cn.com.daltalix.angeldoctor.hosptial.service.DataService;
import cn.com.daltalix.angeldoctor.hosptial.tools.PreferencesUtils;
import cn.com.daltalix.angeldoctor.hosptial.unit.PsNetInterface;
import cn.com.daltalix.angeldoctor.hosptial.widget.ItemFollowUpUser;
import cn.com.daltalix.angeldoctor.hosptial.widget.LoadingView;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView_;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;

import eu.inmite.android.lib.dialogs.IListDialogListener;
import eu.inmite.android.lib.dialogs.ListDialogFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_follow_up_more)
public class FollowUpMoreActivity extends TopBaseFragmentActivity implements IListDialogListener, View.OnClickListener {
    @ViewById
    ItemFollowUpUser topUserView;
    @ViewById
    TextView tvMedicalRecord, tvSetDays;
    @ViewById
    Button btn_invite;
    @ViewById
    RelativeLayout llSetFreeAskTime;
    @ViewById
    LoadingView loading_view;
    /**
     * Profile from the last successful load; it stays null until then and is passed to the medical
     * record page.
     */
    private UserInfoAndConsultTime mConsultTime;
    public static final String ACTION_BUNDLE_CHAT_ID = "chatId";
    /**
     * Choices for the free period: index 0 stands for no limit, and the other entries end in the
     * day suffix that onListItemSelected removes.
     */
    private String[] items = new String[]{"无期限", "0天", "1天", "2天", "3天", "7天", "15天", "30天", "365天"};
    ErrorView errorView;
    boolean isErrorShow = false;
    private String chatId = "";

    @AfterViews
    void afterView() {
        setBackOn();
        setTopTitle(R.string.main_more);
        // The extra is read under the same literal key that toFollowUpMoreActivity writes; the
        // ACTION_BUNDLE_CHAT_ID constant holds a different string and is not this key.
        chatId = getIntent().getStringExtra("ACTION_BUNDLE_CHAT_ID");
        tvMedicalRecord.setOnClickListener(this);
        llSetFreeAskTime.setOnClickListener(this);
        btn_invite.setOnClickListener(this);
        errorView = ErrorView_.build(this);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUserData(chatId);
            }
        });
        getUserData(chatId);
    }

    private void showDialog() {
        // Request code 24 is set here, but onListItemSelected does not read it.
        ListDialogFragment.createBuilder(this, getSupportFragmentManager())
                .setItems(items)
                .setRequestCode(24)
                .show();

    }

    @Override
    public void onResult(Result<?> result) {
        if ("/doctor/getUserAndConsultTime.do".equals(result.method)) {
            // A msg of 0 or an empty data list counts as a failed load and shows the retry view;
            // otherwise the first element is taken as the profile.
            if (result.msg == 0 || result.data.isEmpty() || result.data.size() == 0) {
                showError();
                return;
            }
            loading_view.setVisibility(View.GONE);
            mConsultTime = (UserInfoAndConsultTime) result.data.get(0);
            topUserView.setView(mConsultTime);
            setText(mConsultTime.freeDays);
            if (mConsultTime.userType == 1) {
                //云随访用户
                llSetFreeAskTime.setVisibility(View.VISIBLE);
            } else {
                //用户还没有在数据库中开通云服务
                btn_invite.setVisibility(View.VISIBLE);
            }
            if (mConsultTime.auth) {
                tvMedicalRecord.setVisibility(View.VISIBLE);
            }
        } else if ("/doctor/setConsultTime.do".equals(result.method)) {
            // The saved period is read back from the reply rather than from the chosen item, so
            // the label shows what the server stored.
            if (null != result.data && !result.data.isEmpty()) {
                MyApp.getInstance().showToast("免费咨询时长设置成功");
                ConsultTime info = (ConsultTime) result.data.get(0);
                setText(info.freeDays);
            }
        }
    }

    @Override
    public void onError() {
        // Keeps the base class's error handling, then shows the retry view.
        super.onError();
        showError();
    }

    private void showError() {
        loading_view.setVisibility(View.GONE);
        // Detaches any earlier error view first, so repeated failures never add it twice.
        removeErrorView();
        errorView.setView(ErrorView.ErrorType.NetWork);
        getContentView().addView(errorView);
        isErrorShow = true;
    }

    private void setText(int days) {
        // Maps the server's day count to a label: -1 shows no limit, 365 shows one year, and 7
        // shows as 7 days.
        if (days == -1) {
            tvSetDays.setText("无期限");
        } else if (days == 365) {
            tvSetDays.setText("一年");
        } else {
            tvSetDays.setText(days + "天");
        }
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }

    /**
     * Starts the generated FollowUpMoreActivity_ subclass, which the annotations require for
     * injection, and passes the chat id under the key that afterView reads.
     */
    public static void toFollowUpMoreActivity(Context context, String chatId) {
        Bundle bundle = new Bundle();
        bundle.putString("ACTION_BUNDLE_CHAT_ID", chatId);
        Intent intent = new Intent(context, FollowUpMoreActivity_.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void removeErrorView() {
        if (isErrorShow) {
            getContentView().removeView(errorView);
            isErrorShow = false;
        }
    }

    private void getUserData(String chatId) {
        // Clears any error view and shows the spinner before asking again; the answer comes back
        // to onResult.
        removeErrorView();
        loading_view.setVisibility(View.VISIBLE);
        PsNetInterface.getUserAndConsultTime(chatId);
    }

    /**
     * 设置用户的 免费随访时长
     */
    private void setUserFreeAskTime(String days) {
        PsNetInterface.setUserConsultTime(chatId, days);
    }

    /**
     * 邀请用户注册
     */
    private void inviteRegister() {
        PsNetInterface.inviteRegister(chatId, new Response.Listener<SingleResult<?>>() {
            @Override
            public void onResponse(SingleResult<?> result) {
                // Ends the loading indicator before anything else, so it stops even if the
                // activity is closing.
                MyApp.getInstance().BUS.post(new CancelLoading());
                if (result.msgbox != null) {
                    MyApp.getInstance().showToast(result.msgbox);
                }
                // The reply can arrive after the screen has been closed; in that case the view
                // update and the preference write are skipped.
                if (null == btn_invite || isFinishing()) {
                    return;
                }
                btn_invite.setVisibility(View.GONE);
                // Invited chat ids are kept as one comma-joined string: "" becomes ",abc", then
                // ",abc,def". The presence check matches a whole comma-delimited entry.
                String chatIds = PreferencesUtils.getString(
                        getApplication(), MyApp.getInstance().getChatIdsKey(), "");
                // Example: the stored ",abc,def" is tested as ",abc,def,". Looking for ",ab,"
                // finds nothing, so ab is appended, while ",abc," is found and nothing is written.
                if ((chatIds + ",").indexOf("," + chatId + ",") == -1) {
                    PreferencesUtils.putString(FollowUpMoreActivity.this
                            , MyApp.getInstance().getChatIdsKey(), chatIds + "," + chatId);

                }

            }
        }, new DataService.VolleyErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyApp.getInstance().BUS.post(new CancelLoading());
            }
        });
    }

    @Override
    public void onListItemSelected(String value, int number) {
        // Index 0 is the no-limit entry and is sent as -1; any other choice sends its number, so
        // the 15-day entry becomes 15.
        String days = "-1";//表示无期限
        if (number != 0) {
            days = value.replaceAll("天", "");
        }
        setUserFreeAskTime(days);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvMedicalRecord:
                //查看病历
                CloudFollowWebActivity.toLoadCloudUrl(this, chatId, mConsultTime);
                break;
            case R.id.llSetFreeAskTime:
                showDialog();
                break;
            case R.id.btn_invite:
                inviteRegister();
                break;
        }

    }

}
