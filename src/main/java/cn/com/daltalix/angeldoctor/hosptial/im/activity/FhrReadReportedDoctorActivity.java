/*
 * Shows a paged, pull-to-refresh list of reports for the doctor given by the doctorAdminId extra,
 * and opens a report's detail screen after downloading its files. afterView binds the adapter to
 * mInfos and puts the list into the refreshing state. Pull-down resets to page 1 and clears the
 * list, while pull-up fetches the next page. getData appends each page and moves currentPage
 * forward only after a full page. downData copies the chosen record into fields, asks for storage
 * permission, downloads the record files and then starts ReportDetailsDocterActivity_ for a
 * result. A search result with request code 100 stores the search criteria and reloads from page
 * 1.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.activity.ChatFetalSearchActivity_;
import cn.com.daltalix.angeldoctor.hosptial.adapter.ViewReportAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshActivity;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.RepNstd;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.RepMonitor;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
import cn.com.daltalix.angeldoctor.hosptial.tools.FileTools;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import rx.functions.Action1;

@EActivity(R.layout.activity_fhr_read_reported_doctor)
public class FhrReadReportedDoctorActivity extends PullRefreshActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {


    @ViewById
    PullToRefreshListView mPullToRefreshListView;

    @ViewById
    LinearLayout ll_Parent;

    @ViewById
    TextView tv_Total;

    /**
     * Copied from the latest list response and forwarded to the detail screen.
     */
    private int monitorResult;
    private int doctorSignature;
    /**
     * Replaced only when a response carries a non-empty list, so an empty list in a later page
     * keeps the earlier one.
     */
    private List<RepMonitor.HospitalDoctors> signatureList = new ArrayList<>();

    /**
     * The adapter is built over this list; getData appends to it and notifies the adapter, and a
     * refresh clears it.
     */
    private ArrayList<RepMonitor.ResultBean> mInfos = new ArrayList<>();
    private ViewReportAdapter mAdapter;
    private String jsonPath;
    private String filePath;
    private String pregnantWeek;
    private String realname;
    private int age;
    private String tocoPath;
    /**
     * Set by downData from the selected report just before the detail screen is started.
     */
    private int fetalMoveTimes, id, recordId;
    private String fmJson;
    /**
     * Sent to the list request, the search screen and the detail screen.
     */
    @Extra("doctorAdminId")
    int doctorAdminId;

    @AfterViews
    void afterView() {
        setBackOn();
        setTopTitle("查看报告");
        setRight(R.mipmap.nav_btn_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatFetalSearchActivity_.intent(FhrReadReportedDoctorActivity.this).fetalStatus(1).doctorAdminId(doctorAdminId).start();
            }
        });
        // Defaults to false when the starting intent has no hospitalFhr extra.
        this.isHospitalFhr = getIntent().getBooleanExtra("hospitalFhr", false);
        mAdapter = new ViewReportAdapter(this, mInfos);
        // BOTH enables pull-down refresh and pull-up paging; getData narrows this to
        // PULL_FROM_START once the last page is reached.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setAdapter(mAdapter);
        // The list opens in the refreshing state, and onRestart does the same on return.
        getPullView().setRefreshing();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getPullView().setRefreshing();
    }

    private static final int REPORT_DETAILS = 1000;
    private String reportType;
    private int pageSize = 10;
    private boolean isShowSeries = false;
    private boolean isHospitalFhr;
    private Integer type = null;
    private String mStartTime = null;
    private String mEndTime = null;
    private String mUserName = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with result code 10 is handled; type falls back to 3 when the
        // extra is missing. The list is cleared and reset to page 1 so earlier rows are not mixed
        // with the new ones.
        if (requestCode == 100 && resultCode == 10) {
            mUserName = data.getStringExtra("userName");
            type = data.getIntExtra("type", 3);
            mStartTime = data.getStringExtra("startTime");
            mEndTime = data.getStringExtra("endTime");
            currentPage = 1;
            mInfos.clear();
            getData();
        }

    }

    @Override
    public void onResult(Result<?> result) {

    }

    @Background
    public void downLoadFile(String url) {
        // Runs off the UI thread. The local file name is the text after the last '/', so "a/b.pdf"
        // gives "b.pdf", and a URL without '/' gives lastIndexOf -1 and keeps the whole string. An
        // empty result counts as a failed download.
        String s = FileTools.downPicFile(this, url.substring(url.lastIndexOf("/") + 1), url);
        if (!TextUtils.isEmpty(s)) {
            startActivity(new Intent(this, MuPDF_Activity.class).setData(Uri.parse(s)));
        } else MyApp.getInstance().showToast("数据文件下载失败，请稍后尝试！");
    }

    private void getData() {
        // Requests page currentPage for this doctor; the third argument is always 1.
        NewDataService.gethospitalReportList(doctorAdminId, currentPage, 1, new Response.Listener<SingleResult<RepMonitor>>() {

            @Override
            public void onResponse(SingleResult<RepMonitor> mRepMonitor) {
                // The refresh indicator is closed first on both the success path and the error
                // path.
                getPullView().onRefreshComplete();
                RepMonitor lists = mRepMonitor.data;
                if (lists != null && lists.result != null) {
                    reportType = lists.reportType + "";
                    isShowSeries = lists.isShowSeries;
                    doctorSignature = lists.doctorSignature;
                    monitorResult = lists.monitorResult;
                    if (lists.signatureList.size() != 0) signatureList = lists.signatureList;
                    tv_Total.setText(lists.count + "");
                    if (lists.result.size() > 0) {
                        // Puts the pull-to-refresh list back as the only child of ll_Parent, but
                        // only when that layout has no focused child.
                        if (ll_Parent.getFocusedChild() == null) {
                            ll_Parent.removeAllViews();
                            ll_Parent.addView(mPullToRefreshListView);
                        }
                        requestOk();
                        mInfos.addAll(lists.result);
                        mAdapter.notifyDataSetChanged();
                        // A page of pageSize (10) or more rows means more may follow, so page 1
                        // with 10 rows moves currentPage to 2. A page with 4 rows is treated as
                        // the last one: currentPage stays the same and pull-up is turned off.
                        if (lists.result.size() >= pageSize) {
                            currentPage++;
                        } else {
                            getPullView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    } else {
                        // An empty page after page 1 only ends paging and keeps the rows already
                        // shown. An empty first page shows the no-data error view and a toast.
                        if (currentPage > 1) {
                            requestOk();
                            getPullView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            requestError(ErrorView.ErrorType.NoData);
                            MyApp.getInstance().showToast("暂无数据");
                        }
                    }
                } else {
                    requestError(ErrorView.ErrorType.NoData);
                    MyApp.getInstance().showToast("暂无数据");
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                getPullView().onRefreshComplete();
                // Any Volley failure shows the network error view; mInfos and currentPage stay
                // unchanged.
                requestError(ErrorView.ErrorType.NetWork);
            }
        });
    }

    private void sortList() {
        if (mInfos.size() >= 2) {
            Collections.sort(mInfos, new Comparator<RepMonitor.ResultBean>() {
                @Override
                public int compare(RepMonitor.ResultBean o1, RepMonitor.ResultBean o2) {
                    // Orders by createTime ascending, so an entry with createTime 3 comes before
                    // one with 5, and equal times compare as 0.
                    return (o1.createTime > o2.createTime) ? 1 : ((o1.createTime == o2.createTime) ? 0 : -1);
                }
            });
        }
    }

    @Background
    public void downData(final RepNstd repNstd, final RepMonitor.ResultBean mSelRep) {
        // Without the record or the user there is nothing to show; the loading state is cancelled
        // before returning.
        if (repNstd == null || repNstd.record == null || repNstd.user == null) {
            MyApp.getInstance().showToast("数据错误");
            cancelLoading();
            return;
        }
        // Stored in fields because the permission callback below reads them later, along with the
        // other record values.
        this.id = mSelRep.id;
        this.recordId = mSelRep.recordId;
        final String addTime = repNstd.record.addTime;
        this.fetalMoveTimes = repNstd.record.fetalMoveTimes;
        this.fmJson = repNstd.record.fetalMoveValue;
        jsonPath = repNstd.record.recordFiles;
        filePath = repNstd.record.rawFiles;
        tocoPath = repNstd.record.uterusRecord;
        realname = repNstd.user.realname;
        pregnantWeek = repNstd.weeks;
        age = repNstd.user.age;
        // The raw file and the record file are both required; the uterus record (tocoPath) is
        // optional and is downloaded only when present.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(jsonPath)) {
            MyApp.getInstance().showToast("数据错误");
            cancelLoading();
            return;
        }

        // RxPermissions emits a single Boolean that is true only when both storage permissions are
        // granted.
        RxPermissions.getInstance(MyApp.getInstance().getApplication()).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    // Each remote URL is replaced by the local path that downPicFile returns,
                    // which is empty when the download fails.
                    jsonPath = FileTools.downPicFile(FhrReadReportedDoctorActivity.this, jsonPath.substring(jsonPath.lastIndexOf("/") + 1), jsonPath);
                    filePath = FileTools.downPicFile(FhrReadReportedDoctorActivity.this, filePath.substring(filePath.lastIndexOf("/") + 1), filePath);
                    if (!TextUtils.isEmpty(tocoPath))
                        tocoPath = FileTools.downPicFile(FhrReadReportedDoctorActivity.this, tocoPath.substring(tocoPath.lastIndexOf("/") + 1), tocoPath);
                    cancelLoading();
                    // The loading state is already cancelled at this point, so on failure only a
                    // toast is shown.
                    if (TextUtils.isEmpty(jsonPath) || TextUtils.isEmpty(filePath)) {
                        MyApp.getInstance().showToast("数据文件下载失败，请稍后尝试！");
                        return;
                    }
                    // Opens the detail screen with request code REPORT_DETAILS (1000), passing the
                    // downloaded paths, the record fields and the signature values from the latest
                    // list response.
                    startActivityForResult(new Intent(getApplicationContext(), ReportDetailsDocterActivity_.class)
                            .putExtra("reportType", reportType)
                            .putExtra("isShowSeries", isShowSeries)
                            .putExtra("doctorSignature", doctorSignature)//是否需要签字
                            .putExtra("monitorResult", monitorResult)//医生是否签字
                            .putExtra("signatureList", (Serializable) signatureList)
                            .putExtra("recordId", recordId)
                            .putExtra("id", id)
                            .putExtra("userId", mSelRep.userId).putExtra("age", age)
                            .putExtra("realname", realname).putExtra("pregnantWeek", pregnantWeek)
                            .putExtra("fetalMoveTimes", fetalMoveTimes)
                            .putExtra("jsonPath", jsonPath).putExtra("filePath", filePath)
                            .putExtra("addTime", addTime).putExtra("tocoPath", tocoPath)
                            .putExtra("img", repNstd.user.userImg)
                            .putExtra("isHospital", true)
                            .putExtra("commentInfo", repNstd.record.commentInfo)
                            .putExtra("mobile", repNstd.user.mobile)
                            .putExtra("ReportType", 1)
                            .putExtra("fmJson", fmJson).putExtra("doctorAdminId", doctorAdminId), REPORT_DETAILS);
                } else {
                    // A denied permission cancels loading and shows a toast; nothing is
                    // downloaded.
                    cancelLoading();
                    MyApp.getInstance().showToast("没有权限");
                }
            }
        });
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
        // Starts again from page 1 and restores BOTH mode, so pull-up paging works again after an
        // earlier short page.
        currentPage = 1;
        mInfos.clear();
        getPullView().setMode(PullToRefreshBase.Mode.BOTH);
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Fetches the page held in currentPage, which getData moved forward after the last full
        // page.
        getData();
    }

    @Override
    public boolean isListEmpty() {
        // Always reports the list as empty.
        return true;
    }

    public void OnErrorPageClick() {
        // Retries the current page without clearing mInfos or resetting currentPage.
        getData();
    }
}
