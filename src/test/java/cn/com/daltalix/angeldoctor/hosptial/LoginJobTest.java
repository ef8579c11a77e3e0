/*
 * Tests the login screen in four cases: a known account reaching the four main tabs, a password
 * error reported by the server, field checks refused before any request, and auto-login from saved
 * credentials followed by an exit broadcast. Each test seeds SharedPreferences through
 * PreferencesUtils before AppDriver.start, because the app reads them on launch. Every start
 * stores versionid 47 first.
 */
package cn.com.daltalix.angeldoctor.hosptial;

import android.app.Application;
import android.content.Intent;

import cn.com.daltalix.angeldoctor.hosptial.activity.LoginActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.MainActivity;
import cn.com.daltalix.angeldoctor.hosptial.tools.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Log in, auto-login on the next start, log out. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    /**
     * Robolectric's application for the current test. It serves both the preferences calls and the
     * exit broadcast.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private AppDriver atLogin() {
        PreferencesUtils.putInt(app, "versionid", 47);
        AppDriver driver = AppDriver.start();
        assertTrue(driver.waitFor(LoginActivity.class, 8000));
        return driver;
    }

    private void login(AppDriver driver, String mobile, String password) {
        driver.type("etPhone", mobile);
        driver.type("etPassword", password);
        driver.click("btnLogin");
        // No screen is awaited here. A fixed two-second pump lets the request and any toast finish
        // before the caller asserts.
        driver.pump(2000);
    }

    @Test
    public void knownDoctorLogsInToTheFourTabs() {
        AppDriver driver = atLogin();
        // This test accepts the agreement by tapping. The other tests store showAgree as true
        // before starting instead.
        driver.tap("同意");
        login(driver, "13800000001", "123456");
        assertTrue(driver.waitFor(MainActivity.class, 5000));
        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("工作台", "消息", "我的诊所", "更多")));
        // 1001 is the user id the backend assigns to this mobile number. Saving auto_login shows
        // that a successful login is remembered.
        assertEquals(1001, MyApp.getInstance().getUserId());
        assertTrue(PreferencesUtils.getBoolean(app, "auto_login"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        PreferencesUtils.putBoolean(app, "showAgree", true);
        AppDriver driver = atLogin();
        login(driver, "13800000001", "999999");
        // The toast carries the message from the server's reply, and the screen stays on login.
        assertEquals("密码错误，请重新输入", driver.toast());
        assertTrue(driver.current() instanceof LoginActivity);
    }

    @Test
    public void emptyOrShortFieldsAreRefusedBeforeAnyRequest() {
        PreferencesUtils.putBoolean(app, "showAgree", true);
        AppDriver driver = atLogin();
        // Three inputs are each refused with their own toast: an empty phone, an empty password,
        // and a three-character password. The screen never leaves login.
        login(driver, "", "123456");
        assertEquals("请输入手机号", driver.toast());
        login(driver, "13800000001", "");
        assertEquals("请输入密码", driver.toast());
        login(driver, "13800000001", "123");
        assertEquals("密码长度为6-12位", driver.toast());
        assertTrue(driver.current() instanceof LoginActivity);
    }

    @Test
    public void savedLoginLogsInOnTheNextStartAndExitLogsOut() {
        PreferencesUtils.putInt(app, "versionid", 47);
        // uu and pp hold the saved mobile and password that auto_login uses on the next start. No
        // login screen is expected, only MainActivity.
        PreferencesUtils.putString(app, "uu", "13800000002");
        PreferencesUtils.putString(app, "pp", "654321");
        PreferencesUtils.putBoolean(app, "auto_login", true);
        AppDriver driver = AppDriver.start();
        assertTrue(driver.waitFor(MainActivity.class, 8000));
        assertEquals(1002, MyApp.getInstance().getUserId());

        // Broadcasts the exit action with the app's own action string. Logging out must clear the
        // login flag and reset the stored uid to 0.
        app.sendBroadcast(new Intent("cn.com.daltalix.angeldoctor.jks.hosptial.exit"));
        assertTrue(driver.waitFor(LoginActivity.class, 3000));
        assertFalse(MyApp.getInstance().IsLogin());
        assertEquals(0, PreferencesUtils.getInt(app, MyAppInfo.UID, 0));
    }
}
