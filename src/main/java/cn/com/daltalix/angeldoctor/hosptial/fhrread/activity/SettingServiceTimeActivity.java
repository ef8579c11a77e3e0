/*
 * Lists the doctor's service time entries and opens the per-day editor for the tapped entry. The
 * list is fetched from the server in onStart, so it reloads each time the screen becomes visible
 * again, including after the editor finishes. A loading view and an error view are stacked over
 * the list in flContent, and the request callbacks toggle them.
 */
package cn.com.daltalix.angeldoctor.hosptial.fhrread.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.adapter.ServiceTimeAdapter;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.ServiceTimeBean;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.service.FhrReadService;
import cn.com.daltalix.angeldoctor.hosptial.widget.LoadingView;
import cn.com.daltalix.angeldoctor.hosptial.widget.LoadingView_;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView_;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 设置服务时间
 */
@EActivity(R.layout.activity_setting_service_time)
public class SettingServiceTimeActivity extends TopBaseActivity {

    /**
     * Used both as the intent extra name and as the key inside the bundle, matching the two
     * lookups in SetEveryDayServiceTimeActivity.
     */
    public static final String EXTRA_SERVICE_TIME = "serviceTime";

    @ViewById
    FrameLayout flContent;
    @ViewById
    ListView lvServiceTime;

    private ServiceTimeAdapter mTimeAdapter;

    private ErrorView mErrorView;
    private LoadingView mLoadingView;

    @AfterViews
    void afterViews(){
        setBackOn();
        setTopTitle(getString(R.string.service_time));
        initViews();
        initEvent();
    }

    private void initEvent() {
        lvServiceTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The item is wrapped in a Bundle and passed as a bundle extra, because the editor
                // reads it with getBundleExtra and then getParcelable.
                bundle.putParcelable(EXTRA_SERVICE_TIME,mTimeAdapter.getItem(position));
                startActivity(new Intent(SettingServiceTimeActivity.this,SetEveryDayServiceTimeActivity_.class).putExtra(EXTRA_SERVICE_TIME,bundle));
            }
        });
    }

    private void initViews() {
        mTimeAdapter = new ServiceTimeAdapter(this);
        // The error view is added after the loading view, so in the FrameLayout it draws on top;
        // it stays hidden until a request callback shows it.
        mErrorView = ErrorView_.build(this);
        mLoadingView = LoadingView_.build(this);
        mErrorView.setVisibility(View.GONE);
        flContent.addView(mLoadingView);
        flContent.addView(mErrorView);
        lvServiceTime.setAdapter(mTimeAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching here rather than in afterViews means edits saved in the editor appear on
        // return.
        getDataFromService();
    }

    private void getDataFromService() {
        FhrReadService.getServiceTime("/record/doctorServieTimeList",
                MyApp.getInstance().getUserInfo().doctorId,
                new Response.Listener<Result<ServiceTimeBean>>() {
                    @Override
                    public void onResponse(Result<ServiceTimeBean> serviceTimeBeanResult) {
                        mLoadingView.setVisibility(View.GONE);
                        // A null or empty list shows the no-data error. Otherwise the adapter is
                        // refilled and any earlier error is hidden.
                        if(serviceTimeBeanResult.data != null && serviceTimeBeanResult.data.size() != 0){
                            mTimeAdapter.update(serviceTimeBeanResult.data);
                            mErrorView.setVisibility(View.GONE);
                        }else{
                            mErrorView.setView(ErrorView.ErrorType.NoData);
                            mErrorView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Any request failure hides the loading view and switches the error view
                        // to the network state.
                        mLoadingView.setVisibility(View.GONE);
                        mErrorView.setVisibility(View.VISIBLE);
                        mErrorView.setView(ErrorView.ErrorType.NetWork);
                    }
                });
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
        return false;
    }
}
