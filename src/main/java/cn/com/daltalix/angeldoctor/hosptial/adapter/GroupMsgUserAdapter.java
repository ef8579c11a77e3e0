/*
 * Shows AdvisoryInfoNew entries as selectable rows with an avatar, group name, period text and a
 * check image driven by each entry's isSelect flag. updateView changes the selection in place: it
 * sets the flag on the model and repaints only the given row's image, without a full refresh.
 * thisPosition and misSelection are held for callers and are not read by getView. The list can be
 * appended to, replaced or cleared, and each of these is followed by notifyDataSetChanged.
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
import cn.com.daltalix.angeldoctor.hosptial.bean.AdvisoryInfoNew;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class GroupMsgUserAdapter extends BaseAdapter {
    private List<AdvisoryInfoNew> mlist;
    private Activity mcontext;
    private LayoutInflater mInflater;
    /**
     * Starts at 2001 and is only read and written through its getter and setter.
     */
    private int thisPosition = 2001;
    boolean misSelection = false;

    public GroupMsgUserAdapter(Activity context, List<AdvisoryInfoNew> list) {
        this.mcontext = context;
        mlist = new ArrayList<>();
        if (list != null) mlist = list;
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
    public AdvisoryInfoNew getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * With isFirst true the old rows are cleared before appending; with false the new entries go
     * after the existing ones.
     */
    public void update(List<AdvisoryInfoNew> list, boolean isFirst) {
        if (mlist == null) {
            mlist = new ArrayList<>();
        }
        if (isFirst) {
            mlist.clear();
        }
        mlist.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * Replaces all rows. It relies on mlist being non-null, which holds because mlist is only ever
     * assigned non-null lists.
     */
    public void update(List<AdvisoryInfoNew> list) {
        mlist.clear();
        mlist.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * Empties the held list, which is the caller's own list when one was passed in, and redraws.
     */
    public void clcerlist() {
        mlist.clear();
        this.notifyDataSetChanged();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_groupmsguser, null);
            holder = new ViewHolder();
            holder.iv_xuanze = (ImageView) convertView.findViewById(R.id.iv_xuanze);
            holder.civ_user_head = (ImageView) convertView.findViewById(R.id.civ_user_head);
            holder.tv_userName = (TextView) convertView.findViewById(R.id.tv_userName);
            holder.tv_week = (TextView) convertView.findViewById(R.id.tv_week);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AdvisoryInfoNew model = getItem(position);
        // The default avatar shows while loading and when loading fails, and dontAnimate skips
        // Glide's transition.
        Glide.with(mcontext)
                .load(model.userImg)
                .error(R.mipmap.icon_user_81)
                .dontAnimate().placeholder(R.mipmap.icon_user_81).into(holder.civ_user_head);

        if (model.isSelect) {
            holder.iv_xuanze.setImageResource(R.mipmap.btn_xuaze2);
        } else {
            holder.iv_xuanze.setImageResource(R.mipmap.btn_xuanze);

        }
        holder.tv_week.setText(model.period);
        holder.tv_userName.setText(model.groupName);
        // Stores the row position on the check image's tag, so a click handler can tell which row
        // the image belongs to.
        holder.iv_xuanze.setTag(position);
        return convertView;
    }

    /**
     * Sets isSelect on the entry at position - 1 and repaints the check image of the given row
     * view, so position 3 changes mlist index 2 and position 0 throws. The view must come from
     * getView so that its tag holds a ViewHolder. Returns the misSelection field as it stands, not
     * isSelection.
     */
    public boolean updateView(View view, boolean isSelection, int position) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.iv_xuanze = (ImageView) view.findViewById(R.id.iv_xuanze);
        mlist.get(position - 1).isSelect = isSelection;
        if (isSelection) {
            viewHolder.iv_xuanze.setImageResource(R.mipmap.btn_xuaze2);

        } else {
            viewHolder.iv_xuanze.setImageResource(R.mipmap.btn_xuanze);
        }
        return misSelection;
    }


    static class ViewHolder {
        ImageView iv_xuanze;
        ImageView civ_user_head;
        TextView tv_userName;
        TextView tv_week;
    }
}
