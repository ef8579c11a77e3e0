/*
 * Tests profile editing from the clinic settings screen, once for a certified seeded doctor and
 * once for an uncertified doctor registered during the test. clinicSettings grants storage and
 * camera permissions, logs in and opens the settings from the avatar. The tests then drive the
 * edit screens. They check each change on screen and, for the certified doctor, also in the stub
 * server's homepage answer and the app's cached user info.
 */
package cn.com.daltalix.angeldoctor.hosptial;

import android.Manifest;

import cn.com.daltalix.angeldoctor.hosptial.activity.ClinicSettingsActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.GoodAtActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.MyInfoActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.NameInputActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.RankingActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit my profile and clinic settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobTest {

    /** Logs in and opens the clinic settings from the avatar on the My clinic tab. */
    private AppDriver clinicSettings(String mobile, String password) {
        // Granted before login so that the avatar steps, which take a photo and write it, are not
        // stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AppDriver app = MainScreenJobTest.login(mobile, password);
        app.tap("我的诊所");
        app.click("ll_touxiang");
        assertTrue(app.waitFor(ClinicSettingsActivity.class, 3000));
        // Pumps 1 s so the settings screen's content is loaded before a test reads or taps it.
        app.pump(1000);
        return app;
    }

    @Test
    public void certifiedDoctorEditsAvatarSexExpertiseAndSeesRanking() throws Exception {
        AppDriver app = clinicSettings("13800000003", "111111");
        // Kept so the test can later prove that the server gave the avatar a new URL.
        String before = MyApp.getInstance().getUserInfo().imgUrl;
        app.click("lluser");
        assertTrue(app.waitFor(MyInfoActivity.class, 3000));
        app.click("rlHeadIcon");
        app.tap("拍照");
        app.photo(Outside.photo(640, 640)); // the camera, then the square crop
        app.photo(Outside.photo(100, 100));
        // Pumps 2 s so the avatar upload finishes and its toast exists.
        app.pump(2000);
        assertEquals("修改头像成功", app.toast());
        app.click("doctor_sex");
        app.tap("女");
        assertTrue(app.waitFor(ClinicSettingsActivity.class, 3000));

        app.click("ll_set_good_at");
        assertTrue(app.waitFor(GoodAtActivity.class, 3000));
        app.type("et_good_at_info", "妊娠期高血压");
        app.click("btnRight");
        // "妊娠期高血压" is six characters, under 20, so the save is refused and the screen stays open.
        assertEquals("擅长及诊所介绍不能少于20个字", app.toast());
        // 26 characters, above the 20 the previous refusal asks for.
        String expert = "擅长妊娠期高血压、妊娠期糖尿病的诊断与治疗及产后康复";
        app.type("et_good_at_info", expert);
        app.click("btnRight");
        assertTrue(app.waitFor(ClinicSettingsActivity.class, 3000));
        app.pump(1000);
        assertTrue(app.texts().toString(), app.texts().toString().contains(expert));

        // The server keeps the new avatar (served back) and sex; reopened, the profile shows them.
        JsonObject me = JsonParser.parseString(Outside.getText("https://app-server.example/clinic/doctorInfo/findDoctorHomePage?doctorId=1003"))
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        // Reads the first entry of data, which holds the doctor's own profile as the server stores
        // it.
        String imgUrl = me.get("imgUrl").getAsString();
        assertNotEquals(before, imgUrl);
        // A non-empty body shows the stub server stores the uploaded image and serves it at that
        // URL.
        assertTrue(Outside.get(imgUrl).length > 0);
        app.click("lluser");
        assertTrue(app.waitFor(MyInfoActivity.class, 3000));
        assertTrue(app.texts().contains("女"));
        // The app's cached user info must carry the same URL the server returned.
        assertEquals(imgUrl, MyApp.getInstance().getUserInfo().imgUrl);
        app.back();

        app.click("rl_see_ranking");
        assertTrue(app.waitFor(RankingActivity.class, 3000));
        app.pump(1000);
        List<String> texts = app.texts();
        // These names come from the stub server's ranking data, so this checks the list was loaded
        // and shown.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("王丽华", "张敏", "李明")));
    }

    @Test
    public void uncertifiedDoctorRenamesAndCannotSetExpertise() throws Exception {
        String mobile = Outside.registerDoctor("abc123");
        AppDriver app = clinicSettings(mobile, "abc123");
        app.click("ll_set_good_at");
        // For an uncertified doctor the expertise entry only shows this toast and opens no screen.
        assertEquals("认证通过方可进入", app.toast());
        app.click("lluser");
        assertTrue(app.waitFor(MyInfoActivity.class, 3000));
        app.click("rlName");
        assertTrue(app.waitFor(NameInputActivity.class, 3000));
        app.type("etName", "孙悦");
        // close only hands the name back to the profile screen; btnSave afterwards is what sends
        // it to the server.
        app.click("close");
        assertTrue(app.waitFor(MyInfoActivity.class, 3000));
        app.click("btnSave");
        assertTrue(app.waitFor(ClinicSettingsActivity.class, 3000));
        assertEquals("修改资料成功", app.toast());
        app.pump(500);
        // The new name shows both on the settings screen and on the reopened profile.
        assertTrue(app.texts().contains("孙悦"));
        app.click("lluser");
        assertTrue(app.waitFor(MyInfoActivity.class, 3000));
        assertTrue(app.texts().contains("孙悦"));
    }
}
