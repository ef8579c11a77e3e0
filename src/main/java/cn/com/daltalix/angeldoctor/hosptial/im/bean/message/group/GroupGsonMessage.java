/*
 * Base for group messages whose payload is JSON parsed with Gson. The public showMessage logs the
 * raw string, asks the subclass for its target class, deserializes, and passes the typed result to
 * the subclass's own showMessage.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.bean.message.group;

import cn.com.daltalix.angeldoctor.hosptial.adapter.GroupSendMsgAdapter;

import com.google.gson.Gson;

public abstract class GroupGsonMessage<T> extends GroupMessage {

    @Override
    public void showMessage(GroupSendMsgAdapter.ViewHolder parent, String message) {
        super.showMessage(parent, message);

        // A new Gson is made on each render; Gson parse exceptions are not caught here, so they
        // reach the caller.
        Gson gson = new Gson();

        Class<T> clazz = getResultClass();
        // A null class skips the typed rendering, and only the log from the superclass runs.
        if (clazz != null){
            T result = gson.fromJson(message, clazz);
            showMessage(parent, result);
        }
    }

    protected abstract void showMessage(GroupSendMsgAdapter.ViewHolder parent, T result);

    protected abstract Class<T> getResultClass();

}
