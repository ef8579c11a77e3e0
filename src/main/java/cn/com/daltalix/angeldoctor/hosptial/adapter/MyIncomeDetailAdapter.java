/*
 * Lists income detail entries as year headers and month rows, chosen by each entry's type. Besides
 * binding each entry, getView sets separators from the neighbouring rows. A year header shows a
 * blank spacer except at the top, and a month row hides its bottom line when it ends the list or
 * the next row is a year header. upData replaces or appends entries and redraws.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.daltalix.angeldoctor.hosptial.bean.IncomeInfo;
import cn.com.daltalix.angeldoctor.hosptial.widget.ItemIncomeDetailMonth;
import cn.com.daltalix.angeldoctor.hosptial.widget.ItemIncomeDetailMonth_;
import cn.com.daltalix.angeldoctor.hosptial.widget.ItemIncomeDetailYear;
import cn.com.daltalix.angeldoctor.hosptial.widget.ItemIncomeDetailYear_;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class MyIncomeDetailAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflator;
    private static final int YEAR = 0;
    private static final int MONTH = 1;
    public List<IncomeInfo> list;

    /**
     * The context must be an Activity because of the cast. A null list is accepted, and getCount
     * treats it as empty.
     */
    public MyIncomeDetailAdapter(Context context, List<IncomeInfo> list) {
        this.context = context;
        this.list = list;
        mInflator = ((Activity) context).getLayoutInflater();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public IncomeInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 maps to YEAR (0) and anything else to MONTH (1). Both values lie within the count
        // of 2, so the list keeps a separate recycling pool for each.
        return list.get(position).type == 1 ? YEAR : MONTH;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemIncomeDetailYear itemIncomeDetailYear = null;
        ItemIncomeDetailMonth itemIncomeDetailMonth = null;
        if (null == convertView) {
            if (getItemViewType(position) == YEAR) {
                convertView = itemIncomeDetailYear = ItemIncomeDetailYear_.build(context);
            } else {
                convertView = itemIncomeDetailMonth = ItemIncomeDetailMonth_.build(context);
            }
        } else {
            if (getItemViewType(position) == YEAR) {
                itemIncomeDetailYear = (ItemIncomeDetailYear_) convertView;
            } else {
                itemIncomeDetailMonth = (ItemIncomeDetailMonth_) convertView;
            }
        }

        if (getItemViewType(position) == YEAR) {
            itemIncomeDetailYear.setView(getItem(position));
            // Only the first row omits the spacer, so each later header is set apart from the
            // month rows above it.
            if (position == 0) {
                itemIncomeDetailYear.setTvBlankVis(View.GONE);
            } else {
                itemIncomeDetailYear.setTvBlankVis(View.VISIBLE);
            }
        } else {
            itemIncomeDetailMonth.setView(getItem(position));
            // The size check comes first, so getItemViewType(position + 1) is never asked for a
            // row past the end. Example with types 1,2,2,1,2: position 1 shows its line, position
            // 2 hides it because row 3 is a year, and position 4 hides it because it is last.
            if (position == list.size() - 1 || getItemViewType(position + 1) == YEAR) {
                itemIncomeDetailMonth.setBottomLineVis(View.INVISIBLE);
            } else {
                itemIncomeDetailMonth.setBottomLineVis(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * isFirst true drops the current entries before adding. dataList must be non-null, since
     * addAll reads it.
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
