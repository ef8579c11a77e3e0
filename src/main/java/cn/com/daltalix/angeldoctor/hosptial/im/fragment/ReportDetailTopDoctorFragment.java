/*
 * Shows one recorded fetal heart-rate trace with its audio, lets a doctor score it and pick result
 * labels, then submits a report to the server. Arguments packed by newInstance are unpacked in
 * onCreate, and onViewCreated then binds views, draws the chart from the JSON files, prepares the
 * MediaPlayer and builds the selection buttons, in that order. During playback the MediaPlayer
 * plays the audio while each mp3RecordTimeCreater callback calls addDate to show the next
 * heart-rate sample, and a main-thread Handler polls the player position into the seek bar every
 * 100 ms. Scrolling the chart maps the scroll offset to a sample index through getSeekCount and
 * seeks the audio to match. Pressing create runs submitAutoScoreInfo, which checks the input, may
 * upload the score details first, and ends in createReport; the button lists tvs, clicks and
 * reportItems are shared by every selection handler and must stay in step.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.zallevia.audiorecorder.HeadSetUnit;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.activity.FastReplyActivity_;
import cn.com.daltalix.angeldoctor.hosptial.bean.UserInfo;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.adapter.FhrScoreAdapter;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.FetalRecord;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.FhrScoreInfo;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.VOCFhrLocation;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.VOFhrInfo;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.VOFhrScore;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.request.AutoGradeInfo;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.request.CreateReportInfo;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.widget.ScoreDialogOpt;
import cn.com.daltalix.angeldoctor.hosptial.im.activity.ReportDetailsDocterActivity;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.RepMonitor;
import cn.com.daltalix.angeldoctor.hosptial.im.view.Mp3RecordTimeCreater;
import cn.com.daltalix.angeldoctor.hosptial.im.view.MyLinearLayout;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
import cn.com.daltalix.angeldoctor.hosptial.tools.FileTools;
import cn.com.daltalix.angeldoctor.hosptial.tools.Tools;
import cn.com.daltalix.angeldoctor.hosptial.widget.dialog.BottomChooseDailog;
import cn.com.daltalix.angeldoctor.hosptial.widget.dialog.FhrScoreRulerInputDialog;
import cn.com.daltalix.angeldoctor.hosptial.widget.dialog.RemindDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.daltalix.chart.ADFetalHeartPlayChart;
import com.daltalix.chart.FHRAndTocoPlayChartView;
import com.daltalix.chart.FHRAndTocoRulerChartView;
import com.daltalix.chart.ScrollListener;
import com.daltalix.chart.detail.ChartPoint;
import com.daltalix.chart.detail.FetalRecords;
import com.tbruyelle.rxpermissions.RxPermissions;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

import rx.functions.Action1;

/**
 * Implements the headset callbacks so audio routing follows the wired headset, the click listener
 * used by every selection and submit control in the layout, and the dialog listener whose three
 * callbacks do nothing.
 */
@EFragment
public class ReportDetailTopDoctorFragment extends Fragment implements HeadSetUnit.HeadsetListerner, View.OnClickListener, ISimpleDialogListener {
    /**
     * Request code given to the "under 10 minutes" dialog in autoGetScore; the dialog callbacks at
     * the end of the class ignore it.
     */
    private static final int REQUESTCODE_INVALID = 1;
    /**
     * Request code for the quick-reply activity. onActivityResult matches it and copies the
     * returned "text" extra into the suggestion box.
     */
    private static final int FAST_REPLY = 1000;
    /**
     * Playback states kept in the state field. buttonFetal switches on them to decide whether to
     * rewind, resume or pause, and seekDataComplete treats IDEL and STOP as "no active playback".
     */
    private static final int MODE_PLAY_IDEL = 0;
    private static final int MODE_PLAYING = 1;
    private static final int MODE_PLAY_PAUSE = 2;// 播放暂停
    private static final int MODE_PLAY_STOP = 3;
    /**
     * Bundle keys written by newInstance and read back in onCreate; a key must be the same
     * constant on both sides or the value silently comes back as its default.
     */
    private static final String ID = "id";
    private static final String AGE = "age";
    private static final String FETALMOVETIMES = "fetalMoveTimes";
    private static final String AUTOFETALMOVETIMES = "autoFetalMoveTimes";
    private static final String AUTOFETALMOVEVALUE = "autoFetalMoveValue";
    private static final String PREGNANTWEEK = "pregnantWeek";
    private static final String FILE_PATH = "filePath";
    private static final String FM_JSON = "FmJson";
    private static final String JSON_PATH = "jsonPath";
    private static final String TOCODATA_JSON = "tocoDataJsonFilePath";
    private static final String ISSHOWSERIES = "isShowSeries";
    private static final String RECORD_ID = "recordId";
    private static final String USERID = "userId";
    private static final String MONITOR_RESULT = "monitorResult";
    private static final String RECHECK_REPORT = "recheckReport";
    private static final String ADD_TIME = "addTime";
    private static final String MOBILE = "mobile";//消费者手机号
    private static final String REPORT_TYPE = "reportType";
    private static final String IS_HOSPITAL = "isHospital";
    private static final String COMMENTINFO = "commentInfo";
    private static final String DOCTOR_SIGNATURE = "doctorSignature";
    private static final String SIGNATURE_LIST = "signatureList";
    private static final String KREBS = "krebs";
    private static final String FISCHER = "fischer";
    private ReportDetailsDocterActivity mActivity;
    /**
     * NST result string sent as the report items for autonomy reports; set by the normal,
     * suspicious and abnormal buttons, and empty until one is chosen.
     */
    private String autonomyNstResult = "";
    /**
     * Labels for the nine report_tv buttons. Index i matches position i in tvs and clicks, and
     * tvClick stores the chosen labels in reportItems. Pairs 0/1 and 5/6 are mutually exclusive
     * through switchClick.
     */
    private String[] reportChoices = new String[]{"有反应", "无反应", "正弦曲线", "不满意1", "OST或NS-CST", "阳性", "阴性", "可疑", "不满意2"};
    /**
     * Result strings for the autonomy buttons: index 0 for normal, 1 for suspicious, 2 for
     * abnormal, matching position values 1, 2 and 3.
     */
    private String[] nstResults = new String[]{"8-2-1", "8-3-1", "8-4-1"};
    private DialogFragment dialogFragment;
    private ScoreDialogOpt scoreDialog;

    /**
     * Scoring mode, overwritten in onCreate from the reportType argument. For reportType "3" it
     * stays KREBS and isAutonomy is set instead.
     */
    private String scoreType = KREBS;

    /**
     * Mode tests on scoreType. Every place that branches on isKrebs sends all other modes,
     * including FISCHER and both simple modes, down the Fischer branch for names, units and score
     * ranges.
     */
    private boolean isKrebs() {
        return scoreType.equals(KREBS);
    }

    private boolean isSimple() {
        return scoreType.equals(SIMPLE);
    }

    private boolean isSimple_1() {
        return scoreType.equals(SIMPLE_1);
    }

    /**
     * Values given to scoreType when reportType is "4" or "5"; the layout for these modes is
     * chosen in initBottomViews.
     */
    private static final String SIMPLE = "simple";
    private static final String SIMPLE_1 = "simple_1";

    /**
     * Doctors offered in the signature spinner when doctorSignature is 1. onCreate replaces this
     * list with the one from the arguments.
     */
    private List<RepMonitor.HospitalDoctors> signatureList = new ArrayList<>();
    /**
     * Spinner items built by getListString. Position 0 is a placeholder that hospitalCreateReport
     * rejects; doctor names follow from position 1.
     */
    private List<String> mArrayList = new ArrayList<>();
    /**
     * Read from the RECHECK_REPORT argument. createReport sends to the auto-report path when it is
     * 0 and to the recheck path for any other value.
     */
    private int ReportType;
    /**
     * Keeps the progress-polling runnable re-posting itself. startShowProgress sets it;
     * setZeroProgress and onDestroy clear it.
     */
    private boolean isNeedUpDateProgress;
    private ImageView ivEtHint;
    private EditText et_autograph;
    private MyLinearLayout mll_autograph;
    private Spinner sp_autograph;
    private ArrayAdapter<String> mArrayAdapter;
    /**
     * Stays null until autoGetScore succeeds; while null, createAutoScoreInfo sends only the final
     * total taken from score_tv.
     */
    private VOFhrScore autoVOFhrScore;//自动评分的结果

    /**
     * Bound to the main looper, so the seek bar updates in runnable and mediaFinishRunnable run on
     * the UI thread whatever thread posts them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copies the player position into the seek bar every 100 ms. The bar's maximum is the audio
     * duration in milliseconds (set in initMedia), so the position can be used as the progress
     * without scaling. It stops re-posting once isNeedUpDateProgress is false.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer != null) {
                sbProgress.setProgress(mMediaPlayer.getCurrentPosition());
            }
            if (isNeedUpDateProgress) {
                handler.postDelayed(runnable, 100);
            }
        }
    };

    /**
     * Posted by setToMaxProgress. It pins the bar to its maximum and removes any pending poll, so
     * the bar cannot slip back to an earlier position.
     */
    Runnable mediaFinishRunnable = new Runnable() {
        @Override
        public void run() {
            sbProgress.setProgress(sbProgress.getMax());
            handler.removeCallbacks(runnable);
        }
    };
    /**
     * Dialog fields let the dismiss and cancel listeners set them back to null, so the next
     * request builds a fresh dialog.
     */
    private RemindDialog callDialog;
    private FhrScoreRulerInputDialog fhrScoreRulerInputDialog;
    private BottomChooseDailog mBottomChooseDailog;

    /**
     * Used only in submitAutoScoreInfo: with reportType "3", a value of 1 or 3 means a result
     * button must be chosen before submitting.
     */
    private int monitorResult;
    private String mobile;

    /**
     * Packs every value into the arguments bundle so the fragment can be recreated by the system.
     * The reportType string selects the scoring mode; the int reporttype is stored under
     * RECHECK_REPORT and selects the report endpoint. The signature list must be a Serializable
     * implementation such as ArrayList, or the cast throws ClassCastException.
     */
    public static ReportDetailTopDoctorFragment newInstance(int doctorAdminId, int autoFetalMoveTimes, String autoFetalMoveValue, int age, String pregnantWeek, int fetalMoveTimes, String filePath, String jsonPath,
                                                            String fmJson, String tocoDataJsonFilePath, int recordId, int id, String reportType, boolean isHospital, String mobile, int userId, String comInfo, String addTime, boolean isShowSeries, int doctorSignature, List<RepMonitor.HospitalDoctors> signatureList
            , int monitorResult, int reporttype) {
        ReportDetailTopDoctorFragment fragment = new ReportDetailTopDoctorFragment();
        Bundle args = new Bundle();
        args.putInt(AGE, age);
        args.putInt(FETALMOVETIMES, fetalMoveTimes);
        args.putString(PREGNANTWEEK, pregnantWeek);
        args.putString(FM_JSON, fmJson);
        args.putString(FILE_PATH, filePath);
        args.putString(JSON_PATH, jsonPath);
        args.putString(TOCODATA_JSON, tocoDataJsonFilePath);
        args.putBoolean(ISSHOWSERIES, isShowSeries);
        args.putInt(RECORD_ID, recordId);
        args.putInt(ID, id);
        args.putString(REPORT_TYPE, reportType);
        args.putBoolean(IS_HOSPITAL, isHospital);
        args.putString(MOBILE, mobile);
        args.putInt(USERID, userId);
        args.putString(ADD_TIME, addTime);
        args.putString(COMMENTINFO, comInfo);
        args.putInt(DOCTOR_SIGNATURE, doctorSignature);
        args.putSerializable(SIGNATURE_LIST, (Serializable) signatureList);
        args.putInt(MONITOR_RESULT, monitorResult);
        // Stored under a literal key instead of a constant; onCreate reads it back with the same
        // literal.
        args.putInt("doctorAdminId", doctorAdminId);
        args.putInt(RECHECK_REPORT, reporttype);
        args.putInt(AUTOFETALMOVETIMES, autoFetalMoveTimes);
        args.putString(AUTOFETALMOVEVALUE, autoFetalMoveValue);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a ReportDetailsDocterActivity, or this cast throws ClassCastException.
        // mActivity is later used for runOnUiThread, the audio service and the headset helper.
        mActivity = (ReportDetailsDocterActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments every field keeps its default, and scoreType stays KREBS.
        if (bundle != null) {
            mAge = bundle.getInt(AGE);
            autoFetalMoveTimes = bundle.getInt(AUTOFETALMOVETIMES);
            autoFetalMoveValue = bundle.getString(AUTOFETALMOVEVALUE);
            mFetalMoveTimes = bundle.getInt(FETALMOVETIMES);
            mPregnantWeek = bundle.getString(PREGNANTWEEK);
            fmJson = bundle.getString(FM_JSON);
            filePath = bundle.getString(FILE_PATH);
            jsonPath = bundle.getString(JSON_PATH);
            tocoDataJsonFilePath = bundle.getString(TOCODATA_JSON);
            isShowSeries = bundle.getBoolean(ISSHOWSERIES);
            recordId = bundle.getInt(RECORD_ID);
            mobile = bundle.getString(MOBILE);
            id = bundle.getInt(ID);
            reportType = bundle.getString(REPORT_TYPE);
            monitorResult = bundle.getInt(MONITOR_RESULT);
            mAddTime = bundle.getString(ADD_TIME);
            doctorSignature = bundle.getInt(DOCTOR_SIGNATURE);
            signatureList = (List<RepMonitor.HospitalDoctors>) bundle.getSerializable(SIGNATURE_LIST);
            ReportType = bundle.getInt(RECHECK_REPORT);
            doctorAdminId = bundle.getInt("doctorAdminId");
            // startTime is parsed only when an add time was passed. Otherwise it stays 0, so the
            // ruler labels are offsets from the epoch.
            if (!TextUtils.isEmpty(mAddTime)) {
                getTimeLong();
            }
            commentInfo = bundle.getString(COMMENTINFO);
            Gson gson = new Gson();
            // The automatic fetal-movement list is decoded only from non-empty JSON; otherwise
            // AutoFMdata stays null and is passed to the chart as it is in drawLine.
            if (autoFetalMoveValue != null && !autoFetalMoveValue.equals("")) {
                AutoFMdata = gson.fromJson(autoFetalMoveValue, new TypeToken<ArrayList<FetalRecord>>() {
                }.getType());
            }
            // Maps reportType to a mode: "1" gives KREBS, "2" FISCHER, "4" SIMPLE, "5" SIMPLE_1
            // and "3" the autonomy layout. Any other value keeps KREBS with isAutonomy false.
            if (TextUtils.equals(reportType, "1")) {
                scoreType = KREBS;
            } else if (TextUtils.equals(reportType, "2")) {
                scoreType = FISCHER;
            } else if (TextUtils.equals(reportType, "4")) {
                scoreType = SIMPLE;
            } else if (TextUtils.equals(reportType, "3")) {
                isAutonomy = true;
            } else if (TextUtils.equals(reportType, "5")) {
                scoreType = SIMPLE_1;
            }

            isHospital = bundle.getBoolean(IS_HOSPITAL);
        }
        // The wake lock is created once here, acquired in onResume and released in onPause, so the
        // acquire/release calls stay paired over the visible lifetime.
        pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
        // Headset listener registered here and unregistered in onDestroy; its callbacks switch
        // audio routing through setSpeakerOn and toNormal.
        mHeadSetUnit = new HeadSetUnit(mActivity);
        mHeadSetUnit.setHeadsetListerner(this);
        mHeadSetUnit.register();
        // mp3RecordTimeCreater also keeps the count that playback code reads to detect the end of
        // the trace.
        mp3RecordTimeCreater = new Mp3RecordTimeCreater();
        // 计时器每次回调时推进一个数据点
        mp3RecordTimeCreater.setTimeScheduleCallBack(new Mp3RecordTimeCreater.TimeScheduleCallBack() {
            @Override
            public void run() {
                addDate();
            }
        });
    }

    private PowerManager.WakeLock mWakeLock;// 电源锁
    private PowerManager pm;
    private PopupWindow pop;
    private PopupWindow pop1;
    private TextView age_tv;
    private TextView gestationalweeks_tv;
    private TextView fetalmovement_tv;
    /**
     * Manual fetal-movement marks, automatic marks and contraction samples, drawn on the chart by
     * drawLine. FMdata and tocoData are filled by initData.
     */
    private ArrayList<FetalRecords> FMdata;
    private ArrayList<FetalRecords> AutoFMdata;
    private ArrayList<Integer> tocoData;
    private String filePath;
    private String jsonPath;
    private String tocoDataJsonFilePath;
    /**
     * Heart-rate samples from the JSON file. The code treats each sample as half a second: 1200
     * samples give 600 s, shown as 10 minutes 0 seconds in drawLine. It stays null if the file is
     * missing or malformed.
     */
    private ArrayList<Integer> data;
    private String reportType;

    private int mAge;
    private int autoFetalMoveTimes;
    private String autoFetalMoveValue;
    private int mFetalMoveTimes;
    private String mPregnantWeek;
    private String commentInfo;

    private boolean isShowSeries = false;
    private boolean isAutonomy;
    private boolean isHospital;

    @Override
    public void onResume() {
        super.onResume();
        // Speakerphone is forced on at resume when a wired headset is plugged in; headsetIsIn does
        // the same when one is plugged in later.
        if (checkHeadSet()) {
            setSpeakerOn();
        }
        mWakeLock.acquire();
    }

    /**
     * 判断是否有线耳机
     */
    boolean checkHeadSet() {
        // AUDIO_SERVICE is the static Context constant, reached here through the activity
        // instance.
        AudioManager localAudioManager = (AudioManager) getActivity().getSystemService(getActivity().AUDIO_SERVICE);
        return localAudioManager.isWiredHeadsetOn();
    }

    private String fmJson;
    private TextView tvTopFhrText;
    private RelativeLayout rlTopFhrInfo;
    private ADFetalHeartPlayChart adFetalHeartPlayChart;
    private TextView tvRangeTime;
    private TextView tvTotalTime;
    private SeekBar sbProgress;
    private ImageView button_fetal;
    private HorizontalScrollView scroll;
    private Mp3RecordTimeCreater mp3RecordTimeCreater;
    private FHRAndTocoRulerChartView rulerView;
    private ListView lvScore;
    private FhrScoreAdapter fhrScoreAdapter;
    private TextView autofetalmovement_tv;
    private TextView tvTopEgeAndPregnantWeek;
    private TextView tvBabyMoveCount;
    private TextView tvScoreTypeName;
    private TextView tvNotes;
    private LinearLayout ll_anto;
    private RelativeLayout rlScore;
    private LinearLayout llCenterFhrInfo;
    private RelativeLayout rlMusic;
    private ImageView button_fetal_top;


    @Override
    public void onPause() {
        super.onPause();
        // Paired with the acquire in onResume. A reference-counted wake lock throws if it is
        // released more times than it was acquired.
        mWakeLock.release();
        if (mMediaPlayer != null) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only binds views and listeners; the chart, audio and selection state are set up
        // afterwards in onViewCreated, which needs these fields to be non-null.
        View view = inflater.inflate(R.layout.fragment_fhrread_report_details_top_docter, container, false);
        tvTopFhrText = (TextView) view.findViewById(R.id.tvTopFhrText);
        tvRangeTime = (TextView) view.findViewById(R.id.tvRangeTime);
        tvTotalTime = (TextView) view.findViewById(R.id.tvTotalTime);
        sbProgress = (SeekBar) view.findViewById(R.id.sbProgress);
        button_fetal = (ImageView) view.findViewById(R.id.button_fetal);
        button_fetal_top = (ImageView) view.findViewById(R.id.button_fetal_top);
        adFetalHeartPlayChart = (ADFetalHeartPlayChart) view.findViewById(R.id.adFetalHeartPlayChart);
        lvScore = (ListView) view.findViewById(R.id.lvScore);
        autofetalmovement_tv = (TextView) view.findViewById(R.id.autofetalmovement_tv);
        tvTopEgeAndPregnantWeek = (TextView) view.findViewById(R.id.tvTopEgeAndPregnantWeek);
        tvBabyMoveCount = (TextView) view.findViewById(R.id.tvBabyMoveCount);
        tvScoreTypeName = (TextView) view.findViewById(R.id.tvScoreTypeName);
        tvNotes = (TextView) view.findViewById(R.id.tvNotes);
        ll_anto = (LinearLayout) view.findViewById(R.id.ll_anto);
        age_tv = (TextView) view.findViewById(R.id.age_tv);
        gestationalweeks_tv = (TextView) view.findViewById(R.id.gestationalweeks_tv);
        fetalmovement_tv = (TextView) view.findViewById(R.id.fetalmovement_tv);
        tvScoreTitle = (TextView) view.findViewById(R.id.tvScoreTitle);
        // 有反应、无反应、正弦曲线、不满意、OST或NS-CST、阳性、阴性、可疑、不满意，供选择
        report_tv1 = (TextView) view.findViewById(R.id.report_tv1);
        report_tv2 = (TextView) view.findViewById(R.id.report_tv2);
        report_tv3 = (TextView) view.findViewById(R.id.report_tv3);
        report_tv4 = (TextView) view.findViewById(R.id.report_tv4);
        report_tv5 = (TextView) view.findViewById(R.id.report_tv5);
        report_tv6 = (TextView) view.findViewById(R.id.report_tv6);
        report_tv7 = (TextView) view.findViewById(R.id.report_tv7);
        report_tv8 = (TextView) view.findViewById(R.id.report_tv8);
        report_tv9 = (TextView) view.findViewById(R.id.report_tv9);
        //简易
        simple_tv1 = (TextView) view.findViewById(R.id.simple_tv1);
        simple_tv2 = (TextView) view.findViewById(R.id.simple_tv2);
        simple_tv3 = (TextView) view.findViewById(R.id.simple_tv3);
        simple_tv4 = (TextView) view.findViewById(R.id.simple_tv4);
        simple_tv5 = (TextView) view.findViewById(R.id.simple_tv5);
        simple_tv6 = (TextView) view.findViewById(R.id.simple_tv6);
        suggest_rl = (RelativeLayout) view.findViewById(R.id.suggest_rl);
        suggestHint = (EditText) view.findViewById(R.id.suggest_hint);
        rlTopFhrInfo = (RelativeLayout) view.findViewById(R.id.rlTopFhrInfo);
        rlMusic = (RelativeLayout) view.findViewById(R.id.rlMusic);
        rlScore = (RelativeLayout) view.findViewById(R.id.rlScore);
        llCenterFhrInfo = (LinearLayout) view.findViewById(R.id.llCenterFhrInfo);
        tvScore = (TextView) view.findViewById(R.id.tvScore);
        score_tv = (TextView) view.findViewById(R.id.score_tv);
        refuse_tv = (TextView) view.findViewById(R.id.refuse_tv);
        tvCall = (TextView) view.findViewById(R.id.tv_call);
        create_tv = (TextView) view.findViewById(R.id.create_tv);
        // suggest_hint and suggestHint both look up R.id.suggest_hint, so they refer to the same
        // view.
        suggest_hint = (TextView) view.findViewById(R.id.suggest_hint);
        ll_simple = (LinearLayout) view.findViewById(R.id.ll_simple);
        ll_simple_1 = (LinearLayout) view.findViewById(R.id.ll_simple_1);
        ll_normal = (LinearLayout) view.findViewById(R.id.ll_normal);
        ll_autonomy = (LinearLayout) view.findViewById(R.id.ll_ll_autonomy);
        llNotes = (LinearLayout) view.findViewById(R.id.llNotes);
        ll_docttitel = (LinearLayout) view.findViewById(R.id.ll_docttitel);
        tvQiuck = (TextView) view.findViewById(R.id.tvQuick);
        tvAutoCore = (TextView) view.findViewById(R.id.tvAutoCore);
        ivEtHint = (ImageView) view.findViewById(R.id.ivEtHint);
        MyLinearLayout mll = (MyLinearLayout) view.findViewById(R.id.mll);
        ScrollView sl = (ScrollView) view.findViewById(R.id.sl);
        // Both MyLinearLayout containers get the outer ScrollView and the EditText they hold, for
        // the suggestion box and the typed signature.
        mll.setParentScrollview(sl);
        mll.setEditeText(suggestHint);
        mll_autograph = (MyLinearLayout) view.findViewById(R.id.mll_autograph);
        sp_autograph = (Spinner) view.findViewById(R.id.sp_autograph);
        et_autograph = (EditText) view.findViewById(R.id.et_autograph);
        mll_autograph.setParentScrollview(sl);
        mll_autograph.setEditeText(et_autograph);
        // 自主分娩
        normal = (TextView) view.findViewById(R.id.normal);
        suspicious = (TextView) view.findViewById(R.id.suspicious);
        abnormal = (TextView) view.findViewById(R.id.abnormal);
        normal.setOnClickListener(this);
        suspicious.setOnClickListener(this);
        abnormal.setOnClickListener(this);

        suggest_rl.setOnClickListener(this);
        create_tv.setOnClickListener(this);
        refuse_tv.setOnClickListener(this);
        tvCall.setOnClickListener(this);
        score_tv.setOnClickListener(this);
        tvQiuck.setOnClickListener(this);
        tvAutoCore.setOnClickListener(this);

        // 进度条
        progressDialog = new ProgressDialog(getActivity());
        suggestHint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(suggestHint.getText().toString())) {
                    ivEtHint.setVisibility(View.VISIBLE);
                } else {
                    ivEtHint.setVisibility(View.GONE);
                }
            }
        });
        // The notes block is hidden when no comment was passed and filled otherwise.
        llNotes.setVisibility(TextUtils.isEmpty(commentInfo) ? View.GONE : View.VISIBLE);
        // 小结
        if (!TextUtils.isEmpty(commentInfo)) {
            tvNotes.setText(commentInfo);
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the quick-reply screen is used. With RESULT_OK, data is assumed
        // to carry the "text" extra, which replaces the suggestion text.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == FAST_REPLY) {
                String text = data.getStringExtra("text");
                suggestHint.setText(text);
                suggestHint.setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters. initViews creates fhrScoreAdapter and the signature spinner,
        // initChartView fetches chartView and scroll before initData draws into them,
        // initAudioTrack prepares the player so maxProgress is known, and initBottomViews fills
        // tvs and clicks, which onClick relies on.
        initViews();
        initChartView();
        initData();
        initAudioTrack();
        setState(MODE_PLAY_PAUSE);
        initBottomViews();
    }

    private long startTime;
    private String mAddTime;

    /**
     * Accepts two formats. Text without a colon is read as epoch milliseconds, so "1500000000000"
     * gives startTime 1500000000. Otherwise it is parsed as yyyy-MM-dd HH:mm:ss in the default
     * time zone. A parse failure leaves startTime at 0, and text that is neither throws
     * NumberFormatException from Long.valueOf.
     */
    private void getTimeLong() {
        if (!mAddTime.contains(":")) {
            startTime = Long.valueOf(mAddTime) / 1000;
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dt2 = null;
            try {
                dt2 = sdf.parse(mAddTime);
                startTime = dt2.getTime() / 1000;

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns seconds since the epoch back into local yyyy-MM-dd HH:mm:ss text for the ruler's
     * middle label.
     */
    private String getTimeString(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(time * 1000));
    }

    /**
     * Builds six rows from parallel arrays in a fixed order: basal, bpmVar, freqVar, numAcc,
     * numDec, numFetalMove. Each row pairs name[i] and unit[i] from the resources chosen by
     * isKrebs() with FhrScoreType.values()[i]. The loop runs over name.length, so the resource
     * arrays may hold at most six entries, and the first six enum constants must follow this
     * order.
     */
    private void showScores(boolean isKrebs, VOFhrScore voFhrScore) {
        tvScoreTitle.setVisibility(View.VISIBLE);
        lvScore.setVisibility(View.VISIBLE);
        int[] score = new int[]{voFhrScore.basalScore, voFhrScore.bpmVScore, voFhrScore.freqVScore, voFhrScore.numAccScore, voFhrScore.numDecScore, voFhrScore.numFetalMoveScore};
        int[] value = new int[]{voFhrScore.basal, voFhrScore.bpmVar, voFhrScore.freqVar, voFhrScore.numAcc, voFhrScore.numDec, voFhrScore.numFetalMove};
        String[] name;
        String[] unit;
        if (isKrebs()) {
            name = getResources().getStringArray(R.array.fhr_score_name_krebs);
            unit = getResources().getStringArray(R.array.fhr_score_unit_krebs);
        } else {
            name = getResources().getStringArray(R.array.fhr_score_name_fischer);
            unit = getResources().getStringArray(R.array.fhr_score_unit_fischer);
        }
        FhrScoreInfo.FhrScoreType[] types = FhrScoreInfo.FhrScoreType.values();
        int size = name.length;
        List<FhrScoreInfo> infos = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            infos.add(new FhrScoreInfo(name[i], unit[i], score[i], value[i], types[i]));
        }
        fhrScoreAdapter.updateDatas(infos);
        Tools.setListViewHeightBasedOnChildren(lvScore);
        // After an automatic score the total box becomes read-only and shows the server total in
        // red; row edits still update it through updateTotalScore.
        score_tv.setEnabled(false);
        score_tv.setClickable(false);
        score_tv.setText("" + voFhrScore.totalScore);
        tvScore.setTextColor(getResources().getColor(R.color.red));
        score_tv.setTextColor(getResources().getColor(R.color.red));
        score_tv.setBackgroundResource(R.color.white);
    }

    /**
     * 医生签名类型：
     * 1：选择签名
     * 2：输入签名
     */
    private int doctorSignature;
    /**
     * recordId identifies the trace for automatic scoring and AutoGradeInfo; id is sent as the
     * consumer id (and as heartrateId in create).
     */
    private int recordId;
    private int id;

    private void initViews() {
        // When series display is on, the three autonomy buttons get plain labels and lose their
        // drawables.
        if (isShowSeries) {
            normal.setText("正常");
            suspicious.setText("可疑");
            abnormal.setText("异常");
            normal.setCompoundDrawables(null, null, null, null);
            suspicious.setCompoundDrawables(null, null, null, null);
            abnormal.setCompoundDrawables(null, null, null, null);
        }
        // Signature mode 1 shows the doctor spinner; modes 0 and 2 show the free-text field. Any
        // other value leaves the layout defaults. getListString appends to mArrayList on each
        // call, so this must run once per view.
        switch (doctorSignature) {
            case 0:
                sp_autograph.setVisibility(View.GONE);
                mll_autograph.setVisibility(View.VISIBLE);
                break;
            case 1:
                sp_autograph.setVisibility(View.VISIBLE);
                mll_autograph.setVisibility(View.GONE);
                mArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item_new, getListString());
                mArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sp_autograph.setAdapter(mArrayAdapter);
                break;
            case 2:
                sp_autograph.setVisibility(View.GONE);
                mll_autograph.setVisibility(View.VISIBLE);
                break;
        }

        // Both spans start at index 3 and cover the rest of the title after its first three
        // characters, drawing it grey at 60% size.
        String text = "胎心率 FHR/BPM";
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_919191)), 3, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new RelativeSizeSpan(0.6f), 3, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTopFhrText.setText(ss);
        age_tv.setText(mAge + "岁");
        gestationalweeks_tv.setText(mPregnantWeek);
        fetalmovement_tv.setText(mFetalMoveTimes + "次");
        // The total-score hint follows the ranges used by getScoreDatas: 0-12 for Krebs (13
        // choices), 0-10 otherwise (11 choices).
        if (isKrebs()) {
            score_tv.setHint("0-12");
            tvScoreTypeName.setText("Kreb's评分");
        } else {
            score_tv.setHint("0-10");
            tvScoreTypeName.setText("改良Fischer评分");
        }
        tvTopEgeAndPregnantWeek.setText(String.format(getString(R.string.fhr_age_and_pregnant_week), "" + mAge, mPregnantWeek));
        tvBabyMoveCount.setText(String.format(getString(R.string.fhr_fetal_movement), "" + mFetalMoveTimes));
        // Row taps carry the FhrScoreType in the view tag. TAIXINLVJIXIAN and ZHENFUBIANYI open
        // the ruler dialog with ranges 60-200 and 0-50, starting at the value shown in the tapped
        // view; ZHOUQIBIANYI, JIASU and TAIDONG open the five-column grid; JIANSU opens the bottom
        // list.
        fhrScoreAdapter = new FhrScoreAdapter(getActivity(), isKrebs(),  null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FhrScoreInfo.FhrScoreType type = (FhrScoreInfo.FhrScoreType) v.getTag();
                switch (type) {
                    case TAIXINLVJIXIAN:
                        showTaixinlvOrBianyizhenfuDialog(FhrScoreInfo.FhrScoreType.TAIXINLVJIXIAN, 60, 200, Tools.parseInt(((TextView) v).getText().toString().trim()));
                        break;
                    case ZHENFUBIANYI:
                        showTaixinlvOrBianyizhenfuDialog(FhrScoreInfo.FhrScoreType.ZHENFUBIANYI, 0, 50, Tools.parseInt(((TextView) v).getText().toString().trim()));
                        break;
                    case ZHOUQIBIANYI:
                        showScoreDialog(FhrScoreInfo.FhrScoreType.ZHOUQIBIANYI, 5, null);
                        break;
                    case JIASU:
                        showScoreDialog(FhrScoreInfo.FhrScoreType.JIASU, 5, null);
                        break;
                    case JIANSU:
                        showJianSuDialog(FhrScoreInfo.FhrScoreType.JIANSU);
                        break;
                    case TAIDONG:
                        showScoreDialog(FhrScoreInfo.FhrScoreType.TAIDONG, 5, null);
                        break;
                    default:
                        break;
                }
            }
        });
        lvScore.setAdapter(fhrScoreAdapter);
    }

    private void initBottomViews() {
        // The order of adds fixes the indices used everywhere: 0-8 are the report buttons, 9-14
        // the simple buttons. clicks gets one false per button in the same order, so tvs and
        // clicks stay parallel.
        tvs.add(report_tv1);
        tvs.add(report_tv2);
        tvs.add(report_tv3);
        tvs.add(report_tv4);
        tvs.add(report_tv5);
        tvs.add(report_tv6);
        tvs.add(report_tv7);
        tvs.add(report_tv8);
        tvs.add(report_tv9);
        // 添加简易评分的按钮
        tvs.add(simple_tv1);
        tvs.add(simple_tv2);
        tvs.add(simple_tv3);
        tvs.add(simple_tv4);
        tvs.add(simple_tv5);
        tvs.add(simple_tv6);
        for (TextView tv : tvs) {
            clicks.add(false);
            tv.setOnClickListener(this);
        }
        // Picks which button block is visible for the mode: autonomy hides scoring and both label
        // blocks, SIMPLE keeps only the simple block, and the remaining modes keep the normal
        // block and score area.
        if (isAutonomy) {
            //自主分娩
            rlScore.setVisibility(View.GONE);
            ll_normal.setVisibility(View.GONE);
            ll_simple.setVisibility(View.GONE);
        } else if (isSimple()) {
            //显示的是简易
            rlScore.setVisibility(View.GONE);
            ll_normal.setVisibility(View.GONE);
            ll_autonomy.setVisibility(View.GONE);
        } else if (isSimple_1()) {
            ll_simple.setVisibility(View.GONE);
            ll_autonomy.setVisibility(View.GONE);
            ll_simple_1.setVisibility(View.GONE);
        } else {
            ll_autonomy.setVisibility(View.GONE);
            ll_simple.setVisibility(View.GONE);
        }
        // In hospital mode the refuse control is hidden; reportHint still uses it as the popup
        // anchor.
        if (isHospital) {
            refuse_tv.setVisibility(View.GONE);
        }
    }

    private String[] simpleChoices = new String[]{"反应型", "可疑型", "无反应型", "I类", "II类", "III类"};
    private TextView simple_tv1;
    private TextView simple_tv2;
    private TextView simple_tv3;
    private TextView simple_tv4;
    private TextView simple_tv5;
    private TextView simple_tv6;
    private LinearLayout ll_simple;
    private LinearLayout ll_simple_1;

    private FHRAndTocoPlayChartView chartView;
    private HeadSetUnit mHeadSetUnit;

    private void initChartView() {
        chartView = adFetalHeartPlayChart.getPlayChartView();
        scroll = adFetalHeartPlayChart.getHorizontalView();
        rulerView = adFetalHeartPlayChart.getRulerView();
        rulerView.setIsWriteMid(true);
        rulerView.setMidText(getTimeString(startTime));
        chartView.setHaveToco(!TextUtils.isEmpty(tocoDataJsonFilePath));
        adFetalHeartPlayChart.setScrollListener(new ScrollListener() {
            @Override
            public void onScroll(float v) {
                seekData(0);
            }

            @Override
            public void onScrollStop(float v) {
                seekDataComplete();
            }
        });
        button_fetal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when an audio path and samples exist. At the end of the trace (timer
                // count at least size-1) it clears the timer, rewinds dataPosition and sets IDEL
                // so buttonFetal restarts from the beginning; otherwise, when not playing, it sets
                // PAUSE so buttonFetal resumes.
                if (!TextUtils.isEmpty(filePath) && data != null) {
                    if (mp3RecordTimeCreater.getCount() >= data.size() - 1) {
                        mp3RecordTimeCreater.cancelTimer();
                        mp3RecordTimeCreater.clear();
                        dataPosition = 0;
                        setState(MODE_PLAY_IDEL);
                    } else if (!isPalying) {
                        setState(MODE_PLAY_PAUSE);
                    }
                    buttonFetal();
                }
            }
        });
        // Same logic for the second play button, which becomes visible after automatic scoring.
        button_fetal_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(filePath) && data != null) {
                    if (mp3RecordTimeCreater.getCount() >= data.size() - 1) {
                        mp3RecordTimeCreater.cancelTimer();
                        mp3RecordTimeCreater.clear();
                        dataPosition = 0;
                        setState(MODE_PLAY_IDEL);
                    } else if (!isPalying) {
                        setState(MODE_PLAY_PAUSE);
                    }
                    buttonFetal();
                }
            }
        });
        // Starts with the position label at 0 and an empty bar before any data is loaded.
        showTimeText(0);
        sbProgress.setProgress(0);
    }

    /**
     * Clears the timer count on every call; the player itself is created only once, because
     * initMedia returns at once when it already exists.
     */
    void initAudioTrack() {
        mp3RecordTimeCreater.clear();
        if (filePath != null) {
            initMedia();
        }
    }

    /**
     * Prepares the player synchronously from the file. On any failure the player is released and
     * set to null, which is why callers check mMediaPlayer for null. The duration becomes both
     * maxProgress and the bar maximum, and the bar is disabled so seeking happens only through the
     * chart scroll.
     */
    void initMedia() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return false;
                }
            });
            // 音频播放完毕的事件处理
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mMediaPlayer != null) {
                        if (mMediaPlayer.isPlaying()) {
                            mMediaPlayer.pause();
                            mp3RecordTimeCreater.setCount(data.size());
                            if (sbProgress.getProgress() != maxProgress) {
                                sbProgress.setProgress(maxProgress);
                            }
                        }
                        playInit();
                        // The label time is startTime plus half a second per sample: a seek count
                        // of 240 shows the time 120 s after the recording started.
                        setRulerMidText(getTimeString((int) (getSeekCount() * 0.5f) + startTime));
                        mp3RecordTimeCreater.setCount(data.size());
                    }
                }
            });
            try {
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                File file = new File(filePath);
                FileInputStream fis = new FileInputStream(file);
                try {
                    mMediaPlayer.setDataSource(fis.getFD());
                } finally {
                    fis.close();
                }
                mMediaPlayer.prepare();
                maxProgress = mMediaPlayer.getDuration();
                sbProgress.setMax(maxProgress);
                sbProgress.setEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }

    private int doctorAdminId;

    /**
     * Index of the next sample addDate will show; set to 0 on rewind and to the seek count after a
     * drag.
     */
    private int dataPosition = 0;

    /**
     * Each timer callback shows one sample and moves on; once every sample has been shown it calls
     * playInit, which stops the timer and sets PAUSE.
     */
    void addDate() {
        if (dataPosition >= data.size()) {
            playInit();
        } else {
            showData(data.get(dataPosition), dataPosition);
            dataPosition++;
        }
    }

    /**
     * Starts as IDEL; onViewCreated moves it to PAUSE before the first press.
     */
    private int state = 0;
    private TextView score_tv;
    private EditText suggestHint;
    private TextView suspicious;

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Ends playback without releasing the player: it stops and clears the timer, copies the total
     * time into the position label, clears isPalying, stops polling, sets PAUSE and shows the
     * paused icons. The UI changes are posted with runOnUiThread because this can run from the
     * timer callback.
     */
    private void playInit() {
        mp3RecordTimeCreater.cancelTimer();
        mp3RecordTimeCreater.clear();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvRangeTime.setText(tvTotalTime.getText());
            }
        });
        isPalying = false;
        handler.removeCallbacks(runnable);
        setState(MODE_PLAY_PAUSE);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                button_fetal.setImageResource(R.mipmap.btn_stop);
                button_fetal_top.setImageResource(R.mipmap.btn_stop);
            }
        });
    }

    /**
     * Scrolls the chart so sample dataPosition sits at the left edge, then refreshes the time
     * label. Passing false leaves the seek bar and timer to playback.
     */
    @UiThread
    void showData(int heart, int dataPosition) {
        scrollInPlaying(dataPosition);
        updataUi(false);
    }

    /**
     * Called while the chart scrolls. The middle label is cleared unless playing, and
     * updataUi(true) stops polling and moves the bar to match the scroll position.
     */
    @UiThread
    protected void seekData(float decetence) {
        if (state != MODE_PLAYING) {
            setRulerMidText("");
        }
        updataUi(true);
    }

    /**
     * Runs when scrolling stops. progress = count/(size-1) × maxProgress, so with 1201 samples,
     * count 600 and a 600000 ms track the audio seeks to 300000. With an active player at the end
     * it ends playback; otherwise it moves dataPosition and the audio, restarting the timer and
     * polling if the state was PLAYING. In every other case the label shows the time at the scroll
     * position.
     */
    @UiThread
    protected void seekDataComplete() {
        if (data != null) {
            final int count = getSeekCount();
            showTimeText(count);
            int progress = (int) ((count * 1.0f) / (data.size() - 1) * maxProgress);
            sbProgress.setProgress(progress);
            if (mMediaPlayer != null && state != MODE_PLAY_IDEL && state != MODE_PLAY_STOP) {
                if (count >= data.size() - 1) {
                    playInit();
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();
                        mp3RecordTimeCreater.cancelTimer();
                    }
                } else {
                    dataPosition = count;
                    if (mMediaPlayer != null) {
                        mMediaPlayer.seekTo(progress);
                    }
                    if (state == MODE_PLAYING) {
                        mp3RecordTimeCreater.initTimer();
                        setRulerMidText("");
                        startShowProgress();
                        if (mMediaPlayer != null) {
                            mMediaPlayer.start();
                        }
                    } else {
                        setRulerMidText(getTimeString((int) (count * 0.5f) + startTime));
                    }
                }
            } else {
                setRulerMidText(getTimeString((int) (count * 0.5f) + startTime));
            }
        }
    }

    /**
     * 拖动滚动条、scroll是显示时间段的改变
     *
     * @param aStr
     */
    @UiThread
    void setRulerMidText(String aStr) {
        // Locks on the fragment so label updates from the timer, scroll and completion paths are
        // applied one at a time.
        synchronized (this) {
            rulerView.setMidText(aStr);
        }
    }
    private boolean isPalying = false;

    private TextView tvScore;
    private TextView tvScoreTitle;

    /**
     * Puts the placeholder at position 0 and the doctor names after it. It returns null for an
     * empty list, and mArrayList keeps growing if it is called again.
     */
    public List<String> getListString() {
        if (signatureList.size() != 0) {
            mArrayList.add("请选择");
            for (int i = 0; i < signatureList.size(); i++) {
                mArrayList.add(signatureList.get(i).name);
            }
            return mArrayList;
        }
        return null;
    }

    /**
     * scrollview 更新ui
     *
     * @param newCancel newProgress
     */
    private void updataUi(boolean newCancel) {
        if (data != null) {
            final int count = getSeekCount();
            showTimeText(count);
            if (newCancel) {
                handler.removeCallbacks(runnable);
                sbProgress.setProgress((int) ((count * 1.0f) / (data.size() - 1) * maxProgress));
            }
            // The timer is cancelled only when the scroll has moved away from the playing
            // position; seekDataComplete restarts it once scrolling stops.
            if (count != dataPosition && newCancel) {
                mp3RecordTimeCreater.cancelTimer();
            }
        }
    }

    /**
     * Converts the horizontal scroll offset to a sample index by dividing by the pixels per
     * sample, then clamps it to 0..size-1. With getPerX 2.0 and scrollX 501 the result is 250.
     * data must be non-null.
     */
    public int getSeekCount() {
        int count = (int) (scroll.getScrollX() / chartView.getPerX());
        if (count >= data.size()) {
            count = data.size() - 1;
        } else if (count < 0) {
            count = 0;
        }
        return count;
    }

    /**
     * A missing or empty heart-rate file, or malformed JSON, shows a toast and leaves the chart
     * undrawn. Contraction data is optional. Malformed fetal-movement JSON is only logged and the
     * chart is drawn without marks. tocoData and FMdata are appended to, not replaced.
     */
    private void initData() {
        String json = null;
        if (jsonPath != null) {
            json = FileTools.ReadJsonFile(jsonPath);
        }
        if (TextUtils.isEmpty(json)) {
            MyApp.getInstance().showToast("数据异常");
        } else {
            String tocoJsonData = null;
            if (!TextUtils.isEmpty(tocoDataJsonFilePath)) {
                tocoJsonData = FileTools.ReadJsonFile(tocoDataJsonFilePath);
            }
            try {
                Gson gson = new Gson();
                data = gson.fromJson(json, new TypeToken<ArrayList<Integer>>() {
                }.getType());
                if (tocoData == null) {
                    tocoData = new ArrayList<Integer>();
                }
                if (tocoJsonData != null) {
                    ArrayList<Integer> tocoDatas = gson.fromJson(tocoJsonData, new TypeToken<ArrayList<Integer>>() {
                    }.getType());
                    if (tocoDatas != null) {
                        tocoData.addAll(tocoDatas);
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                data = null;
            }
            if (data == null) {
                MyApp.getInstance().showToast("数据异常");
            } else {
                try {
                    if (FMdata == null) {
                        FMdata = new ArrayList<FetalRecords>();
                    }
                    Gson gson = new Gson();
                    ArrayList<FetalRecord> temList = gson.fromJson(fmJson, new TypeToken<ArrayList<FetalRecord>>() {
                    }.getType());
                    if (temList != null) {
                        FMdata.addAll(temList);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                drawLine(data, FMdata, tocoData);
            }
        }
    }

    /**
     * Feeds the samples, marks and contraction line to the chart and shows the total length. At
     * half a second per sample, 1500 samples give 750 s, so totalMinuts is 12 and the label is 12
     * and 30 joined by a colon. totalMinuts also gates automatic scoring.
     */
    private void drawLine(ArrayList<Integer> data, ArrayList<FetalRecords> list, ArrayList<Integer> tocoList) {
        chartView.addData(data, tocoList);
        chartView.addFetalMoveData(list);
        chartView.setHaveToco(tocoList.size() > 0);
        chartView.requestLayout();
        chartView.addFetalMoveDataAuto(AutoFMdata);
        int size = data.size() / 2;
        totalMinuts = size / 60;
        String times = Tools.formatNumber(size / 60) + ":" + Tools.formatNumber(size % 60);
        // The automatic fetal-movement row is shown only when the automatic count is positive.
        if (autoFetalMoveTimes > 0) {
            ll_anto.setVisibility(View.VISIBLE);
        }
        tvTotalTime.setText(times);
        autofetalmovement_tv.setText(autoFetalMoveTimes + "次");
    }

    @UiThread
    void drawFm(ArrayList<FetalRecord> FMdata) {
        if (FMdata != null && !FMdata.isEmpty()) {

        }
    }

    /**
     * Plugging a wired headset in turns speakerphone on through setSpeakerOn; unplugging restores
     * the saved mode through toNormal. Bluetooth removal is ignored.
     */
    @Override
    public void headsetIsIn(boolean in) {
        if (in) {
            setSpeakerOn();
        }
    }

    @Override
    public void headsetOut() {
        toNormal();
    }

    @Override
    public void blueHeadsetOut() {
    }

    /**
     * Toggles playback. When not playing it makes sure the player exists and returns if preparing
     * it failed. IDEL rewinds the chart, bar and audio and starts. PAUSE at the end does the same
     * (redrawing if the chart is not drawn); PAUSE elsewhere resumes from the current audio
     * position. STOP resets the chart and starts the timer without starting the audio.
     */
    private void buttonFetal() {
        if (!isPalying) {
            initMedia();
            if (mMediaPlayer == null) {
                return;
            }
            button_fetal.setImageResource(R.mipmap.btn_start);
            button_fetal_top.setImageResource(R.mipmap.btn_start);
            isPalying = true;
            setRulerMidText("");
            switch (state) {
                case MODE_PLAY_IDEL:
                    scrollToBegin();
                    // initAudioTrack clears the timer count before initTimer, so the end check
                    // restarts from zero, while dataPosition decides which sample is shown next.
                    initAudioTrack();
                    setZeroProgress(true);
                    mMediaPlayer.seekTo(0);
                    setState(MODE_PLAYING);
                    mp3RecordTimeCreater.initTimer();
                    mMediaPlayer.start();
                    startShowProgress();
                    break;
                case MODE_PLAY_PAUSE:
                    // The end of the trace is detected from the timer count, which the completion
                    // listener sets to data.size().
                    if (mp3RecordTimeCreater.getCount() >= data.size() - 1) {
                        setState(MODE_PLAYING);
                        if (!chartView.isDraw()) {
                            drawLine(data, FMdata, tocoData);
                        }
                        initAudioTrack();
                        scrollToBegin();
                        setZeroProgress(true);
                        mMediaPlayer.seekTo(0);
                        mMediaPlayer.start();
                        startShowProgress();
                        mp3RecordTimeCreater.initTimer();
                    } else {
                        // Resuming keeps dataPosition where the timer or the last drag left it;
                        // only the timer count is cleared.
                        initAudioTrack();
                        setState(MODE_PLAYING);
                        mp3RecordTimeCreater.initTimer();
                        mMediaPlayer.start();
                        startShowProgress();
                    }
                    break;
                case MODE_PLAY_STOP:
                    scrollToBegin();
                    initAudioTrack();
                    setZeroProgress(true);
                    setState(MODE_PLAYING);
                    mp3RecordTimeCreater.initTimer();
                    break;
            }
        } else {
            // Pausing branch: it shows the paused icons, puts the current time in the middle label
            // and stops polling. The player and timer are paused only when the state is PLAYING
            // and the player really is playing.
            isPalying = false;
            button_fetal.setImageResource(R.mipmap.btn_stop);
            button_fetal_top.setImageResource(R.mipmap.btn_stop);
            setRulerMidText(getTimeString((int) (getSeekCount() * 0.5f) + startTime));
            handler.removeCallbacks(runnable);
            switch (state) {
                case MODE_PLAYING:
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        setState(MODE_PLAY_PAUSE);
                        mp3RecordTimeCreater.cancelTimer();
                        mMediaPlayer.pause();
                    }
                    break;
                case MODE_PLAY_STOP:
                    mMediaPlayer.stop();
                    mp3RecordTimeCreater.cancelTimer();
                    setState(MODE_PLAY_IDEL);
                    break;
            }
        }
    }

    /**
     * Pins the bar to the end, stops the player if it is playing, then releases it and clears the
     * field so initMedia will build a new one.
     */
    private void releaseMediaPlayer() {
        setToMaxProgress();
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private MediaPlayer mMediaPlayer;
    /**
     * Autonomy selection: 0 means none chosen, 1-3 mean normal, suspicious or abnormal.
     * submitAutoScoreInfo rejects 0 in the cases that require a result.
     */
    private int position = 0;
    /**
     * Audio duration in milliseconds, also the bar maximum; it stays 0 if preparing the player
     * failed.
     */
    private int maxProgress;

    private void scrollToBegin() {
        scroll.scrollTo(0, scroll.getScrollY());
    }

    /**
     * Pixel offset is ceil(i × perX): sample 3 with perX 1.5 scrolls to 5 px. The vertical scroll
     * is kept.
     */
    private void scrollInPlaying(int i) {
        int j = (int) Math.ceil(i * chartView.getPerX());
        scroll.scrollTo(j, scroll.getScrollY());
    }

    /**
     * AndroidAnnotations runs this on the UI thread 100 ms after each call, the same polling that
     * runnable does through the handler.
     */
    @UiThread(delay = 100)
    void showProgress() {
        if (mMediaPlayer != null) {
            sbProgress.setProgress(mMediaPlayer.getCurrentPosition());
        }
        if (isNeedUpDateProgress) {
            showProgress();
        }
    }

    /**
     * Removing pending posts first keeps a single polling chain running even if playback is
     * started repeatedly.
     */
    private void startShowProgress() {
        isNeedUpDateProgress = true;
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 100);
    }

    private void setToMaxProgress() {
        handler.post(mediaFinishRunnable);
    }

    /**
     * Clearing the flag ends the polling chain at its next run; the bar is reset to 0 only when
     * asked.
     */
    private void setZeroProgress(boolean zeroPregress) {
        isNeedUpDateProgress = false;
        if (zeroPregress) {
            sbProgress.setProgress(0);
        }
    }

    /**
     * The label is updated through runOnUiThread because this is also called from the timer path;
     * the count is formatted by mp3RecordTimeCreater.
     */
    private void showTimeText(final int count) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvRangeTime.setText(mp3RecordTimeCreater.getTimeString(count));
            }
        });
    }

    /**
     * Audio mode saved by setSpeakerOn and restored by toNormal. If toNormal runs first it
     * restores 0, which is AudioManager.MODE_NORMAL.
     */
    private int audioManagerMode;

    /**
     * Saves the current mode, unmutes the microphone, turns speakerphone on, makes the volume keys
     * control the music stream and switches to in-call mode.
     */
    private void setSpeakerOn() {
        AudioManager audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        audioManagerMode = audioManager.getMode();
        audioManager.setMicrophoneMute(false);
        audioManager.setSpeakerphoneOn(true);
        mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        audioManager.setMode(AudioManager.MODE_IN_CALL);
    }

    void toNormal() {
        AudioManager audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(audioManagerMode);
        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * Stops polling and drops every pending handler post, unregisters the headset listener and
     * cancels the timer. The player is stopped inside try because stop throws in some player
     * states, and it is released in finally either way.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isNeedUpDateProgress = false;
        handler.removeCallbacksAndMessages(null);
        mHeadSetUnit.unregister();
        mp3RecordTimeCreater.cancelTimer();
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (Exception e) {
            } finally {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }

    private TextView report_tv1;
    private TextView report_tv2;
    private TextView report_tv3;
    private TextView report_tv4;
    private TextView report_tv5;
    private TextView report_tv6;
    private TextView report_tv7;
    private TextView report_tv8;
    private TextView report_tv9;

    /**
     * Buttons in index order; clicks holds their selected flags at the same indices.
     */
    private ArrayList<TextView> tvs = new ArrayList<>();

    private ArrayList<Boolean> clicks = new ArrayList<>();
    /**
     * Selected labels in the order they were chosen; getReportItems joins them in that order.
     */
    private ArrayList<String> reportItems = new ArrayList<>();
    private TextView normal;
    private TextView abnormal;
    private LinearLayout ll_normal;
    private LinearLayout ll_autonomy;
    private ProgressDialog progressDialog;
    private TextView refuse_tv;
    private TextView tvCall;
    private TextView create_tv;
    private RelativeLayout suggest_rl;
    private TextView suggest_hint;
    private LinearLayout ll_docttitel;
    private TextView tvQiuck;
    private TextView tvAutoCore;
    private LinearLayout llNotes;

    /**
     * Marks the partner as selected so the following tvClick turns it off. selPos is toggled and
     * pos2 always ends unselected: tapping report_tv1 while report_tv2 is on selects 0 and removes
     * the label of 1.
     */
    private void switchClick(int selPos, int pos2, String item1, String item2) {
        clicks.set(pos2, true);
        tvClick(selPos, item1);
        tvClick(pos2, item2);
    }

    /**
     * Same rule for groups of three: buttons 9-11 exclude each other, and so do 12-14. The tapped
     * button toggles and the other two end unselected.
     */
    private void switchClickSimple(int selPos, int pos2, int three, String item1, String item2, String item3) {
        clicks.set(pos2, true);
        clicks.set(three, true);
        tvClick(selPos, item1);
        tvClick(pos2, item2);
        tvClick(three, item3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 自主分娩报告
            case R.id.normal:
                // Autonomy buttons store the matching NST result and highlight only the chosen
                // one; choosing again just reselects it.
                autonomyNstResult = nstResults[0];
                position = 1;
                tvClickAutonomy(position);
                break;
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
                // Opens the total-score grid (0-12 for Krebs, 0-10 otherwise) and writes the
                // chosen value straight into score_tv.
                showScoreDialog(FhrScoreInfo.FhrScoreType.KREBS_PINGFEN, 5, score_tv);
                break;
            case R.id.suspicious:
                autonomyNstResult = nstResults[1];
                position = 2;
                tvClickAutonomy(position);
                break;

            case R.id.abnormal:
                autonomyNstResult = nstResults[2];
                position = 3;
                tvClickAutonomy(position);
                break;
            case R.id.create_tv:
                // Submitting goes through the checks in submitAutoScoreInfo before any request is
                // sent.
                submitAutoScoreInfo();
                break;
            case R.id.simple_tv1:
                switchClickSimple(9, 10, 11, simpleChoices[0], simpleChoices[1], simpleChoices[2]);
                break;
            case R.id.simple_tv2:
                switchClickSimple(10, 9, 11, simpleChoices[1], simpleChoices[0], simpleChoices[2]);
                break;
            case R.id.simple_tv3:
                switchClickSimple(11, 10, 9, simpleChoices[2], simpleChoices[1], simpleChoices[0]);
                break;
            case R.id.simple_tv4:
                switchClickSimple(12, 13, 14, simpleChoices[3], simpleChoices[4], simpleChoices[5]);
                break;
            case R.id.simple_tv5:
                switchClickSimple(13, 12, 14, simpleChoices[4], simpleChoices[3], simpleChoices[5]);
                break;
            case R.id.simple_tv6:
                switchClickSimple(14, 13, 12, simpleChoices[5], simpleChoices[4], simpleChoices[3]);
                break;

            case R.id.tvAutoCore:
                autoGetScore();
                break;

            case R.id.tvQuick:
                // The quick-reply screen receives the doctor admin id and returns its text through
                // onActivityResult with FAST_REPLY.
                startActivityForResult(new Intent(getActivity(), FastReplyActivity_.class).putExtra("from", "ReportDetailBottomFragment").putExtra("doctorAdminId", doctorAdminId), FAST_REPLY);
                break;
            case R.id.tv_call:
                createCallDialog();
                break;
            default:
                break;
        }

    }

    /**
     * The total is recomputed from all adapter rows after any single row changes.
     */
    private void updateTotalScore() {
        score_tv.setText("" + fhrScoreAdapter.getTotalScores());
    }

    /**
     * Reuses a dialog that is still held; because the callback captured type and textView when the
     * dialog was built, those stay in effect until it is dismissed and the field is cleared.
     */
    private void showScoreDialog(final FhrScoreInfo.FhrScoreType type, int numColumns, final TextView textView) {
        if (scoreDialog == null) {
            scoreDialog = new ScoreDialogOpt(getActivity(), getScoreDatas(type), numColumns);
            scoreDialog.setScoreSelectedCallBack(new ScoreDialogOpt.ScoreSelectedCallBack() {
                @Override
                public void selctSocre(String score) {
                    // Row values are written to the adapter only while the score list is visible
                    // (after automatic scoring); textView is non-null only for the total-score
                    // box.
                    if (lvScore.getVisibility() == View.VISIBLE) {
                        fhrScoreAdapter.setValue(type, Tools.parseInt(score), isKrebs());
                        updateTotalScore();
                    }
                    if (textView != null) {
                        textView.setText(score);
                    }
                }
            });
            scoreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    scoreDialog = null;
                }
            });

        }
        scoreDialog.show();

    }

    /**
     * KREBS_PINGFEN gives 0-12 (13 entries) for Krebs and 0-10 otherwise. ZHOUQIBIANYI, JIASU and
     * TAIDONG give 0-13. Any other type gives an empty list.
     */
    private List<String> getScoreDatas(FhrScoreInfo.FhrScoreType type) {
        List<String> datas = new ArrayList<>();
        if (type == FhrScoreInfo.FhrScoreType.KREBS_PINGFEN) {
            int size = isKrebs() ? 13 : 11;
            for (int i = 0; i < size; i++) {
                datas.add(i + "");
            }
        } else if (type == FhrScoreInfo.FhrScoreType.ZHOUQIBIANYI || type == FhrScoreInfo.FhrScoreType.JIASU || type == FhrScoreInfo.FhrScoreType.TAIDONG) {
            for (int i = 0; i < 14; i++) {
                datas.add(i + "");
            }
        }
        return datas;
    }

    /**
     * Checks in order: remarks over 240 characters; reportType "3" with monitorResult 1 or 3 and
     * no result chosen. SIMPLE and autonomy reports are created directly. Otherwise, if tvAutoCore
     * is still visible (no automatic score), the hospital report is created at once, in either
     * mode; after automatic scoring the score details are uploaded first and the report is created
     * only when that upload succeeds.
     */
    private void submitAutoScoreInfo() {
        if (suggestHint.getText().toString().length() > 240) {
            MyApp.getInstance().showToast("请输入0-240字符");
        } else if (reportType.equals("3") && (monitorResult == 1 || monitorResult == 3) && position == 0) {
            MyApp.getInstance().showToast("请选择结果");
        } else if (isSimple() || isAutonomy) {
            //自主分娩
            if (isHospital) {
                hospitalCreateReport();
            } else {
                create();
            }
        } else {
            if (tvAutoCore.getVisibility() == View.VISIBLE) {
                hospitalCreateReport();
            } else {
                AutoGradeInfo autoGradeInfo = createAutoScoreInfo();
                NewDataService.submitScoreDatas(Tools.transBean2Map(autoGradeInfo), new Response.Listener<SingleResult<UserInfo>>() {
                    @Override
                    public void onResponse(SingleResult<UserInfo> result) {
                        if (isHospital) {
                            hospitalCreateReport();
                        } else {
                            create();
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        MyApp.getInstance().showToast("网络异常");
                    }
                });
            }
        }
    }

    /**
     * Auto and final values are paired only when an automatic score exists; final values come from
     * the adapter after any edits by the doctor. Without one, only finalResult is sent, taken from
     * score_tv. The nine flags come from clicks 0-8 as 1 or 0, and type is 1 for Krebs, 5 for
     * SIMPLE_1 and 2 for every other mode.
     */
    private AutoGradeInfo createAutoScoreInfo() {
        VOFhrScore autoVOFhrScore = this.autoVOFhrScore;
        VOFhrScore finalVOFhrScore = fhrScoreAdapter.getVOFhrScore();
        AutoGradeInfo autoGradeInfo = new AutoGradeInfo();
        autoGradeInfo.recordId = recordId;
        if (autoVOFhrScore != null) {
            autoGradeInfo.autoBaseLine = "" + autoVOFhrScore.basal;
            autoGradeInfo.finalBaseLine = "" + finalVOFhrScore.basal;
            autoGradeInfo.autoBaseLineScore = "" + autoVOFhrScore.basalScore;
            autoGradeInfo.finalBaseLineScore = "" + finalVOFhrScore.basalScore;
        }
        if (autoVOFhrScore != null) {
            autoGradeInfo.autoBpmVar = "" + autoVOFhrScore.bpmVar;
            autoGradeInfo.finalBpmVar = "" + finalVOFhrScore.bpmVar;
            autoGradeInfo.autoBpmVarScore = "" + autoVOFhrScore.bpmVScore;
            autoGradeInfo.finalBpmVarScore = "" + finalVOFhrScore.bpmVScore;
        }
        if (autoVOFhrScore != null) {
            autoGradeInfo.autoFreqVar = "" + autoVOFhrScore.freqVar;
            autoGradeInfo.finalFreqVar = "" + finalVOFhrScore.freqVar;
            autoGradeInfo.autoFreqVarScore = "" + autoVOFhrScore.freqVScore;
            autoGradeInfo.finalFreqVarScore = "" + finalVOFhrScore.freqVScore;
        }
        if (autoVOFhrScore != null) {
            autoGradeInfo.autoNumAcc = "" + autoVOFhrScore.numAcc;
            autoGradeInfo.finalNumAcc = "" + finalVOFhrScore.numAcc;
            autoGradeInfo.autoNumAccScore = "" + autoVOFhrScore.numAccScore;
            autoGradeInfo.finalNumAccScore = "" + finalVOFhrScore.numAccScore;
        }
        if (autoVOFhrScore != null) {
            autoGradeInfo.autoNumDec = "" + autoVOFhrScore.numDec;
            autoGradeInfo.finalNumDec = "" + finalVOFhrScore.numDec;
            autoGradeInfo.autoNumDecScore = "" + autoVOFhrScore.numDecScore;
            autoGradeInfo.finalNumDecScore = "" + finalVOFhrScore.numDecScore;
        }
        if (autoVOFhrScore != null) {
            autoGradeInfo.autoNumFetalMove = "" + autoVOFhrScore.numFetalMove;
            autoGradeInfo.finalNumFetalMove = "" + finalVOFhrScore.numFetalMove;
            autoGradeInfo.autoFetalMoveScore = "" + autoVOFhrScore.numFetalMoveScore;
            autoGradeInfo.finalFetalMoveScore = "" + finalVOFhrScore.numFetalMoveScore;
        }
        if (autoVOFhrScore != null) {
            autoGradeInfo.autoResult = "" + autoVOFhrScore.totalScore;
            autoGradeInfo.finalResult = "" + finalVOFhrScore.totalScore;
        } else {
            autoGradeInfo.finalResult = score_tv.getText().toString().trim();
        }
        autoGradeInfo.remark = suggestHint.getText().toString().trim();
        autoGradeInfo.response = clicks.get(0) ? 1 : 0;
        autoGradeInfo.adiaphoria = clicks.get(1) ? 1 : 0;
        autoGradeInfo.sinusoid = clicks.get(2) ? 1 : 0;
        autoGradeInfo.nstYawp = clicks.get(3) ? 1 : 0;
        autoGradeInfo.cstNsCst = clicks.get(4) ? 1 : 0;
        autoGradeInfo.positive = clicks.get(5) ? 1 : 0;
        autoGradeInfo.feminine = clicks.get(6) ? 1 : 0;
        autoGradeInfo.suspicious = clicks.get(7) ? 1 : 0;
        autoGradeInfo.octYawp = clicks.get(8) ? 1 : 0;
        if (isKrebs()) {
            autoGradeInfo.type = 1;
        } else if (isSimple_1()) {
            autoGradeInfo.type = 5;
        } else {
            autoGradeInfo.type = 2;
        }
        return autoGradeInfo;
    }

    /**
     * Blocks a second submission while one is in flight; every response and error handler clears
     * it again.
     */
    private boolean requestCreateReport = false;

    /**
     * Builds the non-hospital request. Autonomy sends the NST result as items with no score,
     * SIMPLE sends the joined labels without a score, and the other modes add the score_tv text.
     * Both heartrateId and consumerId are set from id.
     */
    private void create() {
        String remarks = suggestHint.getText().toString();
        String score = score_tv.getText().toString();
        if (requestCreateReport) {
            MyApp.getInstance().showToast("正在生成报告中，请稍后再试");
        } else {
            progressDialog.setMessage("生成报告...");
            progressDialog.show();
            requestCreateReport = true;
            if (isAutonomy) {
                // 自主分娩报告上传
                CreateReportInfo createReportInfo = new CreateReportInfo();
                createReportInfo.heartrateId = id + "";
                createReportInfo.consumerId = id + "";
                createReportInfo.items = autonomyNstResult;
                createReportInfo.remarks = remarks;
                createReportInfo.reportType = reportType;
                createReport(createReportInfo);
            } else if (isSimple()) {
                CreateReportInfo createReportInfo = new CreateReportInfo();
                createReportInfo.heartrateId = id + "";
                createReportInfo.consumerId = id + "";
                createReportInfo.items = getReportItems();
                createReportInfo.reportType = reportType;
                createReportInfo.remarks = remarks;
                createReport(createReportInfo);
            } else {
                CreateReportInfo createReportInfo = new CreateReportInfo();
                createReportInfo.heartrateId = id + "";
                createReportInfo.consumerId = id + "";
                createReportInfo.items = getReportItems();
                createReportInfo.reportType = reportType;
                createReportInfo.score = score;
                createReportInfo.remarks = remarks;
                createReport(createReportInfo);
            }
        }
    }

    /**
     * Checks the signature first: mode 1 with the placeholder selected and mode 2 with an empty
     * field are rejected, and mode 0 is not checked. Autonomy reports send the NST result with an
     * empty score. The signature name comes from the spinner in mode 1 and from the text field
     * otherwise.
     */
    private void hospitalCreateReport() {

        String remarks = suggestHint.getText().toString();
        String score = score_tv.getText().toString();
        if (doctorSignature == 1 && sp_autograph.getSelectedItem().toString().equals("请选择")) {
            MyApp.getInstance().showToast("请选择医生签名!");
        } else if (doctorSignature == 2 && et_autograph.getText().toString().trim().length() == 0) {
            MyApp.getInstance().showToast("请输入医生签名!");
        } else {
            String items;
            if (isAutonomy) {
                items = autonomyNstResult;
                score = "";
            } else {
                items = getReportItems();
            }

            if (requestCreateReport) {
                MyApp.getInstance().showToast("正在生成报告中，请稍后再试");
            } else {
                progressDialog.setMessage("生成报告...");
                progressDialog.show();
                requestCreateReport = true;
                CreateReportInfo createReportInfo = new CreateReportInfo();
                createReportInfo.reportType = reportType;
                createReportInfo.consumerId = id + "";
                createReportInfo.doctorId = MyApp.getInstance().getUserId() + "";
                createReportInfo.items = items;
                createReportInfo.score = score;
                createReportInfo.remarks = remarks;
                if (doctorSignature == 1) {
                    createReportInfo.hospitalRemarksName = sp_autograph.getSelectedItem().toString();
                } else {
                    createReportInfo.hospitalRemarksName = et_autograph.getText().toString();
                }
                createReport(createReportInfo);
            }
        }
    }

    /**
     * Only reportType, consumerId, doctorAdminId, items, score, remarks and hospitalRemarksName
     * are passed on. ReportType 0 uses the auto-report path; any other value uses the recheck
     * path. A msg of 1 shows the confirmation popup, any other value shows the server's msgbox,
     * and both branches clear the in-flight flag and the progress dialog.
     */
    private void createReport(CreateReportInfo createReportInfo) {
        String method="";
        if (ReportType == 0) {
            method = "/monitor/feldsherRecord/generateAutoReport";
            NewDataService.get_auto_report(createReportInfo.reportType, createReportInfo.consumerId, "" + doctorAdminId, createReportInfo.items, createReportInfo.score, createReportInfo.remarks, createReportInfo.hospitalRemarksName,
                    method, new Response.Listener<SingleResult<Object>>() {
                        @Override
                        public void onResponse(SingleResult<Object> result) {
                            if (result.msg == 1) {
                                reportHint("报告信息已生成!");
                            } else {
                                MyApp.getInstance().showToast(result.msgbox);
                            }
                            requestCreateReport = false;
                            progressDialog.dismiss();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            MyApp.getInstance().showToast(volleyError.toString());
                            requestCreateReport = false;
                            progressDialog.dismiss();
                        }
                    });
        } else {

            method = "/monitor/feldsherRecord/generateRecheckReport";
            NewDataService.get_recheck_report(createReportInfo.reportType, createReportInfo.consumerId, "" + doctorAdminId, createReportInfo.items, createReportInfo.score, createReportInfo.remarks, createReportInfo.hospitalRemarksName,
                    method, new Response.Listener<SingleResult<Object>>() {
                        @Override
                        public void onResponse(SingleResult<Object> result) {
                            if (result.msg == 1) {
                                reportHint("报告信息已生成!");
                            } else {
                                MyApp.getInstance().showToast(result.msgbox);
                            }
                            requestCreateReport = false;
                            progressDialog.dismiss();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            MyApp.getInstance().showToast(volleyError.toString());
                            requestCreateReport = false;
                            progressDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Joins the labels with commas and trims the final one: "有反应" and "阳性" give "有反应,阳性". No
     * selection gives an empty string.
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
     * 提示，确认后关闭
     *
     * @param hint
     */
    private void reportHint(String hint) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_fhr_read_hint, null);
        pop1 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pop1.setBackgroundDrawable(null);
        pop1.setOutsideTouchable(true);
        pop1.setFocusable(true);
        pop1.setTouchable(true);
        if (!pop1.isShowing()) {
            pop1.showAtLocation(refuse_tv, Gravity.CENTER, 0, 0);
        }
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
     * Resets all three autonomy buttons, then highlights the one for position 1, 2 or 3; any other
     * value leaves all three unselected.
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

    /**
     * Toggles button posotion, updating its flag, its colours and reportItems together. The
     * contains checks keep a label from being added twice or removed when it is absent.
     */
    private void tvClick(int posotion, String item) {
        TextView tv = tvs.get(posotion);
        boolean selected = clicks.get(posotion);
        if (selected) {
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
     * Error handler that shows a network message and resets the submission state the same way the
     * inline handlers do.
     */
    private class VolleyErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            MyApp.getInstance().showToast("网络异常");
            requestCreateReport = false;
            progressDialog.dismiss();
        }
    }

    /**
     * Shows the given message with a single confirm button.
     */
    private void showNetErrorDialog(String box) {
        dialogFragment = SimpleDialogFragment.createBuilder(getContext(), getFragmentManager())
                .setMessage(box)
                .setPositiveButtonText("确定")
                .show();
    }

    private int totalMinuts;

    /**
     * Refuses traces shorter than 10 minutes. On success with data it hides tvAutoCore (INVISIBLE
     * keeps its space and tells submitAutoScoreInfo that scoring happened), stores the score,
     * draws the baselines and markers, switches to the score layout and pauses playback if it is
     * running. An empty result changes nothing; a msg other than 1 or a network error shows a
     * dialog.
     */
    public void autoGetScore() {
        if (totalMinuts < 10) {
            dialogFragment = SimpleDialogFragment.createBuilder(getContext(), getFragmentManager())
                    .setMessage("胎监数据小于10分钟，不支持自动评分！")
                    .setNegativeButtonText("取消")
                    .setPositiveButtonText("确定")
                    .setRequestCode(REQUESTCODE_INVALID)
                    .show();
        } else {
            progressDialog.setMessage("正在自动评分...");
            progressDialog.show();
            NewDataService.getFhrAutoScore(recordId, reportType, new Response.Listener<Result<VOFhrInfo>>() {
                @Override
                public void onResponse(Result<VOFhrInfo> result) {
                    if (result.msg == 1) {
                        ArrayList<VOFhrInfo> voFhrInfo = result.data;
                        if (voFhrInfo != null && voFhrInfo.size() != 0) {
                            tvAutoCore.setVisibility(View.INVISIBLE);
                            VOFhrInfo info = voFhrInfo.get(0);
                            autoVOFhrScore = info.voFhrScore;
                            chartView.setBaseLineList(info.baselines);
                            chartView.setAccelDecelBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_down));
                            List<ChartPoint> chartPoints = new ArrayList<>();
                            for (VOCFhrLocation vocFhrLocation : info.vocFhrLocation) {
                                chartPoints.add(new MyChartPoint(vocFhrLocation));
                            }
                            chartView.setAccelDecelPoints(chartPoints);
                            switchUiToAutoScore(autoVOFhrScore);
                            if (isPalying) {
                                buttonFetal();
                            }
                        }
                    } else {
                        showNetErrorDialog(result.msgbox);
                    }
                    progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    progressDialog.dismiss();
                    showNetErrorDialog(volleyError.toString());
                }
            });
        }
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {
    }

    /**
     * Builds a new ruler dialog on every call. The range and the starting value are applied after
     * show(); the chosen value goes into the adapter row and the total is recomputed.
     */
    private void showTaixinlvOrBianyizhenfuDialog(final FhrScoreInfo.FhrScoreType type, int min, int max, int des) {
        fhrScoreRulerInputDialog = new FhrScoreRulerInputDialog(getActivity(), new FhrScoreRulerInputDialog.OnScoreCallback() {
            @Override
            public void showScore(int score) {
                fhrScoreAdapter.setValue(type, score, isKrebs());
                updateTotalScore();
            }
        });
        fhrScoreRulerInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                fhrScoreRulerInputDialog = null;
            }
        });
        if (fhrScoreRulerInputDialog.isShowing()) {
            fhrScoreRulerInputDialog.dismiss();
        }
        fhrScoreRulerInputDialog.show();
        fhrScoreRulerInputDialog.setMinMax(min, max);
        fhrScoreRulerInputDialog.scrollTo(des);
    }

    /**
     * The list position is used as the row value, and the last entry applies nothing. The dialog
     * and its array are cached until the dialog is cancelled, and it is shown only while the
     * activity is not finishing.
     */
    private void showJianSuDialog(final FhrScoreInfo.FhrScoreType type) {
        String[] stringArrays;
        if (isKrebs()) {
            stringArrays = getActivity().getResources().getStringArray(R.array.fhr_score_jianse_krebs);
        } else {
            stringArrays = getActivity().getResources().getStringArray(R.array.fhr_score_jianse_fischer);
        }
        if (mBottomChooseDailog == null) {
            final String[] ss = stringArrays;
            mBottomChooseDailog = new BottomChooseDailog(getActivity(), stringArrays, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position != ss.length - 1) {
                        fhrScoreAdapter.setValue(type, position, isKrebs());
                        updateTotalScore();
                    }
                }
            });
            mBottomChooseDailog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mBottomChooseDailog = null;
                }
            });
        }
        if (!getActivity().isFinishing() && !mBottomChooseDailog.isShowing()) {
            mBottomChooseDailog.show();
        }
    }

    /**
     * Moves the summary and second play button to the top, shows the score rows, and hides the
     * centre info and the audio row.
     */
    private void switchUiToAutoScore(VOFhrScore voFhrScore) {
        rlTopFhrInfo.setVisibility(View.VISIBLE);
        button_fetal_top.setVisibility(View.VISIBLE);
        showScores(isKrebs(), voFhrScore);
        llCenterFhrInfo.setVisibility(View.GONE);
        rlMusic.setVisibility(View.GONE);
    }

    /**
     * Confirmation dialog showing the consumer's phone number. It can be closed only by its
     * buttons, and the right button goes on to callName.
     */
    private void createCallDialog() {
        callDialog = new RemindDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btnRight:
                        callDialog.cancel();
                        callName();
                        break;
                    case R.id.btnLeft:
                        callDialog.cancel();
                        break;
                    default:
                        break;
                }
            }
        }, RemindDialog.DialogType.CloseTip);
        callDialog.setContent(mobile);
        callDialog.setBtnText("取消", "确定");
        callDialog.setCanceledOnTouchOutside(false);
        callDialog.setCancelable(false);
        callDialog.show();
    }

    /**
     * Asks for the CALL_PHONE permission at run time; the number is dialled only if it is granted,
     * otherwise a toast is shown.
     */
    private void callName() {
        // 检测有拨打电话的权限
        RxPermissions.getInstance(MyApp.getInstance().getApplication()).request(Manifest.permission.CALL_PHONE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    callPhone(getActivity(), mobile);
                } else {
                    MyApp.getInstance().showToast("没有权限");
                }
            }
        });
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in. NEW_TASK lets it start from any
     * context passed in.
     */
    public void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Adapts a server location to the chart's point type. x holds seconds, split into minutes and
     * seconds (125 gives 2 and 5), and flag true maps to status 1, false to -1.
     */
    class MyChartPoint implements ChartPoint {
        VOCFhrLocation vocFhrLocation;

        public MyChartPoint(VOCFhrLocation vocFhrLocation) {
            this.vocFhrLocation = vocFhrLocation;
        }

        @Override
        public int getY() {
            return vocFhrLocation.y;
        }

        @Override
        public int getStatus() {
            return vocFhrLocation.flag ? 1 : -1;
        }

        @Override
        public int getMinutes() {
            return vocFhrLocation.x / 60;
        }

        @Override
        public int getSeconds() {
            return vocFhrLocation.x % 60;
        }
    }


}
