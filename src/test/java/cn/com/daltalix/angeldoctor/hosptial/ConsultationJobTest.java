/*
 * Drives the doctor app through consultation work under Robolectric and checks each step twice: on
 * screen through AppDriver, and on the server through HTTP calls. detail reads a consultation's
 * server record, history reads its IM messages, and lists checks whether an id appears in a JSON
 * list. The tests compare these after each UI action to prove that accepting, replying, refusing
 * and claiming really changed the server. Every test starts with MainScreenJobTest.login and waits
 * with pump, waitFor or waitUntil before it reads the screen, because loads and network replies
 * arrive asynchronously.
 */
package cn.com.daltalix.angeldoctor.hosptial;

import android.view.View;

import cn.com.daltalix.angeldoctor.hosptial.activity.AdvisoryActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.AdvisoryDetailActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.AdvisoryOverActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.MainActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.PrivateDoctorsActivity;
import cn.com.daltalix.angeldoctor.hosptial.db.DBHelper;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.AdvisoryChatActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * View and answer consultations. Each test acts on consultations of its own; a tall screen
 * shows every row of the lists (the chat measures the soft keyboard from the default screen).
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultationJobTest {

    /**
     * Returns the data object of the server's detail reply for the given consultation id. The
     * tests read its status field to see how the server's state moved after a UI action. If the
     * reply has no data member, Gson's getAsJsonObject returns null, and the caller's get then
     * throws.
     */
    static JsonObject detail(int id) throws Exception {
        return MainScreenJobTest.server("https://app-server.example/clinic/consultant/findDoctorConsultDetail/" + id).getAsJsonObject("data");
    }

    /**
     * Sends one POST and parses the reply body as a JSON object. A non-null json selects a JSON
     * body; otherwise form is sent URL-encoded. If both are null, getBytes throws
     * NullPointerException.
     */
    static JsonObject post(String url, String form, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        // The content type is chosen by the same json != null test as the body on the next line,
        // so the two always agree.
        c.setRequestProperty("Content-Type", json != null ? "application/json" : "application/x-www-form-urlencoded");
        c.getOutputStream().write((json != null ? json : form).getBytes(StandardCharsets.UTF_8));
        // The \A delimiter makes Scanner return the whole body as one token. An empty body would
        // make next() throw NoSuchElementException.
        return JsonParser.parseString(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
    }

    /** A consultation's messages between doctor 1001 and a patient, newest first. */
    static JsonArray history(String patient, int id) throws Exception {
        // The sender is doctor 1001's IM id and the receiver is the patient. Only page 1 with 20
        // messages is fetched, so callers read get(0) as the last message sent in that
        // consultation.
        return post("http://mobile.app.example:8081/common/im/v5.4.8/load_msg_moblie", null, "{\"sender\":\"101_ys_1001\",\"recevrer\":\""
                + patient + "\",\"consultantId\":\"" + id + "\",\"pageNo\":1,\"pageSize\":20}").getAsJsonObject("data").getAsJsonArray("list");
    }

    /**
     * Polls for up to 5000 ms for an exact element match among the visible texts, so a longer text
     * that merely contains the given one does not count.
     */
    static boolean shows(AppDriver app, String text) {
        return app.waitUntil(() -> app.texts().contains(text), 5000);
    }

    /**
     * Rows without a consultantId field are skipped instead of throwing, and an empty array gives
     * false. For example, [{"consultantId":4006}] with id 4006 gives true.
     */
    static boolean lists(JsonArray rows, int id) {
        for (JsonElement e : rows) if (e.getAsJsonObject().has("consultantId") && e.getAsJsonObject().get("consultantId").getAsInt() == id) return true;
        return false;
    }

    /**
     * The steps must run in this order. The message tab lists consultation 4005. Opening it shows
     * the accept prompt. Accepting changes the server status, and only the reply that follows
     * moves it on again.
     */
    @Test
    @Config(qualifiers = "h1600dp")
    public void doctorOpensAnOrderFromTheListAcceptsAndReplies() throws Exception {
        AppDriver app = MainScreenJobTest.login("13800000001", "123456");
        app.tap("消息");
        app.pump(1500);
        assertTrue(app.texts().toString(), app.texts().contains("B超提示羊水偏少，平时要注意什么？"));
        app.tapItem("刘芳");
        assertTrue(app.waitFor(AdvisoryChatActivity.class, 3000));
        app.pump(2000);
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("刘芳", "确定要接诊这个问题吗？", "进行解答")));
        app.tap("进行解答");
        app.pump(1500);
        assertEquals("已领取问题", app.toast());
        // This is checked right after the accept toast and before any reply, so 2 is the status
        // the server keeps for an accepted but unanswered consultation.
        assertEquals(2, detail(4005).get("status").getAsInt());
        app.type("input", "多喝水，左侧卧位休息，一周后复查B超。");
        app.click("btn_send");
        app.pump(2000);
        // Sending the reply is the step that moves the status from 2 to 3.
        assertEquals(3, detail(4005).get("status").getAsInt());
        // The reply must be the newest message to patient 101_yh_2002 in consultation 4005.
        assertEquals("多喝水，左侧卧位休息，一周后复查B超。", history("101_yh_2002", 4005).get(0).getAsJsonObject().get("msgContent").getAsString());
    }

    /** A refused order ends: the patient gets the refusal notice, chat is refused, it is decided once. */
    @Test
    public void refusedOrderEndsForGood() throws Exception {
        AppDriver app = MainScreenJobTest.login("13800000001", "123456");
        // Acts as if the user tapped a push notification: type 4 with id 4006 routes straight to
        // the chat screen.
        app.push("NOTIFICATION_OPENED", "{\"type\":4,\"id\":\"4006\"}");
        assertTrue(app.waitFor(AdvisoryChatActivity.class, 3000));
        app.pump(2000);
        assertTrue(app.texts().toString(), app.texts().contains("如果您没有过多的时间给患者服务，可以拒绝患者申请。"));
        app.tap("拒绝申请");
        assertTrue(app.waitFor(MainActivity.class, 4000));
        assertEquals("拒绝成功", app.toast());
        app.pump(1000);
        // After the refusal, the server keeps status 6 for this consultation.
        assertEquals(6, detail(4006).get("status").getAsInt());
        // The refusal notice must be the newest message to the patient, with msgType 12.
        JsonObject notice = history("101_yh_2001", 4006).get(0).getAsJsonObject();
        assertEquals(12, notice.get("msgType").getAsInt());
        // This is the shared prefix of the doctor's list query. The status value appended below
        // picks the list, and the refused order must appear with status=1 and be absent with
        // status=0.
        String ended = "https://app-server.example/clinic/consultant/findGroupAndConsultantNew?doctorId=1001&pageIndex=1&everyPage=20&status=";
        assertTrue(lists(MainScreenJobTest.server(ended + 1).getAsJsonObject("data").getAsJsonObject("pageInfo").getAsJsonArray("list"), 4006));
        assertFalse(lists(MainScreenJobTest.server(ended + 0).getAsJsonObject("data").getAsJsonObject("pageInfo").getAsJsonArray("list"), 4006));
        // Calls the agree endpoint for the same order directly. The server answers with its
        // already-handled message instead of changing the order, which is what makes the refusal
        // final.
        JsonObject again = MainScreenJobTest.server("https://backend.example/clinic/service/upadateDoctorAgreeService?orderStatus=1&orderNo=SR202403060002&serviceType=5");
        assertEquals("该订单已处理", again.get("msgbox").getAsString());
        // A text sent into the refused chat is rejected: the IM server answers with msgId -1.
        JsonObject text = post("http://mobile.app.example:8081/common/im/send_msg", "sender=101_ys_1001&receiver=101_yh_2001&type=1&busCode=10151&consultantId=4006&content=hi", null);
        assertEquals(-1, text.getAsJsonObject("data").get("msgId").getAsInt());
    }

    /** A certified doctor claims a pool question; it leaves the pool and no one claims it again. */
    @Test
    public void poolQuestionIsClaimedOnce() throws Exception {
        AppDriver app = MainScreenJobTest.login("13800000001", "123456");
        // Starts the generated AdvisoryActivity_ directly, with empty extras.
        app.open("activity.AdvisoryActivity_", "{}");
        assertTrue(app.current() instanceof AdvisoryActivity);
        app.tap("问题库");
        assertTrue(app.texts().toString(), shows(app, "产后42天复查需要空腹吗？"));
        app.tap("领取");
        assertTrue(app.waitFor(AdvisoryChatActivity.class, 3000));
        assertTrue(app.texts().toString(), shows(app, "赵静"));
        // Claiming makes the patient's question the newest message of consultation 4007.
        assertEquals("产后42天复查需要空腹吗？", history("101_yh_2003", 4007).get(0).getAsJsonObject().get("msgContent").getAsString());
        assertEquals(1, detail(4007).get("status").getAsInt());
        // After a claim the chat keeps its input panel visible, so the doctor can answer at once.
        assertEquals(View.VISIBLE, app.find("input_panel").getVisibility());
        JsonObject pool = MainScreenJobTest.server("https://app-server.example/clinic/consultant/listDoctorProblem/1003/1/10");
        // The pool query must no longer return 4007 once it has been claimed.
        assertFalse(lists(pool.getAsJsonArray("data"), 4007));
        // A second claim of the same question is refused by the server with an already-claimed
        // message.
        JsonObject second = MainScreenJobTest.server("https://app-server.example/clinic/consultant/updateConsultant/1003/4007");
        assertEquals("该问题已被领取", second.get("msgbox").getAsString());
    }

    /** Leaving the consultations screen gives back only its own use of the shared database helper. */
    @Test
    public void leavingConsultationsKeepsTheSharedDatabaseOpen() {
        AppDriver app = MainScreenJobTest.login("13800000001", "123456");
        // Takes this test's own hold on the shared helper before the screen opens, so OrmLite's
        // use count never drops to zero when the screen releases its hold.
        DBHelper held = OpenHelperManager.getHelper(app.current(), DBHelper.class);
        app.open("activity.AdvisoryActivity_", "{}");
        assertTrue(app.current() instanceof AdvisoryActivity);
        app.pump(1500);
        app.back();
        assertTrue(app.waitFor(MainActivity.class, 3000));
        // If the screen gave back more than its own hold, the count would reach zero and this
        // helper would be closed.
        assertTrue(held.isOpen());
        // Gives back the hold taken above, so the count returns to where it was before the test.
        OpenHelperManager.releaseHelper();
    }

    /** A pushed pool question offers the claim, which an uncertified doctor is refused by the screen. */
    @Test
    public void uncertifiedDoctorCannotClaim() throws Exception {
        // Logs in with the second account, which the screen treats as not yet certified.
        AppDriver app = MainScreenJobTest.login("13800000002", "654321");
        app.push("NOTIFICATION_OPENED", "{\"type\":4,\"id\":\"4004\"}");
        assertTrue(app.waitFor(AdvisoryChatActivity.class, 3000));
        app.pump(2000);
        // tvPickProblem is the claim control. The server status is checked afterwards to show that
        // no claim reached the server.
        app.click("tvPickProblem");
        assertEquals("您还未通过认证，快去认证吧！", app.toast());
        assertEquals(0, detail(4004).get("status").getAsInt());
    }

    /** The legacy consultation screen: a pool question claimed, then answered in text and by voice. */
    @Test
    public void legacyScreenClaimsAQuestionAndRepliesByTextAndVoice() throws Exception {
        AppDriver app = MainScreenJobTest.login("13800000001", "123456");
        // problem_id selects consultation 4010, and from names the list the screen is opened from.
        app.open("activity.AdvisoryDetailActivity_", "{\"problem_id\":4010,\"from\":\"QuestionlibFragment\"}");
        assertTrue(app.texts().toString(), shows(app, "孕28周，晚上总是睡不好，有什么办法吗？"));
        app.click("tvPickProblem");
        assertTrue(app.texts().toString(), shows(app, "该问题已被接诊"));
        assertEquals(1, detail(4010).get("status").getAsInt());
        // Sending with an empty box is refused by a toast, and the server status stays as it was.
        app.click("btnSend");
        assertEquals("请填写回复的内容", app.toast());
        app.type("et_", "睡前温水泡脚，左侧卧位，一周后复诊。");
        app.click("btnSend");
        assertTrue(app.texts().toString(), shows(app, "睡前温水泡脚，左侧卧位，一周后复诊。"));
        // The first text reply moves the server status from 1 to 3.
        assertEquals(3, detail(4010).get("status").getAsInt());
        // Switches the input to voice, so that holding the voice control records.
        app.click("changeInput");
        app.hold("voice", 2500);
        // the voice row shows its length in seconds, as the server keeps it
        assertTrue(app.texts().toString(), app.waitUntil(() -> app.texts().stream().anyMatch(t -> t.endsWith("\"")), 5000));
        // The newest message must be the sound element just sent. Its size field is the length
        // that the next assertion expects on screen, followed by a quote mark.
        JsonObject voice = history("101_yh_2001", 4010).get(0).getAsJsonObject();
        assertEquals("TIMSoundElem", voice.get("msgType1").getAsString());
        assertTrue(app.texts().toString(), app.texts().contains(voice.get("size").getAsString() + "\""));
        // held past the 60 s limit: the recording stops by itself and is sent on release
        app.hold("voice", 62000);
        assertTrue(app.texts().toString(), app.waitUntil(() -> app.texts().contains("60\""), 5000));
        // The server keeps the capped length, 60, not the 62 seconds the button was held.
        assertEquals("60", history("101_yh_2001", 4010).get(0).getAsJsonObject().get("size").getAsString());
    }

    /** Finished consultations, private-doctor orders (JPush 6) and the legacy consultation screen. */
    @Test
    @Config(qualifiers = "h1600dp")
    public void finishedOrdersAndLegacyScreensShowTheServersData() throws Exception {
        AppDriver app = MainScreenJobTest.login("13800000001", "123456");
        app.tap("消息");
        // btnRight on the message tab opens the list of finished consultations.
        app.click("btnRight");
        assertTrue(app.waitFor(AdvisoryOverActivity.class, 3000));
        assertTrue(app.texts().toString(), shows(app, "刘芳"));
        app.tapItem("刘芳");
        assertTrue(app.waitFor(AdvisoryChatActivity.class, 3000));
        app.pump(2000);
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("回复及时，讲解清楚", "您的问题已关闭")));
        // A closed consultation hides the input panel, so the doctor cannot reply.
        assertEquals(View.GONE, app.find("input_panel").getVisibility());

        // A type 6 push with id 1 opens the private-doctor order list instead of a chat.
        app.push("NOTIFICATION_OPENED", "{\"type\":6,\"id\":\"1\"}");
        assertTrue(app.waitFor(PrivateDoctorsActivity.class, 3000));
        app.pump(1500);
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("陈晓", "购买1周", "赵静", "续费1个月", "截至2024-04-01", "截至2024-03-13")));

        // Opens the legacy screen for consultation 4001 from the answering list, which shows the
        // patient, the question and the doctor's earlier answer.
        app.open("activity.AdvisoryDetailActivity_", "{\"problem_id\":4001,\"from\":\"AnsweringFragment\"}");
        assertTrue(app.current() instanceof AdvisoryDetailActivity);
        app.pump(2000);
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("赵静", "孕30周，最近两天胎动比以前少，需要去医院吗？", "建议今天去医院做一次胎心监护。")));
    }
}
