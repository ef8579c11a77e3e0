package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.bean.HomeClinicInfo;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Grid of clinic entries. The adapter keeps its own copy of the items.
 */
@SuppressLint("InflateParams")
public class MyClinicGVAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflator;
    private ArrayList<HomeClinicInfo> list = new ArrayList<>();

    public MyClinicGVAdapter(Context context, ArrayList<HomeClinicInfo> list) {
        this.context = context;
        // The caller's items are copied in, so later changes to that list do not show here. A null
        // argument throws NullPointerException.
        this.list.addAll(list);
        mInflator = ((Activity) context).getLayoutInflater();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public HomeClinicInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflator.inflate(R.layout.item_gv_my_clinic, null);
            viewHolder = new ViewHolder();
            viewHolder.itemImage = (ImageView) convertView.findViewById(R.id.itemImage);
            viewHolder.itemText = (TextView) convertView.findViewById(R.id.itemText);
            viewHolder.jiaobiao = (TextView) convertView.findViewById(R.id.jiaobiao);
            viewHolder.unread = (TextView) convertView.findViewById(R.id.sf_unread);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HomeClinicInfo info = list.get(position);
        if (info.type == 1011) {
            remove(info);
        }
        viewHolder.itemImage.setImageResource(info.image);
        // info.text holds a string resource id, not the text itself.
        viewHolder.itemText.setText("" + context.getResources().getString(info.text));
        // The unread badge shows only for a positive count; zero or less hides it.
        if (info.unread > 0) {
            viewHolder.unread.setVisibility(View.VISIBLE);
            viewHolder.unread.setText(""+info.unread);
        } else {
            viewHolder.unread.setVisibility(View.GONE);
        }
        WindowManager wm = ((Activity) context).getWindowManager();
        // Each cell is one third of the display width tall. For example, a 1080 px wide display
        // gives 360 px cells.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, wm.getDefaultDisplay().getWidth() / 3);
        convertView.setLayoutParams(param);
        return convertView;
    }

    public HomeClinicInfo check(String text) {
        HomeClinicInfo info ;
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            info = (HomeClinicInfo) iterator.next();
            if (info.text.equals(text)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Items already present, as judged by equals, are ignored and cause no redraw.
     */
    public void add(HomeClinicInfo info) {
        if (!list.contains(info)) {
            list.add(info);
            notifyDataSetChanged();
        }
    }

    /**
     * A null or absent item returns early without a redraw.
     */
    public void remove(HomeClinicInfo info) {
        if(null==info||!list.contains(info)){
            return;
        }
        list.remove(info);
        notifyDataSetChanged();
    }
    /**
     * Ignores duplicates like add(HomeClinicInfo). A position outside 0..size throws
     * IndexOutOfBoundsException.
     */
    public void add(int position, HomeClinicInfo info) {
        if (!list.contains(info)) {
            list.add(position,info);
            notifyDataSetChanged();
        }
    }

    /**
     * Redraws even when no item matched.
     */
    public void remove(String text) {
        HomeClinicInfo info = check(text);
        if (info != null) {
            list.remove(info);
        }
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        ImageView itemImage;
        TextView itemText;
        TextView jiaobiao;
        TextView unread;
    }

}
