/*
 * Shows a paged, pull-to-refresh list of finished consultations and opens a chat when a row is
 * tapped. afterView wires the adapter and both listeners, then starts a refresh, which is the only
 * first-load trigger here. Pulling down resets the inherited currentPage to 1 and pulling up
 * advances it. Both call getOverInfo, which loads that page through
 * NewDataService.listDoctorConsultant. The success callback updates the adapter and picks the pull
 * mode, so pulling up is offered only after a full page arrives.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.AdvisoryOverAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.AdvisoryInfo;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.util.GoToChatAtyUtil;
import cn.com.daltalix.angeldoctor.hosptial.service.DataServiceBase;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;

import com.android.volley.bean.Result;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_advisory_over)
public class AdvisoryOverActivity extends PullRefreshActivity implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
    @ViewById
    PullToRefreshListView listview;
    AdvisoryOverAdapter adapter;
    @Bean
    DataServiceBase dataService;

    @Override
    public PullToRefreshListView getPullView() {
        return listview;
    }

    @Override
    public void onResult(Result<?> result) {

    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    public boolean isNeedInPut() {
        return true;
    }

    @Override
    public void onError() {
        // Ends the refresh animation on failure, so the list does not stay stuck in its loading
        // state.
        listview.onRefreshComplete();
    }

    @AfterViews
    void afterView(){
        setBackOn();
        setTopTitle(getString(R.string.consultation_over_title));
        // The adapter starts with no data, so the empty-count check below is true on a fresh
        // screen.
        adapter = new AdvisoryOverAdapter(this,null);
        listview.setAdapter(adapter);
        listview.setOnRefreshListener(this);
        listview.setOnItemClickListener(this);
        // Nothing else in afterView calls getOverInfo, so this refresh is what fetches page 1.
        if (adapter != null && adapter.getCount() == 0) {
            listview.setRefreshing();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AdvisoryInfo info = (AdvisoryInfo) parent.getItemAtPosition(position);
        // Only the row's consultantId is handed to the chat helper; the rest of the AdvisoryInfo
        // is not used.
        GoToChatAtyUtil.getInstance().GoToChatAty_Advisory(this, info.consultantId);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        currentPage = 1;
        getOverInfo();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        // The page is advanced before the request; the failure branch in getOverInfo steps it
        // back.
        currentPage++;
        getOverInfo();
    }

    private void getOverInfo(){
        NewDataService
                .listDoctorConsultant(0,currentPage,new VolleyListener<Result<AdvisoryInfo>>() {
                    @Override
                    public void onSuccess(Result<AdvisoryInfo> advisoryInfoResult) {
                        // A msg of 1 marks success; any other value takes the else branch and
                        // shows the server's msgbox text.
                        if(advisoryInfoResult.msg==1){
                            // The flag is true only when page 1 was requested, which separates a
                            // fresh load from a following page.
                            adapter.updataData(advisoryInfoResult.data,currentPage==1?true:false);
                            listview.onRefreshComplete();
                            // A full page of 10 or more rows enables both directions so pulling up
                            // fetches the next page. For example, 7 rows means the end was
                            // reached, so only pull-down remains.
                            if(advisoryInfoResult.data.size()>=10){
                                getPullView().setMode(PullToRefreshBase.Mode.BOTH);
                            }else{
                                getPullView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        }else{
                            // Undoes the increment from onPullUpToRefresh so the next pull-up asks
                            // for the same page again; page 1 is never lowered.
                            if (currentPage > 1) {
                                currentPage--;
                            }
                            listview.onRefreshComplete();
                            MyApp.getInstance().showToast(advisoryInfoResult.msgbox);
                        }
                    }
                }, new VolleyErrorListener());
    }

    @Override
    public void onErrorClick() {
        super.onErrorClick();
        // Retries with whatever currentPage currently holds.
        getOverInfo();
    }
}
