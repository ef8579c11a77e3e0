/*
 * Bottom tab button that inflates layout_tab_btn with a given icon and label and shows a red dot
 * and an unread count on it. The count is kept as the text of TvPointNum and is read back from
 * that text.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;

public class TabButtonBottom extends LinearLayout{
	// 小红点
	private ImageView ivMorePointer;
	private TextView TvPointNum;


    public TabButtonBottom(Context context) {
		super(context);
	}
    
	/**
	 * Only this constructor inflates the layout and finds the dot and count views. The
	 * one-argument constructor leaves them null, so the badge methods need this one.
	 */
	public TabButtonBottom(Context context, int drawable, int textRes) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.layout_tab_btn, null);
		LayoutParams aParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		aParams.weight = 1;
		aParams.gravity=Gravity.CENTER;
		view.setLayoutParams(aParams);
		addView(view);
		((ImageView)view.findViewById(R.id.img_bottom_btn)).setBackgroundResource(drawable);
		((TextView)view.findViewById(R.id.tv_text)).setText(textRes);
		ivMorePointer = (ImageView) view.findViewById(R.id.ivMorePointer);
		TvPointNum = (TextView) view.findViewById(R.id.TvPointNum);
	}

	// 设置小红点的显示状况
	public void setRedPointerVisibility(int visibility) {
		ivMorePointer.setVisibility(visibility);
	}

	// 设置小红点的显示消息数量
	public void setTvPointNumVisibility(int msg_num) {
		// A count of 0 or less hides the badge but keeps the old text, so after setting 5 and then
		// 0, getTvPointNum still returns 5.
		if(msg_num<=0)
			TvPointNum.setVisibility(View.GONE);
		else if(msg_num>0){
			TvPointNum.setVisibility(View.VISIBLE);
			TvPointNum.setText(msg_num + "");
		}
	}

	//得到小红点的显示消息数量
	public int getTvPointNum(){
		String str=TvPointNum.getText().toString();
		if(str==null)
			return 0;
		else
			return Integer.parseInt(TvPointNum.getText().toString());
	}


}
