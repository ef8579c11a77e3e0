/*
 * Lists one patient's electronic record entries in a pull-to-refresh list, ten entries per page.
 * afterView reads the patient id and name from the launching intent, builds the adapter over the
 * shared list and puts the list into the refreshing state. Pulling down resets the inherited
 * currentPage to 1 and pulling up increments it, and both then call getData. getData's success
 * callback replaces or appends data and decides whether paging up stays enabled. A failed request
 * can be retried from the error view, which refetches the current page.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase.Mode;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.CaseDetailsAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.CaseDetails;
import cn.com.daltalix.angeldoctor.hosptial.service.DataServiceBase;

import com.android.volley.bean.Result;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 电子病历详情界面
 *
 */
@EActivity(R.layout.activity_case_details)
public class CaseDetailsActivity extends PullRefreshActivity {

	@Bean
	DataServiceBase dataSerVice;

	@ViewById
	FrameLayout flContainer;

	@ViewById
	PullToRefreshListView pullListView;

	CaseDetailsAdapter caseAdapter;

	ListView mListView;

	int userid;

	@AfterViews
	void afterView() {
		Bundle bundle = getIntent().getExtras();

		// The intent must carry a "userId" int and a "userName" string, because getExtras() is
		// dereferenced without a null check.
		userid = bundle.getInt("userId");
		String username = bundle.getString("userName");

		setTopTitle(username + "电子病历");
		setBackOn();
		list = new ArrayList<CaseDetails>();

		// BOTH allows pull-down (reload) and pull-up (next page) until getData finds a short page.
		pullListView.setMode(Mode.BOTH);
		pullListView.setOnRefreshListener(onRefresh1);
		mListView = pullListView.getRefreshableView();

		caseAdapter = new CaseDetailsAdapter(this, list);

		mListView.setAdapter(caseAdapter);
		pullListView.setRefreshing();

	}

	/**
	 * The adapter is built on this list in afterView, so the list must exist before the adapter is
	 * constructed.
	 */
	ArrayList<CaseDetails> list;

	@Override
	protected void onPause() {
		super.onPause();
		// Clears any refresh spinner still showing when the screen leaves the foreground, through
		// the delayed UI-thread call below.
		onRefreshComplete();
	}

	@Override
	public void onResult(Result<?> result) {

	}


	/**
	 * The 100 ms delay defers the reset so it runs after the current UI-thread work.
	 */
	@UiThread(delay = 100)
	void onRefreshComplete() {
		pullListView.onRefreshComplete();
	}

	@Override
	public boolean isNeedEventBus() {
		return true;
	}

	@Override
	public boolean isNeedInPut() {
		return true;
	}

	private void getData() {
		dataSerVice.get_eletronic_Record_Detail(userid, 10, currentPage, new VolleyListener<Result<CaseDetails>>() {
			@Override
			public void onSuccess(Result<CaseDetails> result) {
				getPullView().onRefreshComplete();
				// Page 1 passes true so the adapter starts a fresh list, and later pages append to
				// it.
				caseAdapter.addData(result.data, currentPage == 1 ? true : false);
				// A full page of 10 or more entries keeps pull-up enabled. For example, a page 2
				// holding 4 entries switches to PULL_FROM_START, which stops further paging until
				// a pull-down reload.
				if (result.data.size() >= 10)
					getPullView().setMode(Mode.BOTH);
				else
					getPullView().setMode(Mode.PULL_FROM_START);
			}
		}, new VolleyErrorListener());
	}

	@Override
	public PullToRefreshListView getPullView() {
		return pullListView;
	}

	@Override
	public void onErrorClick() {
		super.onErrorClick();
		getData();
	}

	OnRefreshListener2<ListView> onRefresh1 = new OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			currentPage = 1;
			getData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The page is advanced before the request, so a pull-up from page 1 asks for page 2.
			currentPage++;
			getData();
		}
	};

}
