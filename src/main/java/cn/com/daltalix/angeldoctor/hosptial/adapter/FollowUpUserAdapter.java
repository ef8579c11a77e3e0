/*
 * Shows cloud follow-up patients as ItemFollowUpUser rows, each built through
 * ItemFollowUpUser_.build and bound with setView. Unlike the other adapters it owns its list.
 * updataData copies pages in and resets the list on the first page, and cleanData empties it. Both
 * notify the view afterwards.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.daltalix.angeldoctor.hosptial.bean.cloudfollowup.PsUserList;
import cn.com.daltalix.angeldoctor.hosptial.widget.ItemFollowUpUser;
import cn.com.daltalix.angeldoctor.hosptial.widget.ItemFollowUpUser_;

import java.util.ArrayList;
import java.util.List;

/**
 * Cloud follow-up patients, one ItemFollowUpUser row each (a row click opens the chat).
 */
public class FollowUpUserAdapter extends BaseAdapter {
    private final Context context;
    /**
     * This list is never null, so getCount is 0 before any page arrives.
     */
    private final List<PsUserList.PsUserInfo> users = new ArrayList<>();

    public FollowUpUserAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the rows when isFirstPage, else appends them. A null page adds nothing.
     */
    public void updataData(ArrayList<PsUserList.PsUserInfo> page, boolean isFirstPage) {
        if (isFirstPage) {
            // Clearing before the null check means a first page that is null still empties the
            // list.
            users.clear();
        }
        if (page != null) {
            // addAll copies the page's elements, so later changes to the caller's list do not show
            // here.
            users.addAll(page);
        }
        notifyDataSetChanged();
    }

    public void cleanData() {
        users.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public PsUserList.PsUserInfo getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemFollowUpUser item;
        if (convertView == null) {
            item = ItemFollowUpUser_.build(context);
        } else {
            // convertView is a row this adapter built earlier, so the cast holds.
            item = (ItemFollowUpUser) convertView;
        }
        item.setView(getItem(position));
        return item;
    }
}
