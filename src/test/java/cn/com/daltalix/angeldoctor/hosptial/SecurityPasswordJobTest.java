package cn.com.daltalix.angeldoctor.hosptial;

import cn.com.daltalix.angeldoctor.hosptial.activity.MainActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.SafetyLockActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.SecurityPasswordSettingsActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.WebViewPageActivity_new;

import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static cn.com.daltalix.angeldoctor.hosptial.MainScreenJobTest.loadedUrl;
import static cn.com.daltalix.angeldoctor.hosptial.MainScreenJobTest.more;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The security password is set, modified and reset through an SMS code and is
 * the one the wallet gate checks, which locks after 5 wrong tries. 13800000003
 * starts without one, 13800000001 with 135790.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityPasswordJobTest {

    /** Fills the shown panel (ids end in "_setting" on the set panel) with the SMS code sent to mobile, taps 完成. */
    static void submit(AppDriver app, String suffix, String password, String mobile) throws Exception {
        app.type("ed_password" + suffix, password);
        app.type("ed_new_password" + suffix, password);
        app.click("tv_codes" + suffix);
        app.pump(1000);
        app.type("ed_code" + suffix, Outside.smsCode(mobile));
        app.click("tv_finish");
        app.pump(1500);
    }

    /** The wallet row's password dialog: the 6 digits are checked as the last one is typed. */
    static void walletGate(AppDriver app, String password) {
        app.tap("我的钱包");
        app.pump(1000);
        app.type("passwordEdittext", password);
        app.pump(1500);
    }

    @Test
    public void walletAsksForAPasswordWhichIsSetThroughTheSmsCode() throws Exception {
        AppDriver app = more("13800000003", "111111");
        app.tap("我的钱包");
        assertTrue(app.waitFor(SafetyLockActivity.class, 3000));
        app.pump(1000);
        assertFalse(app.texts().toString(), app.texts().contains("重置安全密码"));
        app.tap("设置安全密码");
        assertTrue(app.waitFor(SecurityPasswordSettingsActivity.class, 3000));
        assertTrue(app.texts().contains("短信验证码将发送至手机号138******03"));
        submit(app, "_setting", "246810", "13800000003");
        assertEquals("设置成功", app.toast());
        assertTrue(app.waitFor(SafetyLockActivity.class, 3000));
        app.pump(1000);
        assertTrue(app.texts().toString(), app.texts().contains("重置安全密码") && !app.texts().contains("设置安全密码"));
        app.back();
        assertTrue(app.waitFor(MainActivity.class, 3000));
        walletGate(app, "246810");
        assertTrue(app.waitFor(WebViewPageActivity_new.class, 3000));
        assertTrue(loadedUrl((WebView) app.find("webView")).endsWith("#/myWallet?doctorId=1003"));
    }

    /** Five wrong tries lock the gate, the right password too, until "forgot it" resets it (type 3). */
    @Test
    public void wrongPasswordsLockTheWalletUntilThePasswordIsReset() throws Exception {
        AppDriver app = more("13800000001", "123456");
        walletGate(app, "000001");
        for (int i = 2; i <= 5; i++) {
            assertTrue(app.texts().toString(), app.texts().contains("安全密码错误，请重试"));
            app.tap("重新输入");
            app.type("passwordEdittext", "00000" + i);
            app.pump(1500);
        }
        String locked = "安全密码输入不正确已错误5次，请点击忘记密码进行找回或30分0秒后重试";
        assertTrue(app.texts().toString(), app.texts().contains(locked));
        app.tap("知道了");
        walletGate(app, "135790");
        assertTrue(app.texts().toString(), app.texts().stream().anyMatch(t -> t.startsWith("安全密码输入不正确已错误5次")));
        assertTrue(app.current() instanceof MainActivity);
        app.tap("忘记密码");
        assertTrue(app.waitFor(SecurityPasswordSettingsActivity.class, 3000));
        assertTrue(app.texts().contains("重置安全密码"));
        submit(app, "", "135790", "13800000001");
        assertEquals("设置成功", app.toast());
        assertTrue(app.waitFor(MainActivity.class, 3000));
        walletGate(app, "135790");
        assertTrue(app.waitFor(WebViewPageActivity_new.class, 3000));
    }

    /** The settings screen refuses two different passwords itself, and the server a code it did not send. */
    @Test
    public void mismatchedPasswordsAndAWrongCodeAreRefused() throws Exception {
        AppDriver app = more("13800000003", "111111");
        app.tap("账号与安全");
        assertTrue(app.waitFor(SafetyLockActivity.class, 3000));
        app.tap("修改安全密码");
        assertTrue(app.waitFor(SecurityPasswordSettingsActivity.class, 3000));
        app.type("ed_password", "112233");
        app.type("ed_new_password", "112234");
        app.type("ed_code", "000000");
        app.click("tv_finish");
        assertEquals("两次输入密码不一致,请重新输入", app.toast());
        app.type("ed_new_password", "112233");
        app.click("tv_codes");
        app.pump(1000);
        app.type("ed_code", Outside.smsCode("13800000003").equals("000000") ? "000001" : "000000");
        app.click("tv_finish");
        app.pump(1500);
        assertEquals("验证码错误", app.toast());
        assertTrue(app.current() instanceof SecurityPasswordSettingsActivity);
    }
}
