/*
 * Shows the pending report list page by page, from "/record/hospitalReportList" or "/record/list"
 * as the boolean intent extra selects, with status argument 0. Pulling up loads the next page of
 * pageSize rows. Tapping a row stores it in mSelRep and requests "/record/nstd". The reply comes
 * through onResult, which hands it to downData on a background thread. downData downloads the
 * record files and opens ReportDetailsActivity_ for a result. A RESULT_OK return removes that row
 * from the local list, with no reload. The row stays in mSelRep from the click until the result
 * returns.
 */
package cn.com.daltalix.angeldoctor.hosptial.fhrread.activity;

import android.content.Intent;
import android.os.Bundle;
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
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.RepNstd;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.service.FhrReadService;
import cn.com.daltalix.angeldoctor.hosptial.tools.FileTools;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.ErrorView;

import com.android.volley.Response;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 待处理报告
 */
@EActivity(R.layout.activity_fhrread_report)
public class FhrReadReportNotActivity extends PullRefreshActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
    /**
     * Intent extra key, also read by FhrReadReportedActivity; a missing value reads as false.
     */
    public static final String EXTRA_FHR = "hospitalFhr";

    @ViewById
    PullToRefreshListView mPullToRefreshListView;

    /**
     * Set true by every pull-up load and reset to false only when resultFromDetail empties the
     * list; while true, onErrorClick does nothing.
     */
    private boolean refresh = false;
    private ArrayList<RepList.Rep> mInfos = new ArrayList<>();
    private FhrReadAuditEndAdapter mAdapter;

    /**
     * A page that returns fewer rows than this is treated as the last page, and pull-up is
     * disabled.
     */
    private int pageSize = 10;
    /**
     * Request code for the details screen; onActivityResult only removes a row when the result
     * carries this code.
     */
    private static final int REPORT_DETAILS = 1000;

    /**
     * Holds the row tapped last, whose ids go to downData and which resultFromDetail removes; a
     * later tap replaces it.
     */
    private RepList.Rep mSelRep;
    private boolean isAutonomy;
    /**
     * Copied from each non-null list response and passed on to the details screen as the
     * "reportType" extra.
     */
    private String reportType;
    /**
     * 是否是医院fhr
     */
    private boolean isHospitalFhr;

    @ViewById
    FrameLayout flContainer;
    @ViewById
    TextView hint_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads from page 1; isHospitalFhr is not read again here, so the list keeps the
        // endpoint chosen in afterView.
        getDataAnew();
    }

    @AfterViews
    void afterView() {
        setBackOn();
        // The right-hand icon opens the completed-report list and passes on the same hospital
        // flag.
        setRight(R.mipmap.icon_baogao, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), FhrReadReportedActivity_.class).putExtra(EXTRA_FHR, isHospitalFhr));
            }
        });
        isHospitalFhr = getIntent().getBooleanExtra(EXTRA_FHR, false);

        if (isHospitalFhr) {
            // Broadcasts with "clean" set to true; the action string depends on the flag.
            sendBroadcast(new Intent("cn.com.daltalix.angeldoctor.jks.hospitalfhr_newreport").putExtra("clean", true));
        } else {
            sendBroadcast(new Intent("cn.com.daltalix.angeldoctor.jks.fhrread_newreport").putExtra("clean", true));
        }

        if (isHospitalFhr) {
            setTopTitle(R.string.home_hospital_fhr_no_read);
            hint_tv.setVisibility(View.GONE);
        } else {
            setTopTitle(R.string.home_fhr_read);
            hint_tv.setVisibility(View.VISIBLE);
        }
        mAdapter = new FhrReadAuditEndAdapter(FhrReadReportNotActivity.this, mInfos);
        // Only pull-up from the end loads data; onPullDownToRefresh is empty.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullToRefreshListView.setOnRefreshListener(this);
        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setAdapter(mAdapter);
        // afterView makes no direct call to getData, so page 1 loads through this refresh; that
        // path runs onPullUpToRefresh, which also sets refresh to true.
        getPullView().setRefreshing();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is saved in a field because the reply arrives later through
                // onResult and downData, not through a listener.
                mSelRep = (RepList.Rep) parent.getItemAtPosition(position);
                MyApp.getInstance().BUS.post(new ShowLoading("获取数据中..."));
                L.e("@@@@@@@获取数据中");
                getDetailForService();

            }
        });
    }

    private void getDetailForService() {
        // The reply comes back through onResult under the same method string, "/record/nstd".
        FhrReadService.recordNstd("/record/nstd", mSelRep.recordId);
    }


    private void getDataAnew() {
        // Resets paging and clears the rows, then restores pull-up, because a short last page may
        // have set the mode to DISABLED.
        currentPage = 1;
        mInfos.clear();
        mAdapter.notifyDataSetChanged();
        getPullView().setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        getData();
    }

    @Override
    public void onResult(Result<?> result) {
        // Only the "/record/nstd" reply with msg 1 goes on; the report is the first element of
        // result.data.
        if (result.method.equals("/record/nstd")) {
            if (result.msg == 1) {
                RepNstd report = (RepNstd) result.data.get(0);
                MyApp.getInstance().BUS.post(new ShowLoading("下载文件中..."));
                downData(report);
            }
        }
    }

    @Background
    void downData(RepNstd report) {
        // record and user must both be present; otherwise the loading event is cancelled and
        // "数据错误" is shown.
        if (report != null && report.record != null && report.user != null) {
            int id = mSelRep.id;
            String addTime = report.record.addTime;
            int recordId = mSelRep.recordId;
            int fetalMoveTimes = report.record.fetalMoveTimes;
            String fmJson = report.record.fetalMoveValue;
            String jsonPath = report.record.recordFiles;
            String filePath = report.record.rawFiles;
            String tocoPath = report.record.uterusRecord;

            String realname = report.user.realname;
            String pregnantWeek = report.weeks;
            int age = report.user.age;
            // rawFiles and recordFiles are both required; uterusRecord is optional.
            if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(jsonPath)) {
                // The local name is the text after the last '/', so ".../a/b.json" gives "b.json";
                // a URL with no '/' gives index -1 + 1 = 0, which is the whole string. An empty
                // return is treated as a failed download.
                jsonPath = FileTools.downPicFile(FhrReadReportNotActivity.this, jsonPath.substring(jsonPath.lastIndexOf("/") + 1), jsonPath);
                filePath = FileTools.downPicFile(FhrReadReportNotActivity.this, filePath.substring(filePath.lastIndexOf("/") + 1), filePath);
                if (TextUtils.isEmpty(jsonPath) || TextUtils.isEmpty(filePath)) {
                    MyApp.getInstance().BUS.post(new CancelLoading());
                    MyApp.getInstance().showToast("数据文件下载失败，请稍后尝试！");
                    return;
                }
                if (!TextUtils.isEmpty(tocoPath)) {
                    // The result of this download is not checked; whatever it returns is passed on
                    // as tocoPath.
                    tocoPath = FileTools.downPicFile(FhrReadReportNotActivity.this, tocoPath.substring(tocoPath.lastIndexOf("/") + 1), tocoPath);
                }
                // Loading is cancelled before the details screen starts, so the indicator does not
                // stay over it.
                MyApp.getInstance().BUS.post(new CancelLoading());
                // The ids come from the tapped row, and the other values come from the downloaded
                // report and the local file paths.
                startActivityForResult(new Intent(getApplicationContext(), ReportDetailsActivity_.class).putExtra("reportType", reportType)
                        .putExtra("recordId", recordId).putExtra("id", id).putExtra("age", age).putExtra("realname", realname).putExtra("pregnantWeek", pregnantWeek)
                        .putExtra("fetalMoveTimes", fetalMoveTimes).putExtra("jsonPath", jsonPath).putExtra("filePath", filePath).putExtra("tocoPath", tocoPath).putExtra("isHospital", isHospitalFhr).putExtra("addTime", addTime).putExtra("fmJson", fmJson), REPORT_DETAILS);
            } else {
                MyApp.getInstance().BUS.post(new CancelLoading());
                MyApp.getInstance().showToast("数据错误");
            }
        } else {
            MyApp.getInstance().BUS.post(new CancelLoading());
            MyApp.getInstance().showToast("数据错误");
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

    @Override
    public boolean getIsUnresgist() {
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
        // Marks that a pull-up load has run, which turns off retries from onErrorClick.
        refresh = true;
        getData();
    }

    /**
     * Every page uses the same endpoint choice and status 0. For example, 10 rows on page 1 move
     * currentPage to 2; 4 rows on page 2 set the mode to DISABLED. An empty page after page 1
     * calls requestOk and disables pull-up, while an empty page 1 shows NoData.
     */
    private void getData() {
        String method;
        if (isHospitalFhr) {
            method = "/record/hospitalReportList";
        } else {
            method = "/record/list";
        }
        FhrReadService.getRecordList(method, MyApp.getInstance().getUserInfo().doctorId, 0, currentPage, pageSize, new Response.Listener<SingleResult<RepList>>() {
            @Override
            public void onResponse(SingleResult<RepList> result) {
                // The refresh indicator is stopped before the response is checked, so it stops
                // even when no rows come back.
                getPullView().onRefreshComplete();
                RepList lists = result.data;
                if (lists != null) {
                    // reportType and isAutonomy are taken from any non-null list, even when its
                    // result is null.
                    reportType = lists.reportType;
                    isAutonomy = lists.isAutonomy;
                }
                if (lists != null && lists.result != null) {
                    if (lists.result.size() > 0) {
                        requestOk();
                        mInfos.addAll(lists.result);
                        mAdapter.notifyDataSetChanged();
                        L.d("-------------" + lists.result.size());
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
        }, new VolleyErrorListener(true));
    }

    @Override
    public void onErrorClick() {
        // Retries only while refresh is false, which after a pull-up happens only once
        // resultFromDetail has emptied the list.
        if (!refresh) {
            getData();
        }
    }

    @Override
    public ViewGroup getContentView() {
        return flContainer;
    }

    @Override
    public boolean isListEmpty() {
        return true;
    }

    /**
     * 从阅读界面过来
     * 删除当前报告
     */
    private void resultFromDetail() {
        // Removes the stored row locally, with no server reload; once the list is empty, it shows
        // NoData and resets refresh so that onErrorClick can reload again.
        mInfos.remove(mSelRep);
        mAdapter.notifyDataSetChanged();
        if (mInfos.size() == 0) {
            refresh = false;
            requestError(ErrorView.ErrorType.NoData);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The row is removed only when the details screen returns RESULT_OK for REPORT_DETAILS.
        if (resultCode == RESULT_OK && requestCode == REPORT_DETAILS) {
            resultFromDetail();
        }
        // Loading is cancelled on every return, whatever the request code or result.
        MyApp.getInstance().BUS.post(new CancelLoading());
    }

    @Override
    public void onError() {
        super.onError();
        // Cancels loading after the base class has handled the error.
        MyApp.getInstance().BUS.post(new CancelLoading());
    }

}
