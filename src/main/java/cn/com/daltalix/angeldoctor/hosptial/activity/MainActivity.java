/*
 * Builds the four bottom tab buttons and the four fragment slots in afterViews, creating home and
 * messages at once and my clinic and more on their first selectTab. selectTab shows one fragment
 * and hides the others in one transaction, and records the shown tab in current. The launching
 * intent and any later one from onNewIntent either log out or pick a tab from the fragmentPostion
 * extra. A receiver registered in afterViews and removed in onDestroy turns broadcasts into
 * logout, a follow-up hint screen, home refreshes, the home tab's red dot, or an unread-count
 * query whose answer becomes the messages tab badge in getUnreadNum.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.daltalix.angeldoctor.hosptial.Manifest;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.activity.cloudfollowup.FollowUpHintActivity;
import cn.com.daltalix.angeldoctor.hosptial.base.BaseFragmentActivity;
import cn.com.daltalix.angeldoctor.hosptial.fragment.HomeFragment;
import cn.com.daltalix.angeldoctor.hosptial.fragment.HomeFragment_;
import cn.com.daltalix.angeldoctor.hosptial.fragment.MessageFragment;
import cn.com.daltalix.angeldoctor.hosptial.fragment.MessageFragment_;
import cn.com.daltalix.angeldoctor.hosptial.fragment.MoreFragment_;
import cn.com.daltalix.angeldoctor.hosptial.fragment.MyClinicFragment_;
import cn.com.daltalix.angeldoctor.hosptial.widget.TabButtonBottom;

import com.android.volley.bean.Result;
import com.daltalix.fhrinstruments.im.IMSDKInithelp;
import com.daltalix.fhrinstruments.im.presenter.ConversationPresenter;
import com.daltalix.fhrinstruments.im.presenter.viewfeatures.LoginView;
import com.daltalix.fhrinstruments.im.presenter.viewfeatures.UnReadNumTypeView;
import com.daltalix.fhrinstruments.im.presenter.viewfeatures.UnReadNumView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The main screen: four tabs (0 home workbench, 1 messages, 2 my clinic, 3 more) switched with
 * show/hide, and the receiver of the app-wide broadcasts (log out, IM re-login, report and
 * unread badges), which only senders holding the app's signature permission reach.
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends BaseFragmentActivity implements LoginView, UnReadNumView, UnReadNumTypeView {

    /**
     * These actions are tested in the receiver and also added to the filter in afterViews, so a
     * new action needs both places.
     */
    public static final String ACTION_EXIT = "cn.com.daltalix.angeldoctor.jks.hosptial.exit";
    public static final String ACTION_EXIT_LOGIN = "cn.com.daltalix.angeldoctor.jks.hosptial.exit_login";
    public static final String ACTION_UPDATE_USER = "cn.com.daltalix.angeldoctor.jks.hosptial.updateuserinfo";
    public static final String ACTION_IM_RELOGIN = "cn.com.daltalix.angeldoctor.jks.ImAnewLogin";
    public static final String ACTION_FHR_REPORT = "cn.com.daltalix.angeldoctor.jks.fhrread_newreport";
    public static final String ACTION_HOSPITAL_FHR_REPORT = "cn.com.daltalix.angeldoctor.jks.hospitalfhr_newreport";
    public static final String ACTION_FANS = "cn.com.daltalix.angeldoctor.hospital_fensi";
    /**
     * The IM broadcasts have no branch of their own: they fall through to the receiver's last else
     * and refresh the unread total.
     */
    private static final String[] IM_ACTIONS = {"com.daltalix.fhrinstruments.im.broadcast_group",
            "com.daltalix.fhrinstruments.im.broadcast_highrisk", "com.daltalix.fhrinstruments.im.broadcast_cloudfollow",
            "com.daltalix.fhrinstruments.im.broadcast_advisory"};

    @ViewById
    LinearLayout main_tabs;

    /**
     * Indexed by tab number. A slot stays null until its fragment is found by tag or built, so
     * loops over it must skip nulls.
     */
    private final Fragment[] fragments = new Fragment[4];
    private final TabButtonBottom[] tabs = new TabButtonBottom[4];
    /**
     * Holds -1 until the first selectTab; handleIntent reads it to keep the shown tab when an
     * intent carries no fragmentPostion extra.
     */
    private int current = -1;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_EXIT.equals(action) || ACTION_EXIT_LOGIN.equals(action)) {
                logout();
            } else if (IMSDKInithelp.BD_EXIT_APP.equals(action)) {
                startActivity(new Intent(MainActivity.this, FollowUpHintActivity.class));
            } else if (ACTION_IM_RELOGIN.equals(action)) {
                getHome().imPrepare();
            } else if (ACTION_FHR_REPORT.equals(action) || ACTION_HOSPITAL_FHR_REPORT.equals(action)) {
                // When clean is true, the home tab's red dot is hidden and the notify id of the
                // report type that sent the broadcast is reset. When the extra is missing or
                // false, the dot is shown.
                boolean clean = intent.getBooleanExtra("clean", false);
                tabs[0].setRedPointerVisibility(clean ? View.GONE : View.VISIBLE);
                if (clean && ACTION_FHR_REPORT.equals(action)) getHome().resetFhrReadNotifyId();
                if (clean && ACTION_HOSPITAL_FHR_REPORT.equals(action)) getHome().resetHospitalFhrNotifyId();
            } else if (ACTION_UPDATE_USER.equals(action) || ACTION_FANS.equals(action)) {
                getHome().update();
                getHome().getHomePageData();
            } else {
                // Every other registered action, the IM ones included, asks for the unread total,
                // and the answer comes back through getUnreadNum.
                ConversationPresenter.getUnReadNumTotal(MainActivity.this, MainActivity.this);
            }
        }
    };

    @AfterViews
    void afterViews() {
        int[] texts = {R.string.main_tab_home, R.string.main_tab_message, R.string.main_tab_clinic, R.string.main_more};
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < 4; i++) {
            final int index = i;
            // After a restore the fragment manager still holds the tab fragments under the tags
            // tab0 to tab3, so they are picked up again instead of being added twice.
            fragments[i] = fm.findFragmentByTag("tab" + i);
            tabs[i] = new TabButtonBottom(this, R.drawable.main_tab_icon, texts[i]);
            tabs[i].setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            tabs[i].setRedPointerVisibility(View.GONE);
            tabs[i].setTvPointNumVisibility(0);
            main_tabs.addView(tabs[i]);
        }
        // Home and messages are made at once (IM login, badges); my clinic and more when first
        // shown, so the more tab's one-time guide appears over the more tab.
        if (fragments[0] == null) {
            fragments[0] = HomeFragment_.builder().build();
            fragments[1] = MessageFragment_.builder().build();
            FragmentTransaction ft = fm.beginTransaction();
            // Added hidden; selectTab, called through handleIntent at the end of afterViews, shows
            // the chosen one.
            for (int i = 0; i < 2; i++) ft.add(R.id.main_content, fragments[i], "tab" + i).hide(fragments[i]);
            // commitNow runs the transaction before afterViews goes on, so the fragments are added
            // by the time getHomePageData and selectTab use them.
            ft.commitNow();
        }
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{ACTION_EXIT, ACTION_EXIT_LOGIN, ACTION_UPDATE_USER, ACTION_IM_RELOGIN,
                ACTION_FHR_REPORT, ACTION_HOSPITAL_FHR_REPORT, ACTION_FANS, IMSDKInithelp.BD_EXIT_APP}) {
            filter.addAction(action);
        }
        for (String action : IM_ACTIONS) filter.addAction(action);
        // Only senders holding the permission passed here can deliver these broadcasts. The
        // registration lasts until onDestroy.
        registerReceiver(receiver, filter, Manifest.permission.JPUSH_MESSAGE, null);
        getHome().getHomePageData();
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if ("exit".equals(intent.getStringExtra("main.extra"))) {
            logout();
            return;
        }
        // For example, the first intent without the extra selects tab 0 because current is still
        // -1, while a later intent without it keeps the tab already shown.
        selectTab(intent.getIntExtra("fragmentPostion", current < 0 ? 0 : current));
    }

    public void selectTab(int index) {
        // An out-of-range index falls back to the home tab instead of throwing on the arrays.
        if (index < 0 || index >= fragments.length) index = 0;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (fragments[index] == null) {
            // Index 2 builds my clinic and any other null slot builds more; tabs 0 and 1 are
            // normally filled in afterViews.
            fragments[index] = index == 2 ? MyClinicFragment_.builder().build() : MoreFragment_.builder().build();
            ft.add(R.id.main_content, fragments[index], "tab" + index);
        }
        for (int i = 0; i < fragments.length; i++) {
            tabs[i].setSelected(i == index);
            if (fragments[i] == null) continue;
            if (i == index) ft.show(fragments[i]);
            else ft.hide(fragments[i]);
        }
        // commitAllowingStateLoss lets a switch that arrives after the state is saved go through
        // instead of throwing, but such a switch may not survive a restore.
        ft.commitAllowingStateLoss();
        // The message list is reloaded only when the messages tab becomes shown, not when it is
        // tapped again. current is updated after this test, so the test sees the previous tab.
        if (index == 1 && current != 1) ((MessageFragment) fragments[1]).Resh();
        current = index;
    }

    public int getCurrentTab() {
        return current;
    }

    private HomeFragment getHome() {
        return (HomeFragment) fragments[0];
    }

    private void logout() {
        MyApp.getInstance().LogOut();
        // NEW_TASK with CLEAR_TASK removes every activity of the task, so pressing back on the
        // login screen cannot return here.
        startActivity(new Intent(this, LoginActivity_.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The workbench page goes back inside the web view before the app goes to the background.
        if (keyCode == KeyEvent.KEYCODE_BACK && current == 0 && getHome().getWebView() != null && getHome().getWebView().canGoBack()) {
            getHome().getWebView().goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in afterViews; the receiver would otherwise outlive the
        // activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * A successful IM login reloads the conversation list and asks for the unread total, which
     * arrives in getUnreadNum.
     */
    @Override
    public void loginSucc() {
        ((MessageFragment) fragments[1]).Resh();
        ConversationPresenter.getUnReadNumTotal(this, this);
    }

    @Override
    public void loginFail() {
        MyApp.getInstance().showToast(R.string.main_im_login_fail);
    }

    @Override
    public void getUnreadNum(long num) {
        // The long count is cast to int for the badge, the same call afterViews makes with 0 for
        // every tab.
        tabs[1].setTvPointNumVisibility((int) num);
    }

    /**
     * The follow-up and high-risk counts and the last message summary are not used on this screen.
     */
    @Override
    public void getUnreadNum_CF(long num) {
    }

    @Override
    public void getUnreadNum_HR(long num) {
    }

    @Override
    public void getLastMessage(String summary, long timestamp) {
    }

    /**
     * Both base-class flags are off for this screen.
     */
    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }

    /**
     * No network result is handled here.
     */
    @Override
    public void onResult(Result<?> result) {
    }
}
