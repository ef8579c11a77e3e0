/*
 * Shows a doctor's patient reviews: a header of per-category counts fetched once, and a paged
 * comment list driven by pull-to-refresh. Pulling down resets CurrentPageIndex to 1 and replaces
 * the list. Pulling up moves to the next page and appends it, because upData replaces only when
 * the page is 1. The size of each returned page decides whether pulling up stays available.
 * Tapping retry after an error reloads the current page.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.ReviewDetailAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.DoctorCommentInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.DoctorCommentNumInfo;
import cn.com.daltalix.angeldoctor.hosptial.service.DataService;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

/**
 * @Description 我的点评详情
 */
@WindowFeature(Window.FEATURE_NO_TITLE)
@EActivity(R.layout.activity_patient_reviews)
public class PatientReviewsActivity extends PullRefreshActivity {
    @ViewById
    PullToRefreshListView lv_review_detail;
    @ViewById
    FrameLayout viewContainer;

    @ViewById
    TextView tv_all_num;
    @ViewById
    TextView tv_professional;
    @ViewById
    TextView tv_help;
    @ViewById
    TextView tv_nohelp;

    @Bean
    DataService dataService;
    ReviewDetailAdapter detailAdapter;
    ListView mListView;
    List<DoctorCommentInfo> list;

    /**
     * A 1-based page number shared by both refresh callbacks. The list response reads it again to
     * choose between replacing and appending.
     */
    int CurrentPageIndex = 1;

    PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            CurrentPageIndex = 1;
            getData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // The page number moves forward before the request is sent, so the response sees the
            // new page and appends.
            CurrentPageIndex++;
            getData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void afterView() {
        setTopTitle(getString(R.string.home_patient_reviews));
        setBackOn();

        // Both directions are enabled at first. The first short page then restricts the list to
        // pull-down only.
        lv_review_detail.setMode(PullToRefreshBase.Mode.BOTH);
        lv_review_detail.setOnRefreshListener(listener2);
        mListView = lv_review_detail.getRefreshableView();
        // The adapter starts with no data, so its count is 0. setRefreshing then starts the first
        // load through the pull-down path, which loads page 1.
        detailAdapter = new ReviewDetailAdapter(this, null);
        mListView.setAdapter(detailAdapter);
        if (detailAdapter != null && detailAdapter.getCount() == 0)
            lv_review_detail.setRefreshing();

        getCommentNum();
    }

    private void getCommentNum() {
        NewDataService.queryUserCommentNumber(new Response.Listener<Result<DoctorCommentNumInfo>>() {
            @Override
            public void onResponse(Result<DoctorCommentNumInfo> doctorCommentNumInfoResult) {
                if (doctorCommentNumInfoResult.msg == 1) {
                    // If the data is empty, the header counts keep whatever they showed before.
                    if ((doctorCommentNumInfoResult.data != null) && (doctorCommentNumInfoResult.data.size() > 0)) {
                        DoctorCommentNumInfo numInfo = doctorCommentNumInfoResult.data.get(0);
                        tv_professional.setText(numInfo.professional + "");
                        tv_help.setText(numInfo.help + "");
                        tv_nohelp.setText(numInfo.noHelp + "");
                        // The total is the sum of the three categories. For example, 3
                        // professional, 5 helpful and 1 not helpful show as "9个点评".
                        int all_num = numInfo.professional + numInfo.help + numInfo.noHelp;
                        tv_all_num.setText(all_num + "个点评");
                    }
                } else {
                    MyApp.getInstance().showToast(doctorCommentNumInfoResult.msgbox);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                MyApp.getInstance().showToast("网络异常");
            }
        });
    }

    void onRefreshComplete() {
        lv_review_detail.onRefreshComplete();
    }

    private void getData() {
        NewDataService.queryDoctorCommentList(CurrentPageIndex, new Response.Listener<Result<DoctorCommentInfo>>() {
            @Override
            public void onResponse(Result<DoctorCommentInfo> doctorCommentInfoResult) {
                if (doctorCommentInfoResult.msg == 1) {
                    // Passing true on page 1 replaces the adapter's contents. Any later page is
                    // added to them.
                    detailAdapter.upData(doctorCommentInfoResult.data, CurrentPageIndex == 1);
                    onRefreshComplete();
                    // A page with fewer than 10 items counts as the last one, so pulling up is
                    // turned off. For example, page 3 returning 7 items leaves pull-down only. A
                    // full page of 10 keeps pulling up enabled, even if the next page turns out to
                    // be empty.
                    if (doctorCommentInfoResult.data.size() >= 10) {
                        lv_review_detail.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        lv_review_detail.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                } else
                    MyApp.getInstance().showToast(doctorCommentInfoResult.msgbox);
            }
        }, new VolleyErrorListener());
    }

    @Override
    public void onResult(Result<?> result) {
        if (result.msg == 1) {
            if ("doctor_comment_num".equals(result.method)) {
            }
        }
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }

    /**
     * Gives PullRefreshActivity the list this screen refreshes.
     */
    @Override
    public PullToRefreshListView getPullView() {
        return lv_review_detail;
    }

    /**
     * Gives PullRefreshActivity the container that holds this screen's content.
     */
    @Override
    public ViewGroup getContentView() {
        return viewContainer;
    }

    @Override
    public void onErrorClick() {
        super.onErrorClick();
        // After the base handling, the retry reloads the page number currently held in
        // CurrentPageIndex.
        getData();
    }
}
