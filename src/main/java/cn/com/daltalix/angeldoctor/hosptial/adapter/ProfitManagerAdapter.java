/*
 * Supplies the income menu rows. Each map gives an icon, a title and a hint as resource ids, bound
 * into ui_item_profit_manager rows through a cached ViewHolder. getItem returns the caller's own
 * map, so a click handler can read keys this adapter never displays.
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
 * Income menu rows (ProfitManagerType): each map holds an icon resource under "image" and string
 * resources under "name" and "hint". getItem returns the map, so callers can read its "type".
 */
public class ProfitManagerAdapter extends BaseAdapter {
    /**
     * Not copied. Each map needs "image", "name" and "hint", or binding fails when a null Integer
     * is unboxed.
     */
    private final List<Map<String, Integer>> items;
    private final LayoutInflater mInflater;

    public ProfitManagerAdapter(Context context, List<Map<String, Integer>> items) {
        this.items = items;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Map<String, Integer> getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ui_item_profit_manager, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.ui_profit_image);
            holder.name = (TextView) convertView.findViewById(R.id.ui_profit_name);
            holder.hint = (TextView) convertView.findViewById(R.id.ui_profit_hint);
            // The holder on the tag lets recycled rows skip the three findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, Integer> item = getItem(position);
        holder.image.setImageResource(item.get("image"));
        holder.name.setText(item.get("name"));
        // The Integer unboxes to the string-resource overload, so "hint" must hold a string id.
        holder.hint.setText(item.get("hint"));
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView name;
        TextView hint;
    }
}
