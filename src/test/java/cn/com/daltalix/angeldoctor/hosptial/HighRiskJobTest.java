package cn.com.daltalix.angeldoctor.hosptial;

import android.widget.DatePicker;

import cn.com.daltalix.angeldoctor.hosptial.activity.MainActivity;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.activity.HighRiskMessageActivity;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.activity.HospitalNoticeActivity;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.activity.NoticeDetailsActivity;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.activity.PregnantDetailsActivity;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.activity.PregnantListActivity;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.activity.SuperviseCountActivity;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.bean.ChatFriendAllInfo;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.HighRiskChatActivity;

import com.daltalix.fhrinstruments.im.model.Message;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** High-risk pregnancy management (hospital notices, high-risk patients, supervision counts, high-risk chats). */
@RunWith(RobolectricTestRunner.class)
public class HighRiskJobTest {

    @Test
    public void noticePushOpensNoticesDetailsAndTheHighRiskChat() throws Exception {
        AppDriver app = MainScreenJobTest.login("13800000001", "123456");
        app.push("NOTIFICATION_OPENED", "{\"type\":14,\"id\":\"1\"}");
        assertTrue(app.waitFor(HospitalNoticeActivity.class, 3000));
        app.pump(1500);
        // the doctor's own notices, newest first
        assertEquals(Arrays.asList("医院通知", "孕妇陈晓今晨血压145/95mmHg，请及时联系孕妇。", "高危孕妇预警", "2024-03-06 11:20:00", "联系孕妇"),
                app.texts().subList(0, 5));
        assertFalse(app.texts().toString().contains("赵静"));

        app.tap("查看详情");
        assertTrue(app.waitFor(NoticeDetailsActivity.class, 3000));
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("会诊通知书", "多学科会诊", "2024-03-06 09:00:00")));
        app.back();

        app.tap("联系孕妇");
        assertTrue(app.waitFor(HighRiskChatActivity.class, 5000));
        assertEquals("101_yh_2001", app.current().getIntent().getStringExtra("identify"));
        assertTrue(app.waitUntil(() -> summaries(app).contains("好的王医生，今早血压是138/88。"), 5000));
        // messages go both ways through the IM server, under the high-risk business
        app.type("input", "请今天下午来医院复查血压");
        app.click("btn_send");
        assertTrue(app.waitUntil(() -> "请今天下午来医院复查血压".equals(str(newest("101_yh_2001", "30101"), "msgContent")), 5000));
        assertEquals("30101", str(newest("101_yh_2001", "30101"), "busCode"));
        app.pump(1100); // the chat drops a message stamped in the same second as the one before
        patientSays("101_yh_2001", "好的，下午三点到");
        assertTrue(app.waitUntil(() -> summaries(app).contains("好的，下午三点到"), 8000));
    }

    /** The unread count a chat list row shows before the last message and its time, 0 if none. */
    static int unread(AppDriver app, String name) {
        List<String> texts = app.texts();
        int at = texts.indexOf(name);
        return at >= 3 && texts.get(at - 3).matches("\\d+") ? Integer.parseInt(texts.get(at - 3)) : 0;
    }

    static List<String> summaries(AppDriver app) {
        List<String> out = new ArrayList<>();
        for (Message m : GroupChatJobTest.rows(app)) out.add(m.getSummary());
        return out;
    }

    /** The newest message between doctor 1001 and the patient on the server (of the business, if one is given). */
    static JsonObject newest(String patient, String busCode) {
        try {
            return GroupChatJobTest.post("http://mobile.app.example:8081/common/im/v5.4.8/load_msg_moblie", "{\"sender\":\"101_ys_1001\",\"recevrer\":\""
                    + patient + "\",\"busCode\":\"" + busCode + "\",\"pageNo\":\"1\",\"pageSize\":\"1\"}").getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    /** A high-risk message the patient's app sends to doctor 1001. */
    static void patientSays(String patient, String text) throws Exception {
        GroupChatJobTest.post("http://mobile.app.example:8081/timstub/send", "{\"convType\":\"C2C\",\"peer\":\"101_ys_1001\",\"sender\":\""
                + patient + "\",\"busCode\":\"30101\",\"elems\":[{\"type\":\"Text\",\"text\":\"" + text + "\"}]}");
    }

    /** A registered patient is contacted by chat, an unregistered one invited by SMS. */
    @Test
    public void pregnantPatientsAreInvitedOrContacted() throws Exception {
        AppDriver app = MainScreenJobTest.login("13800000001", "123456");
        app.open("highrisk.activity.PregnantListActivity_", "{}");
        assertTrue(app.waitFor(PregnantListActivity.class, 3000));
        app.pump(1500);
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("陈晓  29岁", "28周3天", "橙色", "妊娠期高血压", "孙丽  35岁", "刘芳  32岁")));

        app.tapItem("孙丽  35岁");
        assertTrue(app.waitFor(PregnantDetailsActivity.class, 3000));
        app.pump(1000);
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("22周1天", "高危因素：瘢痕子宫；高龄初产", "未注册", "2024-03-01 09:00:00")));
        app.tap("邀请注册");
        app.tap("确定");
        app.pump(1500);
        assertEquals("邀请短信已发送", app.toast());
        assertTrue(Files.readAllLines(Paths.get("target/stub-server/server.log")).contains("SMS to 13900000009: 孙丽您好，王丽华医生邀请您注册天使医生，以便在线沟通。"));
        app.back();

        app.tapItem("刘芳  32岁");
        assertTrue(app.waitFor(PregnantDetailsActivity.class, 3000));
        app.pump(1000);
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("TS2002", "联系孕妇")));
        app.tap("联系孕妇");
        assertTrue(app.waitFor(HighRiskChatActivity.class, 5000));
        assertEquals("101_yh_2002", app.current().getIntent().getStringExtra("identify"));
        // opened from the patients' list, the chat goes back to the high-risk chat list, which
        // counts a patient's new message as unread, and from it to the main screen's messages tab
        app.back();
        assertTrue(app.waitFor(HighRiskMessageActivity.class, 3000));
        app.pump(1500);
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("刘芳", "陈晓")));
        patientSays("101_yh_2002", "医生，今天空腹血糖5.6");
        assertTrue(app.texts().toString(), app.waitUntil(() -> unread(app, "刘芳") >= 1, 8000));
        // each row keeps its own patient's last message, however the list sorts itself meanwhile
        assertEquals("医生，今天空腹血糖5.6", app.texts().get(app.texts().indexOf("刘芳") - 1));
        assertNotEquals("医生，今天空腹血糖5.6", app.texts().get(app.texts().indexOf("陈晓") - 1));
        app.back();
        assertTrue(app.waitFor(MainActivity.class, 3000));
        assertEquals(1, ((MainActivity) app.current()).getCurrentTab());
    }

    /** Today's counts, then a range: a start after the end is refused before any request, a valid one recounts. */
    @Test
    public void superviseCountsByDateRange() {
        AppDriver app = MainScreenJobTest.login("13800000001", "123456");
        app.open("highrisk.activity.SuperviseCountActivity_", "{}");
        assertTrue(app.waitFor(SuperviseCountActivity.class, 3000));
        app.pump(1500);
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("建档人数：4人", "危重高危人数：1人", "高危人数：2人",
                "会诊人数：2人", "好转人数：1人", "妊娠期高血压专案", "专案人数：1人")));

        app.tap("历史");
        app.click("btnRight");
        pick(app, "startTime_tv", 2024, 2, 1);
        pick(app, "endTime_tv", 2024, 1, 1);
        assertEquals("结束时间必须大于开始时间", app.toast());
        pick(app, "startTime_tv", 2024, 1, 1);
        pick(app, "endTime_tv", 2024, 1, 28);
        app.pump(1500);
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("统计时间：2024-02-01 至 2024-02-28", "建档人数：2人", "危重高危人数：1人", "瘢痕子宫专案")));
        assertFalse(app.texts().contains("妊娠期高血压专案"));
    }

    /** The chat list sorts newest first; a conversation the server sends without a last message time goes last. */
    @Test
    public void conversationWithoutMessageTimeSortsLast() {
        List<ChatFriendAllInfo> conversations = new ArrayList<>();
        for (String time : new String[]{null, "1700000000"}) {
            ChatFriendAllInfo info = new ChatFriendAllInfo();
            info.msg = info.new Msg();
            info.msg.msgTime = time;
            conversations.add(info);
        }
        Collections.sort(conversations);
        assertEquals("1700000000000", conversations.get(0).msg.msgTime);
        assertEquals("0", conversations.get(1).msg.msgTime);
    }

    /** Picks a date (zero-based month) in the date dialog the view opens. */
    private static void pick(AppDriver app, String view, int year, int month, int day) {
        app.click(view);
        ((DatePicker) app.find("datePicker1")).updateDate(year, month, day);
        app.click("btnRight");
    }
}
