/*
 * Builds the bottom panel where a doctor finishes a recorded heart-rate reading: either toggling
 * nine result tags or, in autonomy mode, picking one of three fixed result codes; choosing a score
 * through ScoreDialog; and taking suggestion text back from FastReplyActivity_. The create button
 * then posts to one of three FhrReadService endpoints. The refuse button instead opens a popup
 * that asks for a reason. The arguments written by newInstance are read in onCreate. onCreateView
 * must run before any click, because it fills the lists the click handlers index into. The
 * requestCreateReport flag and the single progressDialog are shared by every request. A successful
 * reply opens a hint popup whose confirm button finishes the host activity with RESULT_OK.
 */
package cn.com.daltalix.angeldoctor.hosptial.fhrread.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.activity.FastReplyActivity_;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.RepServiceStatus;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.service.FhrReadService;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.widget.ScoreDialog;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.SingleResult;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.androidannotations.annotations.EFragment;

/**
 * description:  报告生成
 */
@EFragment
public class ReportDetailBottomFragment extends Fragment implements View.OnClickListener {
    /**
     * These argument keys are shared by newInstance, which writes them, and onCreate, which reads
     * them back.
     */
    private static final String RECORD_ID = "recordId";
    private static final String IS_AUTONOMY = "isAutonomy";
    private static final String IS_HOSPITAL = "isHospital";
    /**
     * Request code for the suggestion picker; onActivityResult only accepts a result that carries
     * this code.
     */
    private static final int FAST_REPLY = 1000;
    private RelativeLayout suggest_rl;
    private TextView score_tv;
    private TextView suggest_tv;
    private TextView suggest_hint;
    private TextView report_tv1, report_tv2, report_tv3, report_tv4, report_tv5, report_tv6, report_tv7, report_tv8, report_tv9;
    private TextView refuse_tv;
    private TextView create_tv;
    private LinearLayout ll_autonomy;
    private LinearLayout ll_normal;
    private TextView normal;
    private TextView suspicious;
    private TextView abnormal;

    private ProgressDialog progressDialog;

    private ScoreDialog scoreDialog;
    private PopupWindow pop;
    private PopupWindow pop1;

    /**
     * Index i is the text sent for report_tv(i+1) and matches index i of tvs and clicks; pairs 0/1
     * and 5/6 are mutually exclusive in onClick.
     */
    private String[] reportChoices = new String[]{"有反应", "无反应", "正弦曲线", "不满意1", "OST或NS-CST", "阳性", "阴性", "可疑", "不满意2"};

    /**
     * Codes sent as-is in autonomy mode: index 0 for the normal button, 1 for suspicious, 2 for
     * abnormal.
     */
    private String[] nstResults = new String[]{"8-2-1", "8-3-1", "8-4-1"};

    /**
     * Holds the selected tag texts in the order they were selected, with no duplicates;
     * getReportItems joins them for upload.
     */
    private ArrayList<String> reportItems = new ArrayList<>();
    /**
     * Parallel to tvs: clicks.get(i) is true while tag i is highlighted.
     */
    private ArrayList<Boolean> clicks = new ArrayList<>();
    private ArrayList<TextView> tvs = new ArrayList<>();
    private int recordId;
    private boolean isAutonomy;
    private boolean isHospital;
    private boolean selectResult = false;
    /**
     * Set just before a create request and cleared by its response listener or by
     * VolleyErrorListener; both create paths and the refuse path check it before sending.
     */
    private boolean requestCreateReport = false;    //记录是否正在生成报告
    /**
     * Stays null until one of the three autonomy buttons is tapped, and is sent unchanged, even
     * when null.
     */
    private String autonomyNstResult;

    /**
     * The values go into the arguments Bundle rather than fields, so the framework can restore
     * them when it recreates the fragment.
     */
    public static ReportDetailBottomFragment newInstance(int recordId, boolean isAutonomy, boolean isHospital) {
        ReportDetailBottomFragment fragment = new ReportDetailBottomFragment();
        Bundle args = new Bundle();
        args.putInt(RECORD_ID, recordId);
        args.putBoolean(IS_AUTONOMY, isAutonomy);
        args.putBoolean(IS_HOSPITAL, isHospital);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments the fields keep their defaults (0, false, false), which selects the
        // plain, non-autonomy, non-hospital flow.
        if (null != bundle) {
            this.recordId = bundle.getInt(RECORD_ID);
            this.isAutonomy = bundle.getBoolean(IS_AUTONOMY);
            this.isHospital = bundle.getBoolean(IS_HOSPITAL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This one dialog is reused by the refuse request and both create requests.
        View view = inflater.inflate(R.layout.fragment_fhrread_report_details_bottom, container, false);
        progressDialog = new ProgressDialog(getActivity());

        suggest_rl = (RelativeLayout) view.findViewById(R.id.suggest_rl);
        score_tv = (TextView) view.findViewById(R.id.score_tv);
        refuse_tv = (TextView) view.findViewById(R.id.refuse_tv);
        create_tv = (TextView) view.findViewById(R.id.create_tv);
        suggest_tv = (TextView) view.findViewById(R.id.suggest_tv);
        suggest_hint = (TextView) view.findViewById(R.id.suggest_hint);
        report_tv1 = (TextView) view.findViewById(R.id.report_tv1);
        report_tv2 = (TextView) view.findViewById(R.id.report_tv2);
        report_tv3 = (TextView) view.findViewById(R.id.report_tv3);
        report_tv4 = (TextView) view.findViewById(R.id.report_tv4);
        report_tv5 = (TextView) view.findViewById(R.id.report_tv5);
        report_tv6 = (TextView) view.findViewById(R.id.report_tv6);
        report_tv7 = (TextView) view.findViewById(R.id.report_tv7);
        report_tv8 = (TextView) view.findViewById(R.id.report_tv8);
        report_tv9 = (TextView) view.findViewById(R.id.report_tv9);
        ll_normal = (LinearLayout) view.findViewById(R.id.ll_normal);
        ll_autonomy = (LinearLayout) view.findViewById(R.id.ll_ll_autonomy);
        normal = (TextView) view.findViewById(R.id.normal);
        suspicious = (TextView) view.findViewById(R.id.suspicious);
        abnormal = (TextView) view.findViewById(R.id.abnormal);


        normal.setOnClickListener(this);
        suspicious.setOnClickListener(this);
        abnormal.setOnClickListener(this);
        suggest_rl.setOnClickListener(this);
        create_tv.setOnClickListener(this);
        refuse_tv.setOnClickListener(this);
        score_tv.setOnClickListener(this);
        // Must run after the findViewById calls above, because it registers listeners on the
        // report_tv fields.
        initViews();
        return view;
    }

    private void initViews() {

        // Insertion order fixes the index that onClick passes to tvClick and switchClick, so it
        // must match reportChoices.
        tvs.add(report_tv1);
        tvs.add(report_tv2);
        tvs.add(report_tv3);
        tvs.add(report_tv4);
        tvs.add(report_tv5);
        tvs.add(report_tv6);
        tvs.add(report_tv7);
        tvs.add(report_tv8);
        tvs.add(report_tv9);

        // Each tag starts unselected, one clicks entry per view.
        for (TextView tv : tvs) {
            clicks.add(false);
            tv.setOnClickListener(this);
        }

        // Only one of the two selection panels stays visible: the three-button panel in autonomy
        // mode, the nine tags otherwise.
        if (isAutonomy) {
            ll_normal.setVisibility(View.GONE);
        } else {
            ll_autonomy.setVisibility(View.GONE);
        }

        // 是院内用户时 隐藏拒绝按钮
        if (isHospital) {
            refuse_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles tag posotion from its clicks state: when on, its text is removed and the view gets
     * the off style; when off, its text is added and the view gets the on style. The contains
     * checks keep reportItems free of duplicates.
     */
    private void tvClick(int posotion, String item) {
        TextView tv = tvs.get(posotion);
        boolean b = clicks.get(posotion);
        if (b) {
            if (reportItems.contains(item)) {
                reportItems.remove(item);
            }
            clicks.set(posotion, false);
            tv.setBackgroundResource(R.drawable.shape_fhr_report_off_bg);
            tv.setTextColor(getResources().getColor(R.color.black));
        } else {
            if (!reportItems.contains(item)) {
                reportItems.add(item);
            }
            clicks.set(posotion, true);
            tv.setBackgroundResource(R.drawable.shape_fhr_report_on_bg);
            tv.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Forcing pos2 to true makes the second tvClick always turn it off and drop item2, while
     * selPos just toggles. Example: tapping report_tv1 with both off turns tv1 on and leaves tv2
     * off; tapping it again turns both off. So a pair never has both members on.
     */
    private void switchClick(int selPos, int pos2, String item1, String item2) {
        clicks.set(pos2, true);
        tvClick(selPos, item1);
        tvClick(pos2, item2);
    }

    /**
     * Resets all three buttons to the off style, then highlights position 1, 2 or 3; any other
     * value leaves all three off.
     */
    private void tvClickAutonomy(int position) {
        normal.setTextColor(getResources().getColor(R.color.black));
        suspicious.setTextColor(getResources().getColor(R.color.black));
        abnormal.setTextColor(getResources().getColor(R.color.black));

        normal.setBackgroundResource(R.drawable.shape_fhr_report_off_bg);
        suspicious.setBackgroundResource(R.drawable.shape_fhr_report_off_bg);
        abnormal.setBackgroundResource(R.drawable.shape_fhr_report_off_bg);

        switch (position) {
            case 1:
                normal.setTextColor(getResources().getColor(R.color.red));
                normal.setBackgroundResource(R.drawable.shape_fhr_report_onn_bg);
                break;
            case 2:
                suspicious.setTextColor(getResources().getColor(R.color.red));
                suspicious.setBackgroundResource(R.drawable.shape_fhr_report_onn_bg);
                break;
            case 3:
                abnormal.setTextColor(getResources().getColor(R.color.red));
                abnormal.setBackgroundResource(R.drawable.shape_fhr_report_onn_bg);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report_tv1:
                switchClick(0, 1, reportChoices[0], reportChoices[1]);
                break;
            case R.id.report_tv2:
                switchClick(1, 0, reportChoices[1], reportChoices[0]);
                break;
            case R.id.report_tv3:
                tvClick(2, reportChoices[2]);
                break;
            case R.id.report_tv4:
                tvClick(3, reportChoices[3]);
                break;
            case R.id.report_tv5:
                tvClick(4, reportChoices[4]);
                break;
            case R.id.report_tv6:
                switchClick(5, 6, reportChoices[5], reportChoices[6]);
                break;
            case R.id.report_tv7:
                switchClick(6, 5, reportChoices[6], reportChoices[5]);
                break;
            case R.id.report_tv8:
                tvClick(7, reportChoices[7]);
                break;
            case R.id.report_tv9:
                tvClick(8, reportChoices[8]);
                break;
            case R.id.score_tv:
                // The dialog is built once and reused; its callback writes the chosen int as text,
                // which create and hospitalCreateReport parse back with parseInt.
                if (null == scoreDialog) {
                    scoreDialog = new ScoreDialog(getActivity());
                    scoreDialog.setSelectSroceCallback(new ScoreDialog.SelectScoreCallBack() {
                        @Override
                        public void selctSocre(int score) {
                            score_tv.setText(score + "");
                        }
                    });
                }
                scoreDialog.show();
                break;
            case R.id.normal:
                // Only the field and the highlight change here; the code is read when the report
                // is created.
                autonomyNstResult = nstResults[0];
                tvClickAutonomy(1);
                break;
            case R.id.suspicious:
                autonomyNstResult = nstResults[1];
                tvClickAutonomy(2);
                break;
            case R.id.abnormal:
                autonomyNstResult = nstResults[2];
                tvClickAutonomy(3);
                break;
            case R.id.suggest_rl:
                // The reply comes back through onActivityResult under FAST_REPLY.
                startActivityForResult(new Intent(getActivity(), FastReplyActivity_.class)
                        .putExtra("from", "ReportDetailBottomFragment"), FAST_REPLY);
                break;
            case R.id.refuse_tv:
                refuse();
                break;
            case R.id.create_tv:
                // Hospital users go to the hospital endpoint, which also sends doctorId and
                // URL-encoded remarks.
                if (isHospital) {
                    hospitalCreateReport();
                } else {
                    create();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request code leaves the suggestion untouched. The
        // returned text becomes the remarks that the create paths read from suggest_tv.
        if (Activity.RESULT_OK == resultCode && FAST_REPLY == requestCode) {
            String text = data.getStringExtra("text");
            suggest_hint.setVisibility(View.GONE);
            suggest_tv.setText(text);
            suggest_tv.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Each call inflates a fresh popup and replaces the pop reference, which the confirm and
     * cancel buttons and recordRefuseNst dismiss.
     */
    private void refuse() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_fhr_read_refuse, null);
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // PopupWindow needs a non-null background for outside touches to dismiss it on older
        // Android versions.
        pop.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击窗口外边窗口消失
        pop.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        pop.setFocusable(true);
        pop.setTouchable(true);
        if (!pop.isShowing())
            pop.showAtLocation(refuse_tv,
                    Gravity.CENTER, 0, 0);

        final EditText et_reason = (EditText) view.findViewById(R.id.et_reason);
        final Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        final Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty reason and a length outside 5 to 50 each give their own toast. For
                // example, 4 characters is rejected and 50 is accepted.
                String reason = et_reason.getText().toString();
                if (TextUtils.isEmpty(reason)) {
                    MyApp.getInstance().showToast("请输入拒绝理由");
                } else if (reason.length() < 5 || reason.length() > 50) {
                    MyApp.getInstance().showToast("请输入5-50字");
                } else {
                    recordRefuseNst(reason);
                }
            }
        });
    }

    private void recordRefuseNst(String reason) {
        // Refusing is blocked while a create request is in flight.
        if (requestCreateReport) {
            MyApp.getInstance().showToast("正在生成报告中，请稍后再试");
            return;
        }
        progressDialog.setMessage("拒绝报告...");
        progressDialog.show();
        // The single-argument URLEncoder.encode uses the platform default charset.
        FhrReadService.recordRefuseNst("/record/v5.4.2/refuseNst", recordId, URLEncoder.encode(reason), new Response.Listener<SingleResult<RepServiceStatus>>() {
            @Override
            public void onResponse(SingleResult<RepServiceStatus> result) {
                progressDialog.dismiss();
                // Success needs msg 1, non-null data and status 1. On failure the refuse popup
                // stays open so the reason can be edited and resent.
                if (result.msg == 1 && result.data != null && result.data.status == 1) {
                    reportHint("报告已拒绝!");
                    pop.dismiss();
                } else {
                    MyApp.getInstance().showToast(result.msgbox);
                }
            }
        }, new VolleyErrorListener());
    }

    private void reportHint(String hint) {
        // Used after every successful request. Confirming finishes the host activity with
        // RESULT_OK, so the screen closes once the user acknowledges.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_fhr_read_hint, null);
        pop1 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pop1.setBackgroundDrawable(null);
        // 设置点击窗口外边窗口消失
        pop1.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        pop1.setFocusable(true);
        pop1.setTouchable(true);
        if (!pop1.isShowing())
            pop1.showAtLocation(refuse_tv,
                    Gravity.CENTER, 0, 0);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(hint);
        Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop1.dismiss();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
    }

    /**
     * 产科生成报告
     */
    private void create() {
        // The suggestion text is sent unencoded here, unlike in hospitalCreateReport.
        String remarks = suggest_tv.getText().toString();
        // A score of -1 is sent when no score was chosen, because score_tv stays empty until
        // ScoreDialog sets it.
        int score = -1;
        if (!TextUtils.isEmpty(score_tv.getText().toString())) {
            score = Integer.parseInt(score_tv.getText().toString());
        }
        // The duplicate-submit guard comes before the dialog and the flag are set, so a second tap
        // only shows a toast.
        if (requestCreateReport) {
            MyApp.getInstance().showToast("正在生成报告中，请稍后再试");
            return;
        }
        progressDialog.setMessage("生成报告...");
        progressDialog.show();
        // Set before sending. Only the response listener or VolleyErrorListener clears it, so a
        // request that never returns keeps blocking later submissions.
        requestCreateReport = true;
        // Autonomy mode sends only the chosen code and remarks. The other mode sends the
        // comma-joined tags and the score.
        if (isAutonomy) {
            FhrReadService.recordAutonomyNst("/record/autonomyNst", recordId, autonomyNstResult, remarks, new Response.Listener<SingleResult<RepServiceStatus>>() {
                @Override
                public void onResponse(SingleResult<RepServiceStatus> result) {
                    requestCreateReport = false;
                    RepServiceStatus rep = result.data;
                    progressDialog.dismiss();
                    // Success needs msg 1, non-null data and status 1; anything else shows the
                    // server's msgbox text.
                    if (result.msg == 1 && rep != null && rep.status == 1) {
                        reportHint("报告信息已生成!");
                    } else {
                        MyApp.getInstance().showToast(result.msgbox);
                    }
                }
            }, new VolleyErrorListener());
        } else {
            FhrReadService.recordReport("/record/report", recordId, getReportItems(), score, remarks, new Response.Listener<SingleResult<RepServiceStatus>>() {
                @Override
                public void onResponse(SingleResult<RepServiceStatus> result) {
                    requestCreateReport = false;
                    RepServiceStatus rep = result.data;
                    progressDialog.dismiss();
                    if (result.msg == 1 && rep != null && rep.status == 1) {
                        reportHint("报告信息已生成!");
                    } else {
                        MyApp.getInstance().showToast(result.msgbox);
                    }
                }
            }, new VolleyErrorListener());
        }
    }

    /**
     * 医院生成报告
     */
    private void hospitalCreateReport() {
        String remarks = suggest_tv.getText().toString();
        // 需要encode
        String remarks_encode = URLEncoder.encode(remarks);
        int score = -1;
        if (!TextUtils.isEmpty(score_tv.getText().toString())) {
            score = Integer.parseInt(score_tv.getText().toString());
        }
        // nst或自主神经传
        String nstResult;
        // In autonomy mode any chosen score is overridden, so the endpoint always gets -1 there.
        if (isAutonomy) {
            // 如果是自主神经测试传 分数为-1
            score = -1;
            nstResult = autonomyNstResult;
        } else {
            nstResult = getReportItems();
        }
        // The guard runs after the values are computed but before anything is sent or the dialog
        // is shown.
        if (requestCreateReport) {
            MyApp.getInstance().showToast("正在生成报告中，请稍后再试");
            return;
        }
        progressDialog.setMessage("生成报告...");
        progressDialog.show();
        requestCreateReport = true;
        L.e("======================院内胎心生成报告========================");
        L.e("================" + nstResult + "评分：" + score);
        // The doctorId comes from the app's current user info, not from the fragment arguments.
        FhrReadService.createHospitalReport("/record/generateHospitalReport", recordId, MyApp.getInstance().getUserInfo().doctorId, nstResult, score, remarks_encode, new Response.Listener<SingleResult<RepServiceStatus>>() {
            @Override
            public void onResponse(SingleResult<RepServiceStatus> result) {
                requestCreateReport = false;
                RepServiceStatus rep = result.data;
                progressDialog.dismiss();
                if (result.msg == 1 && rep != null && rep.status == 1) {
                    reportHint("报告信息已生成!");
                } else {
                    MyApp.getInstance().showToast(result.msgbox);
                }
            }
        }, new VolleyErrorListener());
    }

    /**
     * Joins reportItems with commas and trims the trailing one. For example, ["有反应", "阳性"] builds
     * "有反应,阳性," and returns "有反应,阳性"; an empty list returns "".
     */
    private String getReportItems() {
        StringBuffer buffer = new StringBuffer();

        for (String item : reportItems) {
            buffer.append(item);
            buffer.append(",");
        }
        String items = buffer.toString();
        if (items.length() > 0) {
            items = items.substring(0, items.length() - 1);
        }
        return items;
    }

    /**
     * Shared by all three requests: a network error shows a toast, clears the in-flight flag and
     * hides the dialog, so the user can tap again.
     */
    private class VolleyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            MyApp.getInstance().showToast("网络异常");
            requestCreateReport = false;
            progressDialog.dismiss();
        }
    }

}
