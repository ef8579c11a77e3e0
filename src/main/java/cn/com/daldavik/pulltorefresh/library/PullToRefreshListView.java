package cn.com.daldavik.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView. The loading rows are the list's one header and one footer,
 * so positions in item clicks count the header (position 1 is the first data row) and the
 * adapter count seen through getRefreshableView() is the data count plus 2.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context, attrs);
	}

	@Override
	protected void addLoadingLayouts(View header, View footer) {
		// Wrapped, so a hidden loading row takes no height inside the list.
		getRefreshableView().addHeaderView(wrap(header), null, false);
		getRefreshableView().addFooterView(wrap(footer), null, false);
	}

	private FrameLayout wrap(View view) {
		FrameLayout frame = new FrameLayout(getContext());
		frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return frame;
	}

	@Override
	protected int getHeaderRowCount() {
		return getRefreshableView().getHeaderViewsCount();
	}

	@Override
	protected int getFooterRowCount() {
		return getRefreshableView().getFooterViewsCount();
	}
}
