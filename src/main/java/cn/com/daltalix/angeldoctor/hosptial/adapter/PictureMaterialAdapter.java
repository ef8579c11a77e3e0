/*
 * Shows material pictures as rows, each with a thumbnail loaded through Glide and a selection icon
 * whose image follows the item's isAll flag. The list is filled by the constructor and later by
 * update, which can replace or append, and each change triggers a redraw. Taps on the selection
 * icon go to the Onclic callback set through setOnclic. updateView lets the owner flip one row's
 * selection in place without a full redraw.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.daltalix.angeldoctor.hosptial.R;

import com.bumptech.glide.Glide;
import com.daltalix.fhrinstruments.im.bean.Material;

import java.util.ArrayList;
import java.util.List;

public class PictureMaterialAdapter extends BaseAdapter  {
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<Material.MaterialList> mList;
    public Onclic mOnclic;
    boolean misSelection = false;

    public void setMisSelection(boolean misSelection) {
        this.misSelection = misSelection;
    }

    public void setOnclic(Onclic onclic) {
        mOnclic = onclic;
    }

    /**
     * With isupdate true the current items are dropped before the new ones are appended. With
     * false the new page is added after them.
     */
    public void update(List<Material.MaterialList> list, boolean isupdate) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        if (isupdate) mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public PictureMaterialAdapter(Activity context, List<Material.MaterialList> listinfo) {
        mContext = context;
        mList = new ArrayList<>();
        if(listinfo != null){
        // The caller's list is kept by reference rather than copied, so later update calls also
        // change that list.
        mList = listinfo;
        }
        mInflater = mContext.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fragment_picture_material_item, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_xuanze = (ImageView) convertView.findViewById(R.id.iv_xuanze);
            viewHolder.imageview = (ImageView) convertView.findViewById(R.id.imageview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Material.MaterialList mOlinfo = mList.get(i);
        // The icon is set in both branches because a recycled row may still show another item's
        // selection state.
        if (mOlinfo.isAll) {
            viewHolder.iv_xuanze.setImageResource(R.mipmap.btn_xuaze2);
        } else {
            viewHolder.iv_xuanze.setImageResource(R.mipmap.btn_xuanze);
        }
        Glide.with(mContext).load(mOlinfo.materialIcon).error(R.mipmap.icon_user_81)
                .centerCrop().dontAnimate().placeholder(R.mipmap.icon_user_81).into(viewHolder.imageview);

        // The listener is attached again on every bind so it captures this position's item rather
        // than the item the recycled row held before. setOnclic must have been called before any
        // tap, because mOnclic is called directly.
        viewHolder.iv_xuanze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    mOnclic.onCelic(mOlinfo);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_xuanze;
        ImageView imageview;
    }

    /**
     * Takes a row view made by getView, because its tag must hold a ViewHolder. It stores the new
     * state in the item so a later rebind shows the same icon, and it updates only that row's
     * icon. The return value is misSelection, which only setMisSelection changes, not isSelection.
     */
    public boolean updateView(View view, boolean isSelection, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.iv_xuanze = (ImageView) view.findViewById(R.id.iv_xuanze);
        mList.get(position).isAll = isSelection;
        if (isSelection) {
            holder.iv_xuanze.setImageResource(R.mipmap.btn_xuaze2);
        } else {
            holder.iv_xuanze.setImageResource(R.mipmap.btn_xuanze);
        }
        return misSelection;
    }

    public interface Onclic {
        void onCelic(Material.MaterialList mOlinfo);
    }
}
