/*
 * Base activity that wraps every screen in a shared title-bar layout. onCreate installs that
 * layout through the superclass and caches its views, and the overridden setContentView then
 * places subclass layouts inside container_, so subclasses must call it after super.onCreate. The
 * title helpers show the back button, text and image buttons and wire their click listeners.
 * Subclasses tune behaviour through hooks: isShowBottomLine, isShowBackOn, changeContentView with
 * getChangedContentView, and isNeedLoadingView.
 */
package cn.com.daltalix.angeldoctor.hosptial.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.widget.LoadingView;
import cn.com.daltalix.angeldoctor.hosptial.widget.LoadingView_;

public abstract class TopBaseActivity extends BaseActivity {
	TextView tv;
	TextView tvCancel;
	FrameLayout container_;
	TextView close;
	ImageButton left;
	ImageButton right;
	FrameLayout fl_Title;
	LoadingView loadingView;
	View bottomView;

	RelativeLayout top_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super.setContentView skips the override below, which would add into container_ while it
		// is still null.
		super.setContentView(R.layout.activity_topbar_layout);
		initView();
	}

	private void initView() {
		bottomView = findViewById(R.id.title_bottom_view);
		// INVISIBLE keeps the line's space in the layout, unlike GONE.
		bottomView.setVisibility(isShowBottomLine() ? View.VISIBLE : View.INVISIBLE);
		left = (ImageButton) findViewById(R.id.btnLeft);
		tv = (TextView) findViewById(R.id.txtTitle);
		container_ = (FrameLayout) findViewById(R.id.container_);
		fl_Title = (FrameLayout) findViewById(R.id.fl_Title);
		right = (ImageButton) findViewById(R.id.btnRight);
		close = (TextView) findViewById(R.id.close);
		tvCancel = (TextView) findViewById(R.id.tvCancel);
		top_layout = (RelativeLayout) findViewById(R.id.top_layout);
		// Read during onCreate, so an override must not depend on state set later in the
		// subclass's onCreate.
		if (isShowBackOn()) {
			setBackOn();
		}
	}

	protected void setTitleViewGone() {
		top_layout.setVisibility(View.GONE);
	}

	protected boolean isShowBottomLine() {
		return true;
	}

	protected boolean isShowBackOn() {
		return false;
	}
	public void setBackgroud(int color){
		// Takes a color resource id, not a color value, since it is resolved through
		// getResources().getColor.
		findViewById(R.id.parentLayout).setBackgroundColor(getResources().getColor(color));
	}
	/**
	 * Picks the same container that PullRefreshActivity uses for its error overlay, so a loading
	 * view and the overlay share one parent.
	 */
	public ViewGroup getRealContentView(){
		return changeContentView() ? getChangedContentView() : getContentView();
	}

	public void setGoneTop() {
		top_layout.setVisibility(View.GONE);
	}

	public ViewGroup getContentView() {
		return container_;
	}

	public ViewGroup getTitleView() {
		return fl_Title;
	}

	protected ViewGroup getChangedContentView() {
		return container_;
	}

	protected boolean changeContentView() {
		return false;
	}

	@Override
	public void setContentView(int layoutResID) {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Inflating with container_ as parent but without attaching gives the root proper layout
		// params; the MATCH_PARENT params then replace them. Each call adds another child and
		// never removes earlier content.
		View view = LayoutInflater.from(this).inflate(layoutResID, container_, false);
		container_.addView(view, lp);
	}

	@Override
	public void setContentView(View view) {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		container_.addView(view, lp);
	}

	public void setHiddenTitle() {
		top_layout.setVisibility(View.GONE);
	}

	public void setTopTitle(String title) {
		tv.setText(title);
	}

	public void setTopTitle(int resId) {

		tv.setText(getString(resId));
	}

	public void setBackOn() {
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Goes through onBackPressed, so subclass back handling applies; the resource-id
				// overload calls finish directly instead.
				onBackPressed();
			}
		});
	}
	public void setLeftText(String txt, OnClickListener click) {
	    tvCancel.setVisibility(View.VISIBLE);
	    tvCancel.setText(txt);
	    tvCancel.setOnClickListener(click);
	}
	public void setLoadViewVisable(boolean isVisable){
		// Does nothing until addLoadingView has built the view.
		if (null != loadingView) {
			loadingView.setVisibility(isVisable? View.VISIBLE : View.GONE);
		}
	}
	public void setBackOn(OnClickListener listener) {
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(listener);
	}

	public void setBackOn(int resid) {
		left.setVisibility(View.VISIBLE);
		// Sets the background, not the image, unlike setLeft and setRight.
		left.setBackgroundResource(resid);
		left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void setRightText(String text, OnClickListener listener) {
		close.setVisibility(View.VISIBLE);
		close.setText(text);
		close.setOnClickListener(listener);
	}

	public void setRightText(String text, OnClickListener listener, int color) {
		close.setVisibility(View.VISIBLE);
		close.setText(text);
		close.setOnClickListener(listener);
		// color is a color value, not a resource id.
		close.setTextColor(color);
	}

	public TextView getRightText() {
		return close;
	}

	public void setRight(int resId, OnClickListener on) {
		right.setVisibility(View.VISIBLE);
		right.setImageResource(resId);
		right.setOnClickListener(on);
	}

	public void setRight(int resId) {
		// Leaves any earlier click listener in place.
		right.setImageResource(resId);
		right.setVisibility(View.VISIBLE);
	}

	public void setLeft(OnClickListener on) {
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(on);
	}

	public void setLeft(int resId, OnClickListener on) {
		left.setVisibility(View.VISIBLE);
		left.setImageResource(resId);
		left.setOnClickListener(on);
	}

	public View getRightButton() {
		return right;
	}

	public boolean isNeedLoadingView() {
		return false;
	}

	public void addLoadingView() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Only adds a view when the hook returns true; each call builds and adds a new
		// LoadingView, replacing the reference the visibility setter controls.
		if (isNeedLoadingView() && getRealContentView() != null) {
			loadingView = LoadingView_.build(this);
			getRealContentView().addView(loadingView, lp);
		}
	}

	boolean isNeedErrorView() {
		return false;
	}
}
