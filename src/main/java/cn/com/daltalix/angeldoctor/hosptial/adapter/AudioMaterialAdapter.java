/*
 * Lists material entries, each row showing title, duration and creation time, plus a selection
 * icon that depends on the entry's isAll flag. Tapping the icon passes that row's entry to the
 * Onclic listener set through setOnclic. update appends entries, or replaces them on an initial
 * load, and then refreshes the list.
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

import com.daltalix.fhrinstruments.im.bean.Material;

import java.util.ArrayList;
import java.util.List;

public class AudioMaterialAdapter extends BaseAdapter {
    private Activity mContext;
    private List<Material.MaterialList> mList;
    private LayoutInflater mInflater;

    public void setOnclic(Onclic onclic1) {
        this.mOnclic = onclic1;
    }

    /**
     * Must be set before any icon can be tapped, since the click handler calls it without a null
     * check.
     */
    public Onclic mOnclic;

    public AudioMaterialAdapter(Activity mContext, List<Material.MaterialList> list) {
        this.mContext = mContext;
        this.mList = new ArrayList<>();
        // A non-null list is kept by reference, so update clears and fills the caller's own list.
        if(list!=null){
            this.mList = list;
        }
        mInflater = mContext.getLayoutInflater();
    }

    /**
     * info1 must not be null, because addAll throws a NullPointerException on a null collection.
     */
    public void update(List<Material.MaterialList> info1, boolean isIniftData) {
        if(mList==null){
            mList = new ArrayList<>();
        }
        if (isIniftData) {
            this.mList.clear();
        }
        this.mList.addAll(info1);
        notifyDataSetChanged();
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
            view = mInflater.inflate(R.layout.fragment_audio_material, null);
            holder = new ViewHolder();
            holder.text_name = (TextView) view.findViewById(R.id.text_name);
            holder.text_content = (TextView) view.findViewById(R.id.text_content);
            holder.text_time = (TextView) view.findViewById(R.id.text_time);
            holder.iv_xuanze = (ImageView) view.findViewById(R.id.iv_xuanze);
            // The holder stored as the tag lets recycled rows skip the findViewById lookups.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final Material.MaterialList mOlinfo = mList.get(i);
        holder.text_name.setText(mOlinfo.title);
        holder.text_content.setText(mOlinfo.duration);
        holder.text_time.setText(mOlinfo.createTime);
        // isAll chooses between the two icon images on every bind, so a recycled row never keeps
        // the previous state.
        if (mOlinfo.isAll) {
            holder.iv_xuanze.setImageResource(R.mipmap.btn_xuaze2);
        } else {
            holder.iv_xuanze.setImageResource(R.mipmap.btn_xuanze);
        }
        // The listener is set again on every bind so that it reports this row's entry and not the
        // entry the recycled view last showed.
        holder.iv_xuanze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnclic.onCelic(mOlinfo);
            }
        });
        return view;
    }

    static class ViewHolder {
        TextView text_name, text_content, text_time;
        ImageView iv_xuanze;
    }

    /**
     * Callback that receives the entry whose selection icon was tapped.
     */
    public interface Onclic {
        void onCelic(Material.MaterialList mOlinfo);
    }
}
