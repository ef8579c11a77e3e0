/*
 * Sends notices to the app in two ways and checks how it shows, routes and stores them. IM
 * messages are posted over HTTP with imSend or adminPush. Push notices are injected through
 * AppDriver.push as NOTIFICATION_RECEIVED or NOTIFICATION_OPENED, with a JSON extra. Shown
 * notifications are read back from Robolectric's NotificationManager shadow by title and text.
 * Read state is checked both on the backend through MainScreenJobTest.server and in the IM
 * conversation.
 */
package cn.com.daltalix.angeldoctor.hosptial;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.com.daltalix.angeldoctor.hosptial.activity.CertificationActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.LoginActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.MainActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.MessageNotificationActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.PrivateDoctorsActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.ReservationActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.WebViewPageActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.NotificationInfo;
import cn.com.daltalix.angeldoctor.hosptial.db.DBHelper;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.activity.FhrReadReportNotActivity;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.activity.HospitalNoticeActivity;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.AdvisoryChatActivity;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.SystemMsgActivity;
import cn.com.daltalix.angeldoctor.hosptial.tools.PreferencesUtils;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static cn.com.daltalix.angeldoctor.hosptial.MainScreenJobTest.login;
import static cn.com.daltalix.angeldoctor.hosptial.MainScreenJobTest.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notifications: JPush notices as MyReceiver routes and records them, and system messages over IM. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobTest {

    /**
     * Backend query whose data field is the unread count of messages from the system push sender
     * to this doctor's IM id.
     */
    private static final String UNREAD_SYSTEM = "https://app-server.example/common/im/selectDoctorFansLatestMsg?recevrerChatId=101_ys_1001&sendChatId=admin_push_10086";

    /** Posts a message into the IM backend as the hospital's server does. */
    static void imSend(String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://mobile.app.example:8081/timstub/send").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // A non-200 answer fails the test at once. The response stream is then closed to end the
        // exchange.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    static boolean notified(String title, String text) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // String.valueOf turns a missing title or text into "null", so such notifications
            // never match.
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))
                    && text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) return true;
        }
        return false;
    }

    @Test
    public void systemNoticeOverImIsNotifiedOpensSystemMessagesAndIsRead() throws Exception {
        AppDriver app = login("13800000001", "123456");
        String title = "排班调整" + System.currentTimeMillis() % 100000; // the server keeps earlier runs' notices
        // The custom element's data is itself JSON, escaped inside the outer body. Type 102 from
        // sender admin_push_10086 is shown as a system message.
        imSend("{\"convType\":\"C2C\",\"peer\":\"101_ys_1001\",\"sender\":\"admin_push_10086\",\"busCode\":\"10086\",\"elems\":[{\"type\":\"Custom\","
                + "\"data\":\"{\\\"data\\\":\\\"grp_3001\\\",\\\"content\\\":\\\"下周一门诊调整为下午\\\",\\\"title\\\":\\\"" + title + "\\\",\\\"id\\\":\\\"9\\\",\\\"type\\\":102,\\\"dataType\\\":0}\",\"desc\":\"\"}]}");
        assertTrue(app.waitUntil(() -> notified("系统消息", title), 6000));
        // At least one unread message is expected, since earlier runs may leave more.
        assertTrue(server(UNREAD_SYSTEM).get("data").getAsInt() >= 1);

        // Tapping the notification must open the system messages screen.
        app.tapNotification("系统消息");
        assertTrue(app.waitFor(SystemMsgActivity.class, 4000));
        app.pump(1000);
        List<String> texts = app.texts();
        // The texts list puts the title at index 1 and the content at index 3, so the new notice
        // is expected at the top.
        assertEquals(texts.toString(), title, texts.get(1));
        assertEquals(texts.toString(), "下周一门诊调整为下午", texts.get(3));
        // Listed on the server and in the IM conversation as read; the shade is cleared.
        assertEquals(0, server(UNREAD_SYSTEM).get("data").getAsInt());
        // The IM conversation with the system sender must also have no unread messages left.
        assertEquals(0, TIMManager.getInstance().getConversation(TIMConversationType.C2C, "admin_push_10086").getUnreadMessageNum());
        assertTrue(!notified("系统消息", title));
    }

    /** An admin push as the server sends it: title, text and push type. */
    static void adminPush(String code, String title, String content, int type) throws Exception {
        // Sender and business code both follow the given code, the data field is empty, and type
        // selects how the app treats the notice.
        imSend("{\"convType\":\"C2C\",\"peer\":\"101_ys_1001\",\"sender\":\"admin_push_" + code + "\",\"busCode\":\"" + code + "\",\"elems\":[{\"type\":\"Custom\","
                + "\"data\":\"{\\\"data\\\":\\\"\\\",\\\"content\\\":\\\"" + content + "\\\",\\\"title\\\":\\\"" + title + "\\\",\\\"id\\\":\\\"9\\\",\\\"type\\\":" + type + ",\\\"dataType\\\":0}\",\"desc\":\"\"}]}");
    }

    /**
     * A new-report notice shows its text without the title; a system notice after a patient's message
     * takes a notification of its own; after the system messages screen, later notices still show.
     */
    @Test
    public void imNoticesEachKeepANotificationAndGoOnAfterTheSystemMessages() throws Exception {
        AppDriver app = login("13800000001", "123456");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        adminPush("11101", "胎心报告待判读", "刘芳提交了一份胎心报告", 11101);
        // A report notice uses the generic new-message title, with only the content as text.
        assertTrue(app.waitUntil(() -> notified("您有一条新消息", "刘芳提交了一份胎心报告"), 6000));
        FollowUpJobTest.patientSends("101_yh_2004", "今天胎动少了");
        // A patient's message gets its own notification, found by its text. It must still be
        // present after the system notice arrives.
        assertTrue(app.waitUntil(() -> FollowUpJobTest.notification(nm, "今天胎动少了") != null, 6000));
        String title = "停诊通知" + System.currentTimeMillis() % 100000;
        adminPush("10086", title, "周五下午停诊", 102);
        assertTrue(app.waitUntil(() -> notified("系统消息", title), 6000));
        assertTrue(FollowUpJobTest.notification(nm, "今天胎动少了") != null);
        assertTrue(notified("您有一条新消息", "刘芳提交了一份胎心报告"));

        app.tapNotification("系统消息");
        assertTrue(app.waitFor(SystemMsgActivity.class, 4000));
        // After visiting and leaving the system messages screen, a later notice with a new title
        // must still be posted.
        app.back();
        adminPush("10086", title + "补", "周六上午加诊", 102);
        assertTrue(app.waitUntil(() -> notified("系统消息", title + "补"), 6000));
    }

    /** Each type MyReceiver routes, tapped, opens its screen with from=push, type and id. */
    @Test
    public void tappedJPushNoticesOpenTheScreensTheyName() {
        AppDriver app = login("13800000002", "654321");
        // Each row holds a push type, the id as a string, and the activity the tap must open. The
        // id is sent as a string but checked as an int extra.
        Object[][] routes = {{4, "4001", AdvisoryChatActivity.class}, {5, "1", ReservationActivity.class}, {6, "1", PrivateDoctorsActivity.class},
                {14, "1", HospitalNoticeActivity.class}, {18, "7", WebViewPageActivity.class}, {21, "1", FhrReadReportNotActivity.class},
                {9, "0", CertificationActivity.class}};
        for (Object[] r : routes) {
            app.push("NOTIFICATION_OPENED", "{\"type\":" + r[0] + ",\"id\":\"" + r[1] + "\"}");
            Activity screen = app.current();
            assertTrue(r[0] + " opened " + screen, ((Class<?>) r[2]).isInstance(screen));
            assertEquals("push", screen.getIntent().getStringExtra("from"));
            assertEquals(r[0], screen.getIntent().getIntExtra("type", -1));
            // The string id must arrive as an int "id" extra, e.g. "4001" as 4001.
            assertEquals(Integer.parseInt((String) r[1]), screen.getIntent().getIntExtra("id", -1));
        }
        // A disabled account's notice opens nothing.
        Activity last = app.current();
        // Opening a type 9 notice with id -2 leaves the current activity unchanged.
        app.push("NOTIFICATION_OPENED", "{\"type\":9,\"id\":\"-2\"}");
        assertEquals(last, app.current());
    }

    /** Type 9 stores its text (ORMLite and the list MessageNotificationActivity shows) and the status. */
    @Test
    public void certificationNoticeIsStoredAndListed() throws Exception {
        AppDriver app = login("13800000002", "654321");
        // The first notice has empty content and is not stored, so only the second one is found.
        // It also sets the user status to 1.
        app.push("NOTIFICATION_RECEIVED", "{\"type\":9,\"id\":\"0\",\"content\":\"\"}");
        app.push("NOTIFICATION_RECEIVED", "{\"type\":9,\"id\":\"1\",\"content\":\"您的医生资格认证已通过\"}");
        assertEquals(1, MyApp.getInstance().getUserInfo().status);
        DBHelper db = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DBHelper.class);
        // The DAO comes from ORMLite's helper, and rows are filtered by the logged-in user id.
        List<NotificationInfo> stored = db.<com.j256.ormlite.dao.Dao<NotificationInfo, Integer>, NotificationInfo>getDao(NotificationInfo.class)
                .queryForEq("userId", MyApp.getInstance().getUserId());
        assertEquals(1, stored.size());
        assertEquals("您的医生资格认证已通过", stored.get(0).content);

        app.open("activity.MessageNotificationActivity_", "{}");
        assertTrue(app.current() instanceof MessageNotificationActivity);
        assertTrue(app.texts().toString(), app.texts().contains("您的医生资格认证已通过") && !app.texts().contains("暂无数据"));
    }

    /** Refund (18) and new-report (21) notices put up red points on receipt and take them down when tapped. */
    @Test
    public void refundAndReportNoticesShowRedPointsUntilTapped() {
        AppDriver app = MainScreenJobTest.more("13800000001", "123456");
        // The home tab's red point is the ivMorePointer inside the first child of main_tabs.
        View homePoint = ((ViewGroup) app.find("main_tabs")).getChildAt(0).findViewById(R.id.ivMorePointer);
        app.push("NOTIFICATION_RECEIVED", "{\"type\":18,\"id\":\"7\"}");
        // The stored value is the user id and 0, giving "1001,0". Opening the refund notice sets
        // it back to an empty string.
        assertEquals("1001,0", PreferencesUtils.getString(app.current(), "more_back_money_red_point_showinfo"));
        assertEquals(View.VISIBLE, app.find("ivBackMoneyPointer").getVisibility());
        assertTrue(MyApp.getInstance().getRefundId() > 0);
        app.push("NOTIFICATION_RECEIVED", "{\"type\":21,\"id\":\"1\"}");
        assertEquals(View.VISIBLE, homePoint.getVisibility());

        app.push("NOTIFICATION_OPENED", "{\"type\":18,\"id\":\"7\"}");
        assertTrue(app.current() instanceof WebViewPageActivity);
        assertEquals("", PreferencesUtils.getString(app.current(), "more_back_money_red_point_showinfo"));
        // Finishing each opened screen leads back to MainActivity, where both red points are read
        // again.
        app.current().finish();
        app.push("NOTIFICATION_OPENED", "{\"type\":21,\"id\":\"1\"}");
        assertTrue(app.current() instanceof FhrReadReportNotActivity);
        app.current().finish();
        assertTrue(app.waitFor(MainActivity.class, 3000));
        assertEquals(View.GONE, app.find("ivBackMoneyPointer").getVisibility());
        assertEquals(View.GONE, homePoint.getVisibility());
    }

    /** A disabled account (-2) is logged out. */
    @Test
    public void disabledAccountNoticeLogsOut() {
        AppDriver app = login("13800000001", "123456");
        // A type 9 notice with id -2 logs the account out. The test checks the toast, the stored
        // uid, the app's user id and the IM login user.
        app.push("NOTIFICATION_RECEIVED", "{\"type\":9,\"id\":\"-2\"}");
        assertTrue(app.waitFor(LoginActivity.class, 4000));
        assertEquals("您的账号已经被禁用", app.toast());
        assertEquals(0, PreferencesUtils.getInt(app.current(), "uid", -1));
        assertEquals(0, MyApp.getInstance().getUserId());
        assertEquals("", TIMManager.getInstance().getLoginUser());
    }
}
