/*
 * Shows refund records in a list that only grows. getData calls DataService_new.find_refund_list
 * and appends every returned record to infos, which backs the adapter. Event-bus results are
 * appended to the same list. Pull gestures are disabled, so loads come from afterView and from
 * onErrorClick. Nothing here clears infos, so each load adds to what is already shown.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.BackMoneyAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.BackMoneyInfo;
import cn.com.daltalix.angeldoctor.hosptial.im.service.DataService_new;

import com.android.volley.bean.Result;

import java.util.ArrayList;
import java.util.Collection;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_backmoney)
public class BackMoneyActivity extends PullRefreshActivity {
    private BackMoneyAdapter mAdapter;
    /**
     * Backing list handed to the adapter; getData and onResult append to it and then call
     * notifyDataSetChanged.
     */
    private ArrayList<BackMoneyInfo> infos = new ArrayList<>();
    /**
     * Both directions call the same getData with no page state; the listener fires only if the
     * mode is changed from DISABLED.
     */
    PullToRefreshBase.OnRefreshListener2<ListView> pullListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            getData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            getData();
        }
    };
    @AfterViews
    void afterView() {
        setBackOn();

        setTopTitle("退款信息");
        mRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        //set listener
        mRefreshListView.setOnRefreshListener(pullListener);
        //adapter
        mListView = mRefreshListView.getRefreshableView();
        mAdapter = new BackMoneyAdapter(this,infos);
        mListView.setAdapter(mAdapter);

        // Starts the refresh indicator and then loads directly; the success callback in getData
        // ends the indicator.
        getPullView().setRefreshing();
        getData();
    }

    @ViewById
    PullToRefreshListView mRefreshListView;

    private void getData() {
        DataService_new.find_refund_list(new VolleyListener<Result<BackMoneyInfo>>() {
            @Override
            public void onSuccess(Result<BackMoneyInfo> backMoneyInfoResult) {
                // Every returned record is appended with no page reset, and there is no check on
                // msg.
                getPullView().onRefreshComplete();
                infos.addAll(backMoneyInfoResult.data);
                mAdapter.notifyDataSetChanged();
            }
        }, new VolleyErrorListener());
    }


    @Override
    public void onErrorClick() {
        getPullView().setRefreshing();
        getData();
    }

    @Override
    public PullToRefreshListView getPullView() {
        return mRefreshListView;
    }

    @ViewById
    FrameLayout viewContainer;
    /**
     * Returns viewContainer, so base-class code that works on the content view uses this frame.
     */
    @Override
    public ViewGroup getContentView() {
        return viewContainer;
    }

    /**
     * Refund records in event-bus results for this method name are also appended to the same list.
     */
    @Override
    public void onResult(Result<?> result) {
        if(result.msg==1&&result.method.equals("/send/findMsgByDoctorId.do")){
            // An empty result leaves the list alone and skips the adapter refresh.
            if(!result.data.isEmpty()){
                for (Object item : (Collection<?>) result.data) {
                    // Items that are not BackMoneyInfo are skipped, because the result data is
                    // untyped here.
                    if (item instanceof BackMoneyInfo) {
                        infos.add((BackMoneyInfo) item);
                    }
                }
                mAdapter.notifyDataSetChanged();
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
}
