/*
 * Lists Material.MaterialList items as rows with an icon, title, duration text and creation time,
 * plus a selection image whose state comes from each item's isAll flag. Taps on that image pass
 * the item to the Onclic listener. The adapter never changes isAll itself, so the listener must
 * update the item and refresh the list before the image changes. update appends rows or, with
 * isFirst, replaces them.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;

import com.bumptech.glide.Glide;
import com.daltalix.fhrinstruments.im.bean.Material;

import java.util.ArrayList;
import java.util.List;

public class FileXlsxAdapter extends BaseAdapter{

    private Activity mContext;
    private LayoutInflater mInflater;
    private List<Material.MaterialList> mList;
    /**
     * Must be set through setOnclic before any selection image is tapped, because the click
     * handler calls it directly.
     */
    public Onclic mOnclic;

    public void setOnclic(Onclic mOnclic) {
        this.mOnclic = mOnclic;
    }

    public FileXlsxAdapter(Activity context, List<Material.MaterialList> list){
        mContext = context;
        mList = new ArrayList<>();
        // A non-null list is kept by reference, not copied, so update changes the caller's list.
        if(list != null)mList = list;
        mInflater = mContext.getLayoutInflater();
    }

    /**
     * Clears the rows first when isFirst is true, then appends and redraws. A null argument would
     * make addAll throw.
     */
    public void update(List<Material.MaterialList> list,boolean isFirst) {
        if(mList == null){
            mList = new ArrayList<>();
        }
        if(isFirst){
            mList.clear();
        }
        mList.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.fragment_file_xlsx, null);
            holder = new ViewHolder();
            holder.text_name = (TextView) view.findViewById(R.id.text_name);
            holder.text_content = (TextView) view.findViewById(R.id.text_content);
            holder.text_time = (TextView) view.findViewById(R.id.text_time);
            holder.iv_xuanze= (ImageView) view.findViewById(R.id.iv_xuanze);
            holder.iv_icon= (ImageView) view.findViewById(R.id.iv_icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final Material.MaterialList mOlinfo = mList.get(i);
        holder.text_name.setText(mOlinfo.title);
        holder.text_content.setText(mOlinfo.duration);
        holder.text_time.setText(mOlinfo.createTime);
        // Glide loads the icon URL asynchronously and is bound to the Activity's lifecycle.
        Glide.with(mContext).load(mOlinfo.materialIcon).into(holder.iv_icon);
        // Both branches set an image, so a recycled row never keeps the previous item's selection
        // mark.
        if (mOlinfo.isAll) {
            holder.iv_xuanze.setImageResource(R.mipmap.btn_xuaze2);
        } else {
            holder.iv_xuanze.setImageResource(R.mipmap.btn_xuanze);
        }
        // Rebound on every getView so that the callback receives the item now shown in this row.
        holder.iv_xuanze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnclic.onCelic(mOlinfo);
            }
        });
        return view;
    }

    static class ViewHolder {
        TextView text_name;
        TextView text_content;
        TextView text_time;
        ImageView iv_xuanze;
        ImageView iv_icon;

    }
    public interface Onclic{
        void onCelic(Material.MaterialList mOl);
    }
}
