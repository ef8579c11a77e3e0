/*
 * Shows the doctor ranking. Each row has a Glide-loaded avatar, the name, three comment counts and
 * a rank badge styled by rank. The context must be an Activity, because the constructor casts it
 * to obtain the inflater. The list may start as null: getCount then reports 0 and upData creates
 * the list. upData replaces or appends pages.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.bean.StarDoctorListInfo;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.CircleImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class StarRankingAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater mInflator;

	private List<StarDoctorListInfo> list;

	public StarRankingAdapter(Context context,List<StarDoctorListInfo> list){
		this.context = context;
		this.list = list;
		this.mInflator = ((Activity) context).getLayoutInflater();
	}
	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row view is reused only when it carries a keyed tag at R.id.tag0 plus the position, in
		// addition to the holder stored by setTag. Otherwise a new row is inflated and all of its
		// views are looked up again.
		if (convertView != null && convertView.getTag(R.id.tag0+position)!=null) {
			holder = (ViewHolder) convertView.getTag();
		}else {
			convertView = mInflator.inflate(R.layout.item_star_ranking,null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.cimg_head = (CircleImageView) convertView.findViewById(R.id.cimg_ranking_head);
			holder.tv_ranking = (TextView) convertView.findViewById(R.id.tv_ranking);
			holder.tv_more = (TextView) convertView.findViewById(R.id.tv_more);
			holder.tv_soso = (TextView) convertView.findViewById(R.id.tv_soso);
			holder.tv_special = (TextView) convertView.findViewById(R.id.tv_special);
			convertView.setTag(holder);
		}
		// Loads the avatar URL into the circular view and shows ic_head_me if the load fails.
		Glide.with(context).load(list.get(position).userImg).error(R.mipmap.ic_head_me).into(holder.cimg_head);
		holder.tv_name.setText(list.get(position).docName);
		// Adding "" turns each number into a String, so the setText(CharSequence) overload is used
		// and not setText(int), which would read the number as a resource id.
		holder.tv_more.setText(list.get(position).goodComments+"");
		holder.tv_soso.setText(list.get(position).medComments+"");
		holder.tv_special.setText(list.get(position).badComments+"");
		holder.tv_ranking.setText(list.get(position).ranking+"");
		// Ranks 1 to 3 get the red badge and red text. Other ranks get the plain badge and grey
		// text, and ranks of 10 or more also get 12sp text.
		if (list.get(position).ranking<4){
			holder.tv_ranking.setBackgroundResource(R.mipmap.more_ranking_red);
			holder.tv_ranking.setTextColor(context.getResources().getColor(R.color.ranking_red));
		}else {
			holder.tv_ranking.setBackgroundResource(R.mipmap.more_ranking);
			holder.tv_ranking.setTextColor(context.getResources().getColor(R.color.black_9));
			if (list.get(position).ranking>9){
				holder.tv_ranking.setTextSize(12f);
			}
		}
		return convertView;
	}

	/**
	 * With isFirst the list is cleared before the new page is added; otherwise the page is
	 * appended. list2 must not be null, because addAll is called on it directly.
	 */
	public void upData(ArrayList<StarDoctorListInfo> list2,boolean isFirst) {
		if (list==null){
			list = new ArrayList<>();
		}
		if (isFirst){
			list.clear();
		}
		list.addAll(list2);
		notifyDataSetChanged();
	}

	public static class ViewHolder{
		TextView tv_name;
		TextView tv_ranking;
		CircleImageView cimg_head;
		TextView tv_more;
		TextView tv_soso;
		TextView tv_special;
	}
}
