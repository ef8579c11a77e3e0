package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.bean.DoctorShortcutReplyInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.DoctorShortcutReplyInfoNew;

import java.util.List;

/**
 * Quick reply rows showing each reply's content. The list is kept by reference, so removing from
 * it and calling notifyDataSetChanged updates the rows.
 */
public class FastReplyAdapter extends BaseAdapter {
    private final List<DoctorShortcutReplyInfo> replies;
    private final LayoutInflater mInflater;

    public FastReplyAdapter(Context context, List<DoctorShortcutReplyInfo> replies) {
        this.replies = replies;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return replies.size();
    }

    /** The row as FastReplyActivity's click handler reads it: its id, and its text as name. */
    @Override
    public DoctorShortcutReplyInfoNew getItem(int position) {
        DoctorShortcutReplyInfoNew item = new DoctorShortcutReplyInfoNew();
        item.id = replies.get(position).id;
        item.name = replies.get(position).content;
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ui_item_text, parent, false);
        }
        ((TextView) convertView).setText(replies.get(position).content);
        return convertView;
    }
}
