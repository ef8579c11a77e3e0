/*
 * Binds a list of AdvisoryInfo entries to ItemAdvisoryOver rows, reusing recycled rows. updataData
 * either appends a page or, on an initial load, replaces the whole list and then refreshes the
 * view.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.daltalix.angeldoctor.hosptial.bean.AdvisoryInfo;
import cn.com.daltalix.angeldoctor.hosptial.widget.ItemAdvisoryOver;
import cn.com.daltalix.angeldoctor.hosptial.widget.ItemAdvisoryOver_;

import java.util.ArrayList;
import java.util.List;

public class AdvisoryOverAdapter extends BaseAdapter {

    private Context context;
    private List<AdvisoryInfo> infos;

    /**
     * A null list is replaced by an empty one so that getCount and updataData can work without
     * null checks.
     */
    public AdvisoryOverAdapter(Context context, List<AdvisoryInfo> infos) {
        this.context = context;
        this.infos = infos;
        if (this.infos == null) {
            this.infos = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public AdvisoryInfo getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemAdvisoryOver itemView;
        if (convertView == null) {
            // ItemAdvisoryOver_ is the generated builder that creates the injected row view.
            itemView = ItemAdvisoryOver_.build(context);
            convertView = itemView;
        } else {
            itemView = (ItemAdvisoryOver) convertView;
        }
        itemView.setView(getItem(position));
        return convertView;
    }

    /**
     * info must not be null, because addAll throws a NullPointerException on a null collection.
     */
    public void updataData(List<AdvisoryInfo> info, boolean isIniftData) {
        if (isIniftData) {
            this.infos.clear();
        }
        this.infos.addAll(info);
        notifyDataSetChanged();
    }
}
