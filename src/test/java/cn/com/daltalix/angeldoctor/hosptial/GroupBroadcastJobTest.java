/*
 * Drives the group broadcast screens end to end under Robolectric and checks each outcome against
 * what the servers stored. Every test starts from groupSends, which logs in and opens the list of
 * past sends; AppDriver then walks the list, the recipient picker and the send screen. history
 * asks the IM backend for a conversation's latest page as sender:content lines, and newestSend
 * asks the app server for the doctor's most recent send. This lets each assertion compare what the
 * screen shows with what was stored. The picture test reuses the album steps of GroupChatJobTest.
 */
package cn.com.daltalix.angeldoctor.hosptial;

import cn.com.daltalix.angeldoctor.hosptial.im.activity.GroupMsdSendActivity;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.GroupMsgListActivity;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.GroupMsgUserActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import static cn.com.daltalix.angeldoctor.hosptial.MainScreenJobTest.login;
import static cn.com.daltalix.angeldoctor.hosptial.MainScreenJobTest.server;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Group broadcast (群发助手): past sends, recipients, sending into each recipient's conversation. */
@RunWith(RobolectricTestRunner.class)
public class GroupBroadcastJobTest {

    /**
     * Logs in with the fixed doctor account and opens the list activity by its generated class
     * name with empty extras. It then pumps one second so the first page of past sends has loaded
     * before a test reads the screen.
     */
    static AppDriver groupSends() {
        AppDriver app = login("13800000001", "123456");
        app.open("im.activity.GroupMsgListActivity_", "{}");
        app.pump(1000);
        return app;
    }

    /**
     * A conversation's history on the IM backend, newest first, one "sender:content" line a
     * message: a group's, or (with a patient's chat id) the doctor's one-to-one chat with the patient.
     */
    static String history(String conversation) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://mobile.app.example:8081/common/im/v5.4.8/load_msg_moblie").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // An id starting with grp_ is queried as a group. Any other id is taken as a patient's
        // chat id and queried as the doctor's one-to-one chat with it, so one helper serves both
        // kinds of history.
        String which = conversation.startsWith("grp_") ? "\"groupId\":\"" + conversation + "\""
                : "\"sender\":\"101_ys_1001\",\"recevrer\":\"" + conversation + "\"";
        try (OutputStream out = c.getOutputStream()) {
            // Only page 1 with five messages is asked for; callers look at the first line, the
            // newest message.
            out.write(("{" + which + ",\"pageNo\":1,\"pageSize\":5}").getBytes(StandardCharsets.UTF_8));
        }
        StringBuilder texts = new StringBuilder();
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter makes Scanner return the whole body as one token. A body without
            // data.list fails with an exception rather than returning an empty string.
            JsonObject o = JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
            for (JsonElement m : o.getAsJsonObject("data").getAsJsonArray("list")) {
                // Each message becomes sendChatId, a colon, msgContent and a newline, for example
                // 101_ys_1001:text. Callers therefore match the doctor's chat id plus the text
                // with startsWith.
                texts.append(m.getAsJsonObject().get("sendChatId").getAsString()).append(':')
                        .append(m.getAsJsonObject().get("msgContent").getAsString()).append('\n');
            }
        }
        return texts.toString();
    }

    /**
     * Takes row 0 of the first five of doctor 1001's sends; the tests treat that row as the newest
     * send.
     */
    static JsonObject newestSend() throws Exception {
        return server("https://app-server.example/hospital/message/getGroupMessageByDoctorId?doctorId=1001&pageIndex=1&everyPage=5")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
    }

    /** Sent to a group and to a patient in consultation: into the group, and into the doctor's chat with her. */
    @Test
    public void textSentToChosenRecipientsReachesEachConversation() throws Exception {
        AppDriver app = groupSends();
        // Before anything is sent, the list must already show the stored newest send's createTime,
        // which proves the list loaded from the server.
        assertTrue(app.texts().toString(), app.texts().contains(newestSend().get("createTime").getAsString()));
        app.tap("添加");
        assertTrue(app.waitFor(GroupMsgUserActivity.class, 3000));
        app.pump(1000);
        // One group row and one patient row are chosen, so the send screen must count two
        // recipients and list both names, each followed by the separator.
        app.tapItem("陈晓的孕期管理群");
        app.tapItem("赵静");
        app.click("tv_nextUser");
        assertTrue(app.waitFor(GroupMsdSendActivity.class, 3000));
        assertTrue(app.texts().toString(), app.texts().contains("您将发送消息给2位孕产妇") && app.texts().contains("陈晓的孕期管理群、赵静、"));
        // The clock in milliseconds modulo 100000 appends up to five digits, so each run's text
        // differs and the history checks match this run's message.
        String text = "下周一门诊停诊一天 " + System.currentTimeMillis() % 100000;
        app.type("input", text);
        app.click("btn_send");
        // Sent, the send screen and the picker close and the list shows the new send.
        assertTrue(app.waitFor(GroupMsgListActivity.class, 6000));
        assertEquals("已发送给2位收件人", app.toast());
        app.pump(1000);
        assertTrue(app.texts().toString(), app.texts().contains(text));
        // The text must be the newest message both in the group conversation and in the doctor's
        // one-to-one chat with patient 101_yh_2003.
        assertTrue(history("grp_3001").startsWith("101_ys_1001:" + text));
        assertTrue(history("101_yh_2003").startsWith("101_ys_1001:" + text));
        JsonObject sent = newestSend();
        // The stored send keeps the text as its content and counts both recipients in receiveNum.
        assertEquals(text, sent.get("groupMsgContent").getAsString());
        assertEquals(2, sent.get("receiveNum").getAsInt());
    }

    /**
     * A picture is uploaded and its address sent to the chosen group; a past send's "发送"
     * sends again to its recipients, here a voice recording.
     */
    @Test
    public void pictureToChosenGroupThenVoiceToAPastSendsRecipients() throws Exception {
        AppDriver app = groupSends();
        // The 320x240 photo is registered as what the album will offer before the picker is
        // reached.
        File picture = Outside.photo(320, 240);
        app.album(picture);
        app.tap("添加");
        assertTrue(app.waitFor(GroupMsgUserActivity.class, 3000));
        app.pump(1000);
        app.tapItem("陈晓的孕期管理群");
        app.click("tv_nextUser");
        assertTrue(app.waitFor(GroupMsdSendActivity.class, 3000));
        GroupChatJobTest.sendAlbumPicture(app);
        assertTrue(app.waitFor(GroupMsgListActivity.class, 6000));
        // The first history line is the newest group message. Its content after the doctor's
        // prefix must be an http address, and downloading it must return exactly the picture's
        // bytes.
        String url = history("grp_3001").split("\n")[0];
        assertTrue(url, url.startsWith("101_ys_1001:http"));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Outside.get(url.substring("101_ys_1001:".length())));

        app.pump(1000);
        // Tapping a past send's 发送 reopens the send screen with that send's recipients already
        // chosen; here that is one, the group.
        app.tap("发送");
        assertTrue(app.waitFor(GroupMsdSendActivity.class, 3000));
        assertTrue(app.texts().toString(), app.texts().contains("1位收信人") && app.texts().contains("陈晓的孕期管理群"));
        // The first voice click is followed by granting the permission prompt. The second click
        // and a two-second hold on voice_btn then record and send.
        app.click("btn_voice");
        app.allow();
        app.click("btn_voice");
        app.hold("voice_btn", 2000);
        assertTrue(app.waitUntil(() -> app.current() instanceof GroupMsgListActivity, 6000));
        // The newest group message must come from the doctor's chat id and end in .amr, the
        // recorded voice file.
        assertTrue(history("grp_3001").startsWith("101_ys_1001:") && history("grp_3001").split("\n")[0].endsWith(".amr"));
    }

    /** The picker moves on only with someone chosen; select-all chooses every row, cancel none. */
    @Test
    public void pickerRefusesToGoOnWithNobodyChosen() throws Exception {
        AppDriver app = groupSends();
        app.tap("添加");
        assertTrue(app.waitFor(GroupMsgUserActivity.class, 3000));
        app.pump(1000);
        // With no row chosen, next shows the refusal toast and the picker stays open.
        app.click("tv_nextUser");
        assertEquals("没有选择收件人，不能跳转到下一个页面", app.toast());
        assertTrue(app.current() instanceof GroupMsgUserActivity);
        app.tap("全选");
        app.pump(1000);
        // The expected select-all figure is the server's total for the picker's query, so the
        // button must read 下一步 followed by that total in brackets.
        int all = server("https://app-server.example/clinic/consultant/findGroupAndConsultantNew?doctorId=1001&pageIndex=1&everyPage=10&status=0")
                .getAsJsonObject("data").getAsJsonObject("pageInfo").get("total").getAsInt();
        assertTrue(app.texts().toString(), app.texts().contains("下一步(" + all + ")") && app.texts().contains("取消"));
        // Cancel clears every choice, so next is refused again with the same toast.
        app.tap("取消");
        app.click("tv_nextUser");
        assertEquals("没有选择收件人，不能跳转到下一个页面", app.toast());
        assertTrue(app.current() instanceof GroupMsgUserActivity);
    }

    /** A long press offers to delete a past send; the server drops it and the list reloads without it. */
    @Test
    public void longPressDeletesAPastSend() throws Exception {
        String text = "本周六上午有孕妇学校课程 " + System.currentTimeMillis() % 100000;
        // The send to delete is created directly on the app server through a form POST, with
        // comma-terminated recipient id lists, so this test does not go through the send screen.
        HttpURLConnection c = (HttpURLConnection) new URL("https://app-server.example/hospital/message/saveGroupMessage").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            // The text is URL-encoded because it travels in a form body.
            out.write(("doctorId=1001&sendUserId=2001,&sendGroupId=grp_3001,&messageType=1&groupMsgContent=" + URLEncoder.encode(text, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // A 200 confirms the save before the app opens, so the new send is in the list's first
        // load.
        assertEquals(200, c.getResponseCode());
        AppDriver app = groupSends();
        // Fifty rows a page lets the text search cover more than the newest five sends.
        String list = "https://app-server.example/hospital/message/getGroupMessageByDoctorId?doctorId=1001&pageIndex=1&everyPage=50";
        int before = server(list).getAsJsonObject("data").get("total").getAsInt();
        app.holdItem(text);
        app.tap("删除");
        app.pump(1000);
        assertEquals("删除成功", app.toast());
        // The server total must drop by exactly one and the text must be gone from the fetched
        // page. Meanwhile the list screen stays open and no longer shows it.
        assertEquals(before - 1, server(list).getAsJsonObject("data").get("total").getAsInt());
        assertFalse(server(list).toString().contains(text));
        assertTrue(app.current() instanceof GroupMsgListActivity);
        assertFalse(app.texts().toString(), app.texts().contains(text));
    }
}
