/*
 * Lists the health-check records for the signed-in doctor in a pull-to-refresh list,
 * CurrentPageSize rows per page. afterView sets the title and back button, attaches an empty
 * adapter, and starts the first load. After that, pull-down reloads page 1 and pull-up asks for
 * the next page. Results come only through the callback in getData, so onResult does nothing, and
 * CurrentPageIndex is shared by the listeners and the callback.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.os.Bundle;
import android.widget.ListView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.HealthCheckAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.HealthRecordListInfo;
import cn.com.daltalix.angeldoctor.hosptial.service.DataService;

import com.android.volley.bean.Result;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_health_check)
public class HealthCheckActivity extends PullRefreshActivity {

    @ViewById
    PullToRefreshListView lv_health_check;
    ListView mListView;
    @Bean
    DataService dataService;
    HealthCheckAdapter healthCheckAdapter;
    /**
     * Page number starting at 1. It is reset by pull-down, raised by pull-up, and lowered again
     * when a page fails, but never below 1.
     */
    private int CurrentPageIndex = 1;
    private int CurrentPageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void afterView() {
        setTopTitle(getString(R.string.home_health_check));
        setBackOn();
        lv_health_check.setMode(PullToRefreshBase.Mode.BOTH);
        lv_health_check.setOnRefreshListener(listener2);
        mListView = lv_health_check.getRefreshableView();
        // The adapter starts without data; the count check below starts the first load only when
        // the adapter has no rows.
        healthCheckAdapter = new HealthCheckAdapter(this, null);
        mListView.setAdapter(healthCheckAdapter);
        if (healthCheckAdapter != null && healthCheckAdapter.getCount() == 0) {
            lv_health_check.setRefreshing();
        }
    }

    void onRefreshComplete() {
        lv_health_check.onRefreshComplete();
    }

    PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            CurrentPageIndex = 1;
            getData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            CurrentPageIndex++;
            getData();
        }
    };

    private void getData() {
        // Queries by the doctorId from MyApp's user info, which must be set before this screen
        // opens.
        dataService.getHealthRecordList(MyApp.getInstance().getUserInfo().doctorId, CurrentPageIndex, CurrentPageSize,
                new VolleyListener<Result<HealthRecordListInfo>>() {
                    @Override
                    public void onSuccess(Result<HealthRecordListInfo> result) {
                        // Only msg 1 updates the rows; every status stops the refresh indicator.
                        if (result.msg == 1) {
                            // upData receives the returned rows and whether this is page 1.
                            healthCheckAdapter.upData(result.data, CurrentPageIndex == 1);
                            onRefreshComplete();
                            // A page shorter than CurrentPageSize disables pull-up.
                            if (result.data.size() >= CurrentPageSize) {
                                lv_health_check.setMode(PullToRefreshBase.Mode.BOTH);
                            } else {
                                lv_health_check.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                            }
                        } else {
                            onRefreshComplete();
                            // A status other than 1 undoes the pull-up. If page 3 fails, the index
                            // returns to 2 and the next pull-up asks for page 3 again; page 1 is
                            // left as is.
                            if (CurrentPageIndex > 1) {
                                CurrentPageIndex--;
                            }
                        }
                    }

                }, new VolleyErrorListener());
    }

    @Override
    public void onErrorClick() {
        super.onErrorClick();
        // Retrying from the error view repeats the request for the current page.
        getData();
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
        return this.lv_health_check;
    }
}
