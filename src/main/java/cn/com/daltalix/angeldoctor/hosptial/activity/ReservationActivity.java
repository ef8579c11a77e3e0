/*
 * Appointment management screen that shows one of four time-range lists (today, tomorrow, week,
 * before) in the reservation_contant container and can switch the top bar into keyword search. Tab
 * changes and swithByCode each replace the container with a freshly built fragment, and the tab
 * listener records the tab index in code. Submitting a search stores a "search" flag and the
 * keyword in MyApp and asks dataService for matches; onResult hides btn_top once that search
 * succeeds. canlan undoes the search UI, resets the flag to "NormallyOpened" and rebuilds the
 * current tab's fragment if a search was run.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.BaseFragmentActivity;
import cn.com.daltalix.angeldoctor.hosptial.fragment.ReservationBeforeFragment_;
import cn.com.daltalix.angeldoctor.hosptial.fragment.ReservationTodayFragment_;
import cn.com.daltalix.angeldoctor.hosptial.fragment.ReservationTomorrowFragment_;
import cn.com.daltalix.angeldoctor.hosptial.fragment.ReservationWeekFragment_;
import cn.com.daltalix.angeldoctor.hosptial.service.DataServiceBase;
import cn.com.daltalix.angeldoctor.hosptial.unit.Utils;

import com.android.volley.bean.Result;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_reservation)
public class ReservationActivity extends BaseFragmentActivity {

    @ViewById
    RelativeLayout reservation_top;
    @ViewById
    LinearLayout reservation_top_serch;
    @ViewById
    RadioGroup reservation_tab;
    @ViewById
    LinearLayout reservation_contant;
    @ViewById
    LinearLayout btn_top;
    @ViewById
    ViewPager pager;
    @ViewById
    EditText et_input;
    @ViewById
    ImageView clear_input;
    @ViewById
    TextView canlan;
    @Bean
    DataServiceBase dataService;

    @ViewById
    ImageButton left_btn;
    @ViewById
    TextView textTitle;
    @ViewById
    ImageButton right_btn;
    /**
     * mContent tracks the fragment last placed in the container; switchContent hides it, so it
     * must be set before that method runs.
     */
    private ArrayList<Fragment> fragments;
    private FragmentManager mFM = null;
    private Fragment mContent;
    Fragment f_today, f_tomorrow, f_week, f_before;
    /**
     * Each search request asks for 10 records per page.
     */
    private static final int pageSize = 10;
    /**
     * code holds the selected tab as 0 today, 1 tomorrow, 2 week and 3 before, matching the cases
     * in swithByCode. It starts at 0 because the today fragment is shown first.
     */
    int code = 0;
    /**
     * Page numbering starts at 1 and is not advanced here, so every search asks for page 1.
     */
    int CurrentPageIndex = 1;
    boolean push = false;//其他页面跳转过来的，要回到主页面的
    /**
     * Set when a search is submitted so canlan knows whether the list must be rebuilt; canlan
     * clears it again.
     */
    boolean clickSearched = false;

    @AfterViews
    void afterView() {
        // If the activity was started without extras, getExtras returns null and the resulting
        // exception is swallowed, leaving push false.
        try {
            push = getIntent().getExtras().getBoolean("push");
        } catch (Exception e) {
        }
        textTitle.setText(R.string.home_plus_management);
        left_btn.setVisibility(View.VISIBLE);
        left_btn.setImageResource(R.drawable.selector_topbar_back);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When push is true, back launches MainActivity_ before finishing, so the user
                // lands on the main page.
                if (push) {
                    startActivity(new Intent(ReservationActivity.this, MainActivity_.class));
                    finish();
                } else {
                    finish();
                }
            }
        });
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setImageResource(R.drawable.selector_search);
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search bar replaces the title bar. Focus is requested before toggling the
                // keyboard so typing goes into the search field.
                reservation_top_serch.setVisibility(View.VISIBLE);
                et_input.setFocusable(true);
                reservation_top.setVisibility(View.GONE);
                //设置光标自动弹出
                et_input.requestFocus();
                //打开键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        // The flag is reset to NormallyOpened before the first list fragment is created, and again
        // on every tab change below.
        MyApp.getInstance().setFlag("NormallyOpened");
        Fragment f = new ReservationTodayFragment_();
        if (mFM == null) {
            mFM = getSupportFragmentManager();
        }
        // The initial content is the today fragment, which is consistent with code starting at 0.
        final FragmentTransaction ft = mFM.beginTransaction();
        ft.replace(R.id.reservation_contant, f);
        mContent = f;
        ft.commit();
        reservation_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                MyApp.getInstance().setFlag("NormallyOpened");
                // Each case builds a new fragment instance and replaces the container instead of
                // reusing an earlier one, so the previous fragment is removed on every tab switch.
                switch (i) {
                    case R.id.today:
                        code = 0;
                        Fragment f = new ReservationTodayFragment_();
                        if (mFM == null) {
                            mFM = getSupportFragmentManager();
                        }
                        final FragmentTransaction ft = mFM.beginTransaction();
                        ft.replace(R.id.reservation_contant, f);
                        mContent = f;
                        ft.commit();
                        break;
                    case R.id.tomorrow:
                        code = 1;
                        Fragment t = new ReservationTomorrowFragment_();
                        if (mFM == null) {
                            mFM = getSupportFragmentManager();
                        }
                        final FragmentTransaction ft2 = mFM.beginTransaction();
                        ft2.replace(R.id.reservation_contant, t);
                        mContent = t;
                        ft2.commit();
                        break;
                    case R.id.week:
                        code = 2;
                        Fragment m = new ReservationWeekFragment_();
                        if (mFM == null) {
                            mFM = getSupportFragmentManager();
                        }
                        final FragmentTransaction ft3 = mFM.beginTransaction();
                        ft3.replace(R.id.reservation_contant, m);
                        mContent = m;
                        ft3.commit();
                        break;
                    case R.id.before:
                        code = 3;
                        Fragment n = new ReservationBeforeFragment_();
                        if (mFM == null) {
                            mFM = getSupportFragmentManager();
                        }
                        final FragmentTransaction ft4 = mFM.beginTransaction();
                        ft4.replace(R.id.reservation_contant, n);
                        mContent = n;
                        ft4.commit();
                        break;
                }
            }
        });
        et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled, and returning true consumes it.
                // Any other action returns false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Emptiness is tested on trimmed text, but the keyword stored and sent is the
                    // raw text, so "  abc " passes and is sent with its spaces.
                    if (TextUtils.isEmpty(et_input.getText().toString().trim())) {
                        MyApp.getInstance().showToast("请输入关键字");
                        return true;
                    } else {
                        InputMethodManager imm = (InputMethodManager) et_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        //隐藏软键盘
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        // The flag and keyword are stored in MyApp before the request is made.
                        MyApp.getInstance().setFlag("search");
                        MyApp.getInstance().setText(et_input.getText() + "");
                        dataService.search_appoint_Record(et_input.getText() + "", MyApp.getInstance().getUserId(), pageSize, CurrentPageIndex);
                        clickSearched = true;
                        return true;
                    }
                }
                return false;
            }
        });
    }


    @Override
    public void onResult(Result<?> result) {
        // The inner if belongs to the outer one: btn_top is hidden only when the result has msg 1
        // and came from the appointment search method.
        if (result.msg == 1)
            if (result.method.equals("jumper.doctor.appoint.getSearch")) {
                btn_top.setVisibility(View.GONE);
            }

    }

    /**
     * Alternative to replacing: it hides the current fragment and either adds the target the first
     * time or shows it on later calls, so earlier fragments stay in the manager. Switching to the
     * fragment already showing does nothing.
     */
    private void switchContent(Fragment to) {
        if (mContent != to) {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            if (!to.isAdded()) { // 先判断是否被add过
                transaction.hide(mContent).add(R.id.reservation_contant, to)
                        .commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(mContent).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
            mContent = to;
        }
    }

    @Click
    void clear_input() {
        et_input.setText("");
    }

    @Click
    void canlan() {
        MyApp.getInstance().setFlag("NormallyOpened");
        reservation_top_serch.setVisibility(View.GONE);
        reservation_top.setVisibility(View.VISIBLE);
        btn_top.setVisibility(View.VISIBLE);
        et_input.setText("");
        Utils.KeyBoard(et_input, "close");
        // After a search, the fragment for the tab in code is rebuilt, and this happens after the
        // flag is back to NormallyOpened. Without a search, the existing fragment is kept.
        if (clickSearched) {
            swithByCode(code);
            clickSearched = false;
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
     * Pager adapter that serves pages from the fragments list by position, with one page per list
     * entry.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Recreates and shows the fragment for a tab index, using the same 0 to 3 mapping as the tab
     * listener; any other value leaves the container unchanged. The parameter shadows the field of
     * the same name, and the field is not updated here.
     */
    public void swithByCode(int code) {
        Fragment t;
        FragmentTransaction ft;
        switch (code) {
            case 0:
                Fragment f = new ReservationTodayFragment_();
                if (mFM == null) {
                    mFM = getSupportFragmentManager();
                }
                ft = mFM.beginTransaction();
                ft.replace(R.id.reservation_contant, f);
                mContent = f;
                ft.commit();
                break;
            case 1:
                t = new ReservationTomorrowFragment_();
                if (mFM == null) {
                    mFM = getSupportFragmentManager();
                }
                ft = mFM.beginTransaction();
                ft.replace(R.id.reservation_contant, t);
                mContent = t;
                ft.commit();
                break;
            case 2:
                Fragment m = new ReservationWeekFragment_();
                if (mFM == null) {
                    mFM = getSupportFragmentManager();
                }
                ft = mFM.beginTransaction();
                ft.replace(R.id.reservation_contant, m);
                mContent = m;
                ft.commit();
                break;
            case 3:
                Fragment n = new ReservationBeforeFragment_();
                if (mFM == null) {
                    mFM = getSupportFragmentManager();
                }
                ft = mFM.beginTransaction();
                ft.replace(R.id.reservation_contant, n);
                mContent = n;
                ft.commit();
                break;
        }

    }

}
