/*
 * Feeds a list of banks to an adapter view, one row per map. Each row inflates ui_item_bank_select
 * once, caches its icon and name views in a ViewHolder stored as the row's tag, and then binds
 * them from the map at that position.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;

import java.util.List;
import java.util.Map;

/**
 * Bank rows: each map holds the icon resource under "bankimg" and the name string resource under
 * "bankname".
 */
public class BankSelectAdapter extends BaseAdapter {
    /**
     * This list is held by reference, so later changes show only after notifyDataSetChanged. Both
     * values are resource ids, and a map missing either key fails when its null Integer is
     * unboxed.
     */
    private final List<Map<String, Integer>> banks;
    private final LayoutInflater mInflater;

    public BankSelectAdapter(Context context, List<Map<String, Integer>> banks) {
        this.banks = banks;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return banks.size();
    }

    @Override
    public Map<String, Integer> getItem(int position) {
        return banks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ui_item_bank_select, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.ui_bank_img);
            holder.name = (TextView) convertView.findViewById(R.id.ui_bank_name);
            // Storing the holder on the row lets a recycled row skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, Integer> bank = getItem(position);
        holder.img.setImageResource(bank.get("bankimg"));
        // The Integer unboxes to the string-resource overload of setText, so "bankname" must hold
        // a string id, not text.
        holder.name.setText(bank.get("bankname"));
        return convertView;
    }

    static class ViewHolder {
        ImageView img;
        TextView name;
    }
}
