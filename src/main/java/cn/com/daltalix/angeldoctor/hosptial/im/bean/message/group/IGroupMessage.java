/*
 * Contract for group-message renderers: given a row holder and the raw payload string, fill the
 * holder's content container.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.bean.message.group;

import cn.com.daltalix.angeldoctor.hosptial.adapter.GroupSendMsgAdapter;

public interface IGroupMessage{

    void showMessage(GroupSendMsgAdapter.ViewHolder parent, String message);
}
