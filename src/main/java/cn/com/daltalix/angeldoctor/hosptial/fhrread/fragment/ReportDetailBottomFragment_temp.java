/*
 * Lets the user build and submit a report for one record, or refuse it, from the bottom of a
 * detail screen. The record id and two mode flags arrive as fragment arguments. The autonomy flag
 * chooses between nine toggleable result tags and a single choice among three result codes, and
 * the hospital flag hides the refuse button and sends reports to a separate endpoint. Taps flow
 * through onClick into the selection helpers, which keep reportItems and clicks in step, while the
 * score and suggestion are written into their TextViews and read back at submit time. Each network
 * request shows a shared progress dialog, and a successful reply opens a hint popup whose confirm
 * button finishes the host activity with RESULT_OK.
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
 * Create through newInstance so that onCreate finds recordId, isAutonomy and isHospital in the
 * arguments; without an arguments bundle all three keep their defaults of 0, false and false.
 */
@EFragment
public class ReportDetailBottomFragment_temp extends Fragment implements View.OnClickListener{
    final static private String RECORD_ID = "recordId";
    final static private String IS_AUTONOMY = "isAutonomy";
    final static private String IS_HOSPITAL = "isHospital";
    /**
     * Request code for the fast-reply activity; onActivityResult only acts on this code together
     * with RESULT_OK.
     */
    final static private int FAST_REPLY = 1000;
    private RelativeLayout suggest_rl;
    private TextView suggest_tv;
    private TextView suggest_hint;
    private TextView report_tv1;
    private TextView report_tv2;
    private TextView report_tv3;
    private TextView report_tv4;
    private TextView report_tv5;
    private TextView report_tv6;
    private TextView report_tv7;
    private TextView report_tv8;
    private TextView report_tv9;
    private TextView score_tv;
    private TextView refuse_tv;
    private TextView create_tv;
    //自主产单选择结果
    private TextView normal;
    private TextView suspicious;
    private TextView abnormal;
    private LinearLayout ll_autonomy;
    private LinearLayout ll_normal;


    /**
     * Label sent to the server for each tag. Index i belongs to report_tv(i+1) and to position i
     * in tvs and clicks, so this order must match initViews and onClick. Pairs 0/1 and 5/6 are
     * kept mutually exclusive through switchClick.
     */
    private String[] reportChoices = {"有反应","无反应","正弦曲线","不满意1","OST或NS-CST","阳性","阴性","可疑","不满意2"};
    //自主产单对应的结果
    private String[] nstResults = {"8-2-1","8-3-1","8-4-1"};
    /**
     * Selected labels in the order they were tapped; getReportItems joins them in this order, and
     * tvClick never adds the same label twice.
     */
    private ArrayList<String> reportItems=new ArrayList<>();
    /**
     * Selection flag per tag, parallel to tvs; initViews adds one false per TextView, so both
     * lists must be filled before any tvClick runs.
     */
    private ArrayList<Boolean> clicks=new ArrayList<>();
    private ArrayList<TextView> tvs =new ArrayList<>();

    private boolean selectResult = false;
    private int recordId;//由参数传过来的
    private boolean isAutonomy = false;
    private boolean isHospital = false;
    /**
     * Code from nstResults set by the last tap on normal, suspicious or abnormal; it is null until
     * one of them is tapped and is sent as it stands in autonomy mode.
     */
    private String autonomyNstResult ; //自主摇单由用户点击选中

    /**
     * True while a create request is in flight. create and hospitalCreateReport set it, their
     * response callbacks and VolleyErrorListener clear it, and recordRefuseNst only reads it, so a
     * refusal cannot start during report creation.
     */
    private boolean requestCreateReport = false;
    private ProgressDialog progressDialog;

    /**
     * Packs the three values into the arguments bundle, which the framework keeps and restores
     * together with the fragment.
     */
    public static ReportDetailBottomFragment_temp newInstance(int recordId,boolean isAutonomy,boolean isHospital) {
        ReportDetailBottomFragment_temp fragment = new ReportDetailBottomFragment_temp();
        Bundle args = new Bundle();
        args.putInt(RECORD_ID, recordId);
        args.putBoolean(IS_AUTONOMY,isAutonomy);
        args.putBoolean(IS_HOSPITAL,isHospital);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null){
            recordId = bundle.getInt(RECORD_ID);
            isAutonomy = bundle.getBoolean(IS_AUTONOMY);
            isHospital = bundle.getBoolean(IS_HOSPITAL);
        }
    }

    /**
     * Inflates the panel, binds every view and registers this fragment as click listener for all
     * controls except the nine tags, which initViews wires. The progress dialog is built here from
     * the host activity and reused by every request.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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

        initViews();

        return view;
    }

    /**
     * Adds the nine tag views to tvs in report_tv1 to report_tv9 order, giving the positions
     * onClick uses, and seeds clicks with one false each. It then hides whichever selection layout
     * the mode does not use and, in hospital mode, the refuse button.
     */
    private void initViews(){
        tvs.add(report_tv1);
        tvs.add(report_tv2);
        tvs.add(report_tv3);
        tvs.add(report_tv4);
        tvs.add(report_tv5);
        tvs.add(report_tv6);
        tvs.add(report_tv7);
        tvs.add(report_tv8);
        tvs.add(report_tv9);

        for (TextView tv: tvs){
            clicks.add(false);
            tv.setOnClickListener(this);
        }
        if(isAutonomy){
            ll_normal.setVisibility(View.GONE);
        }else{
            ll_autonomy.setVisibility(View.GONE);
        }
        if(isHospital){
            refuse_tv.setVisibility(View.GONE);
        }
    }
    /**
     * Toggles one tag. If clicks says it is on, its label is removed and it gets the off style
     * with black text; otherwise the label is added once and it gets the on style with white text.
     * The position must index tvs and clicks, which initViews limits to 0 to 8.
     */
    private void tvClick(int posotion,String item){
        TextView tv = tvs.get(posotion);
        boolean b = clicks.get(posotion);
        if(b){//当前选中状态，点击后设置选中状态->未选
            //移除item
            if(reportItems.contains(item)){
                reportItems.remove(item);
            }
            clicks.set(posotion,false);
            tv.setBackgroundResource(R.drawable.shape_fhr_report_off_bg);
            tv.setTextColor(getResources().getColor(R.color.black));
        }else{//点击后变成选中状态
            if(!reportItems.contains(item)){
                reportItems.add(item);
            }
            clicks.set(posotion,true);
            tv.setBackgroundResource(R.drawable.shape_fhr_report_on_bg);
            tv.setTextColor(getResources().getColor(R.color.white));
        }
    }
    /**
     * Toggles selPos and forces pos2 off: marking pos2 as selected first makes the second tvClick
     * take its deselect branch whatever its earlier state. Example: with tv2 on, tapping tv1 runs
     * switchClick(0,1,...), so tv1 turns on and adds its label while tv2 turns off and its label
     * is removed. Tapping tv1 again turns both off, so a pair can end with neither selected.
     */
    private void switchClick(int selPos,int pos2,String item1,String item2){
        clicks.set(pos2,true);
        tvClick(selPos,item1);
        tvClick(pos2,item2);
    }
    /**
     * Resets all three outcome views to black text on the off background, then highlights only the
     * one for position 1, 2 or 3 in red; any other value leaves none highlighted. Only the look
     * changes here, while onClick stores the code.
     */
    private void tvClickAutonomy(int position){
        normal.setTextColor(getResources().getColor(R.color.black));
        suspicious.setTextColor(getResources().getColor(R.color.black));
        abnormal.setTextColor(getResources().getColor(R.color.black));
        normal.setBackgroundResource(R.drawable.shape_fhr_report_off_bg);
        suspicious.setBackgroundResource(R.drawable.shape_fhr_report_off_bg);
        abnormal.setBackgroundResource(R.drawable.shape_fhr_report_off_bg);
        switch (position){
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

    /**
     * Routes each tap by view id. Outcome taps store the matching nstResults code before
     * restyling, paired tags go through switchClick and the rest through tvClick, and the create
     * button picks the hospital or standard submission by isHospital.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.normal:
                autonomyNstResult = nstResults[0];
                tvClickAutonomy(1);
                break;
            case R.id.report_tv1:
                switchClick(0,1,reportChoices[0],reportChoices[1]);
                break;
            case R.id.report_tv2:
                switchClick(1,0,reportChoices[1],reportChoices[0]);
                break;
            case R.id.report_tv3:
                tvClick(2,reportChoices[2]);
                break;
            case R.id.report_tv4:
                tvClick(3,reportChoices[3]);
                break;
            case R.id.report_tv5:
                tvClick(4,reportChoices[4]);
                break;
            case R.id.report_tv6:
                switchClick(5,6,reportChoices[5],reportChoices[6]);
                break;
            case R.id.report_tv7:
                switchClick(6,5,reportChoices[6],reportChoices[5]);
                break;
            case R.id.report_tv8:
                tvClick(7,reportChoices[7]);
                break;
            case R.id.report_tv9:
                tvClick(8,reportChoices[8]);
                break;
            case R.id.score_tv:
                // The score dialog is built on first use and reused; its callback writes the
                // chosen number as text, which the create methods later turn back into an int with
                // Integer.parseInt.
                if(scoreDialog == null){
                    scoreDialog = new ScoreDialog(getActivity());
                    scoreDialog.setSelectSroceCallback(new ScoreDialog.SelectScoreCallBack() {
                        @Override
                        public void selctSocre(int score) {
                            score_tv.setText(score+"");
                        }
                    });
                }
                scoreDialog.show();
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
                // The chosen reply comes back through onActivityResult under FAST_REPLY.
                startActivityForResult(new Intent(getActivity(), FastReplyActivity_.class).putExtra("from", "ReportDetailBottomFragment"), FAST_REPLY);
                break;
            case R.id.refuse_tv:
                refuse();
                break;
            case R.id.create_tv:
                if(isHospital){
                    hospitalCreateReport();
                }else{
                    create();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled fast reply leaves the suggestion unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case FAST_REPLY:
                    // The returned "text" extra replaces the suggestion and the hint is hidden;
                    // both create methods send suggest_tv's text as remarks.
                    String text = data.getStringExtra("text");
                    suggest_hint.setVisibility(View.GONE);
                    suggest_tv.setText(text);
                    suggest_tv.setTextColor(getResources().getColor(R.color.black));
                    break;
            }
        }
    }
    /**
     * Refusal popup, kept in a field so the refusal response can dismiss it after success.
     */
    private PopupWindow pop;
    /**
     * Result popup built by reportHint and dismissed by its own confirm button.
     */
    private PopupWindow pop1;
    /**
     * Builds a new full-screen, focusable popup centred over the refuse button on each call, then
     * wires cancel to close it and confirm to check the reason. Empty text gets one prompt, a
     * reason of 4 or 51 characters gets the length prompt, and only 5 to 50 characters inclusive
     * reach recordRefuseNst.
     */
    private void refuse(){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_fhr_read_refuse,null);
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setTouchable(true);
        if (!pop.isShowing()) {
            pop.showAtLocation(refuse_tv, Gravity.CENTER, 0, 0);
        }
        final EditText et_reason= (EditText) view.findViewById(R.id.et_reason);
        Button btn_cancle= (Button) view.findViewById(R.id.btn_cancle);
        Button btn_confirm= (Button) view.findViewById(R.id.btn_confirm);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = et_reason.getText().toString();
                if(TextUtils.isEmpty(reason)){
                    MyApp.getInstance().showToast("请输入拒绝理由");
                }else if(reason.length() >=5 && reason.length() <=50){
                    recordRefuseNst(reason);
                }else{
                    MyApp.getInstance().showToast("请输入5-50字");
                }
            }
        });
    }

    /**
     * Runs only when no report creation is pending and does not set requestCreateReport itself.
     * The reason is encoded with the one-argument URLEncoder.encode, which uses the platform
     * default charset. Success needs msg 1, non-null data and status 1, after which the hint opens
     * and the refusal popup closes; otherwise the server's msgbox text is shown.
     */
    private void recordRefuseNst(String reason){
        if(requestCreateReport){
            MyApp.getInstance().showToast("正在生成报告中，请稍后再试");
            return;
        }
        progressDialog.setMessage("拒绝报告...");
        progressDialog.show();
        FhrReadService.recordRefuseNst("/record/v5.4.2/refuseNst", recordId, URLEncoder.encode(reason), new Response.Listener<SingleResult<RepServiceStatus>>() {
            @Override
            public void onResponse(SingleResult<RepServiceStatus> result) {
                progressDialog.dismiss();
                if(result.msg == 1 && result.data != null && result.data.status ==1 ){
                    reportHint("报告已拒绝!");
                    pop.dismiss();
                }else{
                    MyApp.getInstance().showToast(result.msgbox);
                }
            }
        }, new VolleyErrorListener());
    }

    /**
     * Shows a full-screen popup titled with the given text; its confirm button sets RESULT_OK on
     * the host activity and finishes it, which is how each successful request ends the screen.
     */
    private void reportHint(String hint){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_fhr_read_hint,null);
        pop1 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
        pop1.setBackgroundDrawable(null);
        pop1.setOutsideTouchable(true);
        pop1.setFocusable(true);
        pop1.setTouchable(true);
        if (!pop1.isShowing()) {
            pop1.showAtLocation(refuse_tv, Gravity.CENTER, 0, 0);
        }
        TextView tv_title= (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(hint);
        Button btn_confirm= (Button) view.findViewById(R.id.btn_confirm);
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
     * Standard submission, where a score of -1 means none was chosen. The in-flight check comes
     * before the progress dialog, so a second tap only shows a toast. In autonomy mode the chosen
     * code and remarks go to the autonomy endpoint; otherwise the joined tags, score and remarks
     * go to the report endpoint. Here remarks are passed without the URL-encoding
     * hospitalCreateReport applies.
     */
    private void create(){
        //生成报告
        String remarks = suggest_tv.getText().toString();
        int score = -1;
        if(!TextUtils.isEmpty(score_tv.getText().toString())){
            score = Integer.parseInt(score_tv.getText().toString());
        }

        if(requestCreateReport){
            MyApp.getInstance().showToast("正在生成报告中，请稍后再试");
            return;
        }
        progressDialog.setMessage("生成报告...");
        progressDialog.show();
        requestCreateReport = true;
        //generateReport
        if(isAutonomy){
            FhrReadService.recordAutonomyNst("/record/autonomyNst", recordId, autonomyNstResult, remarks, new Response.Listener<SingleResult<RepServiceStatus>>() {
                @Override
                public void onResponse(SingleResult<RepServiceStatus> result) {
                    // Each response clears the flag and hides the dialog before checking the
                    // result, so a failed reply still allows another attempt.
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
        }else{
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
     * Hospital submission, using one endpoint for both modes and adding the signed-in doctor's id
     * from MyApp's user info. Remarks are URL-encoded. In autonomy mode the score is forced to -1
     * and items is the chosen code; otherwise the joined tags and parsed score are sent. Example:
     * tags 有反应 and 阳性 with score 8 send items "有反应,阳性" and score 8.
     */
    private void hospitalCreateReport(){
        String remarks = suggest_tv.getText().toString();
        remarks = URLEncoder.encode(remarks);
        int score = -1;
        if(!TextUtils.isEmpty(score_tv.getText().toString())){
            score = Integer.parseInt(score_tv.getText().toString());
        }
        String items ;
        if(isAutonomy){
            score = -1;
            items = autonomyNstResult;//自主产单，取autonomyNstResult
        }else{
            items = getReportItems();
        }
        if(requestCreateReport){
            MyApp.getInstance().showToast("正在生成报告中，请稍后再试");
            return;
        }
        progressDialog.setMessage("生成报告...");
        progressDialog.show();
        requestCreateReport = true;
        //generateReport
        L.e("======================院内胎心生成报告========================");
        L.e("================" +items+"评分："+score);
        FhrReadService.createHospitalReport("/record/generateHospitalReport", recordId, MyApp.getInstance().getUserInfo().doctorId, items, score, remarks, new Response.Listener<SingleResult<RepServiceStatus>>() {
            @Override
            public void onResponse(SingleResult<RepServiceStatus> result) {
                requestCreateReport = false;
                RepServiceStatus rep = result.data;
                progressDialog.dismiss();
                if(result.msg == 1 && rep!= null &&rep.status ==1){
                    reportHint("报告信息已生成!");
                }else{
                    MyApp.getInstance().showToast(result.msgbox);
                }
            }
        },new VolleyErrorListener());
    }

    /**
     * Joins reportItems with commas in selection order and drops the trailing comma; an empty list
     * gives an empty string. Example: [有反应, 阳性] builds "有反应,阳性," and the substring trims it to
     * "有反应,阳性".
     */
    private String getReportItems(){
        StringBuffer buffer = new StringBuffer();
        for(String item : reportItems){
            buffer.append(item);
            buffer.append(",");
        }
        String items = buffer.toString();
        if(items.length()>0){
            items = items.substring(0,items.length()-1);
        }
        return items;
    }

    /**
     * Shared error handler for every request: shows a network-error toast, clears the in-flight
     * flag and hides the progress dialog, leaving any open popup in place.
     */
    private class VolleyErrorListener implements Response.ErrorListener{

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            MyApp.getInstance().showToast("网络异常");
            requestCreateReport = false;
            progressDialog.dismiss();
        }
    }
    /**
     * Created on the first score tap and reused for later taps, so the same callback keeps writing
     * into score_tv.
     */
    private ScoreDialog scoreDialog;

}
