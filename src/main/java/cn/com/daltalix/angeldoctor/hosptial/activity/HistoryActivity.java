/*
 * Lists one user's reservation history in a pull-to-refresh list, ten rows per page. afterView
 * sets the back button and title, attaches an adapter over an empty list, and starts the first
 * load with setRefreshing. The pull listeners set the inherited currentPage and call getData,
 * whose callback replaces or appends rows. onResult is empty because results come back only
 * through that callback.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.widget.ListView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.ReservationAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.ReservationUser;
import cn.com.daltalix.angeldoctor.hosptial.service.DataServiceBase;

import com.android.volley.bean.Result;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 预约历史
 */
@EActivity(R.layout.activity_history)
public class HistoryActivity extends PullRefreshActivity {
    @ViewById
    PullToRefreshListView pulltorefreshListView;
    ListView mListView;
    ArrayList<ReservationUser> list;
    @Bean
    DataServiceBase dataSerVice;
    ReservationAdapter adapter;
    /**
     * Pull-down restarts at page 1 and pull-up moves to the next page; both go through getData.
     */
    PullToRefreshBase.OnRefreshListener2<ListView> onRefresh = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<ListView> refreshView) {
            // 下拉刷新
            currentPage = 1;
            getData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // 上拉加载更多
            currentPage += 1;
            getData();
        }
    };

    @AfterViews
    void afterView() {
        setBackOn();
        setTopTitle("历史预约");
        list = new ArrayList<>();
        pulltorefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pulltorefreshListView.setOnRefreshListener(onRefresh);
        mListView = pulltorefreshListView.getRefreshableView();
        adapter = new ReservationAdapter(this, list, null);
        mListView.setAdapter(adapter);
        pulltorefreshListView.setRefreshing();
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }

    private void getData() {
        // Sends the "userId" intent extra, read as 0 if absent, together with MyApp's user id. The
        // intent must carry extras, or getExtras returns null.
        dataSerVice.getListhistory(getIntent().getExtras()
                        .getInt("userId"), MyApp.getInstance().getUserId(), 10,
                currentPage, new VolleyListener<Result<ReservationUser>>() {
                    @Override
                    public void onSuccess(Result<ReservationUser> result) {
                        getPullView().onRefreshComplete();
                        // Rows replace the list on page 1 and are appended on later pages. A full
                        // page of ten keeps pull-up on; a short page, say four rows, leaves only
                        // pull-down.
                        adapter.addData(result.data, currentPage == 1);
                        if (result.data.size() >= 10) {
                            getPullView().setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            getPullView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }

                    }
                }, new VolleyErrorListener());
    }

    void onRefreshComplete() {
        pulltorefreshListView.onRefreshComplete();
    }

    @Override
    public PullToRefreshListView getPullView() {
        return pulltorefreshListView;
    }

    @Override
    public void onResult(Result<?> result) {

    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public void onErrorClick() {
        super.onErrorClick();
        // Retrying from the error view reloads the current page.
        getData();
    }
}
