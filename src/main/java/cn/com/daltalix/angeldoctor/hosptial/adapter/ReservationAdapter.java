/*
 * Shows appointment requests, one row per ReservationUser with name, age, phone and appointment
 * time. Each row also has action views whose look depends on the entry's state. The two buttons
 * sure_ok and jujue share one click listener given by the caller and carry their row position as a
 * tag, so that listener can tell which entry was tapped. States 1 to 5 each set the buttons and
 * the close and top_right views. addData replaces or extends the list and redraws.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.bean.ReservationUser;

import java.util.ArrayList;

public class ReservationAdapter extends BaseAdapter {

	private ArrayList<ReservationUser> list;
	private Context context;
	private View.OnClickListener listener;
	private LayoutInflater mInflator;

	/**
	 * The context must be an Activity for the inflater cast. The list must not be null because
	 * getCount, getView and addData use it directly.
	 */
	public ReservationAdapter(Context context,
							  ArrayList<ReservationUser> list, View.OnClickListener listener) {
		this.context = context;
		this.list = list;
		this.listener = listener;
		mInflator = ((Activity) context).getLayoutInflater();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the ReservationUser.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The NewApi suppression covers View.setBackground, which Android added in API level 16.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (contentView == null) {
			contentView = mInflator.inflate(R.layout.item_reservation, null);
			viewHolder = new ViewHolder();
			viewHolder.username = (TextView) contentView
					.findViewById(R.id.username);
			viewHolder.userage = (TextView) contentView
					.findViewById(R.id.userage);
			viewHolder.userphone = (TextView) contentView
					.findViewById(R.id.userphone);
			viewHolder.usertime = (TextView) contentView
					.findViewById(R.id.usertime);
			viewHolder.sure_ok = (TextView) contentView
					.findViewById(R.id.sure_ok);
			viewHolder.jujue = (TextView) contentView.findViewById(R.id.jujue);
			viewHolder.close = (TextView) contentView.findViewById(R.id.close);
			viewHolder.top_right = (TextView) contentView
					.findViewById(R.id.top_right);
			contentView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) contentView.getTag();
		}

		viewHolder.username.setText("就诊人: " + list.get(position).userName);
		viewHolder.userage.setText("年龄: " + list.get(position).age);
		viewHolder.userphone.setText("联系电话: " + list.get(position).mobile);
		viewHolder.usertime.setText("预约时间: " + list.get(position).appointTime);

		// The listener and tags are reset on each bind. Each tag holds this position as a boxed
		// Integer, which the shared listener reads back with getTag to find the entry.
		viewHolder.jujue.setOnClickListener(listener);
		viewHolder.sure_ok.setOnClickListener(listener);
		viewHolder.jujue.setTag(position);
		viewHolder.sure_ok.setTag(position);

		int state = list.get(position).state;

		// State 1 is the only state with both buttons active. It also resets the enabled flag,
		// background and text colour, because a recycled row may come from a state that disabled
		// jujue or changed its look.
		if (state == 1) {
			viewHolder.sure_ok.setVisibility(View.VISIBLE);
			viewHolder.sure_ok.setEnabled(true);
			viewHolder.sure_ok.setBackground(context.getResources()
					.getDrawable(R.mipmap.status_bg_on_n));
			viewHolder.sure_ok.setTextColor(Color.parseColor("#ff7ea5"));
			viewHolder.sure_ok.setText("可就诊");
			viewHolder.jujue.setVisibility(View.VISIBLE);
			viewHolder.jujue.setEnabled(true);
			viewHolder.jujue.setBackground(context.getResources().getDrawable(
					R.mipmap.status_bg_on_n));
			viewHolder.jujue.setTextColor(Color.parseColor("#ff7ea5"));
			viewHolder.jujue.setText("拒绝");
			viewHolder.close.setVisibility(View.GONE);
			viewHolder.top_right.setVisibility(View.GONE);
		} else if (state == 2) {// 已拒绝
			// States 2, 3 and 5 share one pattern: sure_ok is hidden and jujue becomes a disabled
			// grey label whose text names the state.
			viewHolder.sure_ok.setVisibility(View.GONE);
			viewHolder.jujue.setVisibility(View.VISIBLE);
			viewHolder.jujue.setBackground(context.getResources().getDrawable(
					R.mipmap.status_bg_on_h));
			viewHolder.jujue.setTextColor(Color.parseColor("#666666"));
			viewHolder.jujue.setText("已拒绝");
			viewHolder.jujue.setEnabled(false);
			viewHolder.close.setVisibility(View.GONE);
			viewHolder.top_right.setVisibility(View.GONE);
		} else if (state == 3) {
			// This is the same look as state 2, with a different label on jujue.
			viewHolder.sure_ok.setVisibility(View.GONE);
			viewHolder.jujue.setVisibility(View.VISIBLE);
			viewHolder.jujue.setBackground(context.getResources().getDrawable(
					R.mipmap.status_bg_on_h));
			viewHolder.jujue.setTextColor(Color.parseColor("#666666"));
			viewHolder.jujue.setText("已预约");
			viewHolder.jujue.setEnabled(false);
			viewHolder.close.setVisibility(View.GONE);
			viewHolder.top_right.setVisibility(View.GONE);
		} else if (state == 4) {
			// State 4 hides both buttons and shows close and top_right instead. The enabled flag
			// of jujue is not changed here.
			viewHolder.sure_ok.setVisibility(View.GONE);
			viewHolder.jujue.setVisibility(View.GONE);
			viewHolder.close.setVisibility(View.VISIBLE);
			viewHolder.top_right.setVisibility(View.VISIBLE);
		} else if (state == 5) {
			// State 5 differs from states 2 and 3 only in its label and in showing top_right.
			viewHolder.sure_ok.setVisibility(View.GONE);
			viewHolder.jujue.setVisibility(View.VISIBLE);
			viewHolder.jujue.setBackground(context.getResources().getDrawable(
					R.mipmap.status_bg_on_h));
			viewHolder.jujue.setTextColor(Color.parseColor("#666666"));
			viewHolder.jujue.setText("已评价");
			viewHolder.jujue.setEnabled(false);
			viewHolder.close.setVisibility(View.GONE);
			viewHolder.top_right.setVisibility(View.VISIBLE);
		}

		return contentView;
	}

	public static class ViewHolder {
		TextView username;
		TextView userage;
		TextView userphone;
		TextView usertime;
		TextView sure_ok;
		TextView jujue;
		TextView close;
		TextView top_right;
	}

	public void setUserTime() {

	}

	/**
	 * With isupdate true the rows are cleared before the new ones are appended; otherwise the new
	 * rows are added after the current ones. The list is the one given to the constructor, so the
	 * caller's list changes as well.
	 */
	public void addData(ArrayList<ReservationUser> newlist, boolean isupdate) {
		if (isupdate) list.clear();
		list.addAll(newlist);
		notifyDataSetChanged();
	}
}
