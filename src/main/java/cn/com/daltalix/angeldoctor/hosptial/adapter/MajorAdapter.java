/*
 * Feeds MajorAndTitleBean items into ItemMajorVIew rows and marks as selected each row whose
 * toString() equals the stored majorName. Calling update with a new name changes the selection and
 * redraws every row. Background styling is applied only when a background resource was supplied.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.daltalix.angeldoctor.hosptial.bean.MajorAndTitleBean;
import cn.com.daltalix.angeldoctor.hosptial.widget.ItemMajorVIew;
import cn.com.daltalix.angeldoctor.hosptial.widget.ItemMajorVIew_;

import java.util.ArrayList;
import java.util.List;

public class MajorAdapter extends BaseAdapter {

    private List<MajorAndTitleBean> infos;
    private Context context;
    private String majorName = "";
    private boolean showline = true;
    /**
     * -1 marks that no background was given, and getView then skips the styling call.
     */
    private int resbac = -1;
    private int checkboxbac = -1;


    public MajorAdapter(List<MajorAndTitleBean> infos, Context context, boolean showline, int background, int checkboxbackground) {
        this.infos = infos;
        this.context = context;
        // A null list becomes an empty one, so getCount and getItem need no null check.
        if (this.infos == null) {
            this.infos = new ArrayList<MajorAndTitleBean>();
        }
        this.showline = showline;
        resbac = background;
        checkboxbac = checkboxbackground;
    }


    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public MajorAndTitleBean getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemMajorVIew view = null;
        if (convertView == null) {
            view = ItemMajorVIew_.build(context);
        } else {
            view = (ItemMajorVIew) convertView;
        }
        if (-1 != resbac) {
            view.setLineShowAndBackground(showline, resbac, checkboxbac);
        }
        // Selection is a string match: majorName X selects every item whose toString() is X, and a
        // null majorName selects nothing.
        view.setView(getItem(position), majorName != null && majorName.equals(getItem(position).toString()));
        return view;
    }

    public void update(String majorName) {
        this.majorName = majorName;
        notifyDataSetChanged();
    }

}
