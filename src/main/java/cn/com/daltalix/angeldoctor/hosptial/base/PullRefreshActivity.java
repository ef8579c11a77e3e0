/*
 * Base activity for paged pull-to-refresh lists. It tracks currentPage, lays an ErrorView overlay
 * over the content container when a load fails or comes back empty, and takes the overlay down
 * when data arrives. VolleyListener sorts each response with Tools into null, data-null, empty or
 * filled, and VolleyErrorListener handles transport failures; both step currentPage back on failed
 * later pages and show the overlay mainly for the first page. The isAdd flag and errorView are
 * shared: requestError adds the view once and afterwards only retypes it, and requestOk removes it
 * and clears both so the next error builds a new view.
 */
package cn.com.daltalix.angeldoctor.hosptial.base;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase.Mode;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.tools.Tools;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView.ErrorType;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView_;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.eventtype.ErrorEvent;

public abstract class PullRefreshActivity extends TopBaseActivity {
	/**
	 * Page 1 marks a first load, where failures or empty results put the overlay over an empty
	 * list; a failed later page is decremented by one instead.
	 */
	protected int currentPage = 1;
	public ErrorView errorView;
	protected ListView mListView;

	private String errorText;

    /**
     * Read only when getAllErrorView runs, so it reaches a NoData view built after this call; an
     * overlay already shown keeps its text, because requestError then only calls setView(type).
     */
    protected void setErrorText(String errorText) {
		this.errorText = errorText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 添加绘制提示图0
	 */
	public void requestError() {
		requestError(ErrorType.NetWork);
	}
	/**
	 * 添加绘制提示图1
	 */
	public void requestErrorNew(ErrorType errorType) {
		requestError(errorType);
	}
	/**
	 * 添加绘制提示图
	 */
	private boolean isAdd;

	/**
	 * While the overlay is up, repeated calls only retype it. Both branches reach getContentView
	 * unless a subclass overrides getChangedContentView.
	 */
	protected void requestError(final ErrorType type) {
		if (!isAdd) {
			isAdd = true;
			if (changeContentView()) {
				getChangedContentView().addView(getAllErrorView(type));
			} else {
				getContentView().addView(getAllErrorView(type));
			}
		} else {
			errorView.setView(type);
		}
	}

	@Override
	protected ViewGroup getChangedContentView() {
		return getContentView();
	}

	/**
	 * 删除提示图
	 */
	protected void requestOk() {
		// A no-op when nothing is shown; nulling errorView makes the next getAllErrorView build a
		// new view and a new listener.
		if (isAdd) {
			if (changeContentView()) {
				getChangedContentView().removeView(errorView);
			} else {
				getContentView().removeView(errorView);
			}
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
	protected View getAllErrorView(final ErrorType type) {
		// The listener captures the type of the first build only, so a view built as NetWork and
		// later retyped to SearchNoData still retries on click. A retry needs network, removes the
		// overlay, starts the pull refresh and then calls onErrorClick.
		if (errorView == null) {
			errorView = ErrorView_.build(this);
			errorView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (MyApp.getInstance().checkNetwork() && type != ErrorType.SearchNoData) {
						requestOk();
						if (getPullView() != null) {
							getPullView().setRefreshing();
						}
						onErrorClick();
					}
				}
			});
		}
        if (errorText != null && type == ErrorType.NoData) {
            errorView.setView(type, errorText);
        } else {
            errorView.setView(type);
        }

		return errorView;
	}

	/**
	 * An adapter with two or fewer items still counts as empty; getPullView must not return null
	 * here.
	 */
	public boolean isListEmpty() {
		return getPullView().getRefreshableView().getAdapter() == null
				|| getPullView().getRefreshableView().getAdapter().getCount() <= 2;
	}

	/**
	 * 是否搜索数据
	 */
	public boolean isSeachData() {
		return false;
	}

	/**
	 * 错误点击回调
	 */
	public void onErrorClick() {
	}

	public abstract PullToRefreshListView getPullView();

	/**
	 * 解析类
	 */
	public abstract class VolleyListener<T> implements Listener<T> {

		String methodName;
		boolean sucessTip = false;
		/**
		 * When true, empty results still reach onSuccess and cancel loading.
		 */
		boolean handle = false;

		public VolleyListener() {
		}

		public VolleyListener(String methodName) {
			this.methodName = methodName;
		}

		public VolleyListener(String methodName, boolean sucessTip) {
			this.methodName = methodName;
			this.sucessTip = sucessTip;
		}

		public VolleyListener(boolean handle) {
			this.handle = handle;
		}

		public VolleyListener(boolean handle, boolean sucessTip) {
			this.handle = handle;
			this.sucessTip = sucessTip;
		}

		@Override
		public void onResponse(T respoonse) {
			// The default getResult casts, so a T that is not a Result throws ClassCastException
			// unless getResult is overridden.
			Result<?> result = getResult(respoonse);

			if (Tools.isNull(result)) {
				correctionCurrentPage("服务器无响应或者数据异常", true);
			} else if (Tools.isDataNull(result)) {
				correctionCurrentPage(result.msgbox, true);
			} else if (Tools.isEmpty(result)) {
				// An empty later page keeps the rows already shown; only an empty first page over
				// an empty list gets the overlay.
				if (currentPage == 1 && isListEmpty()) {
					if (isSeachData()) {
						requestError(ErrorType.SearchNoData);
					} else {
						requestError(ErrorType.NoData);
					}
				}
				// Forces NoData on any page when msgbox has this prefix; msgbox must be non-null
				// here.
				if (result.msgbox.startsWith("获取群组")) {// 当聊天记录
					requestError(ErrorType.NoData);
				}

				if (handle) {
					onSuccess(respoonse);
					cancelLoading();
				}

				getPullView().onRefreshComplete();
				// PULL_FROM_START stops pulling from the end once a page comes back empty.
				getPullView().setMode(Mode.PULL_FROM_START);

			} else {
				requestOk();
				cancelLoading();
				onSuccess(respoonse);
			}
		}

		/**
		 * 之后解析
		 * 
		 * @param respoonse 得到的数据
		 */

		public abstract void onSuccess(T respoonse);

		@SuppressWarnings("rawtypes")
		protected Result getResult(T t) {
			return (Result) t;
		}
	}

	public class VolleyErrorListener implements ErrorListener {
		boolean keepPage = false;

		public VolleyErrorListener() {
		}

		/**
		 * keepPage is for callers that advance currentPage only after a page arrives, so a failed
		 * page is not stepped back.
		 */
		public VolleyErrorListener(boolean keepPage) {
			this.keepPage = keepPage;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			cancelLoading();
			getPullView().onRefreshComplete();
			// Page 1 with an empty list shows the NetWork overlay, a list with rows gets a toast,
			// and a later page over an empty list shows nothing.
			if (currentPage == 1 && isListEmpty()) {
				requestError();
			} else if(!isListEmpty()){
				MyApp.getInstance().showToast("加载失败，请检查网络");
			}
			// For example, a failure on page 3 leaves currentPage at 2, unless keepPage is set.
			if (currentPage != 1 && !keepPage) {
				currentPage--;
			}
		}
	}

	/**
	 * 修改当前页数
	 * 
	 * @param sucessTip
	 *            是否发送错误提示
	 */
	private void correctionCurrentPage(String reuslt, boolean sucessTip) {
		// On a page above 1 the page is only stepped back, with no event or overlay. On page 1 an
		// ErrorEvent carries the message when sucessTip is set, and the NetWork overlay appears
		// even for a server-side data error.
		if (currentPage != 1) {
			currentPage--;
		} else {
			if (sucessTip) {
				MyApp.getInstance().BUS.post(new ErrorEvent(reuslt));
			}
			requestError();
		}
		getPullView().onRefreshComplete();
	}

	/**
	 * False keeps the inherited addLoadingView from adding a loading view.
	 */
	@Override
	public boolean isNeedLoadingView() {
		return false;
	}

}
