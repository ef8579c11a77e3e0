/*
 * Lists case records, each row showing a record type, test time, result text and up to two result
 * images loaded with Glide. Each record's image URLs come from one semicolon-separated string.
 * Tapping an image opens ShowLargePictureActivity_ with the whole URL array and the index of the
 * image tapped. The context must be an Activity, because the constructor casts it to get its
 * LayoutInflater. addData appends a page, or replaces the list on a first page.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.activity.ShowLargePictureActivity_;
import cn.com.daltalix.angeldoctor.hosptial.bean.CaseDetails;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CaseDetailsAdapter extends BaseAdapter {

	private LayoutInflater mInflator;
	private ArrayList<CaseDetails> list;
	private Context context;
	

	public CaseDetailsAdapter(Context context, ArrayList<CaseDetails> list) {
		this.context = context;
		this.list = list;
		this.mInflator = ((Activity) context).getLayoutInflater();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// getView reads records from list directly, so what this returns does not affect the rows.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflator
					.inflate(R.layout.item_case_details, null);
			viewHolder = new ViewHolder();
			viewHolder.case_details_type = (TextView) convertView.findViewById(R.id.case_details_type);
			viewHolder.case_details_time = (TextView) convertView.findViewById(R.id.case_details_time);
			viewHolder.case_details_result = (TextView) convertView.findViewById(R.id.case_details_result);
			viewHolder.case_details_pic = (ImageView) convertView.findViewById(R.id.case_details_pic);
			viewHolder.case_details_pic2 = (ImageView) convertView.findViewById(R.id.case_details_pic2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.case_details_type.setText(list.get(position).recordTypeName);
		viewHolder.case_details_time.setText(list.get(position).testTime);
		viewHolder.case_details_result.setText(list.get(position).resultContent);
        // The second image is hidden on every bind because a recycled row may still show an
        // earlier record's second picture. It is shown again only when this record has two URLs.
        viewHolder.case_details_pic2.setVisibility(View.GONE);
        // For example, "a.jpg;b.jpg" splits into two entries and fills both images, while a string
        // with no semicolon gives one entry and only the first image.
        final String[] pic = list.get(position).resultImgUrl.split(";");
		viewHolder.case_details_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, ShowLargePictureActivity_.class);
				intent.putExtra("position", 0);
				intent.putExtra("imgPath", pic);
				context.startActivity(intent);
			}
		});
		// An image that fails to load is replaced by the default_pic placeholder.
		Glide.with(context).load(pic[0]).error(R.mipmap.default_pic).into(viewHolder.case_details_pic);
		// Only exactly two entries show the second image; with three or more, neither extra entry
		// gets its own view, though the full array still goes to the large picture screen.
		if(pic.length == 2){
			viewHolder.case_details_pic2.setVisibility(View.VISIBLE);
			viewHolder.case_details_pic2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, ShowLargePictureActivity_.class);
					intent.putExtra("position", 1);
					intent.putExtra("imgPath", pic);
					context.startActivity(intent);
				}
			});
			Glide.with(context).load(pic[1]).error(R.mipmap.default_pic).into(viewHolder.case_details_pic2);
		}
		return convertView;
	}

	/**
	 * With isFirst true the list is cleared before the new records are appended. It is the list
	 * given to the constructor, so the caller's list changes too.
	 */
	public void addData(ArrayList<CaseDetails> CaseDetails, boolean isFirst) {
		if (isFirst) {
			list.clear();
		}
		list.addAll(CaseDetails);
		notifyDataSetChanged();
	}


	public static class ViewHolder {
		TextView case_details_type;
		TextView case_details_time;
		TextView case_details_result;
		ImageView case_details_pic;
		ImageView case_details_pic2;
	}
}
