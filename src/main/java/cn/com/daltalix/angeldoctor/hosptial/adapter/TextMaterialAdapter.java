/*
 * Lists text materials, showing each one's title, body text and creation time in a row inflated
 * from fragment_text_material. The adapter starts with the caller's list, or with an empty one
 * when that list is null. update then clears the list and refills it, or appends to it, before
 * refreshing the view.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.bean.ServiceSetmealList;

import com.daltalix.fhrinstruments.im.bean.Material;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字素材
 */
public class TextMaterialAdapter extends BaseAdapter {

	private Activity mContext;

	private LayoutInflater mInflater;

	private List<Material.MaterialList> mList;

	public interface Onclic {
		void onCelic(View v, ServiceSetmealList service);
	}

	public void setOnclic(DoctorSelectServiceAdapter.Onclic mOnclic) {
		this.mOnclic = mOnclic;
	}

	public DoctorSelectServiceAdapter.Onclic mOnclic;

	public TextMaterialAdapter(Activity context, List<Material.MaterialList> list) {
		super();
		this.mContext = context;
		// A non-null list is kept by reference, not copied, so update later writes into the
		// caller's list.
		this.mList = new ArrayList<>();
		if (list!=null){
			this.mList = list;
		}
		this.mInflater = mContext.getLayoutInflater();
	}

	/**
	 * With isFirst the current rows are cleared first; otherwise the new materials are appended.
	 * list must not be null.
	 */
	public void update(List<Material.MaterialList> list, boolean isFirst) {
		if (mList==null){
			mList = new ArrayList<>();
		}
		if (isFirst){
			mList.clear();
		}
		mList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The views are looked up once, when a row is inflated. On reuse they come from the holder
		// stored in the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.fragment_text_material,
					null);
			holder = new ViewHolder();
			holder.text_name = (TextView) convertView
					.findViewById(R.id.text_name);
			holder.text_content = (TextView) convertView
					.findViewById(R.id.text_content);
			holder.text_time = (TextView) convertView
					.findViewById(R.id.text_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Material.MaterialList mOlinfo = mList.get(position);

		// All three texts are set on every bind, so a recycled row never keeps the previous
		// material.
		holder.text_name.setText(mOlinfo.title);
		holder.text_content.setText(mOlinfo.materialText);
		holder.text_time.setText(mOlinfo.createTime);

		return convertView;
	}

	static class ViewHolder {
		TextView text_name;
		TextView text_content;
		TextView text_time;
	}
}
