/*
 * A search screen that, as the user types, queries doctor consultations and groups first and then
 * fetal heart rate reports. It shows at most three hits of each kind, with a footer row that opens
 * the full search screen for that kind. Each edit bumps searchSeq, clears both result lists and
 * calls getDoclist. Within this class, getFetaHeart is started only from getDoclist's callbacks,
 * so the report search waits for the group search to answer. Network callbacks compare their
 * captured sequence number with searchSeq and drop stale replies. Tapping a report asks the
 * presenter for its record, which arrives in result and then downData; that requests storage
 * permission, downloads the data files and opens the report detail screen.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.AnsweringLVAdapter;
import cn.com.daltalix.angeldoctor.hosptial.adapter.ChatFetalSearchAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.AdvisoryInfoNew;
import cn.com.daltalix.angeldoctor.hosptial.bean.AdvisoryInfoNewNew;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.RepNstd;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.util.GoToChatAtyUtil;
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
import cn.com.daltalix.angeldoctor.hosptial.widget.view.MyListView;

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

@EActivity(R.layout.activity_chat_fetal_heart_rate_search)
public class ChatFetalHeartRateSearchActivity extends TopBaseActivity implements View.OnClickListener, BaseView.ReadReportlView {
    @ViewById
    EditText et_input;
    @ViewById
    TextView tv_search;

    @ViewById
    LinearLayout ll_init;
    @ViewById
    TextView groupJumper, groupName;
    @ViewById
    MyListView groupListView;
    @ViewById
    TextView fetalJumper, fetalHeartName;
    @ViewById
    MyListView fetalHeartRateListView;

    /**
     * The group list adapter is created with null data in initViews and refilled through updateNew
     * on every edit and every group response.
     */
    AnsweringLVAdapter adapter;
    private ChatFetalSearchAdapter mAdapter;
    /**
     * currentPage is sent with both search requests and reset to 1 on each edit, so the flag
     * currentPage == 1 passed to updateNew is true after an edit.
     */
    protected int currentPage = 1;
    /**
     * searchSeq is a generation counter for searches. For example, typing "a" then "ab" moves it
     * to 1 and then 2; a late reply captured with seq 1 no longer matches 2 and is ignored.
     */
    private int searchSeq = 0;
    AdvisoryInfoNewNew infosnew = null;
    /**
     * infosnews holds only the group rows actually shown, at most three. Its size is the list
     * position of the footer row, and getFetaHeart checks it to decide whether the no-data view
     * should appear.
     */
    List<AdvisoryInfoNew> infosnews = new ArrayList<>();
    AdvisoryInfoNew info = null;
    /**
     * view is the footer of the group list; view1 is the footer of the report list and is
     * relabelled in initViews.
     */
    View view;

    View view1;
    /**
     * mInfos backs whichever report adapter getFetaHeart installs, so clearing it and notifying
     * the adapter empties the report list.
     */
    private ArrayList<RepMonitor.ResultBean> mInfos = new ArrayList<>();

    /**
     * from is forwarded to the full group search. With its default of 1, getDoclist treats an
     * empty keyword as "show the initial layout".
     */
    @Extra("from")
    int from = 1;
    @ViewById
    FrameLayout framelayout_containt_;
    @ViewById
    ScrollView scrollView;
    ErrorView errorView;
    /**
     * A doctorAdminId of 0 makes getFetaHeart skip the report request entirely.
     */
    @Extra("doctorAdminId")
    int doctorAdminId = 0;
    @Extra("groupStatus")
    Integer groupStatus = 0;
    /**
     * fetalStatus is forwarded to the report searches and also selects the report adapter: 1 gives
     * ChatFetalSearchAdapter, 0 gives FhrReadAuditAdapter.
     */
    @Extra("fetalStatus")
    Integer fetalStatus = 0;

    /**
     * These paths start as the server locations taken from the record in downData. After the
     * download they are overwritten with the local paths returned by FileTools.downPicFile.
     */
    private String jsonPath;
    private String filePath;
    private String tocoPath;
    private int id;
    private int recordId;
    private int fetalMoveTimes;
    private String fmJson;
    private String pregnantWeek;
    private int age;
    private String realname;
    /**
     * These are sent to the detail screen as extras with whatever values they hold at that moment.
     */
    private String reportType;
    private boolean isShowSeries = false;
    private int doctorSignature;
    private int monitorResult;
    private List<RepMonitor.HospitalDoctors> signatureList = new ArrayList<>();
        /**
         * Used only by the one-argument downData, as the isHospital extra.
         */
        private boolean isHospitalFhr = true;
        private FhrReadAuditAdapter fhrReadAuditAdapter;
    @Click
    void clear_input() {
        et_input.setText("");
    }

    @ViewById
    ImageView leftIcon_image;

    @AfterViews
    void AfterViews() {
        // The error view must be added before initViews registers the text watcher, because the
        // watcher toggles errorView.
        setGoneTop();
        addErrorViewNoData();
        initViews();
        //1、医生单独跳转列表
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the footer row sits at index infosnews.size(). For example, with three rows
                // shown, position 3 opens the full group search, seeded with the trimmed keyword.
                if (position == infosnews.size()) {
                    ChatGroupSearchActivity_.intent(ChatFetalHeartRateSearchActivity.this).from(from).status(groupStatus).groupName(et_input.getText().toString().trim()).start();
                } else {
                    info = (AdvisoryInfoNew) parent.getItemAtPosition(position);

                    // A row without a groupId opens a one-to-one consultation chat by
                    // consultantId; otherwise it opens the group chat.
                    if (info.groupId == null || info.groupId.length() == 0) {
                        GoToChatAtyUtil.getInstance().GoToChatAty_Advisory(ChatFetalHeartRateSearchActivity.this, info.consultantId);
                    } else {
                        GoToChatAtyUtil.getInstance().GoToChatAty_Group(ChatFetalHeartRateSearchActivity.this, info.groupId, info.groupName, info.coverUrl, info.userId + "");
                    }
                }
            }
        });

        //2、胎心单独跳转列表
        fetalHeartRateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == mInfos.size()) {
                    ChatFetalSearchActivity_.intent(ChatFetalHeartRateSearchActivity.this).fetalStatus(fetalStatus).doctorAdminId(doctorAdminId).groupName(et_input.getText().toString().trim()).start();
                } else {
                    // A quick repeat tap only shows a loading toast, so a second record request is
                    // not started while one is pending.
                    if (NoDoubleClickUtils.isDoubleClick()) {
                        MyApp.getInstance().showToast("正在加载中...");
                    } else {
                        // mSelRep must be set before getDetailForService, because the one-argument
                        // downData later reads id, recordId and userId from it.
                        mSelRep = (RepMonitor.ResultBean) parent.getItemAtPosition(position);
                        Log.e("@@@@@@@", mSelRep.toString());
                        getDetailForService();
                    }

                }
            }
        });
        // The presenter is created before any tap can reach getDetailForService, which
        // dereferences it.
        readReportPresenter = new ReadReportImpl(this);

        leftIcon_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Click
    void tv_search() {
        this.finish();
    }

    private ReadReportImpl readReportPresenter;

    private RepMonitor.ResultBean mSelRep;

    private void getDetailForService() {
        // The loading dialog shown here is dismissed by cancelLoading in each branch of downData,
        // except the one where storage permission is refused.
        showLoading("加载中");
        readReportPresenter.recordNstd(this, mSelRep.recordId);
    }

    @Override
    public void result(RepNstd repNstd) {
        downData(repNstd);
    }

    private void addErrorViewNoData() {
        // The no-data view is placed in framelayout_containt_, the container getContentView
        // returns, and stays hidden until both searches come back empty.
        errorView = ErrorView_.build(this);
        errorView.setView(ErrorView.ErrorType.NoData, getString(R.string.not_chat));
        getContentView().addView(errorView);
        errorView.setVisibility(View.GONE);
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
    public ViewGroup getContentView() {
        return framelayout_containt_;
    }

    private void initViews() {
        groupJumper.setOnClickListener(this);
        fetalJumper.setOnClickListener(this);
        // Null data at first; updateNew fills the adapter once group results arrive.
        adapter = new AnsweringLVAdapter(this, null, null, 1);
        groupListView.setAdapter(adapter);
        // Both footers are inflated once and reused for every search. getDoclist removes them
        // before new results, so a footer is never added twice.
        view = LayoutInflater.from(this).inflate(R.layout.chat_fetal_heart_foot, null);
        view1 = LayoutInflater.from(this).inflate(R.layout.chat_fetal_heart_foot, null);
        TextView chat_name = (TextView) view1.findViewById(R.id.chat_name);
        chat_name.setText("搜索更多胎心报告");
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Everything from the previous keyword is dropped and searchSeq is bumped before
                // any new request, so old replies cannot append rows to the new lists.
                currentPage = 1;
                searchSeq++;
                infosnew = null;
                infosnews.clear();
                mInfos.clear();
                adapter.updateNew(new ArrayList<AdvisoryInfoNew>(), true);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                if (fhrReadAuditAdapter != null) {
                    fhrReadAuditAdapter.notifyDataSetChanged();
                }
                Log.e("dadadadas", "进来了");
                // A non-empty keyword starts the chained search; an empty one shows only the
                // initial layout and hides the results and the no-data view.
                if (s.toString().length() != 0) {
                    getDoclist();
                } else {
                    ll_init.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // These headers open the full searches without a keyword, unlike the footer rows, which
        // pass the current text.
        switch (v.getId()) {
            case R.id.groupJumper:
                ChatGroupSearchActivity_.intent(this).from(from).status(groupStatus).start();
                break;
            case R.id.fetalJumper:
                ChatFetalSearchActivity_.intent(this).fetalStatus(fetalStatus).doctorAdminId(doctorAdminId).start();
                break;
        }
    }

    public void getDoclist() {
        // The group search uses the raw text, while getFetaHeart and the footers use the trimmed
        // text.
        String keyword = et_input.getText().toString();
        // seq freezes the generation of this search so that both callbacks can detect a newer
        // edit.
        final int seq = searchSeq;
        // An empty keyword only stops here when from is 1; for other values it is sent to the
        // server.
        if (keyword == null || (keyword.length() == 0 && from == 1)) {
            ll_init.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            return;
        }
        ll_init.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);

        // Footers from the previous result set are removed so the footer only appears when the new
        // reply has more than three hits.
        if (groupListView.getFooterViewsCount() > 0) {
            groupListView.removeFooterView(view);
        }
        if (fetalHeartRateListView.getFooterViewsCount() > 0) {
            fetalHeartRateListView.removeFooterView(view1);
        }
        NewDataService.listDoctorConsultant_new(groupStatus, keyword, currentPage,
                new Response.Listener<SingleResult<AdvisoryInfoNewNew>>() {
                    @Override
                    public void onResponse(SingleResult<AdvisoryInfoNewNew> result) {
                        // A stale reply returns before calling getFetaHeart, so the outdated
                        // keyword never starts a report search.
                        if (seq != searchSeq) {
                            return;
                        }
                        // A msg of 1 marks success; any other value shows the server's msgbox and
                        // still continues to the report search.
                        if (result.msg == 1) {
                            infosnew = result.data;
                            groupName.setVisibility(View.VISIBLE);
                            // Data that prints as "[]" counts as empty. In that case the fetal
                            // search is started and the method returns.
                            if (infosnew != null && !result.data.toString().equals("[]")) {

                                if (infosnew.pageInfo.list.size() == 0) {
                                    groupName.setVisibility(View.GONE);
                                } else {
                                    groupName.setVisibility(View.VISIBLE);
                                }
                                errorView.setVisibility(View.GONE);
                                // At most three groups are shown. For example, five hits add the
                                // footer, show items 0 to 2 and store those three in infosnews, so
                                // the footer sits at position 3.
                                if (infosnew.pageInfo.list.size() <= 3) {
                                    infosnews.addAll(infosnew.pageInfo.list);
                                    adapter.updateNew(infosnew.pageInfo.list, currentPage == 1);

                                } else {
                                    groupListView.addFooterView(view);
                                    infosnews.addAll(infosnew.pageInfo.list.subList(0, 3));
                                    adapter.updateNew(infosnew.pageInfo.list.subList(0, 3), currentPage == 1);
                                }


                            } else {
                                groupName.setVisibility(View.GONE);
                                getFetaHeart(doctorAdminId);
                                return;
                            }
                        } else {
                            MyApp.getInstance().showToast(result.msgbox);
                        }

                        // After a successful or failed group reply, the report search runs next,
                        // so both sections reflect the same keyword.
                        getFetaHeart(doctorAdminId);
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error on the group search still runs the report search, so reports can
                // appear without groups.
                if (seq != searchSeq) {
                    return;
                }
                MyApp.getInstance().showToast("网络异常");
                groupName.setVisibility(View.GONE);
                getFetaHeart(doctorAdminId);
            }
        }
        );
    }

    //医生
    public void getFetaHeart(int doctorAdminId) {
        // The parameter shadows the field; a zero id skips the request, and the no-data view then
        // shows only if no groups were shown.
        if (doctorAdminId != 0) {
            final int seq = searchSeq;
            NewDataService.listFetalHeartRate(doctorAdminId, fetalStatus, currentPage, et_input.getText().toString().trim(), new Response.Listener<SingleResult<RepMonitor>>() {
                @Override
                public void onResponse(SingleResult<RepMonitor> repMonitor1) {
                    if (seq != searchSeq) {
                        return;
                    }
                    if (repMonitor1.msg == 1) {

                        // A null or empty result hides the report header and falls through to the
                        // shared empty check.
                        if (repMonitor1.data.result != null && repMonitor1.data.result.size() != 0) {
                            fetalHeartName.setVisibility(View.VISIBLE);
                            // The same three-item cap applies as for groups. With more than three
                            // hits, view1 is added and shown so its position equals mInfos.size()
                            // for the click handler.
                            if (repMonitor1.data.result.size() <= 3) {
                                view1.setVisibility(View.GONE);
                                mInfos.addAll(repMonitor1.data.result);
                            } else {
                                fetalHeartRateListView.addFooterView(view1);
                                view1.setVisibility(View.VISIBLE);
                                mInfos.addAll(repMonitor1.data.result.subList(0, 3));
                            }
                            // A new adapter over mInfos is installed on each reply. A fetalStatus
                            // other than 1 or 0 leaves the list without a new adapter.
                            if (fetalStatus == 1) {
                                mAdapter = new ChatFetalSearchAdapter(ChatFetalHeartRateSearchActivity.this, mInfos);
                                fetalHeartRateListView.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                            } else if (fetalStatus == 0) {
                                fhrReadAuditAdapter = new FhrReadAuditAdapter(ChatFetalHeartRateSearchActivity.this, mInfos);
                                fetalHeartRateListView.setAdapter(fhrReadAuditAdapter);
                                fhrReadAuditAdapter.notifyDataSetChanged();
                            }

                        } else {
                            fetalHeartName.setVisibility(View.GONE);
                            // The no-data view appears only when both sections are empty, because
                            // infosnews already holds the group rows shown for this keyword.
                            if (infosnews == null || infosnews.size() == 0) {
                                errorView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        fetalHeartName.setVisibility(View.GONE);
                        if (infosnews == null || infosnews.size() == 0) {
                            errorView.setVisibility(View.VISIBLE);
                        }
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A stale error is ignored so it cannot show the no-data view over newer
                    // results.
                    if (seq != searchSeq) {
                        return;
                    }
                    fetalHeartName.setVisibility(View.GONE);
                    if (infosnews == null || infosnews.size() == 0) {
                        errorView.setVisibility(View.VISIBLE);
                    }
                    MyApp.getInstance().showToast("网络异常");
                }
            });


        } else {
            // Without a doctor id, the no-data view depends only on the group results.
            fetalHeartName.setVisibility(View.GONE);
            if (infosnews == null || infosnews.size() == 0) {
                errorView.setVisibility(View.VISIBLE);
            }
        }
    }


    @Background
    public void downData(RepNstd resultInfo, RepMonitor.ResultBean info) {
        // The record and the user must both be present; otherwise a data error toast shows and
        // loading is cancelled.
        if (resultInfo != null && resultInfo.record != null && resultInfo.user != null) {
            id = info.id;
            recordId = info.recordId;
            String addTime = resultInfo.record.addTime;
            fetalMoveTimes = resultInfo.record.fetalMoveTimes;
            fmJson = resultInfo.record.fetalMoveValue;
            jsonPath = resultInfo.record.recordFiles;
            filePath = resultInfo.record.rawFiles;
            tocoPath = resultInfo.record.uterusRecord;
            realname = resultInfo.user.realname;
            pregnantWeek = resultInfo.weeks;
            age = resultInfo.user.age;
            // The heart data and raw files are both required; the uterus (toco) file is optional
            // and only downloaded when present.
            if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(jsonPath)) {
                RxPermissions.getInstance(MyApp.getInstance().getApplication()).request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").
                        subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                // RxPermissions emits true only when both storage permissions are
                                // granted; a refusal shows a toast and leaves the loading dialog
                                // open.
                                if (aBoolean) {
                                    // The local file name is the text after the last '/'. For
                                    // example, "dir/sub/abc.json" gives "abc.json"; a path with no
                                    // '/' gives lastIndexOf -1 plus 1, which is 0, so the whole
                                    // string is used.
                                    jsonPath = FileTools.downPicFile(ChatFetalHeartRateSearchActivity.this, jsonPath.substring(jsonPath.lastIndexOf('/') + 1), jsonPath);
                                    filePath = FileTools.downPicFile(ChatFetalHeartRateSearchActivity.this, filePath.substring(filePath.lastIndexOf('/') + 1), filePath);
                                    if (!TextUtils.isEmpty(tocoPath)) {
                                        tocoPath = FileTools.downPicFile(ChatFetalHeartRateSearchActivity.this, tocoPath.substring(tocoPath.lastIndexOf('/') + 1), tocoPath);
                                    }
                                    cancelLoading();
                                    // An empty returned path counts as a failed download. In this
                                    // overload the toco file is fetched before this check.
                                    if (TextUtils.isEmpty(jsonPath) || TextUtils.isEmpty(filePath)) {
                                        MyApp.getInstance().showToast("数据文件下载失败，请稍后尝试！");
                                        return;
                                    }
                                    // The detail screen is started for a result with
                                    // REPORT_DETAILS, using the local paths produced above.
                                    startActivityForResult(new Intent(getApplicationContext(), ReportDetailsDocterActivity_.class)
                                                    .putExtra("reportType", reportType)
                                                    .putExtra("isShowSeries", isShowSeries)
                                                    .putExtra("doctorSignature", doctorSignature)
                                                    .putExtra("monitorResult", monitorResult)
                                                    .putExtra("signatureList", (Serializable) signatureList)
                                                    .putExtra("recordId", recordId)
                                                    .putExtra("id", id)
                                                    .putExtra("userId", info.userId)
                                                    .putExtra("age", age)
                                                    .putExtra("realname", realname)
                                                    .putExtra("pregnantWeek", pregnantWeek)
                                                    .putExtra("fetalMoveTimes", fetalMoveTimes)
                                                    .putExtra("jsonPath", jsonPath)
                                                    .putExtra("filePath", filePath)
                                                    .putExtra("addTime", addTime)
                                                    .putExtra("tocoPath", tocoPath)
                                                    .putExtra("img", resultInfo.user.userImg)
                                                    .putExtra("isHospital", true)
                                                    .putExtra("commentInfo", resultInfo.record.commentInfo)
                                                    .putExtra("mobile", resultInfo.user.mobile)
                                                    .putExtra("ReportType", 1)
                                                    .putExtra("fmJson", fmJson),
                                            REPORT_DETAILS);

                                } else {
                                    MyApp.getInstance().showToast("没有权限");
                                }
                            }
                        });
            } else {
                MyApp.getInstance().showToast("数据错误");
                cancelLoading();
            }
        } else {
            MyApp.getInstance().showToast("数据错误");
            cancelLoading();
        }
    }

    /**
     * Request code for the report detail screen. onResult, the presenter's generic callback, is
     * left empty here.
     */
    private static final int REPORT_DETAILS = 1000;
    @Override
    public void onResult(Result<?> resultInfo) {

    }

    @Background
    void downData(RepNstd resultInfo) {
        if (resultInfo != null && resultInfo.record != null && resultInfo.user != null) {
            id = mSelRep.id;
            recordId = mSelRep.recordId;
            String addTime = resultInfo.record.addTime;
            fetalMoveTimes = resultInfo.record.fetalMoveTimes;
            fmJson = resultInfo.record.fetalMoveValue;
            jsonPath = resultInfo.record.recordFiles;
            filePath = resultInfo.record.rawFiles;
            tocoPath = resultInfo.record.uterusRecord;
            realname = resultInfo.user.realname;
            pregnantWeek = resultInfo.weeks;
            age = resultInfo.user.age;
            if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(jsonPath)) {
                RxPermissions.getInstance(MyApp.getInstance().getApplication()).request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").
                        subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    jsonPath = FileTools.downPicFile(ChatFetalHeartRateSearchActivity.this, jsonPath.substring(jsonPath.lastIndexOf('/') + 1), jsonPath);
                                    filePath = FileTools.downPicFile(ChatFetalHeartRateSearchActivity.this, filePath.substring(filePath.lastIndexOf('/') + 1), filePath);
                                    // Here the two required files are checked before the optional
                                    // toco download, so a failure stops without fetching it.
                                    if (TextUtils.isEmpty(jsonPath) || TextUtils.isEmpty(filePath)) {
                                        cancelLoading();
                                        MyApp.getInstance().showToast("数据文件下载失败，请稍后尝试！");
                                        return;
                                    }
                                    if (!TextUtils.isEmpty(tocoPath)) {
                                        tocoPath = FileTools.downPicFile(ChatFetalHeartRateSearchActivity.this, tocoPath.substring(tocoPath.lastIndexOf('/') + 1), tocoPath);
                                    }
                                    cancelLoading();
                                    // Unlike the other overload, this sends isHospitalFhr,
                                    // ReportType 0, the automatic fetal movement values and
                                    // doctorAdminId.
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
                                                    .putExtra("img", resultInfo.user.userImg)
                                                    .putExtra("isHospital", isHospitalFhr)
                                                    .putExtra("commentInfo", resultInfo.record.commentInfo)
                                                    .putExtra("mobile", resultInfo.user.mobile)
                                                    .putExtra("ReportType", 0)
                                                    .putExtra("autoFetalMoveValue", resultInfo.record.autoFetalMoveValue)
                                                    .putExtra("autoFetalMoveTimes", resultInfo.record.autoFetalMoveTimes)
                                                    .putExtra("doctorAdminId", doctorAdminId)
                                                    .putExtra("fmJson", fmJson),
                                            REPORT_DETAILS);

                                } else {
                                    MyApp.getInstance().showToast("没有权限");
                                }
                            }
                        });
            } else {
                MyApp.getInstance().showToast("数据错误");
                cancelLoading();
            }
        } else {
            MyApp.getInstance().showToast("数据错误");
            cancelLoading();
        }
    }

    @Background
    public void downLoadFile(String pathUrl) {
        String path = FileTools.downPicFile(this, pathUrl.substring(pathUrl.lastIndexOf('/') + 1), pathUrl);
        if (!TextUtils.isEmpty(path)) {
            startActivity(new Intent(this, MuPDF_Activity.class).setData(Uri.parse(path)));
        } else {
            MyApp.getInstance().showToast("数据文件下载失败，请稍后尝试！");
        }
    }
}
