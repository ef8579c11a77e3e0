/*
 * Binds two parallel lists to label and value rows, reusing recycled rows through a ViewHolder
 * kept in the row's tag. The row count comes from types, and each position reads the same index
 * from both lists.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;

import java.util.List;

/**
 * Pregnancy archive rows: label i is a string resource from types, value i the text from values.
 * Both lists must have the same length.
 */
public class ArchivesRegnancyAdapter extends BaseAdapter {
    private final List<Integer> types;
    private final List<String> values;
    private final LayoutInflater mInflater;

    public ArchivesRegnancyAdapter(Context context, List<Integer> types, List<String> values) {
        this.types = types;
        this.values = values;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public String getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and searched for its two TextViews. A recycled row brings its
        // holder in the tag, which skips findViewById on every scroll.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ui_item_label_value, parent, false);
            holder = new ViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.ui_item_label);
            holder.value = (TextView) convertView.findViewById(R.id.ui_item_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The Integer unboxes to the int overload of setText, so types must hold string resource
        // ids; an id with no matching string throws.
        holder.label.setText(types.get(position));
        holder.value.setText(getItem(position));
        return convertView;
    }

    static class ViewHolder {
        TextView label;
        TextView value;
    }
}
