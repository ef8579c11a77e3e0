/*
 * Shows hospital notices in a pull-to-refresh list whose pull gestures are switched off. afterView
 * binds the adapter to the shared infos list, shows the refresh indicator and requests notices.
 * Each successful callback appends the returned items and refreshes the adapter. onResult also
 * appends items when a result for the notice method arrives, so two paths feed the same list.
 */
package cn.com.daltalix.angeldoctor.hosptial.highrisk.activity;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshActivity;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.adapter.HospitalNoticeAdapter;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.bean.NoticeListInfo;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.service.HighRiskService;

import com.android.volley.bean.Result;

import java.util.ArrayList;
import java.util.Collection;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_highrisk_hos_notice)
public class HospitalNoticeActivity extends PullRefreshActivity {

    @ViewById
    PullToRefreshListView mRefreshListView;
    @ViewById
    FrameLayout viewContainer;
    private ArrayList<NoticeListInfo> infos = new ArrayList<>();
    private HospitalNoticeAdapter mAdapter;

    /**
     * Both directions call getData without clearing infos, so each refresh appends to what is
     * already shown.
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
        setTopTitle(getString(R.string.hospital_notice));
        setErrorText("还没有任何通知");
        // DISABLED turns off both pull gestures, so refreshing here is started from code rather
        // than by the user.
        mRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mRefreshListView.setOnRefreshListener(pullListener);
        mListView = mRefreshListView.getRefreshableView();
        mAdapter = new HospitalNoticeAdapter(this, infos);
        mListView.setAdapter(mAdapter);
        getPullView().setRefreshing();

        getData();
    }

    /**
     * On success the indicator is stopped first, then result.data is appended to infos, the list
     * passed to the adapter, and notifyDataSetChanged redraws the rows.
     */
    private void getData() {
        HighRiskService.findMsgByDoctorId(new VolleyListener<Result<NoticeListInfo>>() {

            @Override
            public void onSuccess(Result<NoticeListInfo> result) {
                getPullView().onRefreshComplete();
                infos.addAll(result.data);
                mAdapter.notifyDataSetChanged();
            }
        }, new VolleyErrorListener());
    }

    /**
     * Retrying only restarts the refresh indicator; it does not call getData itself.
     */
    @Override
    public void onErrorClick() {
        getPullView().setRefreshing();
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public void onResult(Result<?> result) {
        // Accepts only successful (msg == 1), non-empty results for the notice method; the
        // unchecked cast relies on that method match to know the payload holds NoticeListInfo
        // items.
        if (result.msg == 1 && result.method.equals("/send/findMsgByDoctorId.do") && !result.data.isEmpty()) {
            infos.addAll((Collection<? extends NoticeListInfo>) result.data);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public ViewGroup getContentView() {
        return viewContainer;
    }

    @Override
    public PullToRefreshListView getPullView() {
        return mRefreshListView;
    }

}
