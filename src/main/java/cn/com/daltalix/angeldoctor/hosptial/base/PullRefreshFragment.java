/*
 * Fragment base for paged pull-to-refresh lists: subclasses supply the content container, the list
 * and an onError hook, and the fragment keeps currentPage and an ErrorView overlay in step with
 * Volley responses. VolleyListener sorts Result responses with Tools and calls onError on every
 * failed or empty one, while VolleyErrorListenerFragment handles transport failures. requestError
 * adds the overlay only while getActivity is non-null and retypes it while isAdd holds; requestOk
 * removes it and resets isAdd and errorView.
 */
package cn.com.daltalix.angeldoctor.hosptial.base;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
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

public abstract class PullRefreshFragment extends Fragment {
	protected int currentPage = 1;
	private ErrorView errorView;
	protected ListView mListView;
	/**
	 * Public, so outside code can change it; it must be true exactly while errorView sits in
	 * getContentView, or add and remove fall out of step.
	 */
	public boolean isAdd;

	/**
	 * Checks only the page, not the list contents; result.data must be non-null.
	 */
	public void addNodata(Result<?> result) {
		if (currentPage == 1 && result.data.isEmpty()) {
			requestError(ErrorType.NoData);
		}
	}

	/**
	 * On a page above 1, steps back and posts an ErrorEvent without a message. On page 1, posts
	 * the message, which is null when onResponse saw a null result, and shows the NetWork overlay.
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
	 * A missing pull view, a missing adapter, or two or fewer items all count as empty.
	 */
	private boolean isListEmpty() {
		return getPullView() == null || getPullView().getRefreshableView().getAdapter() == null
				|| getPullView().getRefreshableView().getAdapter().getCount() <= 2;
	}

	/**
	 * 添加绘制提示图
	 */
	public void requestError() {
		requestError(ErrorType.NetWork);
	}

	protected void requestError(ErrorType type) {
		// When detached, nothing happens and isAdd stays false, so a later call still adds the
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
			// A click always retries, whatever the type or network state.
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

	public abstract PullToRefreshListView getPullView();

	/**
	 * 错误点击回调
	 */
	public void onErrorClick() {
	}

	/**
	 * Must return the same container each time, because requestOk removes the overlay from it.
	 */
	public abstract ViewGroup getContentView();

	public abstract void onError();

	/**
	 * 解析类请在onSuccess里面解析
	 */
	public abstract class VolleyListener<T> implements Listener<T> {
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
			// Non-Result responses are dropped, and neither onSuccess nor onError runs.
			if (t instanceof Result) {
				Result<?> result = (Result<?>) t;
				if (Tools.isNull(result)) {
					correctionCurrentPage(null);
					onError();
				} else if (Tools.isDataNull(result)) {
					// Here onError runs before the page is stepped back, the reverse of the null
					// case above.
					onError();
					correctionCurrentPage(result.msgbox);
				} else if (Tools.isEmpty(result)) {
					if (getPullView() != null && currentPage == 1) {
						requestError(ErrorType.NoData);
					}
					// Empty results reach onSuccess and then onError, so subclasses see both.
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
			// Always steps back on later pages; a failure on page 2 leaves currentPage at 1.
			if (currentPage != 1) {
				--currentPage;
			}
			onError();
		}
	}

}
