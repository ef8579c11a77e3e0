/*
 * Lists income entries with two row layouts: an entry whose type is 1 gets a year row, and any
 * other type gets a month row. getItemViewType drives both view creation and reuse, and upData
 * refreshes or appends entries before redrawing.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.daltalix.angeldoctor.hosptial.bean.IncomeInfo;
import cn.com.daltalix.angeldoctor.hosptial.widget.ItemIncomeMonth;
import cn.com.daltalix.angeldoctor.hosptial.widget.ItemIncomeMonth_;
import cn.com.daltalix.angeldoctor.hosptial.widget.ItemIncomeYear;
import cn.com.daltalix.angeldoctor.hosptial.widget.ItemIncomeYear_;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class MyIncomeAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is public, so code outside this class can read or replace it. The constructor turns
     * null into an empty list.
     */
    public List<IncomeInfo> list;
    private static final int YEAR = 0;
    private static final int MONTH = 1;

    public MyIncomeAdapter(Context context, List<IncomeInfo> list) {
        this.context = context;
        this.list = list;
        if (null == list) {
            this.list = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public IncomeInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two view types let the list recycle year rows and month rows separately. The convertView
     * handed back then matches the type at that position, which the casts below depend on. YEAR
     * and MONTH must stay within 0 and 1.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).type == 1 ? YEAR : MONTH;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemIncomeYear itemIncomeYear = null;
        ItemIncomeMonth itemIncomeMonth = null;
        if (null == convertView) {
            if (getItemViewType(position) == YEAR) {
                convertView = itemIncomeYear = ItemIncomeYear_.build(context);
            } else {
                convertView = itemIncomeMonth = ItemIncomeMonth_.build(context);
            }
        } else {
            // These casts rely on recycling returning only views of the same type, which were
            // created above by the matching build call.
            if (getItemViewType(position) == YEAR) {
                itemIncomeYear = (ItemIncomeYear_) convertView;
            } else {
                itemIncomeMonth = (ItemIncomeMonth_) convertView;
            }
        }

        if (getItemViewType(position) == YEAR) {
            itemIncomeYear.setView(getItem(position));
        } else {
            itemIncomeMonth.setView(getItem(position));
        }
        return convertView;
    }
    /**
     * isFirst true replaces all entries, and false appends them. dataList must be non-null.
     * Example: 3 entries with 2 new gives 5 when appending and 2 when replacing.
     */
    public void upData(ArrayList<IncomeInfo> dataList, boolean isFirst) {
        if (null == list) {
            list = new ArrayList<>();
        }

        if (isFirst) {
            list.clear();
        }

        list.addAll(dataList);

        notifyDataSetChanged();
    }
}
