/*
 * Tests the quick-reply list of doctor 1001: adding, editing, deleting and validation, plus
 * picking a reply from a consultation chat. Screen texts are compared with the stub server's list,
 * which replies() fetches through MainScreenJobTest.server. Both the delete test and the refusal
 * test expect exactly two replies on the server when they end.
 */
package cn.com.daltalix.angeldoctor.hosptial;

import android.widget.EditText;

import cn.com.daltalix.angeldoctor.hosptial.activity.FastReplyActivity;
import cn.com.daltalix.angeldoctor.hosptial.activity.FastReplyAddActivity;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.AdvisoryChatActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Manage quick replies. */
@RunWith(RobolectricTestRunner.class)
public class QuickReplyJobTest {

    /**
     * Server query for doctor 1001's replies, read directly by replies() without going through the
     * app.
     */
    static final String LIST = "https://app-server.example/clinic/message/queryShortMessageList?doctorId=1001";

    static List<String> replies() throws Exception {
        List<String> out = new ArrayList<>();
        // Keeps only each entry's content, in the order the server's data array lists them.
        for (JsonElement e : MainScreenJobTest.server(LIST).getAsJsonArray("data")) out.add(e.getAsJsonObject().get("content").getAsString());
        return out;
    }

    /**
     * Logs in, opens the More tab through MainScreenJobTest.more and taps 快捷回复. It then pumps 1 s
     * so the list is loaded before callers read it.
     */
    static AppDriver quickReplies() {
        AppDriver app = MainScreenJobTest.more("13800000001", "123456");
        app.tap("快捷回复");
        assertTrue(app.waitFor(FastReplyActivity.class, 3000));
        app.pump(1000);
        return app;
    }

    @Test
    public void doctorAddsEditsAndDeletesAReply() throws Exception {
        AppDriver app = quickReplies();
        assertTrue(app.texts().toString(), app.texts().contains("注意休息，每天数胎动，有异常及时就医。"));
        app.tap("添加");
        assertTrue(app.waitFor(FastReplyAddActivity.class, 3000));
        app.type("et_fast_reply", "请上传最近一周的血压记录");
        app.click("btn_save_fast_reply");
        assertTrue(app.waitFor(FastReplyActivity.class, 3000));
        app.pump(1000);
        assertTrue(app.texts().toString(), app.texts().contains("请上传最近一周的血压记录"));
        // Tapping an existing reply opens the same add screen, this time as its editor.
        app.tapItem("请上传最近一周的血压记录");
        assertTrue(app.waitFor(FastReplyAddActivity.class, 3000));
        app.type("et_fast_reply", "请上传最近一周早晚的血压记录");
        app.click("btn_save_fast_reply");
        assertTrue(app.waitFor(FastReplyActivity.class, 3000));
        app.pump(1000);
        // Checked on the server, not on screen, so the edit is known to be stored.
        assertTrue(replies().contains("请上传最近一周早晚的血压记录"));
        // A long press followed by 确定 deletes the reply.
        app.holdItem("请上传最近一周早晚的血压记录");
        app.tap("确定");
        app.pump(1000);
        assertEquals("删除成功", app.toast());
        assertTrue(app.texts().toString(), !app.texts().contains("请上传最近一周早晚的血压记录"));
        // Two replies remain on the server after the added and edited reply is deleted.
        assertEquals(2, replies().size());
    }

    /** A reply picked from the consultation chat's more panel lands in its input and is sent. */
    @Test
    public void pickedReplyLandsInTheChatInput() throws Exception {
        AppDriver app = MainScreenJobTest.login("13800000001", "123456");
        // Simulates opening a notification of type 4 for id 4001. The test expects this to open
        // that consultation's chat.
        app.push("NOTIFICATION_OPENED", "{\"type\":4,\"id\":\"4001\"}");
        assertTrue(app.waitFor(AdvisoryChatActivity.class, 3000));
        app.pump(2000);
        app.click("btn_add");
        app.tapItem("快捷消息");
        assertTrue(app.waitFor(FastReplyActivity.class, 3000));
        app.pump(1000);
        app.tapItem("您好，请把最近一次的产检报告发给我看看。");
        assertTrue(app.waitFor(AdvisoryChatActivity.class, 3000));
        // The picked reply is placed in the chat input; it is sent only when btn_send is clicked.
        assertEquals("您好，请把最近一次的产检报告发给我看看。", ((EditText) app.find("input")).getText().toString());
        app.click("btn_send");
        app.pump(1500);
        // The sent text must be the first message in the history read back for consultation 4001.
        assertEquals("您好，请把最近一次的产检报告发给我看看。",
                ConsultationJobTest.history("101_yh_2003", 4001).get(0).getAsJsonObject().get("msgContent").getAsString());
    }

    /** The editor refuses empty and short text itself; the server edits only the doctor's own. */
    @Test
    public void emptyOrShortReplyIsRefusedAndOnlyOwnRepliesChange() throws Exception {
        AppDriver app = quickReplies();
        app.tap("添加");
        assertTrue(app.waitFor(FastReplyAddActivity.class, 3000));
        // Input made only of spaces counts as empty.
        app.type("et_fast_reply", "   ");
        app.click("btn_save_fast_reply");
        assertEquals("请输入快捷回复的内容", app.toast());
        // "好的" is two characters, under the five the toast requires.
        app.type("et_fast_reply", "好的");
        app.click("btn_save_fast_reply");
        assertEquals("快捷回复的内容不能少于5个字符", app.toast());
        assertTrue(app.current() instanceof FastReplyAddActivity);
        // Neither refused attempt reached the server, so there are still two replies.
        assertEquals(2, replies().size());
        // Calls the server directly to edit message 3 as doctor 1001. The server answers 快捷回复不存在,
        // which shows it edits only that doctor's own replies.
        JsonObject other = MainScreenJobTest.server("https://app-server.example/clinic/message/updateShortMessage?doctorId=1001&messageId=3&content=abcdef");
        assertEquals("快捷回复不存在", other.get("msgbox").getAsString());
    }
}
