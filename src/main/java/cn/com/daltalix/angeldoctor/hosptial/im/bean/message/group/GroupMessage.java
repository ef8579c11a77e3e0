/*
 * Root of the group-message renderers: it implements IGroupMessage and logs each raw payload
 * before a subclass draws it.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.bean.message.group;

import android.support.annotation.CallSuper;
import android.util.Log;

import cn.com.daltalix.angeldoctor.hosptial.adapter.GroupSendMsgAdapter;

public abstract class GroupMessage implements IGroupMessage {

    /**
     * CallSuper asks overriding subclasses to call this method, so every payload is logged.
     */
    @CallSuper
    @Override
    public void showMessage(GroupSendMsgAdapter.ViewHolder parent, String message) {
        Log.e("@@@@@@@@@message:",message);
    }

}
