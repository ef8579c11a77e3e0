/*
 * Drives the app through password reset on freshly registered doctors and checks the results
 * against the stub server. Each test registers its own doctor, so a changed password in one test
 * cannot break another test's login. login() brings the app to the login screen, resetSteps fills
 * both reset screens, and logIn submits credentials. After each submit the UI is pumped for a
 * fixed time, so the server's answer and its toast arrive before the assertions read them.
 */
package cn.com.daltalix.angeldoctor.hosptial;

import android.content.Intent;

import cn.com.daltalix.angeldoctor.hosptial.activity.LoginActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.MainActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.PasswordResetStep1Activity;
import cn.com.daltalix.angeldoctor.hosptial.activity.PasswordResetStep1Activity_;
import cn.com.daltalix.angeldoctor.hosptial.activity.PasswordResetStep2Activity;
import cn.com.daltalix.angeldoctor.hosptial.tools.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reset the login password (each test on a doctor of its own, registered with "abc123"). */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetJobTest {

    private AppDriver login() {
        // Written into preferences before AppDriver.start so the app finds it already set when it
        // launches.
        PreferencesUtils.putInt(RuntimeEnvironment.getApplication(), "versionid", 47);
        AppDriver app = AppDriver.start();
        assertTrue(app.waitFor(LoginActivity.class, 8000));
        // Every caller continues from the login screen once this tap on 同意 is done.
        app.tap("同意");
        return app;
    }

    /** Step 1 for the mobile, then step 2 up to the typed code and new password. */
    private void resetSteps(AppDriver app, String mobile, String code, String password) throws Exception {
        assertTrue(app.waitFor(PasswordResetStep1Activity.class, 3000));
        app.type("etPhone", mobile);
        app.click("btnNext");
        assertTrue(app.waitFor(PasswordResetStep2Activity.class, 5000));
        // A null code means the real one, read from the stub server's log after btnNext asked for
        // it. Passing a code instead lets a test type a wrong one.
        app.type("etCheckCode", code == null ? Outside.smsCode(mobile) : code);
        app.type("etPassword", password);
        app.click("btnOk");
        // Pumps 1.5 s so the reset request's answer and toast exist before callers assert on them.
        app.pump(1500);
    }

    private void logIn(AppDriver app, String mobile, String password) {
        app.type("etPhone", mobile);
        app.type("etPassword", password);
        app.click("btnLogin");
        app.pump(1500);
    }

    @Test
    public void forgottenPasswordIsResetFromLogin() throws Exception {
        String mobile = Outside.registerDoctor("abc123");
        AppDriver app = login();
        app.click("tvForgetPw");
        // A null code makes resetSteps type the code actually sent to this mobile.
        resetSteps(app, mobile, null, "xyz789");
        assertTrue(app.current() instanceof LoginActivity);
        assertEquals("重置密码成功，请重新登录", app.toast());
        // The old password must now be refused, which shows the reset reached the server and was
        // not only shown in a toast.
        logIn(app, mobile, "abc123");
        assertEquals("密码错误，请重新输入", app.toast());
        logIn(app, mobile, "xyz789");
        assertTrue(app.waitFor(MainActivity.class, 5000));
    }

    @Test
    public void resetRefusesShortPasswordAndWrongCode() throws Exception {
        String mobile = Outside.registerDoctor("abc123");
        AppDriver app = login();
        app.click("tvForgetPw");
        // "xyz78" has five characters, one under the six that the toast's rule asks for.
        resetSteps(app, mobile, null, "xyz78");
        assertEquals("密码长度为6-12位", app.toast());
        String code = Outside.smsCode(mobile);
        // Types a six-digit code that differs from the one sent: 000000, or 000001 when the real
        // code happens to be 000000.
        app.type("etCheckCode", code.equals("000000") ? "000001" : "000000");
        app.type("etPassword", "xyz789");
        app.click("btnOk");
        app.pump(1500);
        assertEquals("验证码错误", app.toast());
        // The two backs leave step 2 and then step 1. The original password still logs in
        // afterwards, which shows that neither refused attempt changed it.
        app.back();
        app.back();
        logIn(app, mobile, "abc123");
        assertTrue(app.waitFor(MainActivity.class, 5000));
    }

    @Test
    public void resetFromBankCardSendsExitLoginBackToLogin() throws Exception {
        String mobile = Outside.registerDoctor("abc123");
        AppDriver app = login();
        logIn(app, mobile, "abc123");
        assertTrue(app.waitFor(MainActivity.class, 5000));
        // The bank card screen's "forgot password" starts step 1 like this.
        app.current().startActivity(new Intent(app.current(), PasswordResetStep1Activity_.class).putExtra("isBank", 1));
        resetSteps(app, mobile, null, "xyz789");
        // Started from the main screen with isBank, the reset is expected to end on the login
        // screen. The test therefore waits for LoginActivity instead of checking the current
        // activity at once.
        assertTrue(app.waitFor(LoginActivity.class, 3000));
        logIn(app, mobile, "xyz789");
        assertTrue(app.waitFor(MainActivity.class, 5000));
    }
}
