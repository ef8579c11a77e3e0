/*
 * Star doctor ranking screen built on a pull-to-refresh list with a ViewTopStarDoc header above
 * the rows. The list starts empty and is put into its refreshing state, and the refresh listener
 * fetches the ranking from DataService_new and hands it to StarRankingAdapter. After the first
 * successful load only pull-down refresh remains. A scroll listener shows tvTop once the list has
 * scrolled past its first two positions, and getPullView and getContentView give the list and its
 * container to PullRefreshActivity.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.StarRankingAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.StarDoctorListInfo;
import cn.com.daltalix.angeldoctor.hosptial.im.service.DataService_new;
import cn.com.daltalix.angeldoctor.hosptial.service.DataService;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.widget.ViewTopStarDoc;
import cn.com.daltalix.angeldoctor.hosptial.widget.ViewTopStarDoc_;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_star_doctors)
public class StarDoctorsActivity extends PullRefreshActivity {
    @Bean
    DataService dataService;
    @ViewById
    PullToRefreshListView lv_star_ranking;
    private StarRankingAdapter adapter;
    private ArrayList<String> list;
    /**
     * Page counter: reset to 1 on pull-down and advanced by one on pull-up.
     */
    private int CurrentPageIndex = 1;
    private int CurrentPageSize = 10;
    @ViewById
    TextView tvTop;
    ListView mListView;
    @ViewById
    FrameLayout viewContainer;

    ViewTopStarDoc topView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void afterView() {
        setBackOn();
        setTopTitle(getString(R.string.star_doctor));

        // BOTH stays in force until the first successful load narrows it to PULL_FROM_START.
        lv_star_ranking.setMode(PullToRefreshBase.Mode.BOTH);  //可以上拉刷新下拉加载
        lv_star_ranking.setOnRefreshListener(listener2);
        mListView = lv_star_ranking.getRefreshableView();
        topView = ViewTopStarDoc_.build(this);
        // As a header view, topView takes a list position of its own, which the scroll listener
        // below counts.
        mListView.addHeaderView(topView);
        // The adapter starts with no data; rows arrive only through upData.
        adapter = new StarRankingAdapter(StarDoctorsActivity.this, null);
        mListView.setAdapter(adapter);

        if (adapter != null && adapter.getCount() == 0) {
            // Runs only while there are no rows, marking the first load as in progress.
            lv_star_ranking.setRefreshing();
        }

        lv_star_ranking.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                L.e("firstVisibleItem==" + firstVisibleItem);
                // firstVisibleItem includes header views such as topView, so tvTop appears only
                // once at least two positions have scrolled off the top.
                if (firstVisibleItem >= 2)
                    tvTop.setVisibility(View.VISIBLE);
                else tvTop.setVisibility(View.GONE);

            }
        });
    }

    void onRefreshComplete() {
        // Stops the pull indicator; each branch of the response and error handlers calls it, so
        // the list does not stay in its refreshing state.
        lv_star_ranking.onRefreshComplete();
    }

    PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {// 刷新
            CurrentPageIndex = 1;
            getData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {// 加载更多
            CurrentPageIndex++;
            getData();
        }
    };

    private void getData() {
        getCurrentRanking();
    }

    private void getCurrentRanking() {
        DataService_new.find_doctor_ranking(new Response.Listener<Result<StarDoctorListInfo>>() {
            @Override
            public void onResponse(Result<StarDoctorListInfo> starDoctorListInfoResult) {
                // Needs msg of 1 and at least one entry; an empty successful reply is handled like
                // a failure and shows msgbox.
                if (starDoctorListInfoResult.msg == 1 && starDoctorListInfoResult.data != null && starDoctorListInfoResult.data.size() > 0) {
                    ArrayList<StarDoctorListInfo> dataList = starDoctorListInfoResult.data;
                    // Drops the first entry before display: a reply of 11 doctors gives 10 rows.
                    dataList.remove(0);
                    adapter.upData(dataList, true);
                    onRefreshComplete();
                    // From here on only pull-down refresh is offered, so pull-up no longer fires.
                    lv_star_ranking.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    onRefreshComplete();
                    MyApp.getInstance().showToast(starDoctorListInfoResult.msgbox);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onRefreshComplete();
                MyApp.getInstance().showToast("加载失败，请检查网络！");
            }
        });
    }

    @Override
    public void onResult(Result<?> result) {
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }

    @Override
    public PullToRefreshListView getPullView() {
        return lv_star_ranking;
    }

    @Override
    public ViewGroup getContentView() {
        return viewContainer;
    }

    @Override
    public void onErrorClick() {
        super.onErrorClick();
        // Retries the ranking request after the base class has handled the click on the error
        // view.
        getData();
    }
}
