/*
 * Tests the home workbench, my clinic and more tabs, and holds the helpers that other job tests
 * import. The helpers cover login, tab lookup, the last loaded WebView URL, the next started
 * activity, direct backend queries, the showing dialog and bridge calls made from a page thread.
 * Activities that the app starts are taken from Robolectric's queue, and each started() call
 * removes one intent, so tests call it in step with each action. Backend state is read back as
 * JSON over HTTP with server, so a changed setting is checked on the server as well as on screen.
 */
package cn.com.daltalix.angeldoctor.hosptial;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.com.daltalix.angeldoctor.hosptial.activity.AboutActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.FeedbackActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.LoginActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.MainActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.WebViewPageActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.requestheader.RequestHeader;
import cn.com.daltalix.angeldoctor.hosptial.fragment.HomeFragment;
import cn.com.daltalix.angeldoctor.hosptial.tools.PreferencesUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.TIMManager;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home workbench, my clinic, more / feedback / about / logout. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobTest {

    static AppDriver login(String mobile, String password) {
        PreferencesUtils.putInt(RuntimeEnvironment.getApplication(), "versionid", 47);
        AppDriver app = AppDriver.start();
        // Waits up to 8 seconds for the login screen, accepts the agreement, types the credentials
        // and clicks login. Up to 8 seconds more are allowed for MainActivity.
        assertTrue(app.waitFor(LoginActivity.class, 8000));
        app.tap("同意");
        app.type("etPhone", mobile);
        app.type("etPassword", password);
        app.click("btnLogin");
        assertTrue(app.waitFor(MainActivity.class, 8000));
        // The tabs load and the IM stand-in logs in over the network.
        app.waitUntil(() -> !TIMManager.getInstance().getLoginUser().isEmpty(), 15000);
        app.pump(1000);
        return app;
    }

    static Fragment tab(AppDriver app, int index) {
        // Main-activity fragments are tagged "tab" plus their index; these tests use 0 for home
        // and 3 for more.
        return ((FragmentActivity) app.current()).getSupportFragmentManager().findFragmentByTag("tab" + index);
    }

    static String loadedUrl(WebView webView) {
        // The SDK WebView wraps a platform WebView returned by getView. Its Robolectric shadow
        // records the last URL loaded.
        return shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl();
    }

    /** The next screen the app asked for (not started by the driver). */
    static Intent started() {
        // Idles the main looper first, so starts posted by the code under test are queued.
        // getNextStartedActivity removes the intent it returns and gives null when none is left.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String startedClass() {
        Intent i = started();
        // Strips everything up to the last dot, so ".activity.AboutActivity_" becomes
        // "AboutActivity_". Returns null when nothing was started or the intent has no component.
        return i == null || i.getComponent() == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    static JsonObject server(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes the Scanner read the whole stream as one token, which Gson
            // parses as a JSON object.
            return JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    static Dialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a dialog still showing counts, so a latest dialog that was already dismissed gives
        // null.
        return d != null && d.isShowing() ? d : null;
    }

    /** Calls a bridge method as a page does, from a thread of the page's own, then lets the main thread run. */
    static void fromPage(Runnable call) throws Exception {
        // A one-element array lets the lambda hand a failure back from the other thread.
        Throwable[] failure = new Throwable[1];
        Thread page = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        page.start();
        // join waits for the call to end. Any failure is then rethrown on the test thread, and the
        // main looper runs whatever the call posted.
        page.join();
        if (failure[0] != null) throw new AssertionError(failure[0]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- home workbench ----

    @Test
    public void homeLoadsWorkbenchWithTokenCookieAndLogsIntoIm() {
        AppDriver app = login("13800000001", "123456");
        HomeFragment home = (HomeFragment) tab(app, 0);
        String url = loadedUrl(home.getWebView());
        // The workbench URL carries the doctor id 1001 and hospital id 101 of the logged-in
        // account.
        assertEquals("https://mobile.doctor-portal.example/clinic/doctor_page/index.html#/index?doctorId=1001&hospitalId=101", url);
        String token = RequestHeader.getHeaderToken();
        assertTrue(token.length() > 0);
        // The cookie for the workbench URL holds the same token that request headers use, so the
        // page is authenticated.
        assertEquals("jumper_cookie_token_DOCTOR=" + token, android.webkit.CookieManager.getInstance().getCookie(url));
        assertTrue(app.texts().toString(), !app.texts().contains("您还未完成认证，点击立即认证"));
        // The IM login user is the hospital id, then "_ys_", then the user id: 101_ys_1001.
        assertEquals("101_ys_1001", TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void workbenchBridgeOpensTheNamedScreens() throws Exception {
        AppDriver app = login("13800000001", "123456");
        WebView webView = ((HomeFragment) tab(app, 0)).getWebView();
        // Page calls arrive through the object registered as the JavaScript interface "java",
        // which is the HomeFragment itself.
        HomeFragment bridge = (HomeFragment) shadowOf((android.webkit.WebView) webView.getView()).getJavascriptInterface("java");
        // Drains any intent left over from login, so each startedClass below sees only the start
        // made by the bridge call before it.
        started();
        bridge.GoMyInfo();
        assertEquals("ClinicSettingsActivity_", startedClass());
        bridge.GoSetting(8);
        Intent setting = started();
        // GoSetting passes its argument through as the "type" extra of ServiceProjectActivity_.
        assertEquals(8, setting.getIntExtra("type", 0));
        assertTrue(setting.getComponent().getClassName().endsWith("ServiceProjectActivity_"));
        bridge.GoFhrReadReportNot();
        assertEquals("FhrReadReportNotActivity_", startedClass());
        bridge.GoCertification();
        assertEquals("CertificationSuccessActivity_", startedClass());
        bridge.groupChat("grp_3001", "陈晓的孕期管理群");
        assertEquals("PatientChatActivity", startedClass());
        bridge.GoH5("https://mobile.doctor-portal.example/clinic/doctor_page/index.html#/rate");
        // GoH5 forwards the page URL as the "url" extra.
        assertTrue(started().getStringExtra("url").endsWith("#/rate"));
        bridge.ShareHaibao("https://mobile.doctor-portal.example/clinic/doctor_page/index.html#/userHomePage?doctorId=1001");
        // Sharing the poster shows a dialog instead of starting a screen. The dialog is dismissed
        // before the next call.
        assertTrue(app.texts().toString(), dialog() != null && app.texts().contains("王丽华") && app.texts().contains("保存海报"));
        dialog().dismiss();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installing a package under the messaging app's name gives the share intent a target
        // package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        bridge.ShareWeiXin("{\"title\":\"王丽华的诊所\",\"content\":\"孕期咨询\",\"url\":\"https://mobile.doctor-portal.example/d/1001\"}", 1);
        Intent share = started();
        assertEquals("com.tencent.mm", share.getPackage());
        // The shared text is the JSON content and url joined by one space.
        assertEquals("孕期咨询 https://mobile.doctor-portal.example/d/1001", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("分享成功", app.toast());
    }

    /** The doctor 13800000003 has not applied for the FHR reading service: GoSetting offers it. */
    @Test
    public void workbenchAppliesForTheFhrService() throws Exception {
        AppDriver app = login("13800000003", "111111");
        HomeFragment home = (HomeFragment) tab(app, 0);
        // fromPage runs GoSetting on a separate thread, as a page's JavaScript would, then idles
        // the main looper so the dialog it posts is shown.
        fromPage(() -> home.GoSetting(8));
        assertTrue(app.texts().toString(), dialog() != null);
        // The dialog's right button submits the application.
        app.click("btnRight");
        app.pump(1500);
        assertEquals("您的申请已成功提交", app.toast());
        JsonObject settings = server("https://backend.example/clinic/service/v4.3/findDoctorClinic?doctorId=1003");
        // After the submission the server reports verifyStatus 0. The second GoSetting then only
        // toasts and starts no screen.
        assertEquals(0, settings.getAsJsonObject("data").get("verifyStatus").getAsInt());
        fromPage(() -> home.GoSetting(8));
        assertEquals("正在审核中", app.toast());
        assertNull(started());
    }

    // ---- my clinic ----

    static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void myClinicShowsDashboardSharesPosterAndOpensCards() throws Exception {
        AppDriver app = login("13800000001", "123456");
        app.tap("我的诊所");
        app.pump(2000);
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("王丽华", "主任医师", "广州示例妇幼保健院", "产科", "我的二维码")));
        // The dashboard counts come from the backend's data for doctor 1001.
        assertEquals("1", text(app, "myTeamCount"));
        // every consultation the doctor has, claimed ones too (the consultation tests claim some)
        assertEquals(server("https://backend.example/clinic/doctorInfo/myClinicInfo?doctorId=1001").getAsJsonObject("data").get("sumOrderCount").getAsString(),
                text(app, "sumOrderCount"));
        assertEquals("3", text(app, "commentCount"));
        assertEquals(View.GONE, app.find("ll_renzheng").getVisibility());
        assertEquals("2", text(app, "tv_num"));
        // Opening the QR code shows the poster and the two sharing targets.
        app.click("show_code");
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("海报", "微信", "朋友圈")));
        // the doctor has no photo, so the plain QR code is shown
        assertTrue(((ImageView) app.find("image_qrcode")).getDrawable() != null);
        app.click("ll_haibao");
        assertTrue(app.texts().toString(), app.texts().contains("保存海报") && app.texts().contains("王丽华"));
        app.click("ui_haibao_close");
        // Dismisses every dialog shown so far, so later clicks reach the clinic page.
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
        app.click("wodedingdan");
        assertTrue(app.waitFor(WebViewPageActivity.class, 3000));
        // The orders entry opens a WebViewPageActivity at the order list, with the first tab
        // active.
        assertEquals("https://mobile.clinic-portal.example/clinic/doctor_page/index.html#/myOrder?doctorId=1001&activeIndex=0",
                loadedUrl((WebView) app.find("webView")));
    }

    /** The image-text service dialog closes (operation 0) and reopens (operation 1, fee 20) the service. */
    @Test
    public void myClinicImageTextServiceIsSavedOnTheServer() throws Exception {
        AppDriver app = login("13800000001", "123456");
        app.tap("我的诊所");
        app.pump(2000);
        String settings = "https://backend.example/clinic/service/v4.3/findDoctorClinic?doctorId=1001";
        app.click("shadowlayout_tuwen");
        // Closing the image-text service saves it as off. The toast confirms it, the checkbox
        // clears and the server's consult field reads 0.
        app.click("tv_close");
        app.pump(1500);
        assertEquals("设置成功", app.toast());
        assertFalse(((CheckedTextView) app.find("ctvNewMsg_tuwen")).isChecked());
        assertEquals(0, server(settings).getAsJsonObject("data").get("consult").getAsInt());
        app.click("shadowlayout_tuwen");
        // Reopening the service needs a fee, so 20 is typed before submitting. consult then reads
        // 1 again.
        app.type("edit_total", "20");
        app.click("tv_submit");
        app.pump(1500);
        assertTrue(((CheckedTextView) app.find("ctvNewMsg_tuwen")).isChecked());
        assertEquals(1, server(settings).getAsJsonObject("data").get("consult").getAsInt());
    }

    // ---- more, feedback, about, logout ----

    static AppDriver more(String mobile, String password) {
        AppDriver app = login(mobile, password);
        app.tap("更多");
        app.pump(1000);
        // iv_known is clicked once after the tab loads, before callers use the more page.
        app.click("iv_known");
        return app;
    }

    @Test
    public void moreRowsOpenTheirScreens() {
        AppDriver app = more("13800000001", "123456");
        // Rows are looked up inside the more tab's own view, so the same id in another tab cannot
        // match.
        View page = tab(app, 3).getView();
        String[][] rows = {{"ll_accounts_security", "SafetyLockActivity"}, {"ll_my_earnings", "BingBankCardActivity_"},
                {"ll_certification_services", "CertificationSuccessActivity_"}, {"ll_back_money", "BackMoneyActivity_"},
                {"ll_fast_reply", "FastReplyActivity_"}, {"ll_feedback", "FeedbackActivity_"}, {"ll_about", "AboutActivity_"}};
        for (String[] row : rows) {
            // Each row is clicked in turn and its start is consumed right away, so every row is
            // checked on its own. The row id is the failure message.
            page.findViewById(app.current().getResources().getIdentifier(row[0], "id", app.current().getPackageName())).performClick();
            assertEquals(row[0], row[1], startedClass());
        }
        page.findViewById(R.id.ll_UpdataPassword).performClick();
        // Changing the password opens a web page whose URL carries the doctor id and mobile.
        assertTrue(started().getStringExtra("url").contains("#/password?type=modify&doctorId=1001&mobile=13800000001"));
    }

    @Test
    public void feedbackRefusesEmptyTextThenIsSent() {
        AppDriver app = more("13800000001", "123456");
        app.tap("意见反馈");
        assertTrue(app.waitFor(FeedbackActivity.class, 3000));
        app.click("btnRight");
        // Empty feedback is refused with the 5-120 character rule, and the screen stays open.
        assertEquals("请输入5-120字的意见内容", app.toast());
        assertTrue(app.current() instanceof FeedbackActivity);
        app.type("et_opinion", "希望消息列表可以按时间排序");
        app.type("et_phone", "13800000001");
        app.click("btnRight");
        // Once sent, the feedback screen closes back to MainActivity with a thank-you toast.
        assertTrue(app.waitFor(MainActivity.class, 4000));
        assertEquals("感谢您的建议", app.toast());
    }

    @Test
    public void aboutShowsVersionChecksUpdateOpensCancellationAndLogsOut() {
        AppDriver app = more("13800000001", "123456");
        app.tap("关于我们");
        assertTrue(app.waitFor(AboutActivity.class, 3000));
        app.pump(1000);
        assertTrue(app.texts().toString(), app.texts().contains("V4.5.0"));
        app.click("rl_version");
        // The version row checks for an update and reports the current version as the latest.
        assertEquals("当前已是最新版本", app.toast());
        app.click("rl_Cancellation");
        assertTrue(app.waitFor(WebViewPageActivity.class, 3000));
        assertTrue(loadedUrl((WebView) app.find("webView")).endsWith("#/accountLogout?isDoctorSite=1"));
        app.back();
        assertTrue(app.waitFor(AboutActivity.class, 3000));
        app.click("btnExit");
        assertTrue(app.waitFor(LoginActivity.class, 4000));
        // The -1 default tells a missing key apart from the uid that logout resets to 0.
        assertEquals(0, PreferencesUtils.getInt(RuntimeEnvironment.getApplication(), "uid", -1));
    }
}
