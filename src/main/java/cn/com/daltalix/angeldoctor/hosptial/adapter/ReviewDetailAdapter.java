/*
 * Lists comments on a doctor, one row per DoctorCommentInfo with avatar, name, time, text and a
 * satisfaction icon. getView reuses a recycled row only under its tagged check and otherwise
 * inflates a new one. upData clears or extends the list and redraws.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.bean.DoctorCommentInfo;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.CircleImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ReviewDetailAdapter extends BaseAdapter {
	private List<DoctorCommentInfo> list;
	private Context context;

	private LayoutInflater mInflator;

	/**
	 * The context must be an Activity for the inflater cast. A null list is allowed and counts as
	 * empty.
	 */
	public ReviewDetailAdapter(Context context, List<DoctorCommentInfo> list) {
		this.context = context;
		this.list = list;
		mInflator = ((Activity) context).getLayoutInflater();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the DoctorCommentInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row is reused only if it carries a tag keyed to this position
		if (convertView != null && convertView.getTag(2130837696 + position) != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflator.inflate(R.layout.item_review_detail, null);
			viewHolder = new ViewHolder();
			viewHolder.img_review_state = (ImageView) convertView.findViewById(R.id.img_review_state);
			viewHolder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_review_content = (TextView) convertView.findViewById(R.id.tv_review_content);
			viewHolder.cimg_head = (CircleImageView) convertView.findViewById(R.id.cimg_head);
			convertView.setTag(viewHolder);
		}

		// The avatar falls back to a default image when loading fails.
		Glide.with(context).load(list.get(position).userImg).error(R.mipmap.icon_user_81).into(viewHolder.cimg_head);
		viewHolder.tv_user_name.setText(list.get(position).name);
		viewHolder.tv_time.setText(list.get(position).addTime);
		viewHolder.tv_review_content.setText(list.get(position).content);

		// Satisfaction values 1, 2 and 3 each pick one of three review-state icons, set as the
		// view's background.
		if (list.get(position).satisfaction == 1) {
			viewHolder.img_review_state.setBackgroundResource(R.mipmap.advisory_vocational2);
		} else if (list.get(position).satisfaction == 2) {
			viewHolder.img_review_state.setBackgroundResource(R.mipmap.advisory_little2);
		} else if (list.get(position).satisfaction == 3) {
			viewHolder.img_review_state.setBackgroundResource(R.mipmap.advisory_no2);
		}
		
		return convertView;
	}
	public static class ViewHolder {
		ImageView img_review_state;
		TextView tv_user_name;
		TextView tv_time;
		TextView tv_review_content;
		CircleImageView cimg_head;
	}

	/**
	 * With isupdate true the old comments are cleared before the new page is appended. A null list
	 * is first replaced by a new one, so this works even when the adapter was built without data.
	 */
	public void upData(ArrayList<DoctorCommentInfo> datas, boolean isupdate) {
		if (list == null) {
			list = new ArrayList<>();
		}
		if (isupdate)
			list.clear();
		list.addAll(datas);
		notifyDataSetChanged();
	}
}
