/*
 * Binds each RiskFirstFactorAndScoreListInfo of a list to a highrisk_pregnant_item row: name with
 * age, pregnancy period, risk grade and factor. The list is the caller's own; the caller changes
 * it and then calls notifyDataSetChanged. getCount reads its size on each call, so a null list
 * throws there. Rows are recycled through a ViewHolder kept in the view tag.
 */
package cn.com.daltalix.angeldoctor.hosptial.highrisk.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.bean.RiskFirstFactorAndScoreListInfo;

import java.util.ArrayList;

/**
 * Lists the doctor's high-risk pregnant women: name and age, pregnancy week, risk grade and risk
 * factors.
 */
public class PregnantAdapter extends BaseAdapter {

    private ArrayList<RiskFirstFactorAndScoreListInfo> infos;
    private final LayoutInflater mInflator;

    /**
     * Keeps the caller's list, so changes to it show after notifyDataSetChanged.
     */
    public PregnantAdapter(Activity context, ArrayList<RiskFirstFactorAndScoreListInfo> infos) {
        this.mInflator = context.getLayoutInflater();
        this.infos = infos;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public RiskFirstFactorAndScoreListInfo getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the layout params of the item's root are not applied.
            convertView = mInflator.inflate(R.layout.highrisk_pregnant_item, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.highrisk_pregnant_name);
            viewHolder.period = (TextView) convertView.findViewById(R.id.highrisk_pregnant_period);
            viewHolder.grade = (TextView) convertView.findViewById(R.id.highrisk_pregnant_grade);
            viewHolder.factor = (TextView) convertView.findViewById(R.id.highrisk_pregnant_factor);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder, so findViewById runs only once per row
            // view.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RiskFirstFactorAndScoreListInfo info = getItem(position);
        // Two spaces separate the name and the age, e.g. a name followed by "  28岁".
        viewHolder.name.setText(info.name + "  " + info.age + "岁");
        // getPregnancyPeriod is called only when the raw field is set; otherwise the empty string
        // clears any text left from a recycled row.
        viewHolder.period.setText(info.pregnancyPeriod == null ? "" : info.getPregnancyPeriod());
        viewHolder.grade.setText(info.grade);
        viewHolder.factor.setText(info.factor);
        return convertView;
    }

    static class ViewHolder {
        TextView name, period, grade, factor;
    }
}
