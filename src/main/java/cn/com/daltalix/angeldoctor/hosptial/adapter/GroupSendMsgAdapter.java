/*
 * Feeds a list view with rows for sent group messages: each row shows send time, recipient count
 * and sender name, hands the message body to a GroupMessage chosen by message type, and wires a
 * button that opens GroupMsdSendActivity_ with that row's details. Rows arrive through update,
 * which replaces or appends to the held list and then calls notifyDataSetChanged so the list
 * redraws.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.GroupMsdSendActivity_;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.message.group.GroupMessage;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.message.group.GroupMessageManager;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.request.GroupSendMsg;

import java.util.ArrayList;
import java.util.List;

public class GroupSendMsgAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Activity mcontext;
    private List<GroupSendMsg> infos;

    /**
     * Keeps the caller's list object itself rather than a copy, so later update calls change that
     * same list. A null list is swapped for an empty one so getCount never sees null.
     */
    public GroupSendMsgAdapter(List<GroupSendMsg> infos, Activity mcontext) {
        this.infos = infos;
        this.mcontext = mcontext;
        if (this.infos == null) {
            this.infos = new ArrayList<>();
        }
        mInflater = mcontext.getLayoutInflater();

    }

    /**
     * A null or empty argument becomes an empty list. With isFirst true this call then just clears
     * the rows; with isFirst false it only triggers a redraw.
     */
    public void update(List<GroupSendMsg> infos, boolean isFirst) {
        if (infos == null || infos.size() == 0) {
            infos = new ArrayList<>();
        }
        if (isFirst) {
            this.infos.clear();
        }
        this.infos.addAll(infos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public GroupSendMsg getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and view lookups happen only for new rows; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_group_msg, null);
            holder = new ViewHolder();
            holder.tv_receiveNum = (TextView) convertView.findViewById(R.id.tv_receiveNum);
            holder.tv_sendUserName = (TextView) convertView.findViewById(R.id.tv_sendUserName);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_send = (TextView) convertView.findViewById(R.id.tv_send);
            holder.ll_contxt = (LinearLayout) convertView.findViewById(R.id.ll_contxt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GroupSendMsg gsm = getItem(position);
        holder.tv_time.setText(gsm.createTime);
        holder.tv_receiveNum.setText(gsm.receiveNum + "位收信人");
        holder.tv_sendUserName.setText(gsm.sendUserName);

        // The message type selects a GroupMessage that draws the body into the holder; when none
        // is returned, this call draws no body.
        GroupMessage groupMessage = GroupMessageManager.getInstance().createGroupMessage(gsm.messageType);
        if (groupMessage != null) {
            groupMessage.showMessage(holder, gsm.groupMsgContent);
        }
        // These values are read back from the text views, so the "Num" extra is the formatted
        // text: receiveNum 3 gives "3位收信人", not the bare number.
        final String receiveNum = holder.tv_receiveNum.getText().toString();
        final String sendUserName = holder.tv_sendUserName.getText().toString();
        // The listener is set again on every bind so a recycled row's button acts on the current
        // item, not the one it showed before.
        holder.tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getReceiveInfo(gsm, receiveNum, sendUserName);
            }
        });

        return convertView;
    }

    public void getReceiveInfo(GroupSendMsg gsm, String num, String sendUserName) {
        Intent intent = new Intent(mcontext, GroupMsdSendActivity_.class);
        intent.putExtra("Num", num);
        intent.putExtra("Users", sendUserName);
        intent.putExtra("GroupId", gsm.sendGroupId);
        intent.putExtra("UserId", gsm.sendUserId);

        mcontext.startActivity(intent);
    }

    public static class ViewHolder {
        TextView tv_receiveNum, tv_sendUserName, tv_time, tv_send;//tv_send重发
        public LinearLayout ll_contxt;
    }
}
