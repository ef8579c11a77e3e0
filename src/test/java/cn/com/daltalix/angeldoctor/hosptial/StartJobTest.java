package cn.com.daltalix.angeldoctor.hosptial;

import cn.com.daltalix.angeldoctor.hosptial.activity.GuideActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.LoginActivity;
import cn.com.daltalix.angeldoctor.hosptial.tools.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** J1: the start — version check, guide on the first run of a version, login on later runs. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Test
    public void firstRunShowsGuideWithLoginAndRegister() {
        AppDriver app = AppDriver.start();
        assertTrue(app.waitFor(GuideActivity.class, 8000));
        app.pump(500);
        assertTrue(app.texts().toString(), app.texts().contains("登录") && app.texts().contains("注册"));
        app.tap("登录");
        assertTrue(app.waitFor(LoginActivity.class, 3000));
    }

    @Test
    public void laterRunOfSameVersionGoesToLogin() {
        PreferencesUtils.putInt(RuntimeEnvironment.getApplication(), "versionid", 47);
        AppDriver app = AppDriver.start();
        assertTrue(app.waitFor(LoginActivity.class, 8000));
    }
}
