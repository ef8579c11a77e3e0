/*
 * Paged pull-to-refresh bill list for the current user. afterView starts a refresh when the
 * adapter is empty. Pulling down resets the inherited currentPage to 1 and pulling up advances it.
 * Both call getBills, which asks dataService.get_bill_list for 10 rows of that page using MyApp's
 * user id. The callback replaces rows on page 1, appends them otherwise, and allows pulling up
 * only after a full page.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.BillAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.BillInfo;
import cn.com.daltalix.angeldoctor.hosptial.service.DataServiceBase;

import com.android.volley.bean.Result;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_bill)
public class BillActivity extends PullRefreshActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{

    BillAdapter adapter;

    @Bean
    DataServiceBase dataService;

    @ViewById
    FrameLayout viewContainer;

    @ViewById
    PullToRefreshListView lvBill;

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

    @AfterViews
    void afterView(){
        setTopTitle(getString(R.string.bill_title));
        setBackOn();
        // Created with no data, so the empty-count check below starts the first refresh.
        adapter = new BillAdapter(this,null);
        lvBill.setAdapter(adapter);
        lvBill.setOnRefreshListener(this);
        if (adapter != null && adapter.getCount() == 0) {
            lvBill.setRefreshing();
        }
    }

    private void getBills(){
        // The page size of 10 must match the threshold at the size check below, or paging stops
        // early or never stops.
        dataService.get_bill_list(MyApp.getInstance().getUserId(),currentPage,10, new VolleyListener<Result<BillInfo>>() {
            @Override
            public void onSuccess(Result<BillInfo> billInfoResult) {
                getPullView().onRefreshComplete();
                adapter.updataData(billInfoResult.data,currentPage==1?true:false);
                // For example, page 2 returning 4 rows switches to PULL_FROM_START, so no further
                // page is requested.
                if(billInfoResult.data.size()>=10){
                    getPullView().setMode(PullToRefreshBase.Mode.BOTH);
                }else{
                    getPullView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        }, new VolleyErrorListener());
    }

    @Override
    public PullToRefreshListView getPullView() {
        return lvBill;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        currentPage = 1;
        getBills();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        // currentPage advances before the request is sent.
        currentPage++;
        getBills();
    }

    @Override
    public ViewGroup getContentView() {
        // Returns viewContainer, so base-class code that works on the content view uses this
        // frame.
        return viewContainer;
    }

    @Override
    public void onErrorClick() {
        super.onErrorClick();
        // Retries with the current value of currentPage.
        getBills();
    }
}
