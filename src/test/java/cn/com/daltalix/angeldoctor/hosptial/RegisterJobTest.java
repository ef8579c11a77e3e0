/*
 * Walks the registration flow on a fresh mobile each time and reads SMS codes from the stub
 * server's log through Outside. openRegister starts the app at the login screen and moves on to
 * registration. One test completes the profile and reaches certification; it then checks that the
 * uploaded avatar is a JPEG served back and that a restarted app logs the doctor straight in. The
 * other tests check the refusals for a wrong code and for bad phone, password or taken mobile.
 */
package cn.com.daltalix.angeldoctor.hosptial;

import android.Manifest;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.activity.AreaPickActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.CertificationActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.HospitalPickActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.HospitalSearchActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.InfoPerfect;
import cn.com.daltalix.angeldoctor.hosptial.activity.LoginActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.MainActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.NameInputActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.PasswordResetStep2Activity;
import cn.com.daltalix.angeldoctor.hosptial.activity.ProtocolActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.RegisterActivity;
import cn.com.daltalix.angeldoctor.hosptial.tools.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register a doctor account (Login → Register → SMS code → profile → certification). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterJobTest {

    private AppDriver openRegister() {
        // Set in preferences before AppDriver.start, as in the other login-screen tests, so the
        // app finds it on launch.
        PreferencesUtils.putInt(RuntimeEnvironment.getApplication(), "versionid", 47);
        AppDriver app = AppDriver.start();
        assertTrue(app.waitFor(LoginActivity.class, 8000));
        app.tap("同意");
        app.click("tvRegister");
        assertTrue(app.waitFor(RegisterActivity.class, 3000));
        return app;
    }

    @Test
    public void newDoctorRegistersWithProfileAndThenLogsIn() throws Exception {
        AppDriver app = openRegister();
        TextView tip = (TextView) app.find("tvTip");
        ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class)[0].onClick(tip);
        assertTrue(app.waitFor(ProtocolActivity.class, 3000));
        app.back();
        String mobile = Outside.freshMobile();
        app.type("etPhone", mobile);
        app.type("etPassword", "abc123");
        app.click("btnRegister");
        // Registration reuses the code-entry screen of password reset step 2.
        assertTrue(app.waitFor(PasswordResetStep2Activity.class, 5000));
        app.type("etCheckCode", Outside.smsCode(mobile));
        app.click("btnOk");
        assertTrue(app.waitFor(InfoPerfect.class, 5000));

        // Granted only here, just before the avatar tap that needs the camera and storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        app.click("IvHead");
        app.tap("拍照");
        app.photo(Outside.photo(800, 600));
        app.click("etName");
        assertTrue(app.waitFor(NameInputActivity.class, 3000));
        app.type("etName", "赵");
        app.click("close");
        // "赵" is one character, below the minimum of two.
        assertEquals("姓名长度为2-6字符", app.toast());
        app.type("etName", "赵明远");
        app.click("close");
        assertTrue(app.waitFor(InfoPerfect.class, 3000));
        app.click("etSex");
        app.tapItem("男");
        app.click("etHospital");
        assertTrue(app.waitFor(AreaPickActivity.class, 3000));
        app.pump(500);
        // The hospital is chosen in stages: province, then city, which opens the hospital list,
        // then a search for 妇幼 that narrows it.
        app.tapItem("广东省");
        app.tapItem("广州市");
        assertTrue(app.waitFor(HospitalPickActivity.class, 3000));
        app.click("llSearch");
        assertTrue(app.waitFor(HospitalSearchActivity.class, 3000));
        app.type("etSearchContent", "妇幼");
        app.click("btnSearch");
        app.pump(1000);
        app.tapItem("广州示例妇幼保健院");
        assertTrue(app.waitFor(InfoPerfect.class, 3000));
        app.pump(500);
        app.click("etMajor");
        app.tapItem("超声科");
        app.click("etTitle");
        // Pumps before picking the title so the list of titles is shown.
        app.pump(500);
        app.tapItem("主治医师");
        // All five chosen values must be on the profile screen before it is submitted.
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("赵明远", "男", "广州示例妇幼保健院", "超声科", "主治医师")));
        app.click("btnHomeEnter");
        assertTrue(app.waitFor(CertificationActivity.class, 5000));

        // The avatar uploaded on the profile screen is stored and served back.
        String imgUrl = MyApp.getInstance().getUserInfo().imgUrl;
        byte[] avatar = Outside.get(imgUrl);
        // 0xFF 0xD8 is the JPEG start-of-image marker. The length check rules out an empty or tiny
        // body.
        assertTrue(imgUrl, avatar.length > 100 && (avatar[0] & 0xff) == 0xff && (avatar[1] & 0xff) == 0xd8);

        // Started again, the app logs the new doctor in with the saved mobile and password.
        AppDriver again = AppDriver.start();
        assertTrue(again.waitFor(MainActivity.class, 8000));
        // The cached user's name shows that the automatic login is for the doctor just registered.
        assertEquals("赵明远", MyApp.getInstance().getUserInfo().doctorName);
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        AppDriver app = openRegister();
        String mobile = Outside.freshMobile();
        app.type("etPhone", mobile);
        app.type("etPassword", "abc123");
        app.click("btnRegister");
        assertTrue(app.waitFor(PasswordResetStep2Activity.class, 5000));
        String code = Outside.smsCode(mobile);
        // Types a code that differs from the one sent, swapping to 000001 when the real code is
        // 000000.
        app.type("etCheckCode", code.equals("000000") ? "000001" : "000000");
        app.click("btnOk");
        app.pump(1500);
        assertEquals("验证码错误", app.toast());
        // The user stays on the code screen after the refusal and can type the code again.
        assertTrue(app.current() instanceof PasswordResetStep2Activity);
    }

    @Test
    public void registerScreenRefusesBadPhoneShortPasswordAndTakenMobile() throws Exception {
        AppDriver app = openRegister();
        // "1380000" has only seven digits, too few for a mobile number.
        app.type("etPhone", "1380000");
        app.type("etPassword", "abc123");
        app.click("btnRegister");
        assertEquals("请输入正确的手机号", app.toast());
        app.type("etPhone", "13912345678");
        // "abc12" has five characters, below the six required.
        app.type("etPassword", "abc12");
        app.click("btnRegister");
        assertEquals("密码长度为6-12位", app.toast());
        app.type("etPhone", "13800000001");
        app.type("etPassword", "abc123");
        app.click("btnRegister");
        // Unlike the two checks above, this refusal comes from the server, so the test pumps until
        // its answer arrives. 13800000001 is the seeded doctor that other tests log in as.
        app.pump(1500);
        assertEquals("该手机号已注册", app.toast());
        assertTrue(app.current() instanceof RegisterActivity);
    }
}
