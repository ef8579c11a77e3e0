/*
 * Lists the high-risk pregnant women assigned to the logged-in doctor, one page at a time, in a
 * pull-to-refresh list. Pulling down resets currentPage to the first page, empties infos and
 * reloads; pulling up requests the next page. Each successful page is appended to infos, the list
 * given to the adapter, and the size of the page decides whether paging continues. Tapping a row
 * opens PregnantDetailsActivity_ with that row's healthNum.
 */
package cn.com.daltalix.angeldoctor.hosptial.highrisk.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshActivity;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.adapter.PregnantAdapter;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.bean.RiskFirstFactorAndScoreListInfo;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.service.HighRiskService;

import com.android.volley.bean.Result;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_highrisk_pregnant_list)
public class PregnantListActivity extends PullRefreshActivity {

    @ViewById
    PullToRefreshListView mRefreshListView;
    @ViewById
    FrameLayout viewContainer;
    /**
     * Rows requested per page; also the threshold that decides whether another page may follow.
     */
    private int pageSize = 10;
    /**
     * Captures the inherited currentPage value when this object is created, so pull-down can
     * restore the starting page after paging has advanced it.
     */
    private final int firstPage = currentPage;
    private ArrayList<RiskFirstFactorAndScoreListInfo> infos = new ArrayList<>();
    private PregnantAdapter mAdapter;

    PullToRefreshBase.OnRefreshListener2<ListView> pullListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Clearing and notifying before the request keeps stale rows off screen while the
            // first page loads again.
            currentPage = firstPage;
            infos.clear();
            mAdapter.notifyDataSetChanged();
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
        setTopTitle(getString(R.string.high_risk_gravida));
        setErrorText("暂无负责高危孕妇");
        // BOTH enables pulling down to reload and pulling up for the next page.
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshListView.setOnRefreshListener(pullListener);
        mListView = mRefreshListView.getRefreshableView();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from parent.getItemAtPosition, so the position is resolved
                // through the list's own adapter, including any header rows.
                RiskFirstFactorAndScoreListInfo pregnantInfo = (RiskFirstFactorAndScoreListInfo) parent.getItemAtPosition(position);
                startActivity(new Intent(PregnantListActivity.this, PregnantDetailsActivity_.class)
                        .putExtra("healthNum", pregnantInfo.healthNum));
            }
        });
        mAdapter = new PregnantAdapter(this, infos);
        mListView.setAdapter(mAdapter);
        // getData is not called directly here; the first page is requested only if setRefreshing
        // triggers the pull listener.
        getPullView().setRefreshing();

    }

    private void getData() {
        HighRiskService.getRiskFirstFactorAndScoreListInfo(MyApp.getInstance().getUserInfo().doctorId, pageSize, currentPage,
                new VolleyListener<Result<RiskFirstFactorAndScoreListInfo>>() {

                    @Override
                    public void onSuccess(Result<RiskFirstFactorAndScoreListInfo> result) {
                        getPullView().onRefreshComplete();
                        // An empty page changes nothing, leaving currentPage and the mode as they
                        // were, so a later pull-up asks for the same page again.
                        if (!result.data.isEmpty()) {
                            // a full page means more may follow; otherwise stop paging
                            if (result.data.size() >= pageSize) {
                                currentPage++;
                            } else {
                                // With pageSize 10, a page of 7 rows ends paging here; DISABLED
                                // turns off pull-down as well as pull-up.
                                mRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                            }
                            infos.addAll(result.data);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }, new VolleyErrorListener(true));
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
