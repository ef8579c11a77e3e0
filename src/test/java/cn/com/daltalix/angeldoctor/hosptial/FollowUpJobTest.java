/*
 * Drives the cloud follow-up screens under Robolectric and checks them against HTTP stubs of the
 * follow-up, IM and message servers. bound logs in and binds a department account, and four of the
 * tests start from it. patientSends and otherPhoneLogsIn play the patient's phone and another
 * phone of the doctor through the IM stub. notification finds the notification that a message
 * posted. Each step is confirmed by toasts, visible texts, view visibility, loaded web URLs or a
 * direct server query.
 */
package cn.com.daltalix.angeldoctor.hosptial;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import cn.com.daltalix.angeldoctor.hosptial.activity.FollowUpBindActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.FollowUpMessageActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.FollowUpMoreActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.FollowUpSearchActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.FollowUpUserActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.LoginActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.MainActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.cloudfollowup.FollowUpHintActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.cloudfollowup.CloudFollowWebActivity;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.CloudFollowChatActivity;

import com.google.gson.JsonParser;
import com.tencent.TIMManager;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cloud follow-up with the PS follow-up server. */
@RunWith(RobolectricTestRunner.class)
public class FollowUpJobTest {

    /** Logs in and binds the department account sf_ck01 on FollowUpBindActivity, started as Android would. */
    static AppDriver bound() {
        AppDriver app = MainScreenJobTest.login("13800000001", "123456");
        app.open("activity.FollowUpBindActivity_", "{}");
        assertTrue(app.waitFor(FollowUpBindActivity.class, 3000));
        app.type("etPhone", "sf_ck01");
        app.type("etPassword", "ps1234");
        // Waits, then expects the success toast, so a failed bind fails the test here rather than
        // in a later step of the caller.
        app.click("btnBind");
        app.pump(1500);
        assertEquals("绑定成功", app.toast());
        return app;
    }

    @Test
    public void boundDoctorFindsPatientSendsEducationAndInvites() {
        AppDriver app = bound();
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("随访账号：CK01", "科室：产科一病区", "取消绑定")));
        app.open("activity.FollowUpUserActivity_", "{}");
        assertTrue(app.waitFor(FollowUpUserActivity.class, 3000));
        app.pump(1500);
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("陈晓", "天使用户", "胎心监护", "刘芳", "血糖管理")));

        app.tap("搜索");
        assertTrue(app.waitFor(FollowUpSearchActivity.class, 3000));
        app.type("et_input", "周");
        app.pump(1500);
        // The search result label carries the patient's delivery state next to her name.
        app.tap("周敏( 已分娩 )");
        assertTrue(app.waitFor(CloudFollowChatActivity.class, 5000));
        app.pump(1500);
        // not registered with the app: no input, education and questionnaire instead
        assertEquals("该用户未注册天使医生，点击右上角邀请注册", app.toast());
        assertEquals(View.GONE, app.find("input_panel").getVisibility());
        app.tap("发送宣教");
        assertTrue(app.waitFor(CloudFollowWebActivity.class, 3000));
        app.pump(1500);
        // The education page URL carries the patient's chat id, 101_yh_2005.
        assertEquals("http://ps.clinic-service.example/h5/xj?chatId=101_yh_2005", MainScreenJobTest.loadedUrl((WebView) app.find("webView")));
        app.back();

        app.click("btn_more");
        assertTrue(app.waitFor(FollowUpMoreActivity.class, 3000));
        app.pump(1500);
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("周敏", "31岁", "13900000005")));
        // This patient's medical record entry stays hidden. The free-days test shows a patient
        // whose record is available.
        assertEquals(View.GONE, app.find("tvMedicalRecord").getVisibility());
        app.click("btn_invite");
        app.pump(1500);
        assertEquals("邀请短信已发送", app.toast());
        // The invite button is hidden once the invite has been sent.
        assertEquals(View.GONE, app.find("btn_invite").getVisibility());
    }

    /** The filter picks a user type; unbinding leaves the list to a bound doctor only. */
    @Test
    public void userTypeFilterAndUnbinding() {
        AppDriver app = bound();
        app.open("activity.FollowUpUserActivity_", "{}");
        assertTrue(app.waitFor(FollowUpUserActivity.class, 3000));
        app.pump(1500);
        app.click("ck_user_select");
        // Robolectric records the last popup the app showed. The filter's buttons are clicked on
        // its content view directly, because the popup is not part of the activity's views.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.rbHospitalization).performClick();
        pop.getContentView().findViewById(R.id.btnSure).performClick();
        app.pump(1500);
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("周敏( 已分娩 )", "住院")));
        // Choosing the hospitalization type leaves only matching users, so 陈晓 drops out of the
        // list.
        assertFalse(app.texts().contains("陈晓"));
        app.back();

        app.tap("取消绑定");
        app.tap("确定");
        app.pump(1500);
        assertEquals("取消绑定成功", app.toast());
        // After unbinding, the bind form rl_bind is visible again.
        assertEquals(View.VISIBLE, app.find("rl_bind").getVisibility());
        app.open("activity.FollowUpUserActivity_", "{}");
        app.pump(1500);
        // With no bound account, the user list load fails and the screen shows its network error
        // text.
        assertTrue(app.texts().toString(), app.texts().contains("网络不给力，请检查网络后重试"));
    }

    /** Free consultation days and the medical record of a patient with real-name authentication. */
    @Test
    public void freeConsultationDaysAndMedicalRecord() {
        AppDriver app = bound();
        // The chat id extra selects patient 101_yh_2002 on the details screen.
        app.open("activity.FollowUpMoreActivity_", "{\"ACTION_BUNDLE_CHAT_ID\":\"101_yh_2002\"}");
        assertTrue(app.waitFor(FollowUpMoreActivity.class, 3000));
        app.pump(1500);
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("刘芳", "免费咨询时长", "0天")));
        app.tap("免费咨询时长");
        app.tapItem("7天");
        app.pump(1500);
        assertEquals("免费咨询时长设置成功", app.toast());
        // The chosen 7 days is shown once the server accepts the setting.
        assertEquals("7天", MainScreenJobTest.text(app, "tvSetDays"));
        app.tap("病历");
        assertTrue(app.waitFor(CloudFollowWebActivity.class, 3000));
        app.pump(1500);
        assertTrue(app.texts().contains("医疗记录"));
        // The record page URL carries the same chat id that was passed to the details screen.
        assertEquals("http://ps.clinic-service.example/h5/record?chatId=101_yh_2002", MainScreenJobTest.loadedUrl((WebView) app.find("webView")));
    }

    /** The cloud follow-up chat list takes a patient's message live; out of it, the message's IM push opens the chat. */
    @Test
    public void patientMessageReachesTheListAndItsPushOpensTheChat() throws Exception {
        AppDriver app = bound();
        app.open("activity.FollowUpMessageActivity_", "{}");
        assertTrue(app.waitFor(FollowUpMessageActivity.class, 3000));
        app.pump(1500);
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("吴倩", "周敏")));
        // Sent while the list is on screen, so the message must appear in the list itself.
        patientSends("101_yh_2004", "王医生，我这周体重涨了1.5公斤，正常吗？");
        assertTrue(app.waitUntil(() -> app.texts().contains("王医生，我这周体重涨了1.5公斤，正常吗？"), 8000));
        // Leaving the list makes the next message raise a notification instead.
        app.back();

        patientSends("101_yh_2004", "需要控制饮食吗？");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(app.waitUntil(() -> notification(nm, "需要控制饮食吗？") != null, 8000));
        // Fires the notification's content intent, as tapping it would.
        notification(nm, "需要控制饮食吗？").contentIntent.send();
        assertTrue(app.waitFor(CloudFollowChatActivity.class, 5000));
        // The identify extra of the opened chat must be the sender's IM id.
        assertEquals("101_yh_2004", app.current().getIntent().getStringExtra("identify"));
        app.pump(2000);
        // the chat's history from the server, the seeded question and the messages just sent
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("王医生，出院后伤口还有点疼，正常吗？", "需要控制饮食吗？")));
        // registered with the app: the chat has its input; the free consultation had run out, so
        // the doctor's answer gives the patient three days again
        assertEquals(View.VISIBLE, app.find("input_panel").getVisibility());
        assertEquals(View.GONE, app.find("layout_xjwj").getVisibility());
        app.type("input", "控制总热量，少食多餐");
        app.click("btn_send");
        // Waits until the newest message to the patient is the reply just sent.
        assertTrue(app.waitUntil(() -> "控制总热量，少食多餐".equals(HighRiskJobTest.str(HighRiskJobTest.newest("101_yh_2004", ""), "msgContent")), 5000));
        // A cloud follow-up reply carries an empty busCode.
        assertEquals("", HighRiskJobTest.str(HighRiskJobTest.newest("101_yh_2004", ""), "busCode"));
        app.open("activity.FollowUpMoreActivity_", "{\"ACTION_BUNDLE_CHAT_ID\":\"101_yh_2004\"}");
        assertTrue(app.waitFor(FollowUpMoreActivity.class, 3000));
        app.pump(1500);
        // The patient's free consultation time was 0 before the reply and is 3 days after it.
        assertEquals("3天", MainScreenJobTest.text(app, "tvSetDays"));
    }

    /** The IM push of a message that opens a chat screen. */
    static Notification notification(NotificationManager nm, String text) {
        // Returns the first posted notification whose text equals text and whose tap intent
        // targets a class name containing Chat, or null if none matches. String.valueOf turns a
        // missing text into the string "null", so such a notification is never matched.
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            Intent open = shadowOf(n.contentIntent).getSavedIntent();
            if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))
                    && open.getComponent() != null && open.getComponent().getClassName().contains("Chat")) return n;
        }
        return null;
    }

    /** The patient's app sends a message to the doctor through the IM server (no business node: cloud follow-up). */
    static void patientSends(String patient, String text) throws Exception {
        // The text is placed into the JSON unescaped, so it must not contain quotes or
        // backslashes.
        String body = "{\"convType\":\"C2C\",\"peer\":\"101_ys_1001\",\"sender\":\"" + patient + "\",\"elems\":[{\"type\":\"Text\",\"text\":\"" + text + "\"}]}";
        // The stub answers msg 1 when it has accepted the message.
        assertEquals(1, GroupChatJobTest.post("http://mobile.app.example:8081/timstub/send", body).get("msg").getAsInt());
    }

    /** The doctor's IM identity logs in on another phone (bd_sxb_exit): the hint's buttons log in again or out. */
    @Test
    public void imLoginElsewhereShowsTheHint() throws Exception {
        AppDriver app = MainScreenJobTest.login("13800000001", "123456");
        // Logging the same IM identity in from another device makes the app show the hint screen.
        otherPhoneLogsIn("101_ys_1001");
        assertTrue(app.waitFor(FollowUpHintActivity.class, 5000));
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("下线通知", "您的帐号于另一台手机上登录。")));
        // After being logged in elsewhere, the app's IM session is empty.
        assertEquals("", TIMManager.getInstance().getLoginUser());
        app.tap("重新登录");
        assertTrue(app.waitUntil(() -> "101_ys_1001".equals(TIMManager.getInstance().getLoginUser()), 10000));
        assertTrue(app.current() instanceof MainActivity);
        // Lets the work queued after the new login finish before the second login elsewhere.
        app.pump(3000);

        otherPhoneLogsIn("101_ys_1001");
        assertTrue(app.waitFor(FollowUpHintActivity.class, 5000));
        app.tap("退出");
        assertTrue(app.waitFor(LoginActivity.class, 5000));
    }

    /** Another phone gets the IM key and logs in to the IM server with it. */
    private static void otherPhoneLogsIn(String identifier) throws Exception {
        // The other phone first fetches a userSig for the identifier from init_data, then logs in
        // with it under a different device name.
        String key = post("http://mobile.app.example:8081/common/base/init_data.do", "imAccount=" + identifier);
        String sig = JsonParser.parseString(key).getAsJsonObject().getAsJsonObject("data").get("userSig").getAsString();
        assertTrue(post("http://mobile.app.example:8081/timstub/login", "identifier=" + identifier + "&userSig=" + sig + "&device=other-phone").contains("\"msg\":1"));
    }

    /**
     * Sends a form-only POST and returns the raw reply text without parsing it, so callers can
     * search it or parse it themselves. try-with-resources closes the Scanner and the stream under
     * it.
     */
    private static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }
}
