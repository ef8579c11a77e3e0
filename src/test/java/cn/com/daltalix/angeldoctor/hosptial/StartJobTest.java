/*
 * Checks which screen follows app start, which depends on the installed versionCode, the stored
 * versionid preference and the server's version. Each test sets these before AppDriver.start() and
 * then waits for the guide, the update dialog or the login screen.
 */
package cn.com.daltalix.angeldoctor.hosptial;

import cn.com.daltalix.angeldoctor.hosptial.activity.GuideActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.LoginActivity;
import cn.com.daltalix.angeldoctor.hosptial.tools.PreferencesUtils;

import android.app.Application;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start — version check, guide on the first run of a version, login on later runs. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    /**
     * No versionid is stored, so this counts as a first run and the guide with login and register
     * buttons follows.
     */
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
    public void newerServerVersionShowsTheUpdateDialogAndLaterGoesOn() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Installed version and stored versionid are both 46, so no guide shows, while the server
        // reports a newer version and the update dialog appears; btnLeft declines it and login
        // follows.
        installed.versionCode = 46;
        PreferencesUtils.putInt(app, "versionid", 46);
        AppDriver driver = AppDriver.start();
        driver.pump(4000);
        assertTrue(driver.texts().toString(), driver.texts().contains("发现新的版本:V4.5.0\n1. 新增胎心判读服务\n2. 优化消息列表"));
        driver.click("btnLeft");
        assertTrue(driver.waitFor(LoginActivity.class, 3000));
    }

    @Test
    public void laterRunOfSameVersionGoesToLogin() {
        // A stored versionid of 47 marks a later run of the same version, so login follows with no
        // guide.
        PreferencesUtils.putInt(RuntimeEnvironment.getApplication(), "versionid", 47);
        AppDriver app = AppDriver.start();
        assertTrue(app.waitFor(LoginActivity.class, 8000));
    }
}
