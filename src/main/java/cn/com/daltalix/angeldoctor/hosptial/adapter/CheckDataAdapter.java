/*
 * Binds a list of RecordSetInfo records to rows that show each record's check type, its time and a
 * result line. The result text and its color depend on record_type and record_state. The adapter
 * keeps the list reference it was given, and upData either appends to that list or, with isFirst,
 * replaces its contents before the list view redraws. Rows are reused through a ViewHolder stored
 * in each view's tag, so getView resets every field it sets on every call.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.bean.RecordSetInfo;
import cn.com.daltalix.angeldoctor.hosptial.tools.CheckTypeUntils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class CheckDataAdapter extends BaseAdapter{

    /**
     * This is the caller's list, not a copy: upData changes this same list, and getCount treats
     * null as empty.
     */
    private List<RecordSetInfo> list;
    private Context context;
    private LayoutInflater mInflator;

    public CheckDataAdapter( Context context,List<RecordSetInfo> list) {
        super();
        this.context = context;
        this.list = list;
        // The context must be an Activity; the cast throws ClassCastException for any other
        // Context.
        this.mInflator = ((Activity) context).getLayoutInflater();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the record; code that needs the record reads it
        // from the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == view) {
            // Inflated with a null parent, so no parent layout params are applied; the
            // InflateParams suppression on the class covers this.
            view = mInflator.inflate(R.layout.item_check_data, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_type = (TextView) view.findViewById(R.id.tv_type);
            viewHolder.tv_info = (TextView) view.findViewById(R.id.tv_info);
            viewHolder.tv_check_time = (TextView) view.findViewById(R.id.tv_check_time);
            // The holder is cached in the tag so that recycled rows skip the findViewById lookups.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tv_check_time.setText(list.get(position).add_time);
        viewHolder.tv_type.setText(CheckTypeUntils.getCheckType(context, list.get(position).record_type));
        // Types 9, 10 and 11 show a fixed status label instead of a value. For type 9, state 0
        // gives the black label and any other state the red one.
        if(list.get(position).record_type == 9){
            if(list.get(position).record_state == 0){
                viewHolder.tv_info.setText("正常");
                // Every branch sets both the text and the color, because a recycled row may still
                // carry the red color from an earlier record.
                viewHolder.tv_info.setTextColor(context.getResources().getColor(R.color.black_3));
            }else{
                viewHolder.tv_info.setText("不正常");
                viewHolder.tv_info.setTextColor(context.getResources().getColor(R.color.red));
            }
        }else if(list.get(position).record_type == 11){
            // Type 11 reverses the test: state 1 gives the black label and any other state gives
            // red.
            if(list.get(position).record_state == 1){
                viewHolder.tv_info.setText("正常");
                viewHolder.tv_info.setTextColor(context.getResources().getColor(R.color.black_3));
            }else{
                viewHolder.tv_info.setText("不正常");
                viewHolder.tv_info.setTextColor(context.getResources().getColor(R.color.red));
            }
        }else if(list.get(position).record_type == 10){
            // Type 10 has three outcomes: state 0 is black, state 1 is one red label, and every
            // other state, such as 2 or -1, is a second red label.
            if(list.get(position).record_state == 0){
                viewHolder.tv_info.setText("正常");
                viewHolder.tv_info.setTextColor(context.getResources().getColor(R.color.black_3));
            }else if(list.get(position).record_state == 1){
                viewHolder.tv_info.setText("心率过快");
                viewHolder.tv_info.setTextColor(context.getResources().getColor(R.color.red));
            }else{
                viewHolder.tv_info.setText("心率过慢");
                viewHolder.tv_info.setTextColor(context.getResources().getColor(R.color.red));
            }
        }else{
            // Other types show the raw data followed by the unit text for that type, so data "120"
            // with unit "X" reads "120X". State 0 keeps it black and any non-zero state turns it
            // red.
            viewHolder.tv_info.setText(list.get(position).data + CheckTypeUntils.getCheckTypeUnit(context, list.get(position).record_type));
            if(list.get(position).record_state == 0){
                viewHolder.tv_info.setTextColor(context.getResources().getColor(R.color.black_3));
            }else{
                viewHolder.tv_info.setTextColor(context.getResources().getColor(R.color.red));
            }
        }

        return view;
    }

    public static class ViewHolder {
        TextView tv_type;
        TextView tv_check_time;
        TextView tv_info;
    }

    /**
     * Appends the records to the held list, creating the list when it is null. With isFirst true
     * the old rows are cleared first, while false keeps them and adds after them. The argument
     * must not be null, because addAll would throw.
     */
    public void upData(ArrayList<RecordSetInfo> list,boolean isFirst) {
        if(this.list == null){
            this.list = new ArrayList<RecordSetInfo>();
        }
        if(isFirst){
            this.list.clear();
        }
        this.list.addAll(list);
        this.notifyDataSetChanged();
    }
}
