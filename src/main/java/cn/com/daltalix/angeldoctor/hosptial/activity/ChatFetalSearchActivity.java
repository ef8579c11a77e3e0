/*
 * Searches a doctor's fetal heart monitoring reports by keyword and opens a chosen report in the
 * report detail screen. Each edit of the input box, and each pull-down, clears the shared list and
 * requests page 1 from NewDataService; each pull-up asks for the next page and appends it. The
 * fetalStatus extra picks which of two adapters shows mInfos, and it is also sent with every
 * query. Tapping a row stores it in mSelRep and asks the ReadReportImpl presenter for the full
 * record. The result callback runs downData on a background thread, which downloads the record's
 * data files once storage permission is granted and then launches ReportDetailsDocterActivity_
 * with the local paths.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.ChatFetalAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.PullRefreshActivity;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.RepNstd;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.MuPDF_Activity;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.ReportDetailsDocterActivity_;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.adapter.FhrReadAuditAdapter;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.RepMonitor;
import cn.com.daltalix.angeldoctor.hosptial.im.mvp.presenter.ReadReportImpl;
import cn.com.daltalix.angeldoctor.hosptial.im.mvp.view.BaseView;
import cn.com.daltalix.angeldoctor.hosptial.im.util.NoDoubleClickUtils;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
import cn.com.daltalix.angeldoctor.hosptial.tools.FileTools;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView_;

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
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import rx.functions.Action1;

//搜索胎心率
@EActivity(R.layout.activity_chat_fetal_search)
public class ChatFetalSearchActivity extends PullRefreshActivity
        implements PullToRefreshBase.OnRefreshListener2<ListView>, BaseView.ReadReportlView {
    /**
     * Request code used when the details screen is started for a result.
     */
    private static final int REPORT_DETAILS = 1000;
    @ViewById
    EditText et_input;
    @ViewById
    FrameLayout framelayout_containt_;
    @ViewById
    ImageView leftIcon_image;
    @ViewById
    PullToRefreshListView mPullToRefreshListView;
    @ViewById
    TextView tv_qunLiao, tv_search;
    /**
     * With the default 0, getFetaHeart sends no request and only shows the no-data view.
     */
    @Extra("doctorAdminId")
    int doctorAdminId = 0;
    /**
     * 1 selects ChatFetalAdapter and 0 selects FhrReadAuditAdapter; the value is also passed to
     * the server query.
     */
    @Extra("fetalStatus")
    Integer fetalStatus = 0;
    @Extra("groupName")//搜索内容
    String groupName = "";
    ChatFetalAdapter mAdapter;
    /**
     * isShowSeries, doctorSignature, monitorResult, signatureList and reportType are copied into
     * the details screen's extras by both downData variants.
     */
    private boolean isShowSeries = false;
    private int doctorSignature, monitorResult;
    private List<RepMonitor.HospitalDoctors> signatureList = new ArrayList<>();
    private String reportType;
    /**
     * These fields and the ones below hold the last loaded record. downData overwrites them, and
     * its permission callback reads them later; jsonPath, filePath and tocoPath change from remote
     * paths to local paths there.
     */
    private int id, recordId;
    private int fetalMoveTimes;
    private String jsonPath;
    private String filePath, tocoPath;
    private String fmJson;
    /**
     * Row from the last tap; the one-argument downData reads its id, recordId and userId.
     */
    private RepMonitor.ResultBean mSelRep;
    private String realname;
    private String pregnantWeek;
    private int age;
    private boolean isHospitalFhr = true;
    private FhrReadAuditAdapter fhrReadAuditAdapter;
    /**
     * Backing list for whichever adapter is active. It is cleared only when a search restarts at
     * page 1, so later pages accumulate.
     */
    private ArrayList<RepMonitor.ResultBean> mInfos = new ArrayList<>();
    private ReadReportImpl readReportPresenter;
    /**
     * Number of the latest search request; replies carrying an older number are discarded.
     */
    private int searchSeq;

    @Click
    void clear_input() {
        et_input.setText("");
    }

    /**
     * Builds the no-data view and adds it, hidden, to the container returned by getContentView. It
     * must run before any search callback, because those callbacks toggle errorView.
     */
    private void addErrorViewNoData() {
        errorView = ErrorView_.build(this);
        errorView.setView(ErrorView.ErrorType.NoData, "暂无胎心报告记录");
        getContentView().addView(errorView);
        errorView.setVisibility(View.GONE);
    }

    /**
     * Names the frame layout as the content container; the no-data view is added to it.
     */
    @Override
    public ViewGroup getContentView() {
        return framelayout_containt_;
    }

    /**
     * The order matters here. The error view, the text watcher and the adapter must all exist
     * before the prefill at the end, because setting the text fires afterTextChanged, which starts
     * a search whose reply uses all three.
     */
    @AfterViews
    void AfterViews() {
        setGoneTop();
        addErrorViewNoData();
        initViews();
        readReportPresenter = new ReadReportImpl(this);
        leftIcon_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Starts on the no-data view, which stays until a search returns rows.
        errorView.setVisibility(View.VISIBLE);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A second tap that arrives too soon only shows a loading toast, so the record is
                // not requested twice.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    MyApp.getInstance().showToast("正在加载中...");
                } else {
                    // getItemAtPosition reads through the list's own adapter, so the position maps
                    // to the row's data bean.
                    mSelRep = (RepMonitor.ResultBean) parent.getItemAtPosition(position);
                    Log.e("@@@@@@@", mSelRep.toString());
                    getDetailForService();
                }


            }
        });
        // Both adapters share mInfos, so whatever getFetaHeart appends is what the chosen adapter
        // shows.
        if (fetalStatus == 1) {
            mAdapter = new ChatFetalAdapter(this, mInfos);
            mPullToRefreshListView.setAdapter(mAdapter);
        } else if (fetalStatus == 0) {
            fhrReadAuditAdapter = new FhrReadAuditAdapter(this, mInfos);
            mPullToRefreshListView.setAdapter(fhrReadAuditAdapter);

        }
        // A non-empty groupName extra prefills the box, and the text watcher runs the search at once.
        if (groupName != null && !groupName.equals("")) {
            et_input.setText(groupName);
        }
    }

    /**
     * Shows the loading dialog and requests the full record by the selected row's recordId. The
     * reply arrives through result(), and downData closes the dialog with cancelLoading.
     */
    private void getDetailForService() {
        showLoading("加载中");
        readReportPresenter.recordNstd(this, mSelRep.recordId);
    }

    /**
     * The search label closes the screen; searching itself is driven by the text watcher.
     */
    @Click
    void tv_search() {
        finish();
    }

    //搜索历史数据
    public void getFetaHeart(final int doctorId, String keyword) {
        // A zero doctorId sends no request and only shows the no-data view.
        if (doctorId == 0) {
            errorView.setVisibility(View.VISIBLE);
        } else {

            // Each request takes a new sequence number, and a reply whose number is no longer
            // current is dropped. Example: typing "a" then "ab" sends seq 1 and then seq 2; if seq
            // 1 answers last, it is ignored and cannot mix old rows into the new list.
            final int seq = ++searchSeq;
            NewDataService.listFetalHeartRate(doctorId, fetalStatus, currentPage, keyword, new Response.Listener<SingleResult<RepMonitor>>() {
                @Override
                public void onResponse(SingleResult<RepMonitor> result) {
                    if (seq != searchSeq) {
                        return;
                    }
                    // msg 1 marks success; any other value brings a message in msgbox, which is
                    // shown as a toast.
                    if (result.msg == 1) {
                        if (result.data.result != null && result.data.result.size() != 0) {
                            errorView.setVisibility(View.GONE);
                            mPullToRefreshListView.setVisibility(View.VISIBLE);
                            // Appends rather than replaces, because callers clear mInfos
                            // themselves when they restart at page 1.
                            mInfos.addAll(result.data.result);
                            if (fetalStatus == 1) {
                                mAdapter.notifyDataSetChanged();
                            } else if (fetalStatus == 0) {
                                fhrReadAuditAdapter.notifyDataSetChanged();
                            }
                            mPullToRefreshListView.onRefreshComplete();
                            // A full page of 10 or more rows enables pull-up for the next page; a
                            // shorter page is treated as the end, so only pull-down remains.
                            // Example: page 1 returns 10 rows, so the mode is BOTH; page 2 returns
                            // 4, so it becomes PULL_FROM_START.
                            if (result.data.result.size() >= 10) {
                                getPullView().setMode(PullToRefreshBase.Mode.BOTH);
                            } else {
                                getPullView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                            if (fetalStatus == 1) {
                                if (mAdapter.getCount() <= 0) {
                                    errorView.setVisibility(View.VISIBLE);
                                } else {
                                    errorView.setVisibility(View.GONE);
                                }
                            } else {
                                if (fhrReadAuditAdapter.getCount() <= 0) {
                                    errorView.setVisibility(View.VISIBLE);
                                } else {
                                    errorView.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // An empty or missing result list shows the no-data view and ends the
                            // refresh; the pull mode is left as it was.
                            errorView.setVisibility(View.VISIBLE);
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    } else {
                        errorView.setVisibility(View.VISIBLE);
                        MyApp.getInstance().showToast(result.msgbox);
                        mPullToRefreshListView.onRefreshComplete();
                        // A failed page rolls currentPage back so that the next pull-up asks for
                        // the same page again; page 1 is never lowered. Example: pull-up moves the
                        // page from 2 to 3, the server rejects it, and currentPage returns to 2.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Stale errors are dropped for the same reason as stale replies, so an old
                    // failure cannot roll back the page of a newer search.
                    if (seq != searchSeq) {
                        return;
                    }
                    // A network failure shows a toast and ends the refresh. The list and the
                    // empty view are left as they were.
                    MyApp.getInstance().showToast("网络异常");
                    mPullToRefreshListView.onRefreshComplete();
                    if (currentPage > 1) {
                        currentPage--;
                    }
                }
            });

        }
    }

    /**
     * Registers the watcher that drives the search; only afterTextChanged acts.
     */
    private void initViews() {
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit starts a fresh search at page 1 with an empty list, even while an
                // earlier reply is still pending.
                currentPage = 1;
                mInfos.clear();
                // The emptiness test uses the untrimmed text while the keyword is trimmed, so
                // input made only of spaces searches with an empty keyword.
                if (s.toString().length() != 0) {
                    getFetaHeart(doctorAdminId, et_input.getText().toString().trim());
                } else {
                    // Clearing the box bumps searchSeq so that any reply still in flight is
                    // ignored, then hides the list behind the no-data view.
                    searchSeq++;
                    mPullToRefreshListView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Follows the same flow as the one-argument downData, but the parameter mSelRep shadows the
     * field, so id, recordId and userId come from the row passed in. It sends isHospital true and
     * ReportType 1, and it leaves out the automatic fetal-movement extras and doctorAdminId.
     */
    @Background
    public void downData(RepNstd repNstd, RepMonitor.ResultBean mSelRep) {
        // A reply without a record or a user cannot fill the extras, so it ends with a toast and
        // closes the loading dialog.
        if (repNstd == null || repNstd.record == null || repNstd.user == null) {
            MyApp.getInstance().showToast("数据错误");
            cancelLoading();
            return;
        }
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
        // Both the raw file and the record file are required; tocoPath is optional and is
        // downloaded only when present.
        if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(jsonPath)) {
            RxPermissions.getInstance(MyApp.getInstance().getApplication()).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe
                    (new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                // Each download replaces the remote path with the local path that
                                // FileTools returns, stored under the last path segment; a remote
                                // "dir/rec.json" is saved as "rec.json". With no slash,
                                // lastIndexOf gives -1, so the whole string becomes the name.
                                jsonPath = FileTools.downPicFile(ChatFetalSearchActivity.this, jsonPath.substring(jsonPath.lastIndexOf("/") + 1), jsonPath);
                                filePath = FileTools.downPicFile(ChatFetalSearchActivity.this, filePath.substring(filePath.lastIndexOf("/") + 1), filePath);
                                if (!TextUtils.isEmpty(tocoPath)) {
                                    tocoPath = FileTools.downPicFile(ChatFetalSearchActivity.this, tocoPath.substring(tocoPath.lastIndexOf("/") + 1), tocoPath);
                                }
                                // The dialog closes before the success check, so it ends on both
                                // outcomes.
                                cancelLoading();
                                // An empty local path means that download failed, and the details
                                // screen is not opened.
                                if (TextUtils.isEmpty(jsonPath) || TextUtils.isEmpty(filePath)) {
                                    MyApp.getInstance().showToast("数据文件下载失败，请稍后尝试！");
                                    return;
                                }
                                //医生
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
                                        .putExtra("isHospital", true)
                                        .putExtra("commentInfo", repNstd.record.commentInfo)
                                        .putExtra("mobile", repNstd.user.mobile)
                                        .putExtra("ReportType", 1)
                                        .putExtra("fmJson", fmJson)
                                        , REPORT_DETAILS);
                            } else {
                                MyApp.getInstance().showToast("没有权限");
                            }

                        }
                    });

        } else {
            MyApp.getInstance().showToast("数据错误");
            cancelLoading();
        }
    }

    /**
     * Hospital variant, called from result(). It reads id, recordId and userId from the mSelRep
     * field, so a row tap must come first. It also adds the automatic fetal-movement value and
     * count and doctorAdminId, and it passes isHospitalFhr and ReportType 0.
     */
    @Background
        /*医院*/
    void downData(RepNstd repNstd) {
        // Same guard as the other variant: a missing record or user ends with a toast and closes
        // the loading dialog.
        if (repNstd == null || repNstd.record == null || repNstd.user == null) {
            MyApp.getInstance().showToast("数据错误");
            cancelLoading();
            return;
        }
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
        // The raw and record files are required here too, while the toco file stays optional.
        if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(jsonPath)) {
            RxPermissions.getInstance(MyApp.getInstance().getApplication()).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe
                    (new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                // Replaces each remote path with its downloaded local copy, as in
                                // the other variant.
                                jsonPath = FileTools.downPicFile(ChatFetalSearchActivity.this, jsonPath.substring(jsonPath.lastIndexOf("/") + 1), jsonPath);
                                filePath = FileTools.downPicFile(ChatFetalSearchActivity.this, filePath.substring(filePath.lastIndexOf("/") + 1), filePath);
                                if (!TextUtils.isEmpty(tocoPath)) {
                                    tocoPath = FileTools.downPicFile(ChatFetalSearchActivity.this, tocoPath.substring(tocoPath.lastIndexOf("/") + 1), tocoPath);
                                }
                                // Closes the dialog before checking the paths, so the spinner ends
                                // whether or not the downloads worked.
                                cancelLoading();
                                // An empty local path means that download failed, and the details
                                // screen is not opened.
                                if (TextUtils.isEmpty(jsonPath) || TextUtils.isEmpty(filePath)) {
                                    MyApp.getInstance().showToast("数据文件下载失败，请稍后尝试！");
                                    return;
                                }
                                //医院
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
                                        .putExtra("fmJson", fmJson)
                                        , REPORT_DETAILS);
                            } else {
                                MyApp.getInstance().showToast("没有权限");
                            }

                        }
                    });

        } else {
            MyApp.getInstance().showToast("数据错误");
            cancelLoading();
        }
    }

    /**
     * 报告
     */
    @Background
    public void downLoadFile(String fileName) {
        //得到PDF存储路径
        String localPath = FileTools.downPicFile(this, fileName.substring(fileName.lastIndexOf("/") + 1), fileName);
        // Names the local copy after the last path segment of fileName, then opens that copy in
        // MuPDF_Activity; an empty path means the download failed.
        if (!TextUtils.isEmpty(localPath)) {
            //打开PDF显示界面
            startActivity(new Intent(this, MuPDF_Activity.class).setData(Uri.parse(localPath)));
        } else {
            MyApp.getInstance().showToast("数据文件下载失败，请稍后尝试！");
        }
    }

    /**
     * Pull-down restarts at page 1 with the current trimmed text. The list is cleared before the
     * reply arrives, so it refills from scratch.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPage = 1;
        mInfos.clear();
        getFetaHeart(doctorAdminId, et_input.getText().toString().trim());

    }

    /**
     * Pull-up moves to the next page and keeps the rows already loaded; getFetaHeart rolls the
     * page back if the request fails.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPage++;
        getFetaHeart(doctorAdminId, et_input.getText().toString().trim());
    }

    @Override
    public PullToRefreshListView getPullView() {
        return mPullToRefreshListView;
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

    /**
     * Presenter callback for recordNstd. It hands the record to the hospital downData, which runs
     * on a background thread and relies on mSelRep from the tapped row.
     */
    @Override
    public void result(RepNstd repNstd) {
        downData(repNstd);
    }
}
