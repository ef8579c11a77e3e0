/*
 * Feeds one of two lists to a ListView; the type given at construction decides which list is used.
 * Type 1 shows AdvisoryInfoNew entries in ItemAdvisoryView rows, and every other type shows
 * AdvisoryInfo entries in ItemAdvisoryView_New rows. update fills and sorts the AdvisoryInfo list.
 * updateNew and updateNew_New fill the AdvisoryInfoNew list, with or without skipping entries that
 * are already present.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.daltalix.angeldoctor.hosptial.bean.AdvisoryInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.AdvisoryInfoNew;
import cn.com.daltalix.angeldoctor.hosptial.bean.AdvisoryInfoNewNew;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ItemAdvisoryView;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ItemAdvisoryView_;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ItemAdvisoryView_New;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ItemAdvisoryView_New_;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnsweringLVAdapter extends BaseAdapter {
    private List<AdvisoryInfo> infos;
    private List<AdvisoryInfoNew> infosnew;
    private Context context;
    /**
     * Fixed for the adapter's lifetime, which keeps getCount, getItem and the recycled row class
     * consistent with each other.
     */
    private int type;

    public AnsweringLVAdapter(Context context, List<AdvisoryInfo> infos, List<AdvisoryInfoNew> infosNew, int type) {
        this.infos = infos;
        this.infosnew = infosNew;
        this.context = context;
        this.type = type;
        if (this.infos == null) {
            this.infos = new ArrayList<>();
        }
        if (this.infosnew == null) {
            this.infosnew = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        if (type == 1) {
            return infosnew.size();
        }
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        if (type == 1) {
            return infosnew.get(position);
        }
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The casts of convertView hold only because type never changes, so every recycled row was
        // built by the same branch.
        if (type == 1) {
            ItemAdvisoryView itemView;
            if (convertView == null) {
                itemView = ItemAdvisoryView_.build(context);
                convertView = itemView;
            } else {
                itemView = (ItemAdvisoryView) convertView;
            }
            AdvisoryInfoNew minfo = (AdvisoryInfoNew) getItem(position);
            itemView.setView(minfo);
        } else {
            ItemAdvisoryView_New itemView;
            if (convertView == null) {
                itemView = ItemAdvisoryView_New_.build(context);
                convertView = itemView;
            } else {
                itemView = (ItemAdvisoryView_New) convertView;
            }
            AdvisoryInfo minfo = (AdvisoryInfo) getItem(position);
            itemView.setView(minfo);
        }
        return convertView;
    }


    /**
     * Re-sorts the AdvisoryInfo list by its natural order, then refreshes the view.
     */
    public void upload() {
        Collections.sort(infos);
        notifyDataSetChanged();
    }

    AdvisoryInfoNewNew advisoryInfoNewNew;

    public void updateNew(List<AdvisoryInfoNew> info1, boolean isIniftData) {
        // A null or empty page counts as empty, so an initial load with nothing just clears the
        // list.
        if (info1 == null || info1.size() == 0) {
            info1 = new ArrayList<>();
        }
            if (isIniftData ) {
                infosnew.clear();
            }
            advisoryInfoNewNew = advisoryInfoNewNew;
            List<AdvisoryInfoNew> list = info1;

            // 只添加尚未存在的条目
            for (int i = 0; i < list.size(); i++) {
                AdvisoryInfoNew info = list.get(i);
                if (!infosnew.contains(info)) {
                    infosnew.add(info);
                }
            }

            Collections.sort(this.infos);
            notifyDataSetChanged();
        }


    public void updateNew_New(List<AdvisoryInfoNew> info1, boolean isIniftData) {
        if (info1 == null || info1.size() == 0) {
            info1 = new ArrayList<>();
        }
        if (isIniftData) {
            infosnew.clear();
        }
        // Appends without a duplicate check, so the same example gives [A,B,B,C].
        infosnew.addAll(info1);
        Collections.sort(this.infos);
        notifyDataSetChanged();
    }

    /**
     * Null is treated as empty; the entries are appended, or replace the list on an initial load,
     * and are then sorted, so the display order does not follow the arrival order.
     */
    public void update(List<AdvisoryInfo> info1, boolean isIniftData) {
        if (info1 == null || info1.size() == 0) {
            info1 = new ArrayList<>();
        }

        if (isIniftData) {
            this.infos.clear();
        }
        this.infos.addAll(info1);
        Collections.sort(this.infos);
        notifyDataSetChanged();
    }
}
