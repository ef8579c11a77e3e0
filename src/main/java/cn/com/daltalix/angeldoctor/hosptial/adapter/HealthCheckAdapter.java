/*
 * Binds each health-record entry to a row showing the user's avatar, name, age, purchase period,
 * pregnancy week and end time, plus a nested list of check types. Rows are recycled through a
 * ViewHolder kept in the view's tag, so each bind must reset every shown field and listener for
 * the current position. Three click targets open the pregnancy archive, the monitoring data, or a
 * chat, and the first two pass the entry's userInfo. upData either replaces or appends to the
 * backing list and then asks the list view to redraw.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.activity.ArchivesregnancyActivity_;
import cn.com.daltalix.angeldoctor.hosptial.activity.CheckDataActivity_;
import cn.com.daltalix.angeldoctor.hosptial.bean.HealthRecordListInfo;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.util.GoToChatAtyUtil;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.CircleImageView;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.MyListView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class HealthCheckAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflator;
    private List<HealthRecordListInfo> list;

    /**
     * The context must be an Activity, because its layout inflater is taken by casting. A null
     * list is accepted and counts as zero rows.
     */
    public HealthCheckAdapter(Context context, List<HealthRecordListInfo> list) {
        this.context = context;
        this.list = list;
        mInflator = ((Activity) context).getLayoutInflater();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Returns the position itself, not the HealthRecordListInfo at that position.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Child views are looked up only when a row is first inflated. On reuse, the holder stored
        // in the tag supplies them, so findViewById is not repeated while scrolling.
        if (convertView == null) {
            convertView = mInflator.inflate(R.layout.item_health_check, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
            viewHolder.tv_pregnancy = (TextView) convertView.findViewById(R.id.tv_pregnancy);
            viewHolder.tv_buy = (TextView) convertView.findViewById(R.id.tv_buy);
            viewHolder.tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
            viewHolder.cimg_head = (CircleImageView) convertView.findViewById(R.id.cimg_head);
            viewHolder.ll_archives_pregnancy = (LinearLayout) convertView.findViewById(R.id.ll_archives_pregnancy);
            viewHolder.ll_monitoring_data = (LinearLayout) convertView.findViewById(R.id.ll_monitoring_data);
            viewHolder.ll_monitoring_data_detail = (LinearLayout) convertView.findViewById(R.id.ll_monitoring_data_detail);
            viewHolder.ll_no_data = (LinearLayout) convertView.findViewById(R.id.ll_no_data);
            viewHolder.lv_check_type = (MyListView) convertView.findViewById(R.id.lv_check_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Glide falls back to the default head image when loading the avatar fails.
        Glide.with(context).load(list.get(position).userInfo.imageUrl).error(R.mipmap.ic_head_me).into(viewHolder.cimg_head);
        viewHolder.tv_name.setText(list.get(position).userInfo.userName);
        viewHolder.tv_age.setText(list.get(position).userInfo.userAge + "岁");
        // Only buyTimeType 1 (one week) and 2 (one month) set a label. Any other value leaves the
        // text the view already holds.
        if (list.get(position).userInfo.buyTimeType == 1) {
            viewHolder.tv_buy.setText("购买1周");
        } else if (list.get(position).userInfo.buyTimeType == 2) {
            viewHolder.tv_buy.setText("购买1个月");
        }
        viewHolder.tv_pregnancy.setText(list.get(position).userInfo.pregnantWeek + "");
        viewHolder.tv_end_time.setText("截止" + list.get(position).userInfo.endTime);
        // The entry's own list decides which panel shows: non-empty shows the detail block and
        // hides the placeholder, and empty does the reverse. Both visibilities are set each time,
        // so a recycled row does not keep the other state. That list must be non-null, since
        // size() is called on it.
        if (list.get(position).list.size() > 0) {
            viewHolder.ll_monitoring_data_detail.setVisibility(View.VISIBLE);
            viewHolder.ll_no_data.setVisibility(View.GONE);
        } else {
            viewHolder.ll_monitoring_data_detail.setVisibility(View.GONE);
            viewHolder.ll_no_data.setVisibility(View.VISIBLE);
        }
        // Listeners are replaced on every bind, so a recycled row acts on the position captured
        // here, not the one it was first built for.
        viewHolder.ll_archives_pregnancy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ArchivesregnancyActivity_.class);
                Bundle bundle = new Bundle();
                // userInfo is passed as a Serializable extra under the key userinfo. The
                // monitoring-data click below uses the same key.
                bundle.putSerializable("userinfo", list.get(position).userInfo);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        viewHolder.ll_monitoring_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CheckDataActivity_.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("userinfo", list.get(position).userInfo);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        viewHolder.cimg_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A consultId of 0 opens no chat and shows a toast instead. Any other value is
                // handed to the chat helper.
                if (list.get(position).userInfo.consultId != 0) {
                    GoToChatAtyUtil.getInstance().GoToChatAty_Advisory(context,list.get(position).userInfo.consultId);
                } else {
                    MyApp.getInstance().showToast("该用户暂时没有向您提出问题");
                }
            }
        });

        // A new nested adapter is built on each bind from the entry's check-type list, so the
        // inner MyListView shows the current entry's items and not those of the row it was
        // recycled from.
        CheckTypeAdapter typeAdapter = new CheckTypeAdapter(context, list.get(position).list);
        viewHolder.lv_check_type.setAdapter(typeAdapter);

        return convertView;
    }


    /**
     * When isFirst is true, the existing rows are dropped before adding, which gives a full
     * refresh; otherwise dataList is appended. dataList must be non-null, since addAll reads it.
     * Example: 10 rows plus 5 new gives 15 when isFirst is false and 5 when it is true.
     */
    public void upData(ArrayList<HealthRecordListInfo> dataList, boolean isFirst) {
        if (null == list) {
            list = new ArrayList<>();
        }

        if (isFirst) {
            list.clear();
        }

        list.addAll(dataList);

        notifyDataSetChanged();
    }

    public static class ViewHolder {

        TextView tv_name;
        TextView tv_age;
        TextView tv_pregnancy;
        TextView tv_buy;
        TextView tv_end_time;
        CircleImageView cimg_head;
        LinearLayout ll_archives_pregnancy;
        LinearLayout ll_monitoring_data;
        LinearLayout ll_monitoring_data_detail;
        LinearLayout ll_no_data;
        MyListView lv_check_type;

    }

}
