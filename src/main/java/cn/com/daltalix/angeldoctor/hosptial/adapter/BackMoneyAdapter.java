/*
 * Binds a list of refund records to list rows, one row per BackMoneyInfo. Each row shows the
 * amount, order number, service type and purchase time, each after a fixed label prefix. The
 * adapter keeps the list it is given rather than a copy, so changes the caller makes to that list
 * appear after notifyDataSetChanged.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.bean.BackMoneyInfo;

import java.util.ArrayList;

public class BackMoneyAdapter extends BaseAdapter {

    private ArrayList<BackMoneyInfo> infos;
    /**
     * Taken from the activity once in the constructor and reused for every new row.
     */
    private final LayoutInflater mInflator;

    public BackMoneyAdapter(Activity context, ArrayList<BackMoneyInfo> infos) {
        mInflator = context.getLayoutInflater();
        this.infos = infos;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public BackMoneyInfo getItem(int position) {
        return infos.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids shift whenever items are inserted or removed ahead of
        // a row.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // With no recycled row, the layout is inflated and its four text views are looked up once
        // and stored in a ViewHolder tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = mInflator.inflate(R.layout.item_back_money, null);
            viewHolder = new ViewHolder();
            viewHolder.money_tv = (TextView) convertView.findViewById(R.id.money_tv);
            viewHolder.ordeNo_tv = (TextView) convertView.findViewById(R.id.ordeNo_tv);
            viewHolder.serviceType_tv = (TextView) convertView.findViewById(R.id.serviceType_tv);
            viewHolder.buyTime_tv = (TextView) convertView.findViewById(R.id.buyTime_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BackMoneyInfo info = getItem(position);

        // Fields are concatenated as they stand, so a null field shows as the text "null" after
        // its label.
        viewHolder.money_tv.setText("退款金额："+info.buyCost);

        viewHolder.ordeNo_tv.setText("订单编号："+info.orderNo);
        viewHolder.serviceType_tv.setText("服务类型："+info.serviceType);
        viewHolder.buyTime_tv.setText("购买时间："+info.addTime);
        return convertView;
    }

    public class ViewHolder {
        TextView money_tv;
        TextView ordeNo_tv;
        TextView serviceType_tv;
        TextView buyTime_tv;
    }
}
