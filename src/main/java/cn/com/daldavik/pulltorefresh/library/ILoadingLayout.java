/*
 * Declares setters that a loading layout takes for its pull, release and refreshing labels,
 * typeface, loading drawable and last-updated label.
 */
package cn.com.daldavik.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

	public void setPullLabel(CharSequence pullLabel);

	/**
	 * Two-argument variant of the pull label setter, taking two separate label values.
	 */
	public void setPullLabel(CharSequence pullLabel0,CharSequence pullLabel1);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);

	public void setTextTypeface(Typeface tf);
	public void setLoadingDrawable(Drawable dLoading);
	
	
	public void setLastUpdatedLabel(CharSequence label);

}
