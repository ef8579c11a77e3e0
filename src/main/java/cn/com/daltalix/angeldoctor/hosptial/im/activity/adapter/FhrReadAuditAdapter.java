/*
 * Binds each RepMonitor.ResultBean of the caller's list to a chat_fetal_search_item row: patient
 * name, monitoring time formatted by Tools.getRecordeString_, duration and source hospital, under
 * fixed labels. When a row is first inflated, four action areas of the layout are set GONE.
 * Nothing here shows them again, so recycled rows keep them hidden. A ViewHolder in the view tag
 * serves recycled rows. getCount reads the list on each call, so the caller's changes show after
 * notifyDataSetChanged.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.RepMonitor;
import cn.com.daltalix.angeldoctor.hosptial.tools.Tools;

import java.util.List;

/**
 * Fetal monitoring records waiting for a report: patient, time, duration and source. There is no
 * report yet, so the report and review actions of the row layout are hidden; a tap on the row is
 * handled by the list's item listener.
 */
public class FhrReadAuditAdapter extends BaseAdapter {

    /**
     * The caller's list, held by reference; a null list would throw in getCount.
     */
    private final List<RepMonitor.ResultBean> mInfos;
    private final LayoutInflater mInflator;

    public FhrReadAuditAdapter(Context context, List<RepMonitor.ResultBean> mInfos) {
        this.mInfos = mInfos;
        mInflator = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mInfos.size();
    }

    @Override
    public RepMonitor.ResultBean getItem(int position) {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflator.inflate(R.layout.chat_fetal_search_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_Name = (TextView) convertView.findViewById(R.id.tv_Name);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_Time = (TextView) convertView.findViewById(R.id.tv_Time);
            viewHolder.tv_timelong = (TextView) convertView.findViewById(R.id.tv_timelong);
            viewHolder.tv_hospitaltitel = (TextView) convertView.findViewById(R.id.tv_hospitaltitel);
            viewHolder.tv_hospitalName = (TextView) convertView.findViewById(R.id.tv_hospitalName);
            // Done once per inflated view; a recycled view keeps these areas hidden without
            // repeating it.
            convertView.findViewById(R.id.rl_view).setVisibility(View.GONE);
            convertView.findViewById(R.id.rl_review).setVisibility(View.GONE);
            convertView.findViewById(R.id.rl_viewreport).setVisibility(View.GONE);
            convertView.findViewById(R.id.rl_ViewDetails).setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RepMonitor.ResultBean info = getItem(position);
        // The two labels never change but are set again on each bind.
        viewHolder.tv_title.setText("监测时长 :");
        viewHolder.tv_hospitaltitel.setText("报告来源 :");
        viewHolder.tv_Name.setText(info.realName);
        // createTime is in milliseconds, per the bean; its text form comes from Tools.
        viewHolder.tv_Time.setText(Tools.getRecordeString_(info.createTime));
        // monitorTime arrives as text and is shown as it is.
        viewHolder.tv_timelong.setText(info.monitorTime);
        viewHolder.tv_hospitalName.setText(info.hospitalName);
        return convertView;
    }

    static class ViewHolder {
        TextView tv_Name, tv_title, tv_Time, tv_timelong, tv_hospitaltitel, tv_hospitalName;
    }
}
