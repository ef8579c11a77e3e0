/*
 * Shows a list of material entries as rows with a thumbnail, a duration and a selection icon, and
 * hands taps on the icon to a caller-supplied Onclic listener. The list is held by reference and
 * changed through update, which either replaces or appends entries and then refreshes the view.
 * Selection is stored per item in its isAll flag: getView draws the icon from that flag, while
 * updateView changes the flag and redraws a single row without a full refresh. setOnclic must be
 * called before any icon is tapped, because the click handler calls mOnclic directly.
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

public class VideoMaterialAdapter extends BaseAdapter {
    /**
     * Holds the caller's list by reference when one is passed in, so update clears and appends to
     * that same list; a null argument leaves a fresh empty list instead.
     */
    private List<Material.MaterialList> mList;
    private Activity mContext;
    public Onclic mOnclic;
    private LayoutInflater mInflater;

    /**
     * Returned by updateView and set only through setMisSelection; nothing in this class changes
     * it otherwise.
     */
    boolean misSelection = false;

    public void setMisSelection(boolean misSelection) {
        this.misSelection = misSelection;
    }

    public void setOnclic(Onclic onclic) {
        mOnclic = onclic;
    }

    public interface Onclic {
        public void onCelic(Material.MaterialList materialList);
    }

    public VideoMaterialAdapter(Activity context, List<Material.MaterialList> list) {
        mContext = context;
        mList = new ArrayList<>();
        if (list != null) {
            mList = list;
        }
        mInflater = mContext.getLayoutInflater();
    }

    /**
     * With isFirst true the existing entries are replaced, otherwise list is appended to them;
     * list must be non-null because addAll reads it.
     */
    public void update(List<Material.MaterialList> list, boolean isFirst) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        if (isFirst) {
            mList.clear();
        }
        mList.addAll(list);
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
        ViewHolder holder = null;
        if (view == null) {
            // Inflated with no parent, so the row's root layout params from the item layout are
            // not applied.
            view = mInflater.inflate(R.layout.fragment_video_material_item, null);
            holder = new ViewHolder();
            holder.imageview = (ImageView) view.findViewById(R.id.imageview);
            holder.iv_xuanze = (ImageView) view.findViewById(R.id.iv_xuanze);
            holder.view_time = (TextView) view.findViewById(R.id.view_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        final Material.MaterialList mOlinfo = mList.get(i);

        // Concatenating with an empty string turns duration into a String whatever its type.
        holder.view_time.setText(mOlinfo.duration + "");

        // The icon is set on every bind because a recycled row still shows the previous item's
        // icon.
        if (mOlinfo.isAll) {
            holder.iv_xuanze.setImageResource(R.mipmap.btn_xuaze2);
        } else {
            holder.iv_xuanze.setImageResource(R.mipmap.btn_xuanze);
        }
        Glide.with(mContext).load(mOlinfo.materialIcon).error(R.mipmap.icon_user_81).centerCrop().dontAnimate().placeholder(R.mipmap.icon_user_81).into(holder.imageview);
        // A new listener is set on each bind so a recycled row reports its current item, captured
        // as mOlinfo.
        holder.iv_xuanze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnclic.onCelic(mOlinfo);
            }
        });
        return view;
    }

    static class ViewHolder {
        ImageView imageview, iv_xuanze;
        TextView view_time;
    }

    /**
     * view must be a row made by getView, since its tag is read as a ViewHolder, and position
     * indexes mList. The item's isAll flag is written so later binds draw the same icon, then the
     * icon is swapped in place. The return value is misSelection, not isSelection.
     */
    public boolean updateView(View view, boolean isSelection, int position) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.iv_xuanze = (ImageView) view.findViewById(R.id.iv_xuanze);
        mList.get(position).isAll = isSelection;
        if (isSelection) {
            viewHolder.iv_xuanze.setImageResource(R.mipmap.btn_xuaze2);
        } else {
            viewHolder.iv_xuanze.setImageResource(R.mipmap.btn_xuanze);
        }
        return misSelection;
    }
}
