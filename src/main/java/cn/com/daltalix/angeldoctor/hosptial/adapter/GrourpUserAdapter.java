/*
 * Shows group members in a list, drawing each one as a doctor or as a plain user depending on
 * userId. The adapter owns its own list, which updateNew fully replaces before redrawing.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.request.GroupUsers;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.CircleImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class GrourpUserAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<GroupUsers> mInfos;

    /**
     * mInflator加载布局资源-》View
     */
    private final LayoutInflater mInflator;

    /**
     * The context must be an Activity, since it is cast to get the layout inflater.
     */
    public GrourpUserAdapter(Context mContext) {
        this.mContext = mContext;
        this.mInfos = new ArrayList<>();
        this.mInflator = ((Activity) mContext).getLayoutInflater();
    }

    /**
     * 替换全部数据
     *
     * @param infos 数据源
     */
    public void updateNew(List<GroupUsers> infos) {
        // Entries are copied into the adapter's own list, so later adding to or removing from
        // infos doesn't change the rows; infos must not be null.
        this.mInfos.clear();
        this.mInfos.addAll(infos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mInfos.size();
    }


    @Override
    public GroupUsers getItem(int position) {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GrourpUserAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflator.inflate(R.layout.item_group_user, null);
            viewHolder = new GrourpUserAdapter.ViewHolder();
            viewHolder.tv_Name = (TextView) convertView.findViewById(R.id.tv_Name);
            viewHolder.tv_zhiye = (TextView) convertView.findViewById(R.id.tv_zhiye);
            viewHolder.ivLogo = (CircleImageView) convertView.findViewById(R.id.ivLogo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GrourpUserAdapter.ViewHolder) convertView.getTag();
        }
        GroupUsers info = getItem(position);
        String img;
        // userId 0 marks a doctor entry: name from doctorName, a second line joining major and
        // title, e.g. "A | B", and the image from imgUrl. Otherwise realName and userImg are used
        // and the second line is hidden. Both branches set visibility because a recycled row keeps
        // the previous row's state.
        if (info.userId == 0) {
            viewHolder.tv_Name.setText(info.doctorName);
            viewHolder.tv_zhiye.setVisibility(View.VISIBLE);
            viewHolder.tv_zhiye.setText(info.majorName + " | " + info.titleName);
            img = info.imgUrl;
        } else {
            viewHolder.tv_Name.setText(info.realName);
            viewHolder.tv_zhiye.setVisibility(View.GONE);
            img = info.userImg;
        }
        // A failed or missing image falls back to the default user icon.
        Glide.with(mContext)
                .load(img)
                .error(R.mipmap.icon_user_81)
                .into(viewHolder.ivLogo);
        return convertView;
    }

    public class ViewHolder {
        TextView tv_Name, tv_zhiye;
        CircleImageView ivLogo;
    }
}
