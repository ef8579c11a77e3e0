/*
 * Shows a list of BillInfo records, each drawn by an ItemBillView row that fills itself from its
 * record through setView. A recycled row is cast straight back to ItemBillView, since every row
 * this adapter returns is one.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.daltalix.angeldoctor.hosptial.bean.BillInfo;
import cn.com.daltalix.angeldoctor.hosptial.widget.ItemBillView;
import cn.com.daltalix.angeldoctor.hosptial.widget.ItemBillView_;

import java.util.ArrayList;
import java.util.List;

public class BillAdapter extends BaseAdapter {

    private Context context;
    private List<BillInfo> bills;

    public BillAdapter(Context context, List<BillInfo> bills) {
        this.context = context;
        this.bills = bills;
        // A null list becomes an empty one, so getCount returns 0 and updataData can append to it.
        if (this.bills == null) {
            this.bills = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return bills.size();
    }

    @Override
    public BillInfo getItem(int position) {
        return bills.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemBillView view;
        if (convertView == null) {
            view = ItemBillView_.build(context);
            convertView = view;
        } else {
            view = (ItemBillView) convertView;
        }
        BillInfo minfo = getItem(position);
        view.setView(minfo);
        return convertView;
    }

    /**
     * Pages data in: with isFirst true the current items are dropped first, otherwise the new ones
     * are appended. For example, two items plus three with isFirst false gives five rows. The list
     * from the constructor is changed in place.
     */
    public void updataData(List<BillInfo> bills, boolean isFirst) {
        if (isFirst) {
            this.bills.clear();
        }
        this.bills.addAll(bills);
        notifyDataSetChanged();
    }
}
