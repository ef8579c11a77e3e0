/*
 * Shows the completed report list through the same two endpoints as the pending screen, but with
 * status argument 1, loading more pages on pull-up. Tapping a row downloads its pdfUrl on a
 * background thread and opens the file in MuPDFActivity. It turns off the event bus, and its
 * onResult is empty, so list replies arrive only through the listener built in getData.
 */
package cn.com.daltalix.angeldoctor.hosptial.fhrread.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.FhrReadAuditEndAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshActivity;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.CancelLoading;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.ShowLoading;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.RepList;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.service.FhrReadService;
import cn.com.daltalix.angeldoctor.hosptial.tools.FileTools;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView;

import com.android.volley.Response;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;
import com.artifex.mupdfdemo.MuPDFActivity;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_fhrread_report)
public class FhrReadReportedActivity extends PullRefreshActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    @ViewById
    PullToRefreshListView mPullToRefreshListView;


    private ArrayList<RepList.Rep> mInfos = new ArrayList<>();
    private FhrReadAuditEndAdapter mAdapter;

    private int pageSize = 10;

    /**
     * Read once in afterView from the extra set by the pending screen, and used to pick the
     * endpoint.
     */
    private boolean isHospitalFhr;

    @ViewById
    FrameLayout flContainer;
    @ViewById
    TextView hint_tv;

    @AfterViews
    void afterView() {
        setBackOn();
        setTopTitle("已完成报告");
        hint_tv.setVisibility(View.GONE);
        // A missing extra reads as false, which selects "/record/list".
        isHospitalFhr = getIntent().getBooleanExtra(FhrReadReportNotActivity.EXTRA_FHR, false);
        mAdapter = new FhrReadAuditEndAdapter(FhrReadReportedActivity.this, this.mInfos);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullToRefreshListView.setOnRefreshListener(this);
        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setAdapter(mAdapter);
        // afterView makes no direct call to getData, so page 1 loads through this refresh, which
        // reaches onPullUpToRefresh.
        getPullView().setRefreshing();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RepList.Rep report = (RepList.Rep) parent.getItemAtPosition(position);
                String pdfUrl = report.pdfUrl;
                // An empty pdfUrl shows a toast and never starts loading, so no CancelLoading is
                // needed.
                if (TextUtils.isEmpty(pdfUrl)) {
                    MyApp.getInstance().showToast("数据出错");
                } else {
                    MyApp.getInstance().BUS.post(new ShowLoading("下载文件中..."));
                    downLoadFile(pdfUrl);
                }
            }
        });
    }

    @Background
    void downLoadFile(String fileUrl) {
        // The local name is the text after the last '/' of the URL; an empty return counts as a
        // failed download.
        String file = FileTools.downPicFile(FhrReadReportedActivity.this, fileUrl.substring(fileUrl.lastIndexOf("/") + 1), fileUrl);
        // Cancelled before the result is checked, so the indicator hides on success and failure
        // alike.
        MyApp.getInstance().BUS.post(new CancelLoading());
        if (!TextUtils.isEmpty(file)) {
            // The returned local path is parsed into the Uri that MuPDFActivity opens.
            startActivity(new Intent(FhrReadReportedActivity.this, MuPDFActivity.class).setData(Uri.parse(file)));
        } else {
            MyApp.getInstance().showToast("数据文件下载失败，请稍后尝试！");
        }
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

    @Override
    public PullToRefreshListView getPullView() {
        return mPullToRefreshListView;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Each pull-up requests currentPage, which only moves forward after a full page.
        getData();
    }

    private void getData() {
        String method;
        if (isHospitalFhr) {
            method = "/record/hospitalReportList";
        } else {
            method = "/record/list";
        }
        // Status argument 1 against 0 on the pending screen. Paging works the same way: a page
        // with at least pageSize rows increments currentPage, and a shorter one disables pull-up.
        // An empty first page shows NoData.
        FhrReadService.getRecordList(method, MyApp.getInstance().getUserInfo().doctorId, 1, currentPage, pageSize, new Response.Listener<SingleResult<RepList>>() {
            @Override
            public void onResponse(SingleResult<RepList> result) {
                getPullView().onRefreshComplete();
                RepList lists = result.data;
                if (lists != null && lists.result != null) {
                    if (lists.result.size() > 0) {
                        mInfos.addAll(lists.result);
                        mAdapter.notifyDataSetChanged();
                        if (lists.result.size() >= pageSize) {
                            currentPage++;
                        } else {
                            getPullView().setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    } else {
                        if (currentPage > 1) {
                            requestOk();
                            getPullView().setMode(PullToRefreshBase.Mode.DISABLED);
                        } else {
                            requestError(ErrorView.ErrorType.NoData);
                        }
                    }
                } else {
                    requestError(ErrorView.ErrorType.NoData);
                }
            }
        }, new PullRefreshActivity.VolleyErrorListener(true));
    }

    @Override
    public ViewGroup getContentView() {
        return flContainer;
    }

    @Override
    public boolean isListEmpty() {
        // Returns true whatever the current row count is.
        return true;
    }

}
