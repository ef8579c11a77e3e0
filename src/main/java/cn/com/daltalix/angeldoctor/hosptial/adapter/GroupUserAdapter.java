/*
 * Shows a selectable list of DoctorListInfo entries with avatar, name and a selection icon.
 * Selection lives on each item's isAll flag, which getView reads to pick the icon and updateView
 * writes when a row is toggled. The adapter also holds a position value, starting at 2001, and a
 * misSelection flag that callers set and read through accessors; neither affects drawing here.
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
import cn.com.daltalix.angeldoctor.hosptial.bean.DoctorListInfo;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class GroupUserAdapter extends BaseAdapter {
    private Activity mcontext;
    private LayoutInflater mInflater;
    private List<DoctorListInfo> mlist;
    private int thisPosition = 2001;
    boolean misSelection = false;


    /**
     * The caller's list is used directly when given; a null list leaves a fresh empty one in
     * place.
     */
    public GroupUserAdapter(Activity mcontext, List<DoctorListInfo> mlist) {
        this.mcontext = mcontext;
        this.mlist = new ArrayList<>();
        if (mlist != null) {
            this.mlist = mlist;
        }
        mInflater = mcontext.getLayoutInflater();
    }

    public int getThisPosition() {
        return thisPosition;
    }

    public void setMisSelection(boolean misSelection) {
        this.misSelection = misSelection;
    }

    public void setThisPosition(int thisPosition) {
        this.thisPosition = thisPosition;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public DoctorListInfo getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * isFirst clears before appending; list must not be null because addAll is called on it
     * directly.
     */
    public void update(List<DoctorListInfo> list, boolean isFirst) {
        if (mlist == null) {
            mlist = new ArrayList<>();
        }
        if (isFirst)
            mlist.clear();
        mlist.addAll(list);
        notifyDataSetChanged();
    }

    public void clcerlist() {
        mlist.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_groupuser_list, null);
            holder = new ViewHolder();
            holder.iv_xuanze = (ImageView) convertView.findViewById(R.id.iv_xuanze);
            holder.civ_user_head = (ImageView) convertView.findViewById(R.id.civ_user_head);
            holder.tv_userName = (TextView) convertView.findViewById(R.id.tv_userName);
            holder.iv_user_identity = (ImageView) convertView.findViewById(R.id.iv_user_identity);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DoctorListInfo model = getItem(position);

        // Placeholder and error image are the same default icon, so a missing or failing imgUrl
        // shows that icon.
        Glide.with(mcontext).load(model.imgUrl).error(R.mipmap.icon_user_81).dontAnimate().placeholder(R.mipmap.icon_user_81).into(holder.civ_user_head);
        if (model.isAll) {
            holder.iv_xuanze.setImageResource(R.mipmap.btn_xuaze2);
        } else {
            holder.iv_xuanze.setImageResource(R.mipmap.btn_xuanze);

        }
        holder.tv_userName.setText(model.name);
        // The row position is stored on the selection icon so a click handler can find which item
        // was tapped.
        holder.iv_xuanze.setTag(position);
        return convertView;
    }


    /**
     * view must be a row produced by getView, since its tag is cast to ViewHolder. Writing
     * isSelection into the item makes later getView calls draw the same icon after scrolling. The
     * return value is the misSelection flag as last set, not the new selection.
     */
    public boolean updateView(View view, boolean isSelection, int position) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.iv_xuanze = (ImageView) view.findViewById(R.id.iv_xuanze);
        DoctorListInfo model = mlist.get(position);
        model.isAll = isSelection;

        if (isSelection) {
            viewHolder.iv_xuanze.setImageResource(R.mipmap.btn_xuaze2);
        } else {
            viewHolder.iv_xuanze.setImageResource(R.mipmap.btn_xuanze);
        }
        return misSelection;
    }


    static class ViewHolder {
        ImageView iv_xuanze, civ_user_head, iv_user_identity;
        TextView tv_userName;
    }
}
