/*
 * Exercises patient group chats under Robolectric. A doctor logs in, opens a group from the
 * messages tab and sends text, pictures, voice and mentions, while the IM backend's history is
 * read back to confirm what was stored. post is the one JSON-over-HTTP helper that history,
 * newest, patientSays and notify build on. patientSays injects a patient's message so live
 * delivery and unread counting can be checked. rows reads Message objects from the open chat's
 * list adapter, and unreadInIm and badge compare the IM SDK's unread total with the messages-tab
 * badge.
 */
package cn.com.daltalix.angeldoctor.hosptial;

import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.com.daltalix.angeldoctor.hosptial.activity.MainActivity;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.DoctorListActivity;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.GroupUserAiteActivity;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.GroupUsersActivity;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.PatientChatActivity;

import com.daltalix.fhrinstruments.im.model.Message;
import com.daltalix.fhrinstruments.im.utils.MessageUtil;
import com.google.gson.JsonArray;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static cn.com.daltalix.angeldoctor.hosptial.MainScreenJobTest.login;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Chat with a patient group. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatJobTest {

    /**
     * The first test opens this group by its display name and compares its server history with the
     * rows on screen.
     */
    static final String GROUP = "grp_3002";

    /** POSTs a JSON body to the stub server and returns its answer. */
    static JsonObject post(String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // Because doOutput is set, writing the body makes the request a POST. An empty json string
        // still posts, with no body, as notify relies on.
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            // The whole response is read as one token; an empty body makes Scanner.next throw.
            return JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** The group's history as the server keeps it, newest first (first page). */
    static JsonArray history(String group) throws Exception {
        // Asks for page 1 with ten messages under business code 20106, the doctor as sender. It
        // returns data.list in the server's order, newest first.
        return post("http://mobile.app.example:8081/common/im/v5.4.8/load_msg_moblie",
                "{\"groupId\":\"" + group + "\",\"sender\":\"101_ys_1001\",\"busCode\":\"20106\",\"pageNo\":\"1\",\"pageSize\":\"10\"}")
                .getAsJsonObject("data").getAsJsonArray("list");
    }

    /** The group's newest message on the server. */
    static JsonObject newest(String group) {
        // Checked exceptions are rethrown unchecked so the call can sit inside the lambdas passed
        // to waitUntil.
        try {
            // An empty history makes get(0) throw, which is also rethrown as
            // IllegalStateException.
            return history(group).get(0).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A message a patient's app puts into the group. */
    static void patientSays(String group, String sender, String text) throws Exception {
        // Posts a Group-conversation message with a single Text element from the given patient
        // chat id, which the open app then receives.
        post("http://mobile.app.example:8081/timstub/send", "{\"convType\":\"Group\",\"peer\":\"" + group + "\",\"sender\":\""
                + sender + "\",\"elems\":[{\"type\":\"Text\",\"text\":\"" + text + "\"}]}");
    }

    static List<Message> rows(AppDriver app) {
        List<Message> out = new ArrayList<>();
        View list = app.current().findViewById(R.id.list);
        if (!(list instanceof ListView)) return out; // the chat page is not made yet
        ListAdapter a = ((ListView) list).getAdapter();
        // Only Message items are kept and other adapter items are skipped, so result indexes need
        // not match list positions.
        for (int i = 0; i < a.getCount(); i++) if (a.getItem(i) instanceof Message) out.add((Message) a.getItem(i));
        return out;
    }

    /** The unread count on the messages tab. */
    static int badge(AppDriver app) {
        // The messages tab is the second child of main_tabs, and its TvPointNum view holds the
        // unread count.
        android.widget.TextView n = ((android.view.ViewGroup) app.find("main_tabs")).getChildAt(1).findViewById(R.id.TvPointNum);
        // A hidden badge counts as 0. A visible one must hold a plain integer, or parseInt throws.
        return n.getVisibility() == View.VISIBLE ? Integer.parseInt(n.getText().toString()) : 0;
    }

    /** The unread messages of the doctor's IM conversations. */
    static long unreadInIm() {
        long n = 0;
        // Sums unread messages over every conversation the IM SDK holds, skipping System
        // conversations.
        for (long i = 0; i < TIMManager.getInstance().getConversationCount(); i++) {
            TIMConversation c = TIMManager.getInstance().getConversationByIndex(i);
            if (c.getType() != TIMConversationType.System) n += c.getUnreadMessageNum();
        }
        return n;
    }

    static AppDriver openGroup(String mobile, String password, String groupName) {
        AppDriver app = login(mobile, password);
        app.tap("消息");
        app.pump(1000);
        app.tapItem(groupName);
        assertTrue(app.waitFor(PatientChatActivity.class, 5000));
        // Waiting for at least one row ensures the history has loaded before a test compares or
        // appends rows.
        assertTrue(app.waitUntil(() -> rows(app).size() > 0, 8000));
        return app;
    }

    @Test
    public void doctorChatsWithTheGroupAndAPatientAnswersLive() throws Exception {
        AppDriver app = openGroup("13800000001", "123456", "刘芳的孕期管理群");
        assertTrue(app.texts().containsAll(Arrays.asList("患者资料", "聊天", "订单", "备注")));
        // the server's history, shown oldest first and newest last
        JsonArray before = history(GROUP);
        List<Long> shown = new ArrayList<>();
        for (Message m : rows(app)) shown.add(MessageUtil.messageId(m.getMessage()));
        List<Long> kept = new ArrayList<>();
        // Inserting each id at index 0 reverses the newest-first server list into the screen's
        // oldest-first order. For example, server ids 30, 20, 10 become 10, 20, 30.
        for (JsonElement e : before) kept.add(0, e.getAsJsonObject().get("msgId").getAsLong());
        assertEquals(kept, shown);
        // nothing typed: no send button, only the more button
        assertEquals(View.GONE, app.find("btn_send").getVisibility());
        assertEquals(View.VISIBLE, app.find("btn_add").getVisibility());

        app.type("input", "周三上午空腹来抽血");
        app.click("btn_send");
        // Waits up to three seconds for the server's newest message to be exactly the typed text.
        assertTrue(app.waitUntil(() -> newest(GROUP).get("msgContent").getAsString().equals("周三上午空腹来抽血"), 3000));
        assertEquals("101_ys_1001", newest(GROUP).get("sendChatId").getAsString());

        File picture = Outside.photo(640, 480);
        app.album(picture);
        sendAlbumPicture(app);
        assertTrue(app.waitFor(PatientChatActivity.class, 3000));
        // The last row must summarise as a picture and the server's newest message must be an
        // image element. Both are polled together, since either may lag behind the other.
        assertTrue(app.waitUntil(() -> rows(app).get(rows(app).size() - 1).getSummary().equals("[图片]")
                && newest(GROUP).get("msgType1").getAsString().equals("TIMImageElem"), 5000));
        String url = newest(GROUP).get("msgContent").getAsString();
        // The stored msgContent is the uploaded picture's address, and its download must equal the
        // file byte for byte.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Outside.get(url));

        app.click("btn_voice");
        app.allow();
        app.click("btn_voice");
        app.hold("voice_btn", 2000);
        assertTrue(app.waitUntil(() -> newest(GROUP).get("msgType1").getAsString().equals("TIMSoundElem"), 5000));
        JsonObject voice = newest(GROUP);
        assertTrue(voice.get("msgContent").getAsString().endsWith(".amr"));
        // The size field comes as a string and must parse to at least 1.
        assertTrue(Integer.parseInt(voice.get("size").getAsString()) >= 1);
        assertEquals("[语音]", rows(app).get(rows(app).size() - 1).getSummary());

        // a patient's message arrives while the chat is open
        patientSays(GROUP, "101_yh_2002", "好的，谢谢医生");
        assertTrue(app.waitUntil(() -> app.texts().contains("好的，谢谢医生"), 8000));

        // and, once the doctor is back on the messages tab, raises its unread count
        app.back();
        assertTrue(app.waitFor(MainActivity.class, 3000));
        app.pump(1500);
        // The baseline is taken after the main screen has settled. The next patient message must
        // then raise both the SDK total and the badge to exactly one more.
        long unread = unreadInIm();
        patientSays(GROUP, "101_yh_2002", "明天几点到医院？");
        assertTrue(app.waitUntil(() -> unreadInIm() == unread + 1 && badge(app) == unread + 1, 8000));
    }

    /** The group as the server's member list has it, by doctor / user id. */
    static String members(String group) throws Exception {
        // Returns the data part as JSON text so callers can search it for a doctorId entry.
        return MainScreenJobTest.server("https://app-server.example/clinic/group/findUserGroupByGroupId?groupId=" + group).get("data").toString();
    }

    /** Whether doctor 1001 is told of the group's new messages (1) or has muted it (0), on the server. */
    static int notify(String group) {
        try {
            // Posts an empty body; the answer carries the setting under data.notify.
            return post("https://app-server.example/sociality/app_im/sel_doctor_group?doctorId=1001&groupId=" + group, "")
                    .getAsJsonObject("data").get("notify").getAsInt();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void captainMutesAddsADoctorAndMentionsHim() throws Exception {
        AppDriver app = openGroup("13800000001", "123456", "陈晓的孕期管理群");
        app.click("btnRight");
        assertTrue(app.waitFor(GroupUsersActivity.class, 3000));
        assertTrue(app.texts().toString(), app.waitUntil(() -> app.texts().contains("陈晓"), 3000));
        // A visible add button means this doctor may add members to the group.
        assertEquals(View.VISIBLE, app.find("bt_addUser").getVisibility());
        // The setting is read before the box is touched, so the test works whichever way an
        // earlier run left it. For example, if it was 1, the box shows checked, and one click must
        // set the server to 0 and uncheck the box.
        int was = notify("grp_3001");
        // a tap asks for the opposite of the box, which shows the server's value once it has come
        assertTrue(app.waitUntil(() -> ((CheckedTextView) app.find("ctvNewMsg")).isChecked() == (was == 1), 3000));
        app.click("ctvNewMsg");
        assertTrue(app.waitUntil(() -> notify("grp_3001") == 1 - was, 3000));
        assertTrue(app.waitUntil(() -> ((CheckedTextView) app.find("ctvNewMsg")).isChecked() == (was == 0), 3000));

        app.click("bt_addUser");
        assertTrue(app.waitFor(DoctorListActivity.class, 3000));
        assertTrue(app.waitUntil(() -> app.texts().contains("张敏"), 3000));
        // Pressing add with nobody chosen gives a toast and stays on the list.
        app.click("tv_addUser");
        assertEquals("请添加成员!", app.toast());
        app.tapItem("张敏");
        app.click("tv_addUser");
        // (a doctor who joined in an earlier run is refused, and the doctor goes back)
        assertTrue(app.waitUntil(() -> app.current() instanceof GroupUsersActivity || "所选医生已在群中".equals(app.toast()), 3000));
        if (!(app.current() instanceof GroupUsersActivity)) app.back();
        assertTrue(app.waitFor(GroupUsersActivity.class, 3000));
        assertTrue(members("grp_3001").contains("\"doctorId\":1003"));
        assertTrue(app.waitUntil(() -> app.texts().contains("张敏"), 3000));

        app.back();
        assertTrue(app.waitFor(PatientChatActivity.class, 3000));
        // Typing an at-sign opens the mention picker.
        app.type("input", "@");
        assertTrue(app.waitFor(GroupUserAiteActivity.class, 3000));
        assertTrue(app.waitUntil(() -> app.texts().contains("张敏"), 3000));
        assertTrue(!app.texts().contains("王丽华"));
        app.tapItem("张敏");
        assertTrue(app.waitFor(PatientChatActivity.class, 3000));
        // The chosen name is inserted as an at-sign, the name and a trailing space.
        assertEquals("@张敏 ", ((EditText) app.find("input")).getText().toString());
        app.click("btn_send");
        // A message holding a mention goes out as a custom element, not as text.
        assertTrue(app.waitUntil(() -> newest("grp_3001").get("msgType1").getAsString().equals("TIMCustomElem"), 3000));
        JsonObject mention = JsonParser.parseString(newest("grp_3001").get("msgContent").getAsString()).getAsJsonObject();
        // Its content is JSON whose type is 37 and whose to field lists mentioned chat ids, each
        // ending in a comma.
        assertEquals(37, mention.get("type").getAsInt());
        assertEquals("101_ys_1003,", mention.get("to").getAsString());
    }

    /** Delete right after a mention takes the whole mention, also with an at-sign later in the text (group chat, then GroupChatActivity). */
    @Test
    public void deleteAfterAMentionTakesItWholeWithAnAtSignLater() {
        AppDriver app = openGroup("13800000001", "123456", "陈晓的孕期管理群");
        // Runs the same check twice: first in the chat openGroup reached, then in
        // GroupChatActivity opened directly with the group's id and name.
        for (int i = 0; i < 2; i++) {
            if (i == 1) app.open("im.activity.GroupChatActivity_", "{\"problem_id\":\"grp_3001\",\"username\":\"陈晓的孕期管理群\"}");
            app.type("input", "@张敏 a@b.com");
            EditText input = (EditText) app.find("input");
            input.setSelection(4);
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            assertEquals("a@b.com", input.getText().toString());
        }
    }

    @Test
    public void captainsRemarkIsSavedSharedAndShownAgain() throws Exception {
        AppDriver app = openGroup("13800000001", "123456", "刘芳的孕期管理群");
        app.tap("备注");
        app.pump(1000);
        app.type("ed_context", "  ");
        // The empty-remark refusal is only tried while the share box is unchecked.
        if (!((CheckedTextView) app.find("ctvNewMsg")).isChecked()) {
            app.click("btnsave");
            assertEquals("请输入备注内容", app.toast());
        }
        // nanoTime modulo 1000 makes the remark differ between runs.
        String remark = "血压偏高，每周复查 " + System.nanoTime() % 1000;
        app.type("ed_context", remark);
        app.click("btnsave");
        assertTrue(app.waitUntil(() -> "保存成功".equals(app.toast()), 3000));
        // Checking the share box must bring up the notice that other team members can see the
        // remark.
        if (!((CheckedTextView) app.find("ctvNewMsg")).isChecked()) app.click("ctvNewMsg");
        assertTrue(app.waitUntil(() -> app.texts().contains("现在可被查看，其他团队成员将会查看得到该备注"), 3000));
        app.back();
        assertTrue(app.waitFor(MainActivity.class, 3000));
        // After the group is reopened from the list, the saved remark must show again and the box
        // must stay checked.
        app.tapItem("刘芳的孕期管理群");
        assertTrue(app.waitFor(PatientChatActivity.class, 3000));
        assertTrue(app.waitUntil(() -> rows(app).size() > 0, 5000));
        app.tap("备注");
        assertTrue(app.waitUntil(() -> app.texts().contains(remark), 3000));
        assertTrue(((CheckedTextView) app.find("ctvNewMsg")).isChecked());
    }

    @Test
    public void anEndedGroupRefusesTheDoctorsMessage() throws Exception {
        AppDriver app = login("13800000001", "123456");
        app.tap("消息");
        app.tap("已结束");
        app.pump(1000);
        app.tapItem("赵静的产后随访群");
        assertTrue(app.waitFor(PatientChatActivity.class, 5000));
        assertTrue(app.waitUntil(() -> app.texts().contains("该群服务已结束，无法发送消息"), 3000));
        // The history is snapshotted as JSON text so any stored addition would change it.
        String before = history("grp_3003").toString();
        app.type("input", "产后复查记得带上出院小结");
        app.click("btn_send");
        // The message must appear locally marked SEND_FAIL with its text, while the server history
        // stays unchanged.
        assertTrue(app.waitUntil(() -> rows(app).stream().anyMatch(m -> m.showStatus == Message.SEND_FAIL
                && "产后复查记得带上出院小结".equals(m.getSummary())), 3000));
        assertEquals(before, history("grp_3003").toString());
    }

    @Test
    public void imBootstrapRunsOnceForADoctorWithoutAnImAccount() throws Exception {
        String mobile = Outside.registerDoctor("abc123");
        // Log lines are counted before login so that only lines written by this login are
        // examined.
        int from = Files.readAllLines(new File("target/stub-server/server.log").toPath(), StandardCharsets.UTF_8).size();
        login(mobile, "abc123");
        List<String> log = Files.readAllLines(new File("target/stub-server/server.log").toPath(), StandardCharsets.UTF_8);
        log = log.subList(from, log.size());
        // The IM account creation and the init data call must each occur exactly once.
        assertEquals(1, log.stream().filter(l -> l.contains("/common/accounts/add1")).count());
        assertEquals(1, log.stream().filter(l -> l.contains("/common/base/init_data.do")).count());
        // This passes if no toast was shown or the latest toast does not start with IM.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), ShadowToast.shownToastCount() == 0
                || !ShadowToast.getTextOfLatestToast().startsWith("IM"));
    }

    /** + → 相册 → the picker's first picture → preview → send, as the chat and broadcast screens offer it. */
    static void sendAlbumPicture(AppDriver app) {
        app.click("btn_add");
        app.pump(100); // the panel shows 50 ms after the keyboard is hidden
        app.tapItem("相册");
        // The first album tap raises a permission prompt. Once allow grants it, the second tap
        // opens the picker.
        app.allow();
        app.tapItem("相册");
        // Waits until the picker's image grid exists before clicking its first image.
        assertTrue(app.waitUntil(() -> app.current().findViewById(R.id.id_item_image) != null, 3000));
        app.click("id_item_image");
        app.tap("预览");
        app.tap("发送(1/1)");
    }
}
