/*
 * Fragment base for a paged pull-to-refresh grid, with the same overlay and paging rules as the
 * list fragment. VolleyListener sorts Result responses with Tools, calling onError on failed or
 * empty ones and posting CancelLoading before onSuccess on filled ones.
 * VolleyErrorListenerFragment completes the refresh, shows the NetWork overlay or a toast, and
 * steps back later pages. The overlay state, isAdd and errorView, is added only while the fragment
 * has an activity and is cleared by requestOk.
 */
package cn.com.daltalix.angeldoctor.hosptial.base;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshGridView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.CancelLoading;
import cn.com.daltalix.angeldoctor.hosptial.tools.Tools;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView.ErrorType;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView_;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.eventtype.ErrorEvent;

public abstract class PullRefreshGridViewFragment extends Fragment {
	protected int currentPage = 1;
	private ErrorView errorView;
	protected ListView mListView;
	public boolean isAdd;

	/**
	 * result.data must be non-null; only page 1 is checked, not the grid contents.
	 */
	public void addNodata(Result<?> result) {
		if (currentPage == 1 && result.data.isEmpty()) {
			requestError(ErrorType.NoData);
		}
	}

	/**
	 * The message passed from onResponse is null for a null result and reaches the page-1
	 * ErrorEvent as is.
	 */
	private void correctionCurrentPage(String reuslt) {
		if (currentPage != 1) {
			--currentPage;
			MyApp.getInstance().BUS.post(new ErrorEvent());
		} else {
			MyApp.getInstance().BUS.post(new ErrorEvent(reuslt));
			requestError();
		}
		if (getPullView() != null) {
			getPullView().onRefreshComplete();
		}
	}

	/**
	 * Unlike the other callers, this dereferences getPullView without a null check, so the grid
	 * must exist when a transport error arrives.
	 */
	private boolean isListEmpty() {
		return getPullView().getRefreshableView().getAdapter() == null
				|| getPullView().getRefreshableView().getAdapter().getCount() <= 2;
	}

	/**
	 * 添加绘制提示图
	 */
	private void requestError() {
		requestError(ErrorType.NetWork);
	}

	protected void requestError(ErrorType type) {
		// When detached, nothing is added and isAdd stays false, so a later call can still add the
		// view.
		if (getActivity() != null) {
			if (!isAdd) {
				isAdd = true;
				getContentView().addView(getAllErrorView(type));
			} else {
				errorView.setView(type);
			}
		}
	}

	/**
	 * 删除提示图
	 */
	protected void requestOk() {
		if (isAdd) {
			// Only succeeds if getContentView returns the container the overlay was added to.
			getContentView().removeView(errorView);
			isAdd = false;
			errorView = null;
		}
	}

	/**
	 * 得到绘制的提示图
	 * 
	 * @param type
	 *            绘制的类型
	 */
	private View getAllErrorView(ErrorType type) {
		if (errorView == null) {
			errorView = ErrorView_.build(getActivity());
			// The click retries whatever the overlay type: it removes the overlay, refreshes the
			// grid and then calls onErrorClick.
			errorView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					requestOk();
					if (getPullView() != null) {
						getPullView().setRefreshing();
					}
					onErrorClick();
				}
			});
		}
		errorView.setView(type);
		return errorView;
	}

	public abstract PullToRefreshGridView getPullView();

	/**
	 * 错误点击回调
	 */
	public void onErrorClick() {
	}

	public abstract ViewGroup getContentView();

	public abstract void onError();

	/**
	 * 解析类请在onSuccess里面解析
	 */
	protected abstract class VolleyListener<T> implements Listener<T> {
		String methodName;
		boolean sucessTip = false;

		public VolleyListener() {
		}

		public VolleyListener(String methodName) {
			this.methodName = methodName;
		}

		public VolleyListener(String methodName, boolean sucessTip) {
			this.methodName = methodName;
			this.sucessTip = sucessTip;
		}

		@Override
		public void onResponse(T t) {
			// Any response that is not a Result is ignored without calling onSuccess or onError.
			if (t instanceof Result) {
				Result<?> result = (Result<?>) t;
				if (Tools.isNull(result)) {
					correctionCurrentPage(null);
					onError();
				} else if (Tools.isDataNull(result)) {
					// onError runs before the page is stepped back here, the reverse of the null
					// branch.
					onError();
					correctionCurrentPage(result.msgbox);
				} else if (Tools.isEmpty(result)) {
					if (getPullView() != null && currentPage == 1) {
						requestError(ErrorType.NoData);
					}
					// An empty result still goes to onSuccess, followed by onError.
					onSuccess(t);
					onError();
				} else {
					MyApp.getInstance().BUS.post(new CancelLoading());
					onSuccess(t);
				}
			}
		}

		/**
		 * 之后解析
		 * 
		 * @param respoonse 得到的数据
		 */

		public abstract void onSuccess(T respoonse);

	}

	public class VolleyErrorListenerFragment implements ErrorListener {
		public VolleyErrorListenerFragment() {
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			if (getPullView() != null) {
				getPullView().onRefreshComplete();
			}
			if (currentPage == 1 && isListEmpty()) {
				requestError();
			} else if (!isListEmpty()) {
				MyApp.getInstance().showToast("加载失败，请检查网络");
			}
			// Example: a failed page 4 leaves currentPage at 3, then onError runs.
			if (currentPage != 1) {
				--currentPage;
			}
			onError();
		}
	}

}
