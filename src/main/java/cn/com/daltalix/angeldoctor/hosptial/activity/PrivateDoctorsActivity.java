/*
 * Shows a paged list of doctor orders that loads through pull-to-refresh. Pulling down resets
 * CurrentPageIndex to 1 and pulling up advances it, and both then call getData, which asks
 * NewDataService for that page and passes the rows to PrivateDoctorsAdapter. Each successful
 * answer decides whether pull-up stays enabled, based on whether a full page of ten came back. A
 * rejected answer rolls the page index back so the same page is requested again on the next
 * pull-up.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.widget.ListView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.PrivateDoctorsAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.AdvisoryInfo;
import cn.com.daltalix.angeldoctor.hosptial.service.DataService;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;

import com.android.volley.bean.Result;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_private_doctors)
public class PrivateDoctorsActivity extends PullRefreshActivity {

    @ViewById
    PullToRefreshListView lv_private_doctors;

    PrivateDoctorsAdapter doctorsAdapter;

    ListView mListView;

    @Bean
    DataService dataService;

    /**
     * One-based number of the page to fetch; listener2 sets it before each getData call, and a
     * rejected answer undoes an increment.
     */
    int CurrentPageIndex = 1;

    @AfterViews
    void afterView() {
        setTopTitle(getString(R.string.home_private_doctors));
        setBackOn();

        // BOTH enables pull-down and pull-up at the start; getData narrows it once it sees how
        // many rows a page holds.
        lv_private_doctors.setMode(PullToRefreshBase.Mode.BOTH);
        lv_private_doctors.setOnRefreshListener(listener2);
        mListView = lv_private_doctors.getRefreshableView();
        // The adapter starts with no data, so the count check below is true on first display.
        doctorsAdapter = new PrivateDoctorsAdapter(this, null);
        lv_private_doctors.setAdapter(doctorsAdapter);


        // An empty list is put into the refreshing state right away, so the first page starts
        // loading without a manual pull.
        if (doctorsAdapter != null && doctorsAdapter.getCount() == 0) {
            lv_private_doctors.setRefreshing();
        }

    }

    /**
     * 上下拉刷新
     */
    PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            CurrentPageIndex = 1;
            getData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Incremented before the request, so getData asks for the following page; for example,
            // from 2 a pull-up requests page 3.
            CurrentPageIndex++;
            getData();
        }
    };


    private void getData() {
        NewDataService.listDoctorOrder(CurrentPageIndex, new VolleyListener<Result<AdvisoryInfo>>() {
            @Override
            public void onSuccess(Result<AdvisoryInfo> result) {
                // A msg of 1 marks success; any other value comes with a message in msgbox, which
                // is shown as a toast.
                if (result.msg == 1) {
                    // The second argument is true only for page 1, which marks a first-page load
                    // rather than a later page.
                    doctorsAdapter.upData(result.data, CurrentPageIndex == 1);
                    onRefreshComplete();
                    // Ten or more rows keep pull-up on because more pages may follow; fewer, for
                    // example 7 rows on page 3, leave only pull-down.
                    if (result.data.size()>=10){
                        lv_private_doctors.setMode(PullToRefreshBase.Mode.BOTH);
                    }else {
                        lv_private_doctors.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } else {
                    onRefreshComplete();
                    MyApp.getInstance().showToast(result.msgbox);
                    // Undoes the pull-up increment so the failed page is requested again, and
                    // never lowers the index below 1.
                    if (CurrentPageIndex > 1) {
                        CurrentPageIndex--;
                    }
                }
            }
        }, new VolleyErrorListener());
    }

    /**
     * 停止刷新
     */
    void onRefreshComplete() {
        lv_private_doctors.onRefreshComplete();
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
        return lv_private_doctors;
    }

    @Override
    public void onErrorClick() {
        super.onErrorClick();
        // Retries with the current page index unchanged.
        getData();
    }
}
