/*
 * Parses a command carrying three URLs, a title, a description, a category, a message id and a
 * user id, and when run it closes the cloud follow-up web screen. work() reads none of the parsed
 * fields.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.bean.message;

import cn.com.daltalix.angeldoctor.hosptial.activity.cloudfollowup.CloudFollowWebActivity;

import com.daltalix.fhrinstruments.im.model.CMDMessage;
import com.daltalix.fhrinstruments.im.presenter.ChatPresenter;
import com.tencent.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Descrption: 关闭页面
 */
public class CmdSend1 extends CMDMessage {
    public String sUrl;
    public String dUrl;
    public String yUrl;
    public String title;
    public String desc;
    public int category;
    public String msgId;
    public String userId;

    public CmdSend1(TIMMessage message) {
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
        // A missing key throws JSONException and leaves the fields after it unset.
        msgId = json.getString("msgId");
        category = json.getInt("category");
        yUrl = json.getString("yUrl");
        sUrl = json.getString("sUrl");
        dUrl = json.getString("dUrl");
        title = json.getString("title");
        desc = json.getString("desc");
        userId = json.getString("userId");
    }

    @Override
    public void work(ChatPresenter presentrt) {
        // The presenter argument and all parsed values are ignored; only the close call happens.
        CloudFollowWebActivity.close();
    }

}
