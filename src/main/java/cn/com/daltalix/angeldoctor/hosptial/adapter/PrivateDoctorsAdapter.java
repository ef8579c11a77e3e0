/*
 * Builds rows for AdvisoryInfo entries showing avatar, name, age, pregnancy week, purchased period
 * and service end date. The period label depends on buyTimeType and isKeepPay. Tapping either the
 * details area or the avatar opens the advisory chat for the entry's consultantId, or shows a
 * toast when that id is 0. Data comes from the constructor and is replaced or extended by upData,
 * which redraws the list.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.bean.AdvisoryInfo;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.util.GoToChatAtyUtil;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.CircleImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class PrivateDoctorsAdapter extends BaseAdapter {
	private List<AdvisoryInfo> list;
	private Context context;

	private LayoutInflater mInflator;
	/**
	 * The context must be an Activity, since its layout inflater is taken through a cast. Any
	 * other Context fails here with a ClassCastException.
	 */
	public PrivateDoctorsAdapter(Context context, List<AdvisoryInfo> list) {
		this.context = context;
		this.list = list;
		 mInflator = ((Activity) context).getLayoutInflater();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be built before data arrives; upData
		// creates the list later.
		return list == null ? 0 : list.size();
	}

	@Override
	public AdvisoryInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflator.inflate(R.layout.item_private_doctors, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
			viewHolder.tv_pregnancy = (TextView) convertView.findViewById(R.id.tv_pregnancy);
			viewHolder.tv_buy = (TextView) convertView.findViewById(R.id.tv_buy);
			viewHolder.tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
			viewHolder.tv_KeepPay = (TextView) convertView.findViewById(R.id.tv_KeepPay);
			viewHolder.cimg_head = (CircleImageView) convertView.findViewById(R.id.cimg_head);
			viewHolder.ll_consultation_details = (LinearLayout) convertView
					.findViewById(R.id.ll_consultation_details);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final AdvisoryInfo info = getItem(position);

		Glide.with(context).load(info.userImg)
				.error(R.mipmap.icon_user)
				.into(viewHolder.cimg_head);
		viewHolder.tv_name.setText(info.userName);
		viewHolder.tv_age.setText(info.age + "岁");
		// The age gets a unit suffix. pregnantWeek is concatenated with an empty string because
		// setText with a bare int would be read as a string resource id.
		viewHolder.tv_pregnancy.setText("" + info.pregnantWeek);

		// buyTimeType 1 is a one-week plan and 2 a one-month plan. When isKeepPay is 1, the
		// purchase label is replaced by the renewal label and tv_KeepPay is shown; otherwise
		// tv_KeepPay is made INVISIBLE and still keeps its space in the layout. For example,
		// buyTimeType 2 with isKeepPay 1 shows the one-month renewal text with the marker visible.
		if (info.buyTimeType == 1) {
			viewHolder.tv_buy.setText("购买1周");
			if (info.isKeepPay == 1) {
				viewHolder.tv_buy.setText("续费1周");
				viewHolder.tv_KeepPay.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tv_KeepPay.setVisibility(View.INVISIBLE);
			}
		} else if (info.buyTimeType == 2) {
			viewHolder.tv_buy.setText("购买1个月");
			if (info.isKeepPay == 1) {
				viewHolder.tv_buy.setText("续费1个月");
				viewHolder.tv_KeepPay.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tv_KeepPay.setVisibility(View.INVISIBLE);
			}
		}

		// Only the first 10 characters are shown. For example, a 19-character value keeps
		// characters 0 to 9. Empty values, and values of 10 characters or fewer, clear the
		// text.
		String serviceEndTime = list.get(position).serviceEndTime;
		if (!TextUtils.isEmpty(serviceEndTime) && serviceEndTime.length() > 10) {
			viewHolder.tv_end_time.setText("截至" + serviceEndTime.substring(0, 10));
		} else {
			viewHolder.tv_end_time.setText("");
		}
		// The listeners are set on each bind so they capture this row's info even when the view is
		// recycled. A consultantId of 0 means there is no question to open, so only a toast is
		// shown.
		viewHolder.ll_consultation_details.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (info.consultantId == 0) {
					MyApp.getInstance().showToast("该用户暂时没有向您提出问题");
				}else{
				GoToChatAtyUtil.getInstance().GoToChatAty_Advisory(context, info.consultantId);}
			}
		});
		// The avatar behaves the same as the details area, with the test written the other way
		// round.
		viewHolder.cimg_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (info.consultantId != 0) {
					GoToChatAtyUtil.getInstance().GoToChatAty_Advisory(context, info.consultantId);
				}else {
					MyApp.getInstance().showToast("该用户暂时没有向您提出问题");
				}
			}
		});
		
		return convertView;
	}
	public static class ViewHolder {
		TextView tv_name;
		TextView tv_age;
		TextView tv_pregnancy;
		TextView tv_KeepPay;
		TextView tv_buy;
		TextView tv_end_time;
		CircleImageView cimg_head;
		LinearLayout ll_consultation_details;
	}

	/**
	 * With isupdate true the old entries are cleared before appending. When the constructor
	 * received a non-null list, this is that same list, so the caller's list changes too.
	 */
	public void upData(ArrayList<AdvisoryInfo> datas, boolean isupdate) {
		if (list == null) {
			list = new ArrayList<>();
			}
		if(isupdate) list.clear();
		list.addAll(datas);
		notifyDataSetChanged();
	}

}
