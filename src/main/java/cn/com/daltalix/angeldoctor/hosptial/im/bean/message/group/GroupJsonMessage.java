/*
 * Base for group messages whose payload is parsed with org.json. The raw string is logged by the
 * superclass, turned into a JSONObject, and handed to the subclass's abstract overload.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.bean.message.group;

import cn.com.daltalix.angeldoctor.hosptial.adapter.GroupSendMsgAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GroupJsonMessage extends GroupMessage {

    @Override
    public void showMessage(GroupSendMsgAdapter.ViewHolder parent, String message) {
        super.showMessage(parent, message);

        try {
            JSONObject jsonObject = new JSONObject(message);
            showMessage(parent, jsonObject);
        } catch (JSONException e) {
            // On malformed JSON the stack trace is printed and the typed overload is never called.
            e.printStackTrace();
        }

    }

    protected abstract void showMessage(GroupSendMsgAdapter.ViewHolder parent, JSONObject jsonObj);
}
