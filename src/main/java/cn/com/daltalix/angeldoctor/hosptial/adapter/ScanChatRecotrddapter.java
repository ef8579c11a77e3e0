/*
 * Shows chat records found by a search and hands the current search keyword to each row view along
 * with its record. Rows are ScanItemRecotrdView instances created through
 * ScanItemRecotrdView_.build and reused when the list recycles them. updateNew either replaces or
 * extends the records and stores the keyword that later getView calls pass on.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.daltalix.angeldoctor.hosptial.im.bean.ChatRecotrd;
import cn.com.daltalix.angeldoctor.hosptial.im.weiget.ScanItemRecotrdView;
import cn.com.daltalix.angeldoctor.hosptial.im.weiget.ScanItemRecotrdView_;

import java.util.ArrayList;
import java.util.List;

public class ScanChatRecotrddapter extends BaseAdapter {

	private List<ChatRecotrd> infosnew;

	private Context context;

	private String keyword;

	public ScanChatRecotrddapter(Context context, List<ChatRecotrd> infosnew) {
		super();
		this.infosnew = infosnew;
		this.context = context;
		// A null list becomes an empty one, so getCount, getItem and updateNew never dereference
		// null.
		if (this.infosnew == null) {
			this.infosnew = new ArrayList<>();
		}
	}

	@Override
	public int getCount() {

		return infosnew.size();
	}

	@Override
	public ChatRecotrd getItem(int position) {

		return infosnew.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScanItemRecotrdView view;
		if (convertView == null) {
			view = ScanItemRecotrdView_.build(context);
			convertView = view;
		} else {
			view = (ScanItemRecotrdView) convertView;
		}
		ChatRecotrd minfo = getItem(position);
		view.setView(minfo, keyword);
		return convertView;
	}

	public void updateNew(List<ChatRecotrd> infos, boolean isFirst, String string) {
		// The keyword is stored before notifyDataSetChanged, so every row rebound by that refresh
		// gets the new keyword.
		keyword = string;
		if (isFirst) {
			infosnew.clear();
		}
		// A null batch empties the whole list, even when isFirst is false.
		if (infos == null) {
			infosnew.clear();
		} else {
			infosnew.addAll(infos);
		}
		notifyDataSetChanged();
	}
}
