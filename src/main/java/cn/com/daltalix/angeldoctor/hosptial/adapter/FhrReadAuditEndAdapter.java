/*
 * Lists fetal heart monitoring reports, one label/value row each: the woman's name in the label
 * slot and the report's creation time in the value slot. A cached ViewHolder lets recycled rows
 * skip view lookups. The adapter reads the caller's list directly, so new pages appear only after
 * the caller appends them and calls notifyDataSetChanged.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.RepList;

import java.util.ArrayList;

/**
 * Fetal heart report rows: the pregnant woman's name and the report's creation time. The list is
 * kept by reference; callers append pages to it and call notifyDataSetChanged.
 */
public class FhrReadAuditEndAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied.
     */
    private final ArrayList<RepList.Rep> reports;
    private final LayoutInflater mInflater;

    public FhrReadAuditEndAdapter(Context context, ArrayList<RepList.Rep> reports) {
        this.reports = reports;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return reports.size();
    }

    @Override
    public RepList.Rep getItem(int position) {
        return reports.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, not a report id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ui_item_label_value, parent, false);
            holder = new ViewHolder();
            // The label slot of the shared label/value layout holds the name, and the value slot
            // holds the time.
            holder.name = (TextView) convertView.findViewById(R.id.ui_item_label);
            holder.time = (TextView) convertView.findViewById(R.id.ui_item_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RepList.Rep report = getItem(position);
        holder.name.setText(report.realName);
        // createTime is shown exactly as received, with no formatting here.
        holder.time.setText(report.createTime);
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        TextView time;
    }
}
