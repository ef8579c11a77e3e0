/*
 * Shows service price options as radio buttons, one per string in the list. Tapping an option
 * records its text as servicecost and parses the amounts out of the text according to projectType.
 * It then returns those amounts to the hosting activity as a RESULT_OK intent and finishes that
 * activity. On each bind, a row's checked state comes from comparing its text with servicecost.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.activity.ServiceProjectActivity_;

import java.util.ArrayList;

/**
 * 服务项目选择界面
 */
@SuppressLint("InflateParams")
public class ServiceMoneyAdapter extends BaseAdapter {

	private Activity context;

	private LayoutInflater mInflator;

	private ArrayList<String> list;

	/**
	 * Text of the selected option. getView checks only the row whose text equals it exactly, and
	 * calls equals on it, so it must not be null.
	 */
	private String servicecost;

	private int projectType;

	public ServiceMoneyAdapter(Activity context, ArrayList<String> list, int projectType, String servicecost) {
		this.context = context;
		this.list = list;
		this.projectType = projectType;
		this.mInflator = context.getLayoutInflater();
		this.servicecost = servicecost;
	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflator.inflate(R.layout.item_service_money, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The RadioButton is looked up again on every bind, not only when the row is first
		// inflated, so the holder always refers to this row's button.
		holder.rdBtn = (RadioButton) convertView.findViewById(R.id.radio_btn);
		holder.rdBtn.setText(list.get(position));
		holder.rdBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				servicecost = holder.rdBtn.getText().toString();
				ServiceMoneyAdapter.this.notifyDataSetChanged();
				Intent intent = new Intent(context, ServiceProjectActivity_.class);
				// For types 1, 2 and 8 the amount is the text before the first "元"; for example,
				// "30元/次" gives money "30". Every option must contain "元", because indexOf
				// otherwise returns -1 and substring throws. Any other type returns an intent
				// without extras.
				if (projectType == 1) {
					String money = list.get(position).substring(0, list.get(position).indexOf("元"));
					intent.putExtra("money", money);
				} else if (projectType == 5) {
					// For type 5 the text must hold two space-separated parts that each contain
					// "元". For example, "50元/周 150元/月" gives week "50" and month "150".
					String[] moneyTotal = list.get(position).split(" ");
					String week = moneyTotal[0].substring(0, moneyTotal[0].indexOf("元"));
					String month = moneyTotal[1].substring(0, moneyTotal[1].indexOf("元"));
					intent.putExtra("week", week);
					intent.putExtra("month", month);
				} else if (projectType == 2) {
					String money = list.get(position).substring(0, list.get(position).indexOf("元"));
					intent.putExtra("money", money);
				} else if (projectType == 8) {
					String money = list.get(position).substring(0,list.get(position).indexOf("元"));
					intent.putExtra("money",money);
				}
				context.setResult(context.RESULT_OK, intent);
				context.finish();
			}
		});
		// The check state is set on every bind, so a recycled button never keeps the state of the
		// row it showed before.
		holder.rdBtn.setChecked(servicecost.equals(list.get(position)));
		return convertView;
	}

	static class ViewHolder {
		RadioButton rdBtn;
	}
}
