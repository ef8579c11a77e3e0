/*
 * Lists ServiceTimeBean entries, each shown by a FhrServiceTimeItem built through
 * FhrServiceTimeItem_.build and filled by its setView; update replaces the contents and refreshes
 * the list.
 */
package cn.com.daltalix.angeldoctor.hosptial.fhrread.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.ServiceTimeBean;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.widget.FhrServiceTimeItem;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.widget.FhrServiceTimeItem_;

import java.util.ArrayList;
import java.util.List;

public class ServiceTimeAdapter extends BaseAdapter {

	/**
	 * The adapter's own list; update copies into it, so later changes to the caller's list do not
	 * show until the next update.
	 */
	private List<ServiceTimeBean> mServiceTimeBeen;

	private Context mContext;

	public ServiceTimeAdapter(Context mContext) {
		this.mContext = mContext;
		mServiceTimeBeen = new ArrayList<>();
	}

	@Override
	public int getCount() {
		return mServiceTimeBeen.size();
	}

	@Override
	public ServiceTimeBean getItem(int position) {
		return mServiceTimeBeen.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is cast straight back, since this adapter only ever creates
		// FhrServiceTimeItem views.
		FhrServiceTimeItem fhrServiceTimeItem = null;
		if (convertView == null) {
			fhrServiceTimeItem = FhrServiceTimeItem_.build(mContext);
			convertView = fhrServiceTimeItem;
		} else {
			fhrServiceTimeItem = (FhrServiceTimeItem) convertView;
		}
		fhrServiceTimeItem.setView(mServiceTimeBeen.get(position));
		return convertView;
	}

	/**
	 * Clears the list, then adds every element of the argument, so the argument must not be null;
	 * an empty list empties the view.
	 */
	public void update(List<ServiceTimeBean> serviceTimeBeen) {
		if (null == mServiceTimeBeen) {
			mServiceTimeBeen = new ArrayList<>();
		}
		mServiceTimeBeen.clear();
		mServiceTimeBeen.addAll(serviceTimeBeen);
		notifyDataSetChanged();
	}
}
