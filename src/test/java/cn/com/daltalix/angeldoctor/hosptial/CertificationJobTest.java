/*
 * Drives the doctor certification flows end to end under Robolectric, each test logging in through
 * MainScreenJobTest.more before tapping the certification entry. One test registers a fresh doctor
 * and submits a licence photo. It then checks the app's toast and the server's stored record, and
 * returns to find the screen in its in-review state. The other two use seeded accounts: a
 * certified one reaches the success screen and its full-screen viewer, and an uncertified one is
 * redirected to CertificationActivity from account security.
 */
package cn.com.daltalix.angeldoctor.hosptial;

import android.Manifest;

import cn.com.daltalix.angeldoctor.hosptial.activity.CertificationActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.CertificationSuccessActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.MainActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.ShowLargePictureActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static cn.com.daltalix.angeldoctor.hosptial.MainScreenJobTest.more;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Get certified (licence photo, upload, submit, status) and the screens it gates. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CertificationJobTest {

    @Test
    public void newDoctorUploadsAndSubmitsLicence() throws Exception {
        String mobile = Outside.registerDoctor("abc123");
        // The permission is granted on the application's shadow before the app is driven, so later
        // permission checks find it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver app = more(mobile, "abc123");
        app.tap("认证服务");
        assertTrue(app.waitFor(CertificationActivity.class, 3000));
        app.pump(500);
        assertTrue(app.texts().contains("未认证"));
        // Committing with no photo chosen must be refused with a toast while staying on the
        // screen, so the empty case is checked first.
        app.click("btCommit");
        assertEquals("请先选择一张您的证书照片", app.toast());
        app.click("rl_select_photo");
        app.tap("从手机相册选择");
        app.photo(Outside.photo(1200, 900));
        app.click("btCommit");
        // A successful submit leaves the certification screen and lands back on MainActivity.
        assertTrue(app.waitFor(MainActivity.class, 5000));
        assertEquals("提交成功，请耐心等待审核~", app.toast());

        // The server holds the submitted licence (status 0 = in review) and serves the photo back.
        String doctorId = String.valueOf(MyApp.getInstance().getUserInfo().doctorId);
        // doctorId comes from the logged-in user, so the query reads the record just submitted,
        // taken as the first element of data.
        JsonObject verify = JsonParser.parseString(Outside.getText("https://backend.example/clinic/service/verifyInfo?doctorId=" + doctorId))
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(0, verify.get("status").getAsInt());
        byte[] licence = Outside.get(verify.get("certificationUrl").getAsString());
        // The & 0xff turns each signed byte into 0 to 255 (0xFF as a byte is -1), so the first two
        // bytes can be compared with the JPEG start-of-image marker.
        assertTrue(licence.length > 100 && (licence[0] & 0xff) == 0xff && (licence[1] & 0xff) == 0xd8);

        app.tap("认证服务");
        assertTrue(app.waitFor(CertificationActivity.class, 3000));
        app.pump(500);
        assertTrue(app.texts().contains("认证中"));
        app.click("rl_select_photo");
        // While in review, choosing another photo is refused with a toast instead of opening the
        // picker.
        assertEquals("您当前正在认证中，请耐心等待", app.toast());
    }

    @Test
    public void certifiedDoctorViewsLicenceFullScreen() {
        AppDriver app = more("13800000001", "123456");
        app.tap("认证服务");
        assertTrue(app.waitFor(CertificationSuccessActivity.class, 3000));
        app.pump(1000);
        app.click("img_certification");
        assertTrue(app.waitFor(ShowLargePictureActivity.class, 3000));
        // The viewer's page counter reads 1/1, so it holds exactly the one licence picture.
        assertTrue(app.texts().contains("1/1"));
    }

    @Test
    public void uncertifiedDoctorIsSentToCertificationByTheGate() {
        AppDriver app = more("13800000002", "654321");
        app.tap("账号与安全");
        app.click("iv_attestation");
        assertTrue(app.waitFor(CertificationActivity.class, 3000));
    }
}
