/*
 * Shows a paged list of fetal heart monitoring reports for one doctor, filtered by the read state
 * given in the launching intent, and opens a tapped report in a detail screen. getData fetches one
 * page from NewDataService and appends it to mInfos. It then either moves currentPage on or turns
 * off pull-up when a short page arrives; pull-down and onNewIntent start again from page one. A
 * tap asks ReadReportImpl for the record, and result() hands it to downData, which downloads the
 * trace files once storage permission is granted and opens ReportDetailsDocterActivity_ for a
 * result. mSelRep links the tap, the download and the removal of the row after a RESULT_OK return,
 * so it must stay the tapped row until the detail screen returns.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshActivity;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.RepNstd;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.adapter.FhrReadAuditAdapter;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.RepMonitor;
import cn.com.daltalix.angeldoctor.hosptial.im.mvp.presenter.ReadReportImpl;
import cn.com.daltalix.angeldoctor.hosptial.im.mvp.view.BaseView;
import cn.com.daltalix.angeldoctor.hosptial.im.util.NoDoubleClickUtils;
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
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import rx.functions.Action1;

@EActivity(R.layout.activity_fhr_read_report_not)
public class FhrReadReportNotActivity extends PullRefreshActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, BaseView.ReadReportlView {

    @ViewById
    PullToRefreshListView mPullToRefreshListView;
    /**
     * Sent with every list request and forwarded to the detail screen.
     */
    @Extra("doctorAdminId")
    int doctorAdminId;
    /**
     * Sent to the list request as its filter; 0 also picks the unread title in afterView.
     */
    @Extra("state")
    int state;
    private boolean refresh = false;
    private FhrReadAuditAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; pages are appended in order and the list is cleared only
     * when loading restarts from page one.
     */
    private List<RepMonitor.ResultBean> mInfos = new ArrayList<>();
    /**
     * The row last tapped; downData reads its ids and resultFromDetail removes it from mInfos by
     * object.
     */
    private RepMonitor.ResultBean mSelRep;
    /**
     * Request code that onActivityResult matches before removing the row.
     */
    private static final int REPORT_DETAILS = 1000;
    /**
     * Stored as text by appending an empty string to the response field, then forwarded unchanged.
     */
    private String reportType;

    /**
     * Replaced only when a response carries a non-empty list, so an empty list keeps the previous
     * signatures.
     */
    private List<RepMonitor.HospitalDoctors> signatureList = new ArrayList<>();
    private int doctorSignature;
    private int monitorResult;
    /**
     * A page with at least this many rows is taken to mean more pages may follow.
     */
    private int pageSize = 10;

    /**
     * 1-based number of the next page to request.
     */
    protected int currentPage = 1;
    /**
     * Forwarded to the detail screen as isHospital.
     */
    private boolean isHospitalFhr = true;//医院胎心检测还是自己添加胎心，默认为医院试试胎心
    private boolean isShowSeries = false;

    private ReadReportImpl readReportPresenter;
    /**
     * These fields are filled by downData from the fetched record and sent on as extras.
     */
    private int id;
    private int recordId;
    private int fetalMoveTimes;
    private String filePath;
    private String jsonPath;
    private String tocoPath;
    private String realname;
    private String pregnantWeek;
    private int age;
    private String fmJson;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads from page one each time the running activity receives a new intent.
        getDataAnew();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @AfterViews
    void afterView() {
        setBackOn();
        if (state == 0) {
            setTopTitle(R.string.home_hospital_fhr_no_read);
        } else {
            setTopTitle(R.string.home_hospital_fhr_read);
        }
        mAdapter = new FhrReadAuditAdapter(FhrReadReportNotActivity.this, mInfos);
        // Only pull-up is active at first, so that gesture loads the next page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullToRefreshListView.setOnRefreshListener(this);
        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setAdapter(mAdapter);

        getData();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Position 0 is ignored; only positions from 1 up are read as report rows.
                if (position >= 1) {
                    // A second quick tap only shows a toast, so one tap starts one record request.
                    if (NoDoubleClickUtils.isDoubleClick()) {
                        MyApp.getInstance().showToast("正在加载中...");
                    } else {
                        mSelRep = (RepMonitor.ResultBean) parent.getItemAtPosition(position);
                        Log.e("@@@@@@@",mSelRep.toString());
                        getDetailForService();
                    }

                }
            }
        });
        readReportPresenter = new ReadReportImpl(this);
    }

    /**
     * 获取分配的报告
     */
    private void getDetailForService() {
        // The loading dialog is closed on every exit path of downData.
        showLoading("加载中");
        readReportPresenter.recordNstd(FhrReadReportNotActivity.this, mSelRep.recordId);
    }

    private void getDataAnew() {
        currentPage = 1;
        mInfos.clear();
        // The mode is reset because a short page earlier may have set it to DISABLED.
        getPullView().setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        getData();
    }

    private void getData() {
        // Example: page 1 returns 10 rows, so currentPage becomes 2 and pull-up stays on; page 2
        // returns 4 rows, which are added, pull-up is turned off and currentPage stays 2.
        NewDataService.gethospitalReportList(doctorAdminId, currentPage, state, new Response.Listener<SingleResult<RepMonitor>>() {
            @Override
            public void onResponse(SingleResult<RepMonitor> mRepMonitor) {
                // Runs first so the refresh spinner stops whatever the outcome.
                getPullView().onRefreshComplete();
                RepMonitor lists = mRepMonitor.data;
                if (lists != null) {
                    reportType = lists.reportType + "";
                    isShowSeries = lists.isShowSeries;
                    doctorSignature = lists.doctorSignature;
                    monitorResult = lists.monitorResult;
                    if (lists.signatureList.size() != 0) {
                        signatureList = lists.signatureList;
                    }
                }
                if (lists != null && lists.result != null) {
                    if (lists.result.size() > 0) {
                        requestOk();
                        mInfos.addAll(lists.result);
                        mAdapter.notifyDataSetChanged();
                        if (lists.result.size() >= pageSize) {
                            currentPage++;
                        } else {
                            getPullView().setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    } else {
                        // An empty page after the first means the end was reached: keep the rows
                        // already shown and stop pull-up. An empty first page shows the no-data
                        // view.
                        if (currentPage > 1) {
                            requestOk();
                            getPullView().setMode(PullToRefreshBase.Mode.DISABLED);
                        } else {
                            requestError(ErrorView.ErrorType.NoData);
                        }
                    }
                } else {
                    // A response without data or without a result list is shown as no data.
                    requestError(ErrorView.ErrorType.NoData);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                getPullView().onRefreshComplete();
                // Any Volley failure shows the network error view.
                requestError(ErrorView.ErrorType.NetWork);
            }
        });
    }

    @Override
    public boolean getIsUnresgist() {
        return true;
    }


    @Override
    public void onResult(Result<?> result) {
    }


    @Override
    public void onError() {
        super.onError();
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
    public boolean isListEmpty() {
        return true;
    }

    @Override
    public PullToRefreshListView getPullView() {
        return mPullToRefreshListView;
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        currentPage = 1;
        mInfos.clear();
        getPullView().setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        getData();
    }

    /**
     * Asks for currentPage, which getData advances only after a full page.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        getData();
    }

    /**
     * Runs off the UI thread through the AndroidAnnotations background executor; it needs mSelRep
     * to be set, which the row click does before the record request.
     */
    @Background
    void downData(RepNstd repNstd) {
        if (repNstd == null || repNstd.record == null || repNstd.user == null) {
            MyApp.getInstance().showToast("数据错误");
            cancelLoading();
            return;
        }

        // Both ids come from the tapped row, not from the fetched record.
        id = mSelRep.id;
        recordId = mSelRep.recordId;
        String addTime = repNstd.record.addTime;
        fetalMoveTimes = repNstd.record.fetalMoveTimes;
        fmJson = repNstd.record.fetalMoveValue;
        jsonPath = repNstd.record.recordFiles;
        filePath = repNstd.record.rawFiles;
        tocoPath = repNstd.record.uterusRecord;
        realname = repNstd.user.realname;
        pregnantWeek = repNstd.weeks;
        age = repNstd.user.age;
        // The raw file and the record JSON are required; the uterus trace path may be empty.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(jsonPath)) {
            MyApp.getInstance().showToast("数据错误");
            cancelLoading();
            return;
        }
        RxPermissions.getInstance(MyApp.getInstance().getApplication()).request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    // The file name is the text after the last slash, e.g. "x/y/a.json" gives
                    // "a.json"; with no slash, lastIndexOf returns -1 and the whole string is
                    // used. The returned value replaces the remote path.
                    jsonPath = FileTools.downPicFile(FhrReadReportNotActivity.this, jsonPath.substring(jsonPath.lastIndexOf("/") + 1), jsonPath);
                    filePath = FileTools.downPicFile(FhrReadReportNotActivity.this, filePath.substring(filePath.lastIndexOf("/") + 1), filePath);
                    if (!TextUtils.isEmpty(tocoPath)) {
                        tocoPath = FileTools.downPicFile(FhrReadReportNotActivity.this, tocoPath.substring(tocoPath.lastIndexOf("/") + 1), tocoPath);
                    }
                    // The dialog is closed before the check so both the failure and the success
                    // path leave no spinner.
                    cancelLoading();
                    // An empty result from downPicFile counts as a failed download.
                    if (TextUtils.isEmpty(jsonPath) || TextUtils.isEmpty(filePath)) {
                        MyApp.getInstance().showToast("数据文件下载失败，请稍后尝试！");
                        return;
                    }
                    // Opened for a result under REPORT_DETAILS so a successful review can remove
                    // the row. "ReportType" with a capital R is a separate key from "reportType"
                    // and is always 0 here.
                    startActivityForResult(new Intent(getApplicationContext(), ReportDetailsDocterActivity_.class)
                            .putExtra("reportType", reportType)
                            .putExtra("isShowSeries", isShowSeries)
                            .putExtra("doctorSignature", doctorSignature)
                            .putExtra("monitorResult", monitorResult)
                            .putExtra("signatureList", (Serializable) signatureList)
                            .putExtra("recordId", recordId)
                            .putExtra("id", id)
                            .putExtra("userId", mSelRep.userId)
                            .putExtra("age", age)
                            .putExtra("realname", realname)
                            .putExtra("pregnantWeek", pregnantWeek)
                            .putExtra("fetalMoveTimes", fetalMoveTimes)
                            .putExtra("jsonPath", jsonPath)
                            .putExtra("filePath", filePath)
                            .putExtra("addTime", addTime)
                            .putExtra("tocoPath", tocoPath)
                            .putExtra("img", repNstd.user.userImg)
                            .putExtra("isHospital", isHospitalFhr)
                            .putExtra("commentInfo", repNstd.record.commentInfo)
                            .putExtra("mobile", repNstd.user.mobile)
                            .putExtra("ReportType", 0)
                            .putExtra("autoFetalMoveValue", repNstd.record.autoFetalMoveValue)
                            .putExtra("autoFetalMoveTimes", repNstd.record.autoFetalMoveTimes)
                            .putExtra("doctorAdminId", doctorAdminId)
                            .putExtra("fmJson", fmJson), REPORT_DETAILS);
                } else {
                    // Denied storage permission aborts the download and closes the dialog.
                    MyApp.getInstance().showToast("没有权限");
                    cancelLoading();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 如果是详情页面 则将当前对应的report前端移除
        if (resultCode == RESULT_OK && requestCode == REPORT_DETAILS) {
            resultFromDetail();
        }
    }

    /**
     * 来自详情界面
     */
    private void resultFromDetail() {
        // Removal uses the same object taken from the adapter, so mSelRep must not be replaced
        // while the detail screen is open.
        mInfos.remove(mSelRep);
        mAdapter.notifyDataSetChanged();
        // When the last row is removed, the no-data view is shown without requesting the next
        // page.
        if (mInfos.size() == 0) {
            refresh = false;
            requestError(ErrorView.ErrorType.NoData);
        }
    }

    @Override
    public void result(RepNstd repNstd) {
        // Presenter callback for the record request; the actual work is moved to the background
        // method.
        downData(repNstd);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
