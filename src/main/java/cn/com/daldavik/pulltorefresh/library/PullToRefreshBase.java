package cn.com.daldavik.pulltorefresh.library;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;

/**
 * A vertical LinearLayout around a refreshable view (a ListView or GridView). A refresh starts
 * from the start (pull-down) or from the end (pull-up) as the Mode allows: by a pull gesture, by
 * setRefreshing(), or, for the end, when the last item of the list scrolls into view. The
 * matching OnRefreshListener2 callback runs on the main thread, and the loading row stays shown
 * until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final T mRefreshableView;
	private final LoadingLayout mHeaderLayout;
	private final LoadingLayout mFooterLayout;
	private Mode mMode = Mode.PULL_FROM_START;
	/** The end a running refresh came from, or null when idle. */
	private Mode mRefreshingFrom;
	private OnRefreshListener2<T> mOnRefreshListener;
	private AbsListView.OnScrollListener mOnScrollListener;
	/** Item count when the last end-of-list load started; no new one starts until it changes or the user scrolls. */
	private int mEndLoadCount = -1;

	private final int mTouchSlop;
	private float mInitialY;
	private Mode mDragging;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderLayout = new LoadingLayout(context);
		mFooterLayout = new LoadingLayout(context);
		mRefreshableView = createRefreshableView(context, attrs);
		// The attributes also went to the inner view (divider, numColumns...), but the id and the
		// visibility stay with this layout.
		mRefreshableView.setId(android.R.id.list);
		mRefreshableView.setVisibility(VISIBLE);
		addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		addLoadingLayouts(mHeaderLayout, mFooterLayout);
		if (mRefreshableView instanceof AbsListView) {
			((AbsListView) mRefreshableView).setOnScrollListener(new EndOfListWatcher());
		}
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * Places the start and end loading rows. By default they sit above and below the refreshable
	 * view.
	 */
	protected void addLoadingLayouts(View header, View footer) {
		addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener = listener;
	}

	private boolean isRefreshing() {
		return mRefreshingFrom != null;
	}

	/**
	 * Shows the loading row and calls the listener for the end the Mode allows: pull-up for
	 * PULL_FROM_END, pull-down for PULL_FROM_START and BOTH. With DISABLED only the row is shown.
	 */
	public final void setRefreshing() {
		if (isRefreshing()) {
			return;
		}
		startRefresh(mMode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START, mMode != Mode.DISABLED);
	}

	public final void onRefreshComplete() {
		mRefreshingFrom = null;
		mHeaderLayout.reset();
		mFooterLayout.reset();
	}

	public ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			@Override
			public void setPullLabel(CharSequence pullLabel) {
				mHeaderLayout.setPullLabel(pullLabel);
				mFooterLayout.setPullLabel(pullLabel);
			}

			@Override
			public void setPullLabel(CharSequence startLabel, CharSequence endLabel) {
				mHeaderLayout.setPullLabel(startLabel);
				mFooterLayout.setPullLabel(endLabel);
			}

			@Override
			public void setRefreshingLabel(CharSequence refreshingLabel) {
				mHeaderLayout.setRefreshingLabel(refreshingLabel);
				mFooterLayout.setRefreshingLabel(refreshingLabel);
			}

			@Override
			public void setReleaseLabel(CharSequence releaseLabel) {
				mHeaderLayout.setReleaseLabel(releaseLabel);
				mFooterLayout.setReleaseLabel(releaseLabel);
			}

			@Override
			public void setTextTypeface(Typeface tf) {
				mHeaderLayout.setTextTypeface(tf);
				mFooterLayout.setTextTypeface(tf);
			}

			@Override
			public void setLoadingDrawable(Drawable dLoading) {
				mHeaderLayout.setLoadingDrawable(dLoading);
				mFooterLayout.setLoadingDrawable(dLoading);
			}

			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				mHeaderLayout.setLastUpdatedLabel(label);
				mFooterLayout.setLastUpdatedLabel(label);
			}
		};
	}

	public void setAdapter(ListAdapter adapter) {
		((AbsListView) mRefreshableView).setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		((AbsListView) mRefreshableView).setOnItemClickListener(listener);
	}

	/** The listener is called in addition to the end-of-list watch, which stays installed. */
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	private void startRefresh(final Mode from, boolean callListener) {
		mRefreshingFrom = from;
		(from == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout).refreshing();
		if (!callListener) {
			return;
		}
		// Posted, so the callback never runs inside a layout pass or inside the caller's own setup.
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mRefreshingFrom != from || mOnRefreshListener == null) {
					return;
				}
				if (from == Mode.PULL_FROM_END) {
					mOnRefreshListener.onPullUpToRefresh(PullToRefreshBase.this);
				} else {
					mOnRefreshListener.onPullDownToRefresh(PullToRefreshBase.this);
				}
			}
		});
	}

	private boolean isReadyForPullStart() {
		if (!(mRefreshableView instanceof AbsListView)) {
			return false;
		}
		AbsListView list = (AbsListView) mRefreshableView;
		if (list.getChildCount() == 0) {
			return true;
		}
		return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	private boolean isReadyForPullEnd() {
		if (!(mRefreshableView instanceof AbsListView)) {
			return false;
		}
		AbsListView list = (AbsListView) mRefreshableView;
		int count = list.getCount();
		if (list.getChildCount() == 0 || count == 0) {
			return true;
		}
		View last = list.getChildAt(list.getChildCount() - 1);
		return list.getLastVisiblePosition() == count - 1 && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mMode == Mode.DISABLED || isRefreshing()) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mInitialY = ev.getY();
				mDragging = null;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - mInitialY;
				if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
					mDragging = Mode.PULL_FROM_START;
				} else if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
					mDragging = Mode.PULL_FROM_END;
				}
				break;
		}
		return mDragging != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDragging == null) {
			return false;
		}
		LoadingLayout layout = mDragging == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
		boolean farEnough = Math.abs(event.getY() - mInitialY) > getHeight() / 6f;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				layout.pulling(farEnough);
				return true;
			case MotionEvent.ACTION_UP:
				Mode from = mDragging;
				mDragging = null;
				if (farEnough && !isRefreshing()) {
					startRefresh(from, true);
				} else {
					layout.reset();
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				mDragging = null;
				layout.reset();
				return true;
		}
		return true;
	}

	/**
	 * Starts a pull-up once the last item is visible, when the Mode allows the end, nothing is
	 * refreshing and the list holds rows. A finished load does not restart it until the row count
	 * changes or the user scrolls again, so a failed page is not requested in a loop.
	 */
	private class EndOfListWatcher implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState != SCROLL_STATE_IDLE) {
				mEndLoadCount = -1;
			}
			if (mOnScrollListener != null) {
				mOnScrollListener.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (mOnScrollListener != null) {
				mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
			int rows = view.getAdapter() == null ? 0 : totalItemCount - getHeaderRowCount() - getFooterRowCount();
			// The last data row counts, not the (empty) footer row after it, which a list scrolled to
			// its end need not lay out.
			if (visibleItemCount > 0 && rows > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - getFooterRowCount()
					&& mMode.permitsPullFromEnd() && !isRefreshing() && mOnRefreshListener != null
					&& mEndLoadCount != totalItemCount) {
				mEndLoadCount = totalItemCount;
				startRefresh(Mode.PULL_FROM_END, true);
			}
		}
	}

	/** Rows before the data rows that are not data (a list's loading row). */
	protected int getHeaderRowCount() {
		return 0;
	}

	/** Rows after the data rows that are not data (a list's loading row). */
	protected int getFooterRowCount() {
		return 0;
	}

	/** One loading row: a spinner, a label that reads pull, release or refreshing, and an optional second line. */
	static class LoadingLayout extends LinearLayout {
		private final ProgressBar mProgress;
		private final TextView mLabel;
		private final TextView mSubLabel;
		private CharSequence mPullLabel;
		private CharSequence mReleaseLabel;
		private CharSequence mRefreshingLabel;

		LoadingLayout(Context context) {
			super(context);
			setGravity(Gravity.CENTER);
			int pad = (int) (12 * getResources().getDisplayMetrics().density);
			setPadding(pad, pad, pad, pad);
			mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			addView(mProgress);
			LinearLayout labels = new LinearLayout(context);
			labels.setOrientation(VERTICAL);
			labels.setGravity(Gravity.CENTER_HORIZONTAL);
			labels.setPadding(pad, 0, 0, 0);
			mLabel = new TextView(context);
			labels.addView(mLabel);
			mSubLabel = new TextView(context);
			mSubLabel.setVisibility(GONE);
			labels.addView(mSubLabel);
			addView(labels);
			mPullLabel = context.getString(R.string.ui_ptr_pull_label);
			mReleaseLabel = context.getString(R.string.ui_ptr_release_label);
			mRefreshingLabel = context.getString(R.string.ui_ptr_refreshing_label);
			reset();
		}

		void pulling(boolean release) {
			mProgress.setVisibility(GONE);
			mLabel.setText(release ? mReleaseLabel : mPullLabel);
			setVisibility(VISIBLE);
		}

		void refreshing() {
			mProgress.setVisibility(VISIBLE);
			mLabel.setText(mRefreshingLabel);
			setVisibility(VISIBLE);
		}

		void reset() {
			setVisibility(GONE);
		}

		void setPullLabel(CharSequence label) {
			mPullLabel = label;
		}

		void setReleaseLabel(CharSequence label) {
			mReleaseLabel = label;
		}

		void setRefreshingLabel(CharSequence label) {
			mRefreshingLabel = label;
		}

		void setTextTypeface(Typeface tf) {
			mLabel.setTypeface(tf);
			mSubLabel.setTypeface(tf);
		}

		void setLoadingDrawable(Drawable drawable) {
			mProgress.setIndeterminateDrawable(drawable);
		}

		void setLastUpdatedLabel(CharSequence label) {
			mSubLabel.setText(label);
			mSubLabel.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
		}
	}
}
