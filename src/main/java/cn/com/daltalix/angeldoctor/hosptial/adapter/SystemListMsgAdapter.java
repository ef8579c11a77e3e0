/*
 * Lists system messages. Each row shows the title and text of the message's first content entry,
 * plus its send time. The "look" button on each row logs a Umeng statistics event and then opens a
 * group chat through GoToChatAtyUtil, using fields of that row's message. updateNew replaces or
 * appends pages.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.util.GoToChatAtyUtil;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.message.SystemInfo;

import com.daltalix.fhrinstruments.im.umeng.UmengStatisticsConst;

import java.util.ArrayList;
import java.util.List;

public class SystemListMsgAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;

    private Context context;

    private List<SystemInfo.SysInfo> mList;

    public SystemListMsgAdapter(Context context, List<SystemInfo.SysInfo> list) {
        this.context = context;
        this.mList = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list can be shown before any data arrives.
        return mList!=null?mList.size():0;
    }

    @Override
    public SystemInfo.SysInfo getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_syetem_msg, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_odType = (TextView) view.findViewById(R.id.tv_odType);
            viewHolder.tv_looklook = (TextView) view.findViewById(R.id.tv_looklook);
            viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            viewHolder.tv_sendTime = (TextView) view.findViewById(R.id.tv_sendTime);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final SystemInfo.SysInfo info = getItem(i);
        String str = "";
        // Only the first content entry is shown, so a non-null content list must hold at least one
        // entry or get(0) throws.
        if (info.content != null) {
            // Every "#" becomes a line break, so "Order paid#Tap to view" shows on two lines.
            if (info.content.get(0).content.contains("#")) {
                str = info.content.get(0).content.replace("#", "\n");
            } else {
                str = info.content.get(0).content;
            }
            viewHolder.tv_content.setText(str);
            viewHolder.tv_odType.setText(info.content.get(0).title);
            viewHolder.tv_sendTime.setText(info.sendTime);
        } else {
            str = "";
            viewHolder.tv_content.setText(str);
            viewHolder.tv_odType.setText("");
            viewHolder.tv_sendTime.setText("");
        }
        // The listener is replaced on every bind and captures this row's info, so a recycled
        // button opens the right chat.
        viewHolder.tv_looklook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengStatisticsConst.putUmeng(context, "Home_kankan");
                if (info.content != null) {
                    String TAG = this.getClass().getSimpleName();
                    Log.e(TAG, "onClick: " + info.toString());
                    // The first comma-separated field of the entry's data is passed on. For
                    // example, data "123,abc" passes "123", along with msgId, groupName and
                    // recevrerChatId, and two null arguments in between.
                    String[] str = info.content.get(0).data.split(",");
                    GoToChatAtyUtil.getInstance().GoToChatAty_Group(info.msgId, context, str[0], info.groupName, null, null, info.recevrerChatId);
                }
            }
        });
        return view;
    }

    static class ViewHolder {
        TextView tv_odType;
        TextView tv_looklook;
        TextView tv_content;
        TextView tv_sendTime;
    }

    /**
     * A null or empty list is replaced by a fresh ArrayList, which stops writes going into the
     * list passed to the constructor. infos must not be null, because addAll is called on it.
     */
    public void updateNew(List<SystemInfo.SysInfo> infos, boolean isFirst) {
        if (mList == null || mList.size() == 0) {
            mList = new ArrayList<>();
        }
        if (isFirst) {
            mList.clear();
        }
        mList.addAll(infos);
        notifyDataSetChanged();
    }
}
