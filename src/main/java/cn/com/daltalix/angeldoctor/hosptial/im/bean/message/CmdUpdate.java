/*
 * Parses a follow-up push command, then searches the user's C2C conversation for the matching
 * follow-up message. It fetches recent messages in batches that grow by 20 until a YSFMessage with
 * the same msgId, sent by the current user, is found. That message is removed and the web view
 * page is closed. temp keeps every message seen across fetches, so each batch in messages holds
 * only new ones. work() needs userId and msgId, so parse() has to run first.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.bean.message;

import android.text.TextUtils;

import cn.com.daltalix.angeldoctor.hosptial.activity.WebViewPageActivity;
import cn.com.daltalix.angeldoctor.hosptial.im.service.IMServiceimp;

import com.daltalix.fhrinstruments.im.model.CMDMessage;
import com.daltalix.fhrinstruments.im.model.Message;
import com.daltalix.fhrinstruments.im.model.MessageFactory;
import com.daltalix.fhrinstruments.im.presenter.ChatPresenter;
import com.socks.library.KLog;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Descrption: 随访推送
 */
public class CmdUpdate extends CMDMessage {
    public String dUrl;
    public String desc;
    public String sUrl;
    public String title;
    public String yUrl;
    public String msgId;
    public String userId;

    /**
     * Holds every message seen during this command's search and is never cleared, so it filters
     * out repeats between fetches.
     */
    public List<TIMMessage> temp = new ArrayList<>();
    /**
     * Holds only the messages first seen in the latest fetch; findMess() scans this list.
     */
    public List<TIMMessage> messages = new ArrayList<>();

    public CmdUpdate(TIMMessage message) {
        super(message);
    }

    @Override
    public String getContent() {
        return null;
    }

    @Override
    public int getMsgType() {
        return 0;
    }

    @Override
    public void convertToText(String recevrerChatId) {

    }

    @Override
    public void parse(JSONObject json) throws JSONException {
        dUrl = json.getString("dUrl");
        desc = json.getString("desc");
        sUrl = json.getString("sUrl");
        title = json.getString("title");
        yUrl = json.getString("yUrl");
        msgId = json.getString("msgId");
        userId = json.getString("userId");
    }

    @Override
    public void work(ChatPresenter presentrt) {
        // The peer is the userId taken from the parsed command.
        TIMConversation c = TIMManager.getInstance().getConversation(TIMConversationType.C2C, userId);
        // The search starts by asking for 20 messages.
        getMess(c, 20);
    }

    public void getMess(final TIMConversation c, final int num) {

        // Only a direct call with 0 reaches this, since work() starts at 20 and each retry adds
        // 20.
        if (num == 0) {
            messages.clear();
        }
        // The fetch passes no anchor message. For example, the second call asks for 40; the 20
        // already held in temp are skipped, so at most 20 new ones are scanned.
        c.getMessage(num, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                // Reset so findMess() sees only this batch.
                messages.clear();
                for (TIMMessage mess : timMessages) {
                    // Repeats are detected through TIMMessage equality against everything
                    // collected so far.
                    if (temp.contains(mess)) {
                    } else {
                        temp.add(mess);
                        messages.add(mess);
                    }
                }
                // A miss fetches 20 more messages, until a fetch brings no new ones.
                if (!findMess(c)) {
                    // An empty batch means nothing new came back; the search then stops without
                    // closing the page.
                    if (!messages.isEmpty()) getMess(c, num + 20);
                } else {
                    // Closing happens only after a match was found and removed.
                    WebViewPageActivity.close();
                }
            }
        });
    }

    /**
     * Returns true only when a YSFMessage in the current batch has this command's msgId and was
     * sent by the current user's IM id. Along the way it calls remove() on every YSFMessage with
     * an empty msgId, and on the match.
     */
    public boolean findMess(TIMConversation conversation) {
        boolean ishas = false;
        for (final TIMMessage mess : messages) {
            Message message = MessageFactory.getMessage(mess);
            // MessageFactory decides each message's type; only YSFMessage results are checked.
            if (!(message instanceof YSFMessage)) continue;
            final YSFMessage ysfMessage = new YSFMessage(mess);
            // Entries with a null or empty msgId are removed and skipped, so they never count as a
            // match.
            if (TextUtils.isEmpty(ysfMessage.msgId)) {
                ysfMessage.remove();
                continue;
            }
            if (ysfMessage.msgId.equals(msgId)
                    && ysfMessage.getMessage().getSender().equals(IMServiceimp.getUserImId())) {
                ysfMessage.remove();
                ishas = true;
                break;
            }
        }
        return ishas;
    }

    /**
     * Sends the TIMMessage wrapped by message into conversation c and logs whether the send
     * succeeded or failed.
     */
    public void userSendMess(final TIMConversation c, final Message message) {
        c.sendMessage(message.getMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                KLog.i("转发失败" + s);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                KLog.i("转发成功");
            }
        });
    }

}
