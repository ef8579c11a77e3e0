/*
 * Header view bound to view_top_star_doc whose image height callers can query.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.daltalix.angeldoctor.hosptial.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_top_star_doc)
public class ViewTopStarDoc extends RelativeLayout {
	
	@ViewById 
	ImageView img_star_doctor;
	
	public ViewTopStarDoc(Context context) {
		super(context);
	}
	
	
	/**
	 * The measured height is 0 until the view has been through a measure pass, so call this after
	 * layout.
	 */
	public int getIvHeight(){
		// 图片的高度
		return 	img_star_doctor.getMeasuredHeight();
	}
		
}
