/*
 * Shows a paged, pull-to-refresh list of record sets for the user passed in the intent extra
 * "userinfo", with that user's name, age, pregnancy week and avatar above it. Pulling down reloads
 * page 1 and pulling up asks for the page after the last one loaded, and both go through getData.
 * Its callback feeds the adapter, stops the refresh indicator and uses the page size to decide
 * whether pulling up stays possible. CurrentPageIndex and LoadedPageIndex are shared between the
 * refresh listener and that callback.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.CheckDataAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.HealthUserInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.RecordSetInfo;
import cn.com.daltalix.angeldoctor.hosptial.service.DataService;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.CircleImageView;

import com.android.volley.bean.Result;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 检查资料
 */
@EActivity(R.layout.activity_check_data)
public class CheckDataActivity extends PullRefreshActivity {
    @Bean DataService dataService;
    @ViewById PullToRefreshListView lv_check_data;
    ListView mListView;
    HealthUserInfo userInfo;
    @ViewById TextView tv_age,tv_pregnantWeek,tv_name,tv_time_now;
    @ViewById CircleImageView cimg_head;
    ArrayList<Integer> list_type;
    CheckDataAdapter checkDataAdapter;
    /**
     * Page sent with the next request, counted from 1; the refresh listener sets it just before
     * each getData call.
     */
    private int CurrentPageIndex = 1;
    /**
     * Rows asked for per page; a reply with fewer rows than this is taken as the last page.
     */
    private int CurrentPageSize = 10;
    /**
     * Last page whose reply had msg == 1; it stays 0 until the first success, so a pull-up before
     * any success asks for page 1.
     */
    private int LoadedPageIndex = 0;
    @ViewById FrameLayout viewContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AndroidAnnotations runs afterView after this method returns, so userInfo is set before
        // afterView reads its fields; the extra must be present, because those reads are not
        // guarded.
        userInfo = (HealthUserInfo)getIntent().getSerializableExtra("userinfo");
    }

    @Override
    public PullToRefreshListView getPullView() {
        return lv_check_data;
    }

    @Override
    public void onResult(Result<?> result) {

    }

    @AfterViews
    void afterView(){
        setHiddenTitle();
        lv_check_data.setMode(PullToRefreshBase.Mode.BOTH);
        lv_check_data.setOnRefreshListener(listener2);
        mListView = lv_check_data.getRefreshableView();
        checkDataAdapter = new CheckDataAdapter(this,null);
        lv_check_data.setAdapter(checkDataAdapter);
        // getData is called only from the refresh listener and the error retry, so the first
        // request has to come through this refresh on the empty adapter.
        if (checkDataAdapter != null && checkDataAdapter.getCount() == 0) {
            lv_check_data.setRefreshing();
        }
        tv_name.setText(userInfo.userName);
        tv_age.setText(userInfo.userAge + "岁");
        tv_pregnantWeek.setText(userInfo.pregnantWeek + "");
        Glide.with(this).load(userInfo.imageUrl)
                .error(R.mipmap.ic_head_me)
                .into(cimg_head);
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }
    private void getData(){
        dataService.getUserRecordSet(userInfo.userId,CurrentPageIndex,CurrentPageSize, new VolleyListener<Result<RecordSetInfo>>() {
            @Override
            public void onSuccess(Result<RecordSetInfo> result) {
                // Only msg == 1 updates the list. Other values leave the list as it is and only
                // stop the refresh indicator.
                if(result.msg == 1){
                    // Recorded before the adapter update, so the next pull-up asks for this page
                    // plus one.
                    LoadedPageIndex = CurrentPageIndex;
                    // The second argument is true only for page 1, which tells the adapter this
                    // reply is the first page and not a further one.
                    checkDataAdapter.upData(result.data, CurrentPageIndex == 1);
                    onRefreshComplete();
                    // With 10 rows per page, a reply of 10 rows keeps both pull directions; a
                    // reply of 7 leaves only pull-down, so no request is made past the last page.
                    if(result.data.size() >= CurrentPageSize){
                        lv_check_data.setMode(PullToRefreshBase.Mode.BOTH);
                    }else{
                        lv_check_data.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    // Only the first page sets the time label: it shows the first record's
                    // add_time, or "无" when the page or that field is empty.
                    if(CurrentPageIndex == 1){
                        if(!result.data.isEmpty() && !TextUtils.isEmpty(result.data.get(0).add_time)){
                            tv_time_now.setText(result.data.get(0).add_time);
                        }else{
                            tv_time_now.setText("无");
                        }
                    }
                }else{
                    onRefreshComplete();
                }
            }
        },new VolleyErrorListener());
    }
    /**
     * Registered in afterView; each direction only sets the page index and calls getData.
     */
    PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            CurrentPageIndex = 1;
            getData();

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // The index moves one past the last page loaded, so a failed page is requested
            // again.
            CurrentPageIndex = LoadedPageIndex + 1;
            getData();
        }
    };
    @Click void btn_back(){
        finish();
    }

    @Override
    public void onError() {
        super.onError();
        // Without this the pull indicator would keep spinning after a failed request, because the
        // success callback is never reached.
        onRefreshComplete();
    }

    void onRefreshComplete(){
        lv_check_data.onRefreshComplete();
    }

    @Override
    public ViewGroup getContentView() {
        return viewContainer;
    }

    @Override
    public void onErrorClick() {
        super.onErrorClick();
        // Retries with CurrentPageIndex unchanged, so the page that failed is requested again.
        getData();
    }
}
