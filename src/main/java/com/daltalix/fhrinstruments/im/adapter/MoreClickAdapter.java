/*
 * Binds each MoreClickBean's image resource and label into the R.id.imge and R.id.text views of an
 * item. updataItem swaps the whole item set in place and invalidates the views.
 */
package com.daltalix.fhrinstruments.im.adapter;

import android.content.Context;

import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.bean.MoreClickBean;

import java.util.ArrayList;
import java.util.List;

public class MoreClickAdapter extends BaseAdapter<MoreClickBean> {
	private List<MoreClickBean> mDatas;
	public MoreClickAdapter(Context context,
			List<MoreClickBean> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.mDatas = mDatas;
	}

	@Override
	public void convert(ViewHolder helper, MoreClickBean item,int position) {
		helper.setImageResource(R.id.imge, item.imgId);
		helper.setText(R.id.text, item.text);
	}
	
	/**
	 * Replaces the held list's contents with the argument's. Because clear() runs before addAll(),
	 * passing the held list itself leaves it empty.
	 */
	public void updataItem(List<MoreClickBean> mDatas){
		if(this.mDatas == null){
			this.mDatas = new ArrayList<MoreClickBean>();
		}
		this.mDatas.clear();
		this.mDatas.addAll(mDatas);
	
		this.notifyDataSetInvalidated();
		
	}

}
