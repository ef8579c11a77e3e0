/*
 * Binds RecordSetInfo records to rows that each show a check type's name, its icon, and its
 * reading or status. The result is colored black or red from record_state. The list passed in is
 * held as given and is never copied or changed here. getCount reads its size directly, so the list
 * must not be null. Rows are recycled through a ViewHolder kept in the view tag.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.bean.RecordSetInfo;
import cn.com.daltalix.angeldoctor.hosptial.tools.CheckTypeUntils;

import java.util.List;

@SuppressLint("InflateParams")
public class CheckTypeAdapter extends BaseAdapter{

    private List<RecordSetInfo> list;
    private Context context;

    private LayoutInflater mInflator;

    public CheckTypeAdapter( Context context,List<RecordSetInfo> list) {
        super();
        this.context = context;
        this.list = list;
        // The context must be an Activity; the cast throws ClassCastException for any other
        // Context.
        this.mInflator = ((Activity) context).getLayoutInflater();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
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
            // Inflated with a null parent, which the InflateParams suppression on the class
            // covers.
            view = mInflator.inflate(R.layout.item_check_img,null);
            viewHolder = new ViewHolder();
            viewHolder.tv_type = (TextView) view.findViewById(R.id.tv_type);
            viewHolder.tv_data = (TextView) view.findViewById(R.id.tv_data);
            viewHolder.img_type = (ImageView) view.findViewById(R.id.img_type);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tv_type.setText(CheckTypeUntils.getCheckType(context, list.get(position).record_type));
        // The icon is set as the view's background from the resource id the helper returns for the
        // record type.
        viewHolder.img_type.setBackgroundResource(CheckTypeUntils.getCheckTypeImg(context, list.get(position).record_type));
        // Types 9, 10 and 11 show a status label rather than a value. The nested checks pick the
        // rule for each type, and type 9 falls through to the final state-0 test.
        if(list.get(position).record_type == 9 || list.get(position).record_type == 11 || list.get(position).record_type == 10){
            if(list.get(position).record_type == 11){
                // Type 11 treats state 1 as the black label and any other state as red.
                if(list.get(position).record_state == 1){
                    viewHolder.tv_data.setText("正常");
                    viewHolder.tv_data.setTextColor(context.getResources().getColor(R.color.black_3));
                }else{
                    viewHolder.tv_data.setText("不正常");
                    viewHolder.tv_data.setTextColor(context.getResources().getColor(R.color.red));
                }
            }else if(list.get(position).record_type == 10){
                // Type 10 has three outcomes: state 0 is black, state 1 is one red label, and
                // every other state is a second red label.
                if(list.get(position).record_state == 0){
                    viewHolder.tv_data.setText("正常");
                    viewHolder.tv_data.setTextColor(context.getResources().getColor(R.color.black_3));
                }else if(list.get(position).record_state == 1){
                    viewHolder.tv_data.setText("心率过快");
                    viewHolder.tv_data.setTextColor(context.getResources().getColor(R.color.red));
                }else{
                    viewHolder.tv_data.setText("心率过慢");
                    viewHolder.tv_data.setTextColor(context.getResources().getColor(R.color.red));
                }
            }else if(list.get(position).record_state == 0){
                viewHolder.tv_data.setText("正常");
                viewHolder.tv_data.setTextColor(context.getResources().getColor(R.color.black_3));
            }else{
                viewHolder.tv_data.setText("不正常");
                viewHolder.tv_data.setTextColor(context.getResources().getColor(R.color.red));
            }
        }else{
            // Other types show data followed by the type's unit text, so "36" with unit "X" reads
            // "36X". State 0 is black and any non-zero state is red, and every branch sets the
            // color so recycled rows don't keep an old one.
            viewHolder.tv_data.setText(list.get(position).data + CheckTypeUntils.getCheckTypeUnit(context, list.get(position).record_type));
            if(list.get(position).record_state == 0){
                viewHolder.tv_data.setTextColor(context.getResources().getColor(R.color.black_3));
            }else{
                viewHolder.tv_data.setTextColor(context.getResources().getColor(R.color.red));
            }
        }

        return view;
    }

    public static class ViewHolder {
        TextView tv_type;
        TextView tv_data;
        ImageView img_type;
    }
}
