/*
 * Robolectric tests that drive the app's web page screens through AppDriver and the helpers shared
 * from MainScreenJobTest. Each test signs in and then opens a page screen in one of three ways: by
 * tapping a menu entry, by broadcasting a push-opened intent, or by starting the screen's intent
 * directly. It then reads the URL the SDK WebView loaded through Robolectric's shadow of the
 * android WebView underneath. Calls that the page's script would make are made directly on the
 * object registered as its JavaScript interface, and after each call the test checks which
 * activity was started next.
 */
package cn.com.daltalix.angeldoctor.hosptial;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import cn.com.daltalix.angeldoctor.hosptial.activity.LoginActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.MainActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.WebViewPageActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.WebViewPageActivity_;
import cn.com.daltalix.angeldoctor.hosptial.activity.WebViewPageActivity_new;
import cn.com.daltalix.angeldoctor.hosptial.activity.WebViewPageActivity_new_;
import cn.com.daltalix.angeldoctor.hosptial.activity.WebViewPageInfoActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.WebViewPageInfoActivity_;
import cn.com.daltalix.angeldoctor.hosptial.base.WebViewActivity;

import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static cn.com.daltalix.angeldoctor.hosptial.MainScreenJobTest.fromPage;
import static cn.com.daltalix.angeldoctor.hosptial.MainScreenJobTest.loadedUrl;
import static cn.com.daltalix.angeldoctor.hosptial.MainScreenJobTest.login;
import static cn.com.daltalix.angeldoctor.hosptial.MainScreenJobTest.more;
import static cn.com.daltalix.angeldoctor.hosptial.MainScreenJobTest.started;
import static cn.com.daltalix.angeldoctor.hosptial.MainScreenJobTest.startedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page screens load their URL, their JS bridge opens screens, a refund push loads the refund page. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesJobTest {

    /**
     * Prefix of the refund page address that a type 18 push must lead to; the params value and the
     * sign that follow come at run time, so the tests match only this prefix.
     */
    private static final String REFUND = "https://mobile.hospital-app.example/hospital/refund/index.html?params=";

    /**
     * Unwraps the SDK WebView to its android WebView so ShadowWebView can return the object added
     * under the JavaScript name "java"; callers cast it to the screen's class, so the tests rely
     * on each screen registering itself as its own bridge.
     */
    static Object bridge(AppDriver app) {
        return shadowOf((android.webkit.WebView) ((WebView) app.find("webView")).getView()).getJavascriptInterface("java");
    }

    @Test
    public void pageLoadsItsUrlAndBridgeOpensScreens() throws Exception {
        AppDriver app = more("13800000001", "123456");
        app.tap("修改密码");
        assertTrue(app.waitFor(WebViewPageActivity.class, 3000));
        // The fragment carries the doctor id and the mobile number used to sign in, so the
        // modify-password page knows whose password it changes.
        assertTrue(loadedUrl((WebView) app.find("webView")).endsWith("#/password?type=modify&doctorId=1001&mobile=13800000001"));
        WebViewPageActivity page = (WebViewPageActivity) bridge(app);
        page.goTo(0, "4001");
        assertEquals("AdvisoryChatActivity_", startedClass());
        page.groupChat("grp_3001", "陈晓的孕期管理群");
        assertEquals("PatientChatActivity", startedClass());
        // a link to the page's own host opens in the view, one to another site in the browser, away from the bridge
        android.webkit.WebView view = (android.webkit.WebView) ((WebView) app.find("webView")).getView();
        // Building the link from the host of the URL just loaded makes it a same-host link
        // whatever address the screen was given.
        String own = "https://" + Uri.parse(shadowOf(view).getLastLoadedUrl()).getHost() + "/clinic/help.html";
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, own);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://www.example.org/news.html");
        // The foreign link leaves the last loaded URL at the own-host one and is instead handed to
        // an activity as its data.
        assertEquals(own, shadowOf(view).getLastLoadedUrl());
        assertEquals(Uri.parse("https://www.example.org/news.html"), started().getData());
        // a cancelled file chooser hands the page no file
        Uri[][] chosen = {new Uri[0]};
        // A one-slot array lets the lambda store the callback's value; it starts as an empty
        // array, so only a callback that passes null makes the assertNull below pass.
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, files -> chosen[0] = files, null);
        // Returns RESULT_CANCELED with no data to the chooser the page just started, as a user
        // backing out would.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(chosen[0]);
        // Calling Cancellation from the page must end on the login screen within 4 seconds.
        page.Cancellation();
        assertTrue(app.waitFor(LoginActivity.class, 4000));
    }

    @Test
    public void refundPushLoadsThePageAddressFromTheServer() {
        AppDriver app = login("13800000001", "123456");
        // Type 18 with id 7 in the push extra is the case the screen turns into the refund page.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":18,\"id\":\"7\"}"));
        assertTrue(app.waitFor(WebViewPageActivity.class, 3000));
        // The refund address is not loaded at once, so the main looper is pumped for 1.5 seconds
        // before the URL is read.
        app.pump(1500);
        String url = loadedUrl((WebView) app.find("webView"));
        // The URL is passed as the failure message so a wrong address shows in the report.
        assertTrue(url, url.startsWith(REFUND) && url.contains("&sign="));
        app.back();
        assertTrue(app.waitFor(MainActivity.class, 3000));
    }

    @Test
    public void otherPageVariantsLoadUrlsAndRefundPage() throws Exception {
        AppDriver app = login("13800000001", "123456");
        Activity main = app.current();
        String wallet = "https://mobile.doctor-portal.example/clinic/doctor_page/index.html#/myWallet?doctorId=1001";
        main.startActivity(new Intent(main, WebViewPageActivity_new_.class).putExtra("url", wallet));
        assertTrue(app.waitFor(WebViewPageActivity_new.class, 3000));
        assertEquals(wallet, loadedUrl((WebView) app.find("webView")));
        WebViewPageActivity_new walletPage = (WebViewPageActivity_new) bridge(app);
        walletPage.BingBankCard();
        assertEquals("BingBankCardActivity_", startedClass());
        // the page's goBack steps back in its history and keeps the screen
        ShadowWebView history = shadowOf((android.webkit.WebView) ((WebView) app.find("webView")).getView());
        // With a back history reported, goBack must step the view back once and leave the activity
        // running.
        history.setCanGoBack(true);
        fromPage(walletPage::goBack);
        app.pump(200);
        assertEquals(1, history.getGoBackInvocations());
        assertFalse(walletPage.isFinishing());
        // Clearing the history flag lets the back press that follows close the screen instead of
        // stepping back in the page.
        history.setCanGoBack(false);
        app.back();
        // The same type 18, id 7 extras, given straight to the info screen, must also load the
        // refund page.
        main.startActivity(new Intent(main, WebViewPageInfoActivity_.class).putExtra("from", "push").putExtra("type", 18).putExtra("id", 7));
        assertTrue(app.waitFor(WebViewPageInfoActivity.class, 3000));
        app.pump(1500);
        assertTrue(loadedUrl((WebView) app.find("webView")).startsWith(REFUND));
        app.back();
        main.startActivity(new Intent(main, WebViewPageActivity_.class).putExtra("from", "push").putExtra("type", 18).putExtra("id", 7));
        assertTrue(app.waitFor(WebViewPageActivity.class, 3000));
        // the device's back key on a page that a push opened leads to the main screen, as the back button does
        app.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("MainActivity_", startedClass());
        // The base class's static starter must load the given URL unchanged.
        WebViewActivity.startWebViewActivity(main, wallet);
        assertTrue(app.waitFor(WebViewActivity.class, 3000));
        assertEquals(wallet, loadedUrl((WebView) app.find("webView")));
    }
}
