/*
 * Shows one fetal-heart recording so a doctor can read it and report on it. It loads heart-rate
 * samples and optional contraction samples from JSON files, draws them on a scrolling chart and
 * plays the matching audio file, where each sample stands for half a second. Arguments from
 * newInstance are read in onCreate and views are bound in onCreateView. onViewCreated then loads
 * data before it prepares audio, because the media setup sizes the seek bar from the loaded
 * samples. Playback is a small state machine (idle, playing, paused, stopped) shared by the play
 * buttons, the chart scroll callbacks, the tick timer and the completion listener. Below the chart
 * the doctor picks report items or a score, can fetch an automatic score, and submits a report or
 * a refusal through network calls guarded by one in-flight flag.
 */
package cn.com.daltalix.angeldoctor.hosptial.fhrread.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zallevia.audiorecorder.HeadSetUnit;
import cn.com.zallevia.audiorecorder.Mp3RecordTimeCreater;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.activity.FastReplyActivity_;
import cn.com.daltalix.angeldoctor.hosptial.bean.UserInfo;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.CancelLoading;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.activity.ReportDetailsActivity;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.adapter.FhrScoreAdapter;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.FetalRecord;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.FhrScoreInfo;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.RepServiceStatus;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.VOCFhrLocation;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.VOFhrInfo;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.VOFhrScore;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.request.AutoGradeInfo;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.request.CreateReportInfo;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.service.FhrReadService;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.widget.ScoreDialogOpt;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
import cn.com.daltalix.angeldoctor.hosptial.tools.FileTools;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.tools.Tools;
import cn.com.daltalix.angeldoctor.hosptial.widget.dialog.BottomChooseDailog;
import cn.com.daltalix.angeldoctor.hosptial.widget.dialog.FhrScoreRulerInputDialog;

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

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

/**
 * Implements the headset callbacks to switch audio routing, one shared click listener for the
 * report, score and submit views, and the listener interface for SimpleDialogFragment button
 * results.
 */
@EFragment
public class ReportDetailTopFragment extends Fragment implements HeadSetUnit.HeadsetListerner, View.OnClickListener, ISimpleDialogListener {
    /**
     * Bundle keys written by newInstance and read back in onCreate. Both sides must use the same
     * constant, or the value arrives as 0, false or null.
     */
    private static final String AGE = "age";
    private static final String ADD_TIME = "addTime";
    private static final String PREGNANTWEEK = "pregnantWeek";
    private static final String FETALMOVETIMES = "fetalMoveTimes";
    private static final String JSON_PATH = "jsonPath";
    private static final String FM_JSON = "FmJson";
    private static final String FILE_PATH = "filePath";
    private static final String RECORD_ID = "recordId";
    private static final String ID = "id";
    private static final String REPORT_TYPE = "reportType";
    private static final String IS_HOSPITAL = "isHospital";
    private static final String TOCODATA_JSON = "tocoDataJsonFilePath";
    /**
     * Values of scoreType. onCreate maps reportType "1", "2", "4" and "5" onto KREBS, FISCHER,
     * SIMPLE and SIMPLE_1.
     */
    private static final String KREBS = "krebs";
    private static final String FISCHER = "fischer";
    private static final String SIMPLE = "simple";
    private static final String SIMPLE_1 = "simple_1";
    /**
     * Request code passed to startActivityForResult for the quick-reply screen and matched again
     * in onActivityResult.
     */
    private static final int FAST_REPLY = 1000;
    /**
     * Request code attached to the too-short-recording dialog in autoGetScore; the dialog button
     * callbacks below receive it.
     */
    private static final int REQUESTCODE_INVALID = 1;
    /**
     * Result string for autonomy mode, set to one of nstResults when normal, suspicious or
     * abnormal is tapped. It stays empty until then and is sent as the report items.
     */
    private String autonomyNstResult = "";
    private ProgressDialog progressDialog;
    private TextView age_tv, gestationalweeks_tv, fetalmovement_tv;
    private TextView report_tv1, report_tv2, report_tv3, report_tv4, report_tv5, report_tv6, report_tv7, report_tv8, report_tv9,
            simple_tv1, simple_tv2, simple_tv3, simple_tv4, simple_tv5, simple_tv6;
    private LinearLayout llCenterFhrInfo;
    private RelativeLayout rlScore;

    private RelativeLayout rlTopFhrInfo;
    private RelativeLayout rlMusic;
    /**
     * Labels whose positions match tvs indexes 0–8. tvClick adds the label at the tapped index to
     * reportItems, so reordering this array changes what gets submitted.
     */
    private String[] reportChoices = {"有反应", "无反应", "正弦曲线", "不满意1", "OST或NS-CST", "阳性", "阴性", "可疑", "不满意2"};
    /**
     * Entries sent for the normal, suspicious and abnormal buttons, in that order, in autonomy
     * mode.
     */
    private String[] nstResults = {"8-2-1", "8-3-1", "8-4-1"};
    /**
     * Labels for tvs indexes 9–14. The first three form one exclusive group (simple_tv1–3) and the
     * last three another (simple_tv4–6).
     */
    private String[] simpleChoices = {"反应型", "可疑型", "无反应型", "I类", "II类", "III类"};
    /**
     * Parallel lists filled by initBottomViews: tvs holds the 15 option views and clicks holds
     * their selected flags at the same index. createAutoScoreInfo reads clicks 0–8 as the report
     * flags.
     */
    private ArrayList<TextView> tvs = new ArrayList<>();
    private ArrayList<Boolean> clicks = new ArrayList<>();
    private PopupWindow pop;
    private PopupWindow pop1;
    private String filePath;
    private MediaPlayer mMediaPlayer;
    private ADFetalHeartPlayChart adFetalHeartPlayChart;
    private FHRAndTocoPlayChartView chartView;
    private HorizontalScrollView scroll;
    private Mp3RecordTimeCreater mp3RecordTimeCreater;
    private FHRAndTocoRulerChartView rulerView;
    /**
     * Heart-rate samples parsed in initData; null if the JSON failed to load. One sample is half a
     * second of audio, which is why progress values are sample count × 500 ms.
     */
    private ArrayList<Integer> data;
    /**
     * Contraction samples. When there is no toco file the list stays empty, and drawLine then
     * turns the toco curve off.
     */
    private ArrayList<Integer> tocoData;
    private SeekBar sbProgress;
    private TextView tvRangeTime;
    private TextView tvTotalTime;
    private TextView tvTopFhrText;

    private TextView score_tv;
    private TextView refuse_tv;
    private TextView suggest_hint;
    private TextView suggest_tv;
    private RelativeLayout suggest_rl;
    private TextView create_tv;
    private TextView tvScore;
    private TextView tvScoreTitle;

    private TextView normal, suspicious, abnormal;
    private TextView tvTopEgeAndPregnantWeek;
    private TextView tvBabyMoveCount;
    private TextView tvScoreTypeName;

    private boolean isAutonomy; // 是否自主神经反射详情
    /**
     * Whole minutes of recording, computed in drawLine; autoGetScore refuses recordings shorter
     * than 10.
     */
    private int totalMinuts;
    private boolean isHospital;// 是否为院内试图
    private ListView lvScore;

    private FhrScoreAdapter fhrScoreAdapter;
    private ScoreDialogOpt scoreDialog;
    private FhrScoreRulerInputDialog fhrScoreRulerInputDialog;
    private BottomChooseDailog mBottomChooseDailog;
    private DialogFragment dialogFragment;
    private VOFhrScore autoVOFhrScore;

    private LinearLayout ll_simple;
    private LinearLayout ll_normal;
    private LinearLayout ll_simple_1;
    private LinearLayout ll_autonomy;

    /**
     * Packs the record details into the argument Bundle so they survive fragment re-creation.
     * reportType selects the mode ("1" Krebs, "2" Fischer, "3" autonomy, "4" simple, "5"
     * simple_1). addTime is either epoch milliseconds or "yyyy-MM-dd HH:mm:ss".
     */
    public static ReportDetailTopFragment newInstance(int age, String pregnantWeek, int fetalMoveTimes, String filePath, String jsonPath, String fmJson,
                                                      String tocoDataJsonFilePath, int recordId, int id, String reportType, boolean isHospital, String addTime) {
        ReportDetailTopFragment fragment = new ReportDetailTopFragment();
        Bundle args = new Bundle();
        args.putInt(AGE, age);
        args.putInt(FETALMOVETIMES, fetalMoveTimes);
        args.putString(PREGNANTWEEK, pregnantWeek);
        args.putString(FM_JSON, fmJson);
        args.putString(FILE_PATH, filePath);
        args.putString(JSON_PATH, jsonPath);
        args.putString(TOCODATA_JSON, tocoDataJsonFilePath);
        args.putInt(RECORD_ID, recordId);
        args.putInt(ID, id);
        args.putString(REPORT_TYPE, reportType);
        args.putString(ADD_TIME, addTime);
        args.putBoolean(IS_HOSPITAL, isHospital);
        fragment.setArguments(args);
        return fragment;
    }

    private int mAge;
    private int mFetalMoveTimes;
    private String mPregnantWeek;
    private int recordId;
    private int id;
    private String reportType;
    private String mAddTime;
    private String fmJson;
    private String tocoDataJsonFilePath;
    private String jsonPath;
    /**
     * Recording start in epoch seconds, set by getTimeLong. Ruler labels add count × 0.5 s to it.
     * It stays 0 if addTime was empty or could not be parsed.
     */
    private long startTime;

    /**
     * Defaults to KREBS, so reportType "3" (autonomy) and any unknown value keep the Krebs labels
     * and hints.
     */
    private String scoreType = KREBS;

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
     * Bright-screen wake lock created in onCreate, acquired in onResume and released in onPause,
     * so the screen stays on while the page is visible.
     */
    private PowerManager pm;
    private PowerManager.WakeLock mWakeLock;
    /**
     * Audio mode saved by the first setSpeakerOn so toNormal can restore it. speakerModeSaved
     * stops later calls from overwriting the saved value with the communication mode they set
     * themselves.
     */
    private int audioManagerMode;
    private boolean speakerModeSaved = false;
    /**
     * Main-looper handler that runs the progress-polling runnable and the finish runnable.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private HeadSetUnit mHeadSetUnit;

    /**
     * Keeps the host as ReportDetailsActivity for runOnUiThread, HeadSetUnit and setRightTextGone.
     * Hosting this fragment in any other activity throws ClassCastException here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (ReportDetailsActivity) activity;
    }

    /**
     * Reads the arguments and picks the mode, then sets up the wake lock, the headset receiver and
     * the playback timer. mActivity must already be set by onAttach, because HeadSetUnit is built
     * from it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mAge = bundle.getInt(AGE);
            mFetalMoveTimes = bundle.getInt(FETALMOVETIMES);
            mPregnantWeek = bundle.getString(PREGNANTWEEK);
            fmJson = bundle.getString(FM_JSON);
            filePath = bundle.getString(FILE_PATH);
            jsonPath = bundle.getString(JSON_PATH);
            tocoDataJsonFilePath = bundle.getString(TOCODATA_JSON);
            recordId = bundle.getInt(RECORD_ID);
            id = bundle.getInt(ID);
            reportType = bundle.getString(REPORT_TYPE);
            mAddTime = bundle.getString(ADD_TIME);
            // Converts addTime to startTime here, before initChartView uses it for the ruler
            // label.
            if (!TextUtils.isEmpty(mAddTime)) {
                getTimeLong();
            }
            // Maps reportType to a mode. "3" sets isAutonomy but leaves scoreType at KREBS; "5"
            // clears isAutonomy explicitly.
            if ("1".equals(reportType)) {
                scoreType = KREBS;
            } else if ("2".equals(reportType)) {
                scoreType = FISCHER;
            } else if ("4".equals(reportType)) {
                scoreType = SIMPLE;
            } else if ("3".equals(reportType)) {
                isAutonomy = true;
            } else if ("5".equals(reportType)) {
                isAutonomy = false;
                scoreType = SIMPLE_1;
            }
            isHospital = bundle.getBoolean(IS_HOSPITAL);
        }
        pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
        mHeadSetUnit = new HeadSetUnit(mActivity);
        mHeadSetUnit.setHeadsetListerner(this);
        mHeadSetUnit.register();
        // Each timer tick calls addDate, which moves the chart on by one sample while audio plays.
        mp3RecordTimeCreater = new Mp3RecordTimeCreater();
        mp3RecordTimeCreater.setTimeScheduleCallBack(new Mp3RecordTimeCreater.TimeScheduleCallBack() {
            @Override
            public void run() {
                addDate();
            }
        });
    }


    /**
     * If a wired headset is plugged in when the page comes back, audio is forced to the speaker.
     * The wake lock acquired here is balanced by the release in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (checkHeadSet()) {
            setSpeakerOn();
        }
        mWakeLock.acquire();
    }

    boolean checkHeadSet() // 检查有线耳机是否连接
    {
        AudioManager localAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        return localAudioManager.isWiredHeadsetOn();

    }

    /**
     * Releases the wake lock acquired in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        mWakeLock.release();
        if (mMediaPlayer != null) {
        }

    }

    /**
     * Only binds views and wires the shared click listener. The views are filled in onViewCreated,
     * after this returns.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fhrread_report_details_top, container, false);
        tvTopFhrText = (TextView) view.findViewById(R.id.tvTopFhrText);
        tvRangeTime = (TextView) view.findViewById(R.id.tvRangeTime);
        tvTotalTime = (TextView) view.findViewById(R.id.tvTotalTime);
        sbProgress = (SeekBar) view.findViewById(R.id.sbProgress);
        button_fetal = (ImageView) view.findViewById(R.id.button_fetal);
        button_fetal_top = (ImageView) view.findViewById(R.id.button_fetal_top);
        adFetalHeartPlayChart =
                (ADFetalHeartPlayChart) view.findViewById(R.id.adFetalHeartPlayChart);
        lvScore = (ListView) view.findViewById(R.id.lvScore);
        tvTopEgeAndPregnantWeek = (TextView) view.findViewById(R.id.tvTopEgeAndPregnantWeek);
        tvBabyMoveCount = (TextView) view.findViewById(R.id.tvBabyMoveCount);
        tvScoreTypeName = (TextView) view.findViewById(R.id.tvScoreTypeName);
        age_tv = (TextView) view.findViewById(R.id.age_tv);
        gestationalweeks_tv = (TextView) view.findViewById(R.id.gestationalweeks_tv);
        fetalmovement_tv = (TextView) view.findViewById(R.id.fetalmovement_tv);
        tvScoreTitle = (TextView) view.findViewById(R.id.tvScoreTitle);

        report_tv1 = (TextView) view.findViewById(R.id.report_tv1);
        report_tv2 = (TextView) view.findViewById(R.id.report_tv2);
        report_tv3 = (TextView) view.findViewById(R.id.report_tv3);
        report_tv4 = (TextView) view.findViewById(R.id.report_tv4);
        report_tv5 = (TextView) view.findViewById(R.id.report_tv5);
        report_tv6 = (TextView) view.findViewById(R.id.report_tv6);

        report_tv7 = (TextView) view.findViewById(R.id.report_tv7);
        report_tv8 = (TextView) view.findViewById(R.id.report_tv8);
        report_tv9 = (TextView) view.findViewById(R.id.report_tv9);

        simple_tv1 = (TextView) view.findViewById(R.id.simple_tv1);
        simple_tv2 = (TextView) view.findViewById(R.id.simple_tv2);
        simple_tv3 = (TextView) view.findViewById(R.id.simple_tv3);
        simple_tv4 = (TextView) view.findViewById(R.id.simple_tv4);
        simple_tv5 = (TextView) view.findViewById(R.id.simple_tv5);
        simple_tv6 = (TextView) view.findViewById(R.id.simple_tv6);

        suggest_rl = (RelativeLayout) view.findViewById(R.id.suggest_rl);
        rlTopFhrInfo = (RelativeLayout) view.findViewById(R.id.rlTopFhrInfo);
        rlMusic = (RelativeLayout) view.findViewById(R.id.rlMusic);
        rlScore = (RelativeLayout) view.findViewById(R.id.rlScore);
        llCenterFhrInfo = (LinearLayout) view.findViewById(R.id.llCenterFhrInfo);
        tvScore = (TextView) view.findViewById(R.id.tvScore);

        score_tv = (TextView) view.findViewById(R.id.score_tv);
        refuse_tv = (TextView) view.findViewById(R.id.refuse_tv);
        create_tv = (TextView) view.findViewById(R.id.create_tv);
        suggest_tv = (TextView) view.findViewById(R.id.suggest_tv);
        suggest_hint = (TextView) view.findViewById(R.id.suggest_hint);
        ll_simple = (LinearLayout) view.findViewById(R.id.ll_simple);
        ll_normal = (LinearLayout) view.findViewById(R.id.ll_normal);
        ll_simple_1 = (LinearLayout) view.findViewById(R.id.ll_simple_1);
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
        // One dialog reused by auto scoring, report creation and refusal; each flow sets its own
        // message and dismisses the dialog in its callbacks.
        progressDialog = new ProgressDialog(getActivity());
        return view;
    }

    /**
     * Only the quick-reply result is handled. Its "text" extra replaces the suggestion hint and is
     * later read back from suggest_tv as the report remarks.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case FAST_REPLY:
                    String text = data.getStringExtra("text");
                    suggest_hint.setVisibility(View.GONE);
                    suggest_tv.setText(text);
                    suggest_tv.setTextColor(getResources().getColor(R.color.black));
                    break;
            }
        }
    }

    /**
     * Order matters. initChartView fetches the chart sub-views that initData draws into, and
     * initData must load the samples before initAudioTrack sizes the seek bar from data.size().
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initChartView();
        initData();
        initAudioTrack();
        initBottomViews();
    }

    private ReportDetailsActivity mActivity;

    /**
     * Fills the score list from an automatic score. The six scores and six raw values are paired
     * by index with the name and unit arrays for the current scale and with FhrScoreType.values(),
     * so those arrays may not hold more than six entries. The total then goes into score_tv.
     */
    private void showScores(boolean isKrebs, VOFhrScore voFhrScore) {
        tvScoreTitle.setVisibility(View.VISIBLE);
        lvScore.setVisibility(View.VISIBLE);
        int[] score = new int[]{voFhrScore.basalScore, voFhrScore.bpmVScore,
                voFhrScore.freqVScore, voFhrScore.numAccScore, voFhrScore.numDecScore,
                voFhrScore.numFetalMoveScore};
        int[] value = new int[]{voFhrScore.basal, voFhrScore.bpmVar, voFhrScore.freqVar,
                voFhrScore.numAcc, voFhrScore.numDec, voFhrScore.numFetalMove
        };
        String[] name;
        String[] unit;
        if (isKrebs()) {
            name = getResources().getStringArray(R.array.fhr_score_name_krebs);
            unit = getResources().getStringArray(R.array.fhr_score_unit_krebs);
        } else {
            name = getResources().getStringArray(R.array.fhr_score_name_fischer);
            unit = getResources().getStringArray(R.array.fhr_score_unit_fischer);
        }
        // types[i] relies on the enum declaring its per-item types first, in the same order as the
        // score arrays.
        FhrScoreInfo.FhrScoreType[] types = FhrScoreInfo.FhrScoreType.values();
        int size = name.length;
        List<FhrScoreInfo> infos = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            infos.add(new FhrScoreInfo(name[i], unit[i], score[i], value[i], types[i]));
        }
        fhrScoreAdapter.updateDatas(infos);
        Tools.setListViewHeightBasedOnChildren(lvScore);
        // With score_tv disabled, its click no longer opens the total-score picker; the total
        // changes only through updateTotalScore.
        score_tv.setEnabled(false);
        score_tv.setClickable(false);
        score_tv.setText("" + voFhrScore.totalScore);
        tvScore.setTextColor(getResources().getColor(R.color.red));
        score_tv.setTextColor(getResources().getColor(R.color.red));
        score_tv.setBackgroundResource(R.color.white);
    }

    /**
     * Sets the header and patient texts, the score range hint for the current scale, and the
     * score-list adapter, whose row taps open the matching input dialog.
     */
    private void initViews() {
        String text = "胎心率 FHR/BPM";
        SpannableString ss = new SpannableString(text);
        // Styles everything from index 3 to the end (the space and the "FHR/BPM" part) grey at 60%
        // size, leaving the first three characters unstyled.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_black_919191)), 3, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new RelativeSizeSpan(0.6f), 3, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvTopFhrText.setText(ss);
        age_tv.setText(mAge + "岁");
        gestationalweeks_tv.setText(mPregnantWeek);
        fetalmovement_tv.setText(mFetalMoveTimes + "次");
        // The hints match the picker ranges in getScoreDatas: 0–12 for Krebs, 0–10 otherwise.
        if (isKrebs()) {
            score_tv.setHint(0 + "-" + 12);
            tvScoreTypeName.setText("Kreb's评分");
        } else {
            score_tv.setHint(0 + "-" + 10);
            tvScoreTypeName.setText("改良Fischer评分");
        }

        tvTopEgeAndPregnantWeek.setText(String.format(getString(R.string.fhr_age_and_pregnant_week), mAge + "", mPregnantWeek));
        tvBabyMoveCount.setText(String.format(getString(R.string.fhr_fetal_movement), mFetalMoveTimes + ""));

        fhrScoreAdapter = new FhrScoreAdapter(getActivity(), isKrebs(), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row view carries its FhrScoreType as its tag. The view's current text is
                // parsed as the value the ruler dialog starts at.
                FhrScoreInfo.FhrScoreType type = (FhrScoreInfo.FhrScoreType) v.getTag();
                switch (type) {
                    case TAIXINLVJIXIAN:
                        // Baseline is entered on a ruler from 60 to 200 and amplitude variation on
                        // one from 0 to 50. The other items use the 14-entry picker or the
                        // deceleration list.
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
                }
            }
        });
        lvScore.setAdapter(fhrScoreAdapter);
    }

    /**
     * Registers the 15 option views in a fixed order, so their indexes in tvs match reportChoices
     * (0–8) and simpleChoices (9–14). It then hides the blocks that do not belong to the current
     * mode.
     */
    private void initBottomViews() {
        tvs.add(report_tv1);
        tvs.add(report_tv2);
        tvs.add(report_tv3);
        tvs.add(report_tv4);
        tvs.add(report_tv5);
        tvs.add(report_tv6);
        tvs.add(report_tv7);
        tvs.add(report_tv8);
        tvs.add(report_tv9);
        tvs.add(simple_tv1);
        tvs.add(simple_tv2);
        tvs.add(simple_tv3);
        tvs.add(simple_tv4);
        tvs.add(simple_tv5);
        tvs.add(simple_tv6);
        // Adding one false flag per view keeps clicks the same length as tvs.
        for (TextView tv : tvs) {
            clicks.add(false);
            tv.setOnClickListener(this);
        }
        // Autonomy leaves only ll_autonomy and simple leaves ll_simple. simple_1 keeps ll_normal
        // and the score row. Krebs and Fischer keep ll_normal, the score row and ll_simple_1 as
        // the layout has it.
        if (isAutonomy) {
            rlScore.setVisibility(View.GONE);
            ll_normal.setVisibility(View.GONE);
            ll_simple.setVisibility(View.GONE);
        } else if (isSimple()) {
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
        // Hospital records cannot be refused from this page, so the refuse button is removed.
        if (isHospital) {
            refuse_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Sets startTime in seconds. A value without a colon is read as epoch milliseconds, so
     * "1500000000000" gives 1500000000. Otherwise it is parsed as "yyyy-MM-dd HH:mm:ss" in the
     * device time zone, and a parse failure leaves startTime at 0.
     */
    private void getTimeLong() {
        if (!mAddTime.contains(":")) {
            startTime = Long.valueOf(mAddTime) / 1000;
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                startTime = sdf.parse(mAddTime).getTime() / 1000;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inverse of getTimeLong: takes epoch seconds and formats them in the device time zone for the
     * ruler label.
     */
    private String getTimeString(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(time * 1000));
    }

    /**
     * Takes the play chart, scroll view and ruler from the composite chart, shows the start time
     * on the ruler and connects scrolling to seeking. Each scroll event refreshes the time
     * display, and when scrolling stops the audio is moved to the matching sample.
     */
    private void initChartView() {
        chartView = adFetalHeartPlayChart.getPlayChartView();
        scroll = adFetalHeartPlayChart.getHorizontalView();
        rulerView = adFetalHeartPlayChart.getRulerView();
        rulerView.setIsWriteMid(true);
        rulerView.setMidText(getTimeString(startTime));
        // Set here from the file path, then corrected in drawLine once the toco samples are known.
        chartView.setHaveToco(!TextUtils.isEmpty(tocoDataJsonFilePath));
        adFetalHeartPlayChart.setScrollListener(new ScrollListener() {
            @Override
            public void onScroll(float v) {
                // seekData ignores its argument; the position is always recomputed from the scroll
                // offset.
                seekData(0f);
            }

            @Override
            public void onScrollStop(float v) {
                seekDataComplete();
            }
        });
        // Both play buttons toggle playback, and neither does anything when there is no audio file
        // path.
        button_fetal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(filePath)) {
                    buttonFetal();
                }
            }
        });
        button_fetal_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(filePath)) {
                    buttonFetal();
                }
            }
        });
        showTimeText(0);
        sbProgress.setProgress(0);
    }

    /**
     * Resets the tick timer and creates a prepared player if none exists. With a null path no
     * player is created.
     */
    void initAudioTrack() {
        mp3RecordTimeCreater.clear();
        if (filePath != null) {
            initMedia();
        }
    }

    /**
     * Builds the player only when none exists, so a paused player keeps its position across calls.
     */
    void initMedia() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    L.e("播放出错了。");
                    return false;
                }
            });

            // At the end of the audio the player is released and nulled before playInit runs, so
            // releaseMediaPlayer in the stop path finds nothing left to release. The ruler then
            // shows the time under the current scroll position.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mMediaPlayer != null) {
                        if (mMediaPlayer.isPlaying()) {
                            mMediaPlayer.stop();
                        }
                        L.d("this muisc is stop");
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                        playInit();
                        setRulerMidText(getTimeString((int) (getSeekCount() * 0.5f) + startTime));
                    }
                }
            });
            try {
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                File file = new File(filePath);
                // The stream is closed as soon as setDataSource returns. MediaPlayer keeps its own
                // reference to the descriptor, and the platform allows closing it at that point.
                FileInputStream fis = new FileInputStream(file);
                try {
                    mMediaPlayer.setDataSource(fis.getFD());
                } finally {
                    fis.close();
                }
                // prepare() blocks until the file is ready. Any exception in this block is caught
                // and logged, and the seek bar then keeps its previous max and enabled state.
                mMediaPlayer.prepare();
                // Seek-bar units are milliseconds at 500 per sample, so they can be compared with
                // MediaPlayer positions. For example, 2400 samples give a max of 1,200,000 ms,
                // which is twenty minutes.
                maxProgress = data.size() * 500;
                sbProgress.setMax(maxProgress);
                L.e("音频总长度--------->" + maxProgress);
                // Disabled for touch; the user seeks by scrolling the chart instead.
                sbProgress.setEnabled(false);
            } catch (Exception e) {
                L.e("准备mediaPlay出错", e);
                e.printStackTrace();
            }
        }

    }

    /**
     * Index of the next sample to show during playback. addDate advances it and seekDataComplete
     * moves it to the scroll position.
     */
    private int dataPosition = 0;

    /**
     * Timer tick. While samples remain, it scrolls the chart to dataPosition, increments it and
     * sets the seek bar to the new index × 500 ms; after the tick that shows sample 9, progress is
     * 5000. Once the index reaches data.size(), playback is reset through playInit.
     */
    void addDate() {
        if (dataPosition >= data.size()) {
            playInit();
        } else {
            showData(data.get(dataPosition), dataPosition);
            dataPosition++;
            sbProgress.setProgress(dataPosition * 500);
        }
    }

    /**
     * Playback mode, one of the MODE_PLAY_ constants below. buttonFetal switches on it together
     * with isPalying.
     */
    private int state = 0;

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Idle means no player is in use. Stop means the end was reached, and the next start replays
     * from the beginning.
     */
    private static final int MODE_PLAY_IDEL = 0;
    private static final int MODE_PLAYING = MODE_PLAY_IDEL + 1;
    private static final int MODE_PLAY_PAUSE = MODE_PLAY_IDEL + 2;
    private static final int MODE_PLAY_STOP = MODE_PLAY_IDEL + 3;

    private ImageView button_fetal;
    private ImageView button_fetal_top;

    /**
     * Runs at the end of the data or the audio. It rewinds dataPosition, shows the total time as
     * the elapsed time, marks the mode as stopped and toggles the button. If playback was running,
     * buttonFetal takes its pause branch, and the stop case releases the player and returns to
     * idle. If playback was paused, isPalying is false, so buttonFetal restarts from the beginning
     * instead.
     */
    private void playInit() {
        L.d("还没被调用。。。");
        dataPosition = 0;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvRangeTime.setText(tvTotalTime.getText());
            }
        });

        state = MODE_PLAY_STOP;
        buttonFetal();
    }

    @UiThread
    void showData(int heart, int dataPosition) {
        scrollInPlaying(dataPosition);
        updataUi(false);
    }

    @UiThread
    protected void seekData(float decetence) {
        if (state != MODE_PLAYING)
            setRulerMidText("");
        updataUi(true);
    }

    @UiThread
    protected void seekDataComplete() {
        if (data == null) {
            return;
        }
        int count = getSeekCount();
        showTimeText(count);
        // Maps index 0..size−1 linearly onto 0..maxProgress. With 2400 samples and maxProgress
        // 1,200,000, index 1199 gives about 599,749 ms.
        int progress = (int) ((count * 1.0f / (data.size() - 1)) * maxProgress);
        sbProgress.setProgress(progress);
        if (mMediaPlayer != null && state != MODE_PLAY_IDEL && state != MODE_PLAY_STOP) {
            // Scrolling to the last sample counts as reaching the end.
            if (count >= data.size() - 1) {
                playInit();
            } else {
                // Syncs the tick counter to the scroll position so addDate continues from here.
                dataPosition = count;
                if (mMediaPlayer != null) {
                    mMediaPlayer.seekTo(progress);
                }
                startShowProgress();
                // Both the tick timer and the player are restarted, because updataUi may have
                // cancelled the timer during the drag.
                if (state == MODE_PLAYING) {
                    mp3RecordTimeCreater.initTimer();
                    if (mMediaPlayer != null) {
                        mMediaPlayer.start();
                        setRulerMidText("");
                    }
                } else {
                    setRulerMidText(getTimeString((int) (count * 0.5f) + startTime));
                }
            }
        } else {
            // With no active playback only the ruler label changes, to the start time plus count ×
            // 0.5 s.
            rulerView.setMidText(getTimeString((int) (count * 0.5f) + startTime));
        }
    }

    @UiThread
    void setRulerMidText(String aStr) {
        synchronized (this) {
            rulerView.setMidText(aStr);
        }
    }

    /**
     * Refreshes the elapsed-time text from the scroll position. With newCancel true (a scroll
     * event) it also stops the progress-polling runnable and sets the bar from the scroll
     * position. It cancels the tick timer when that position differs from dataPosition, so the
     * timer does not keep moving the chart away from where the user dragged it.
     */
    private void updataUi(boolean newCancel) {
        if (data != null) {
            int count = getSeekCount();
            showTimeText(count);
            if (newCancel) {
                handler.removeCallbacks(runnable);
                sbProgress.setProgress((int) ((count * 1.0f / (data.size() - 1)) * maxProgress));
            }
            if (count != dataPosition && newCancel) {
                mp3RecordTimeCreater.cancelTimer();
            }
        }
    }

    /**
     * Converts the horizontal scroll offset to a sample index by dividing by the chart's pixels
     * per sample, clamped to 0..size−1. For example, an offset of 300 px at 1.5 px per sample
     * gives 200, which is 100 s into the recording. Needs data to be loaded.
     */
    public int getSeekCount() {
        int count = (int) (scroll.getScrollX() / chartView.getPerX());
        L.d("count------------------>" + count);
        if (count >= data.size()) {
            count = data.size() - 1;
        } else if (count < 0) {
            count = 0;
        }
        return count;
    }

    /**
     * Loads the heart-rate, toco and fetal-movement JSON and draws them. A missing or unparsable
     * heart-rate file shows a toast and leaves data null. An unparsable toco file is caught by the
     * same handler and also nulls data; a bad fetal-movement file only leaves that series empty.
     */
    private void initData() {
        String json = null;
        if (jsonPath != null) {
            json = FileTools.ReadJsonFile(jsonPath); // 记录fhr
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
                data = (ArrayList<Integer>) gson.fromJson(json, new TypeToken<ArrayList<Integer>>() {
                }.getType());
                // tocoData is created even without a toco file, so drawLine receives a list in
                // that case.
                if (tocoData == null) {
                    tocoData = new ArrayList<Integer>();
                }

                if (tocoJsonData != null) {
                    ArrayList<Integer> tocoDatas = (ArrayList<Integer>) gson.fromJson(tocoJsonData, new TypeToken<ArrayList<Integer>>() {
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
                    // fmJson may be null; Gson returns null for null input, and the check below
                    // skips adding in that case.
                    ArrayList<FetalRecord> temList = (ArrayList<FetalRecord>) new Gson().fromJson(fmJson, new TypeToken<ArrayList<FetalRecord>>() {
                    }.getType());
                    if (temList != null)
                        FMdata.addAll(temList);

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                drawLine(data, FMdata, tocoData);
            }
        }
    }

    /**
     * Hands the samples to the chart and shows the total duration, at two samples per second. For
     * example, 2400 samples give 1200 s, so totalMinuts is 20 and the minutes 20 and seconds 0
     * each pass through Tools.formatNumber.
     */
    private void drawLine(ArrayList<Integer> data, ArrayList<FetalRecords> list, ArrayList<Integer> tocoList) {
        chartView.addData(data, tocoList);
        chartView.addFetalMoveData(list);
        // The toco curve is turned on only when contraction samples exist.
        chartView.setHaveToco(tocoList.size() > 0);
        chartView.requestLayout();

        int size = data.size() / 2;
        totalMinuts = size / 60;

        tvTotalTime.setText(Tools.formatNumber(size / 60) + ":" + Tools.formatNumber(size % 60));
    }

    @UiThread
    void drawFm(ArrayList<FetalRecord> FMdata) {
        if (FMdata == null || FMdata.isEmpty()) {
            return;
        }
    }

    /**
     * Plugging in a headset forces speaker output; unplugging it restores the saved mode through
     * toNormal.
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
     * Whether the play buttons show the playing state. buttonFetal flips this first, then acts on
     * state.
     */
    private boolean isPalying = false;
    private int maxProgress;

    /**
     * Toggles playback. Starting from idle, it draws the lines if needed, prepares a player and
     * plays from the beginning with both the tick timer and progress polling. From paused it
     * resumes the timer and the player; from stopped it rewinds the chart and the bar and replays.
     * Pausing while playing pauses the player and the timer; in the stopped state it releases the
     * player, marks the chart for redrawing and returns to idle.
     */
    private void buttonFetal() {
        L.d("state----------->" + state);
        if (!isPalying) {
            button_fetal.setImageResource(R.mipmap.fetal_start);
            button_fetal_top.setImageResource(R.mipmap.fetal_start);
            isPalying = true;
            setRulerMidText("");
            L.d("播放状态    ----------->播放");
            switch (state) {
                case MODE_PLAY_IDEL:
                    setState(MODE_PLAYING);
                    // The stop path below clears the chart's draw flag, so the lines are added
                    // again before replaying.
                    if (!chartView.isDraw()) {
                        drawLine(data, FMdata, tocoData);
                    }
                    initAudioTrack();
                    scrollToBegin();
                    mMediaPlayer.start();

                    startShowProgress();
                    mp3RecordTimeCreater.initTimer();
                    break;
                case MODE_PLAY_PAUSE:
                    setState(MODE_PLAYING);
                    mp3RecordTimeCreater.initTimer();
                    mMediaPlayer.start();
                    break;
                case MODE_PLAY_STOP:
                    scrollToBegin();
                    setZeroProgress(true);
                    setState(MODE_PLAYING);
                    mp3RecordTimeCreater.initTimer();
                    initAudioTrack();
                    // A player kept from an earlier pause may sit mid-file, so it is rewound
                    // explicitly.
                    mMediaPlayer.seekTo(0);
                    mMediaPlayer.start();
                    startShowProgress();
                    break;
            }
        } else {
            isPalying = false;
            button_fetal.setImageResource(R.mipmap.fetal_stop);
            button_fetal_top.setImageResource(R.mipmap.fetal_stop);
            L.d("播放状态    ----------->暂停");
            // On pause the ruler shows the clock time of the sample under the scroll position.
            setRulerMidText(getTimeString((int) (getSeekCount() * 0.5f) + startTime));
            switch (state) {
                case MODE_PLAYING:
                    if (mMediaPlayer != null) {
                        if (mMediaPlayer.isPlaying()) {
                            // Only a player that is actually playing is paused; otherwise state
                            // stays MODE_PLAYING.
                            setState(MODE_PLAY_PAUSE);
                            mp3RecordTimeCreater.cancelTimer();
                            mMediaPlayer.pause();
                        }
                    }
                    break;
                case MODE_PLAY_STOP:
                    releaseMediaPlayer();
                    // Clearing the draw flag makes the next start from idle call drawLine again.
                    chartView.setDraw(false);
                    mp3RecordTimeCreater.cancelTimer();
                    setState(MODE_PLAY_IDEL);

                    break;
            }
        }
    }

    /**
     * Posts the bar to its maximum, which also stops polling through mediaFinishRunnable, then
     * frees the player if there is one.
     */
    private void releaseMediaPlayer() {
        L.d("mediaplayer---------->被回收");
        setToMaxProgress();
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }


    /**
     * Resets the horizontal offset to the first sample and keeps the vertical offset.
     */
    private void scrollToBegin() {
        scroll.scrollTo(0, scroll.getScrollY());
    }

    /**
     * Scrolls to index × pixels per sample, rounded up. For example, index 200 at 1.5 px gives 300
     * px, which getSeekCount maps back to 200.
     */
    private void scrollInPlaying(int count) {
        int i = (int) Math.ceil(count * chartView.getPerX());
        scroll.scrollTo(i, scroll.getScrollY());
    }

    /**
     * Delayed, self-repeating counterpart of the polling runnable: it copies the player position
     * to the bar while isNeedUpDateProgress holds.
     */
    @UiThread(delay = 100)
    void showProgress() {

        if (mMediaPlayer != null) {
            L.d("progress---->" + mMediaPlayer.getCurrentPosition());
            L.d("progress.getMax--->" + sbProgress.getMax());
            sbProgress.setProgress(mMediaPlayer.getCurrentPosition());
        }
        if (isNeedUpDateProgress) {
            showProgress();
        }
    }

    /**
     * Progress polling: copies the player position in milliseconds to the bar and reposts itself
     * every 100 ms until isNeedUpDateProgress is cleared or its callbacks are removed.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            if (mMediaPlayer != null) {
                L.d("progress---->" + mMediaPlayer.getCurrentPosition());
                L.d("progress.getMax--->" + sbProgress.getMax());
                sbProgress.setProgress(mMediaPlayer.getCurrentPosition());
            }
            if (isNeedUpDateProgress) {
                handler.postDelayed(runnable, 100);
            }
        }
    };

    /**
     * Runs when the player is released: fills the bar and stops the polling loop.
     */
    Runnable mediaFinishRunnable = new Runnable() {
        @Override
        public void run() {
            sbProgress.setProgress(sbProgress.getMax());
            handler.removeCallbacks(runnable);
        }
    };

    /**
     * Loop condition for the polling runnable. startShowProgress sets it; setZeroProgress and
     * onDestroy clear it.
     */
    private boolean isNeedUpDateProgress;

    private void startShowProgress() {
        isNeedUpDateProgress = true;
        handler.postDelayed(runnable, 100);
    }

    private void setToMaxProgress() {
        handler.post(mediaFinishRunnable);
    }

    /**
     * Stops the polling loop from reposting after its next run and, when asked, resets the bar to
     * 0.
     */
    private void setZeroProgress(boolean zeroPregress) {
        isNeedUpDateProgress = false;
        if (zeroPregress) {
            sbProgress.setProgress(0);
        }
    }

    /**
     * Formats the sample index as elapsed time through Mp3RecordTimeCreater and posts the text
     * update to the UI thread.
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
     * Routes audio to the loudspeaker in communication mode, with the microphone unmuted and the
     * volume keys bound to the music stream. The current mode is saved only on the first call
     * after a restore.
     */
    private void setSpeakerOn() {
        AudioManager audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        if (!speakerModeSaved) {
            audioManagerMode = audioManager.getMode();
            speakerModeSaved = true;
        }
        audioManager.setMicrophoneMute(false);
        audioManager.setSpeakerphoneOn(true);
        mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    /**
     * Undoes setSpeakerOn and clears speakerModeSaved, so the next setSpeakerOn saves the mode
     * again.
     */
    void toNormal() {
        L.d("将声音模式复原。。。");
        AudioManager audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        // Restores the mode saved by setSpeakerOn(). If that was never called,
        // audioManagerMode is 0, which is AudioManager.MODE_NORMAL.
        audioManager.setMode(audioManagerMode);
        audioManager.setSpeakerphoneOn(false);
        speakerModeSaved = false;
    }

    /**
     * Tears down what onCreate and playback started: the headset receiver, the tick timer, polling
     * and the player. stop() is wrapped because MediaPlayer throws IllegalStateException when
     * stopped from some states, and release runs regardless.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHeadSetUnit.unregister();
        mp3RecordTimeCreater.cancelTimer();
        isNeedUpDateProgress = false;
        handler.removeCallbacks(runnable);
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (Exception e) {
                L.d("-----");
            } finally {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }

    /**
     * Makes two options mutually exclusive. pos2 is first forced to selected, so tvClick deselects
     * it and drops its label, while selPos toggles. Tapping report_tv1 with report_tv2 selected
     * selects index 0 and clears index 1; tapping it again clears index 0 and leaves index 1
     * cleared.
     */
    private void switchClick(int selPos, int pos2, String s1, String s2) {
        clicks.set(pos2, true);
        tvClick(selPos, s1);
        tvClick(pos2, s2);// 之前是true，再改为false
    }

    /**
     * Same as switchClick for a group of three: both other indexes are forced to selected and then
     * toggled off.
     */
    private void switchClickSimple(int selPos, int pos2, int three, String s1, String s2, String s3) {
        clicks.set(pos2, true);
        clicks.set(three, true);
        tvClick(selPos, s1);
        tvClick(pos2, s2);// 之前是true，再改为false
        tvClick(three, s3);
    }

    /**
     * Dispatches the bottom-panel taps. report_tv1/2 and report_tv6/7 are exclusive pairs, and
     * report_tv3, 4, 5, 8 and 9 toggle on their own. simple_tv1–3 and simple_tv4–6 are exclusive
     * triples.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.normal:
                // The autonomy buttons replace the result string and highlight one button; they do
                // not touch reportItems.
                autonomyNstResult = nstResults[0];
                tvClickAutonomy(1);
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
            // The total-score picker writes its choice straight into score_tv.
            case R.id.score_tv:
                showScoreDialog(FhrScoreInfo.FhrScoreType.KREBS_PINGFEN, 5, score_tv);
                break;
            case R.id.suspicious:
                autonomyNstResult = nstResults[1];
                tvClickAutonomy(2);
                break;
            case R.id.abnormal:
                autonomyNstResult = nstResults[2];
                tvClickAutonomy(3);
                break;
            // Opens the quick-reply screen; its result arrives in onActivityResult under
            // FAST_REPLY.
            case R.id.suggest_rl:
                startActivityForResult(new Intent(getActivity(), FastReplyActivity_.class).putExtra("from", "ReportDetailBottomFragment"), FAST_REPLY);
                break;
            case R.id.refuse_tv:
                refuse();
                break;
            case R.id.create_tv:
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
        }
    }

    /**
     * Shows the adapter's summed scores after an item changes.
     */
    private void updateTotalScore() {
        score_tv.setText("" + fhrScoreAdapter.getTotalScores());
    }

    // 包含所有评分的处理
    private void showScoreDialog(final FhrScoreInfo.FhrScoreType type, int numColumns, final TextView textView) {
        // The dialog is cached until it is dismissed. While it exists, later calls reuse it
        // together with the type and target view captured when it was built.
        if (scoreDialog == null) {
            scoreDialog = new ScoreDialogOpt(getActivity(), getScoreDatas(type), numColumns);
            scoreDialog.setScoreSelectedCallBack(new ScoreDialogOpt.ScoreSelectedCallBack() {
                @Override
                public void selctSocre(String score) {
                    // Item values go into the adapter only while the score list is visible, which
                    // showScores sets after an automatic score.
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
     * Picker entries: 0–12 for the Krebs total, 0–10 for other totals, 0–13 for the three
     * count-type items, and an empty list for any other type.
     */
    private List<String> getScoreDatas(FhrScoreInfo.FhrScoreType type) {
        List<String> datas = new ArrayList<>();
        if (type == FhrScoreInfo.FhrScoreType.KREBS_PINGFEN) {
            int size;
            if (isKrebs()) {
                size = 13;
            } else {
                size = 11;
            }
            for (int i = 0; i < size; i++) {
                datas.add(i + "");
            }
        } else if (type == FhrScoreInfo.FhrScoreType.ZHOUQIBIANYI || type == FhrScoreInfo.FhrScoreType.JIASU
                || type == FhrScoreInfo.FhrScoreType.TAIDONG) {
            for (int i = 0; i < 14; i++) {
                datas.add(i + "");
            }
        }
        return datas;
    }

    /**
     * Entry point for submitting. Simple and autonomy reports go straight to report creation.
     * Other modes first send the automatic and doctor-edited scores, and create the report only
     * when that call returns msg 1.
     */
    private void submitAutoScoreInfo() {
        if (isSimple() || isAutonomy) {// 如果是Simple,不需要自动评分
            L.e("@@@@@@@@@@@111");
            if (isHospital) {
                hospitalCreateReport();
            } else {
                create();
            }
        } else {
            AutoGradeInfo autoGradeInfo = createAutoScoreInfo();
            L.e("@@@@@@@@@@@222" + autoGradeInfo.toString());
            NewDataService.submitScoreDatas(Tools.transBean2Map(autoGradeInfo), new Response.Listener<SingleResult<UserInfo>>() {
                @Override
                public void onResponse(SingleResult<UserInfo> result) {
                    // CancelLoading is posted on the event bus for every response; a failed result
                    // then shows a network toast.
                    MyApp.getInstance().BUS.post(new CancelLoading());
                    L.e("@@@@@返回结果：" + result.msg);
                    if (result != null && result.msg == 1) {
                        if (isHospital) {
                            hospitalCreateReport();
                        } else {
                            create();
                        }
                    } else {
                        MyApp.getInstance().showToast("网络异常");
                        MyApp.getInstance().BUS.post(new CancelLoading());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    MyApp.getInstance().showToast("网络异常");
                    MyApp.getInstance().BUS.post(new CancelLoading());
                }
            });
        }
    }

    // 创建自动评分信息
    private AutoGradeInfo createAutoScoreInfo() {

        // Pairs the server's automatic score with the values now in the score list. Without an
        // automatic score no item fields are filled, and the final result is taken from the text
        // in score_tv.
        VOFhrScore autoVOFhrScore = this.autoVOFhrScore;
        VOFhrScore finalVOFhrScore = fhrScoreAdapter.getVOFhrScore();

        AutoGradeInfo autoGradeInfo = new AutoGradeInfo();
        autoGradeInfo.recordId = recordId;

        if (autoVOFhrScore != null) {
            autoGradeInfo.autoBaseLine = autoVOFhrScore.basal + "";
            autoGradeInfo.finalBaseLine = finalVOFhrScore.basal + "";
            autoGradeInfo.autoBaseLineScore = autoVOFhrScore.basalScore + "";
            autoGradeInfo.finalBaseLineScore = finalVOFhrScore.basalScore + "";
        }

        if (autoVOFhrScore != null) {
            autoGradeInfo.autoBpmVar = autoVOFhrScore.bpmVar + "";
            autoGradeInfo.finalBpmVar = finalVOFhrScore.bpmVar + "";
            autoGradeInfo.autoBpmVarScore = autoVOFhrScore.bpmVScore + "";
            autoGradeInfo.finalBpmVarScore = finalVOFhrScore.bpmVScore + "";
        }

        if (autoVOFhrScore != null) {
            autoGradeInfo.autoFreqVar = autoVOFhrScore.freqVar + "";
            autoGradeInfo.finalFreqVar = finalVOFhrScore.freqVar + "";
            autoGradeInfo.autoFreqVarScore = autoVOFhrScore.freqVScore + "";
            autoGradeInfo.finalFreqVarScore = finalVOFhrScore.freqVScore + "";
        }

        if (autoVOFhrScore != null) {
            autoGradeInfo.autoNumAcc = autoVOFhrScore.numAcc + "";
            autoGradeInfo.finalNumAcc = finalVOFhrScore.numAcc + "";
            autoGradeInfo.autoNumAccScore = autoVOFhrScore.numAccScore + "";
            autoGradeInfo.finalNumAccScore = finalVOFhrScore.numAccScore + "";
        }

        if (autoVOFhrScore != null) {
            autoGradeInfo.autoNumDec = autoVOFhrScore.numDec + "";
            autoGradeInfo.finalNumDec = finalVOFhrScore.numDec + "";
            autoGradeInfo.autoNumDecScore = autoVOFhrScore.numDecScore + "";
            autoGradeInfo.finalNumDecScore = finalVOFhrScore.numDecScore + "";
        }

        if (autoVOFhrScore != null) {
            autoGradeInfo.autoNumFetalMove = autoVOFhrScore.numFetalMove + "";
            autoGradeInfo.finalNumFetalMove = finalVOFhrScore.numFetalMove + "";
            autoGradeInfo.autoFetalMoveScore = autoVOFhrScore.numFetalMoveScore + "";
            autoGradeInfo.finalFetalMoveScore = finalVOFhrScore.numFetalMoveScore + "";
        }

        if (autoVOFhrScore != null) {
            autoGradeInfo.autoResult = autoVOFhrScore.totalScore + "";
            autoGradeInfo.finalResult = finalVOFhrScore.totalScore + "";
        } else {
            autoGradeInfo.finalResult = score_tv.getText().toString().trim();
        }

        autoGradeInfo.remark = suggest_tv.getText().toString().trim();

        // The index order follows reportChoices, so clicks 0–8 map one-to-one onto these nine
        // flags.
        autoGradeInfo.response = clicks.get(0) ? 1 : 0;
        autoGradeInfo.adiaphoria = clicks.get(1) ? 1 : 0;
        autoGradeInfo.sinusoid = clicks.get(2) ? 1 : 0;
        autoGradeInfo.nstYawp = clicks.get(3) ? 1 : 0;
        autoGradeInfo.cstNsCst = clicks.get(4) ? 1 : 0;
        autoGradeInfo.positive = clicks.get(5) ? 1 : 0;
        autoGradeInfo.feminine = clicks.get(6) ? 1 : 0;
        autoGradeInfo.suspicious = clicks.get(7) ? 1 : 0;
        autoGradeInfo.octYawp = clicks.get(8) ? 1 : 0;

        // Type code: 1 for Krebs, 5 for simple_1 and 2 for the other modes that reach this point
        // (Fischer).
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
     * Set while a report request is in flight. create, hospitalCreateReport and recordRefuseNst
     * check it to refuse a second request; both createReport callbacks and VolleyErrorListener
     * clear it.
     */
    private boolean requestCreateReport = false;

    /**
     * Builds the request for the non-hospital flow, keyed by heartrateId. Autonomy sends the
     * selected result string, simple sends the joined items, and the scored modes send the items
     * plus the text of score_tv. Items are URL-encoded here, remarks are not.
     */
    private void create() {
        String remarks = suggest_tv.getText().toString();
        String score = score_tv.getText().toString();
        if (requestCreateReport) {
            MyApp.getInstance().showToast("正在生成报告中，请稍后再试");
        } else {
            progressDialog.setMessage("生成报告...");
            progressDialog.show();
            requestCreateReport = true;
            if (isAutonomy) {
                CreateReportInfo createReportInfo = new CreateReportInfo();
                createReportInfo.heartrateId = id + "";
                createReportInfo.items = URLEncoder.encode(autonomyNstResult);
                createReportInfo.remarks = remarks;
                createReportInfo.reportType = reportType;
                createReport(createReportInfo);
            } else if (isSimple()) {
                CreateReportInfo createReportInfo = new CreateReportInfo();
                createReportInfo.heartrateId = id + "";
                createReportInfo.items = URLEncoder.encode(getReportItems());
                createReportInfo.reportType = reportType;
                createReportInfo.remarks = remarks;
                createReport(createReportInfo);
            } else {
                CreateReportInfo createReportInfo = new CreateReportInfo();
                createReportInfo.heartrateId = id + "";
                createReportInfo.items = URLEncoder.encode(getReportItems());
                createReportInfo.reportType = reportType;
                createReportInfo.score = score;
                createReportInfo.remarks = remarks;
                createReport(createReportInfo);
            }
        }
    }

    /**
     * Hospital variant, keyed by consumerId and the logged-in doctorId. Here both items and
     * remarks are URL-encoded, and autonomy reports send an empty score.
     */
    private void hospitalCreateReport() {
        String remarks = suggest_tv.getText().toString();
        remarks = URLEncoder.encode(remarks);
        String score = score_tv.getText().toString();
        String items;
        if (isAutonomy) {
            score = "";
            items = autonomyNstResult;
        } else {
            items = getReportItems();
        }
        if (requestCreateReport) {
            MyApp.getInstance().showToast("正在生成报告中，请稍后再试");
        } else {
            progressDialog.setMessage("生成报告...");
            progressDialog.show();
            requestCreateReport = true;
            L.e("======================院内胎心生成报告========================");
            L.e("================" + items + "评分：" + score);
            CreateReportInfo createReportInfo = new CreateReportInfo();
            createReportInfo.reportType = reportType;
            createReportInfo.consumerId = id + "";
            createReportInfo.doctorId = MyApp.getInstance().getUserInfo().doctorId + "";
            createReportInfo.items = URLEncoder.encode(items);
            createReportInfo.score = score;
            createReportInfo.remarks = remarks;
            createReport(createReportInfo);
        }

    }

    // 生成报告
    private void createReport(CreateReportInfo createReportInfo) {
        // Success needs msg 1 and status 1 and shows the confirmation popup, whose button closes
        // the activity with RESULT_OK. Any other response toasts the server message.
        NewDataService.createReport(Tools.transBean2Map(createReportInfo), new Response.Listener<SingleResult<RepServiceStatus>>() {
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
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requestCreateReport = false;
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Joins the selected labels with commas in the order they were picked and drops the trailing
     * comma. Picks at indexes 0 then 6 give reportChoices[0] + "," + reportChoices[6]; no picks
     * give "".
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
     * Labels that are currently selected, kept in tap order by tvClick.
     */
    private ArrayList<String> reportItems = new ArrayList<>();

    // 拒绝报告原因录入界面
    private void refuse() {
        // Shows a full-screen popup for the refusal reason. Confirm sends the reason only when it
        // is 5 to 50 characters long.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_fhr_read_refuse, null);
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击弹窗外隐藏自身
        pop.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        pop.setFocusable(true);
        pop.setTouchable(true);
        if (!pop.isShowing()) {
            pop.showAtLocation(refuse_tv, Gravity.CENTER, 0, 0);
        }
        final EditText et_reason = (EditText) view.findViewById(R.id.et_reason);
        Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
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

    // 报告结果提示
    private void reportHint(String hint) {
        // Full-screen message popup whose one button closes the host activity with RESULT_OK.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_fhr_read_hint, null);
        pop1 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pop1.setBackgroundDrawable(null);
        // 设置点击弹窗外隐藏自身
        pop1.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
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
     * Sends the URL-encoded refusal reason for the record id. On success it shows the confirmation
     * popup and closes the reason popup; network errors go to VolleyErrorListener.
     */
    private void recordRefuseNst(String reason) {
        if (requestCreateReport) {
            MyApp.getInstance().showToast("正在生成报告中，请稍后再试");
        } else {
            progressDialog.setMessage("拒绝报告...");
            progressDialog.show();
            FhrReadService.recordRefuseNst("/record/v5.4.2/refuseNst", id, URLEncoder.encode(reason), new Response.Listener<SingleResult<RepServiceStatus>>() {

                @Override
                public void onResponse(SingleResult<RepServiceStatus> result) {
                    progressDialog.dismiss();
                    if (result.msg == 1 && result.data != null && result.data.status == 1) {
                        reportHint("报告已拒绝!");
                        pop.dismiss();
                    } else {
                        MyApp.getInstance().showToast(result.msgbox);
                    }
                }
            }, new VolleyErrorListener());
        }

    }

    /**
     * Shared error handler for the refusal request: shows a toast, clears requestCreateReport and
     * hides the progress dialog.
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
     * Resets all three autonomy buttons to the off style, then highlights the one at position 1, 2
     * or 3.
     */
    private void tvClickAutonomy(int position) {
        normal.setTextColor(getResources().getColor(R.color.black));
        suspicious.setTextColor(getResources().getColor(R.color.black));
        abnormal.setTextColor(getResources().getColor(R.color.black));
        normal.setBackgroundResource(R.drawable.shape_fhr_report_off_bg);
        suspicious.setBackgroundResource(R.drawable.shape_fhr_report_off_bg);
        abnormal.setBackgroundResource(R.drawable.shape_fhr_report_off_bg);
        switch (position) {
            case 1: // 正常
                normal.setTextColor(getResources().getColor(R.color.red));
                normal.setBackgroundResource(R.drawable.shape_fhr_report_onn_bg);
                break;
            case 2:  // 可疑
                suspicious.setTextColor(getResources().getColor(R.color.red));
                suspicious.setBackgroundResource(R.drawable.shape_fhr_report_onn_bg);
                break;
            case 3: // 不满意
                abnormal.setTextColor(getResources().getColor(R.color.red));
                abnormal.setBackgroundResource(R.drawable.shape_fhr_report_onn_bg);
                break;
        }
    }

    /**
     * Toggles the option at posotion, using clicks as its state. Selecting adds item to
     * reportItems once and applies the on style; deselecting removes it and applies the off style.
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
     * Fetal-movement records parsed from fmJson and passed to the chart by drawLine.
     */
    private ArrayList<FetalRecords> FMdata;

    private void showNetErrorDialog() {
        dialogFragment = SimpleDialogFragment
                .createBuilder(getContext(), getFragmentManager())
                .setMessage("无法连接到服务器，请检查网络后重试！")
                .setPositiveButtonText("确定")
                .show();
    }

    /**
     * Requests the server's automatic score for recordings of at least 10 minutes; shorter ones
     * get a notice dialog. On success the first result supplies the baselines, the acceleration
     * and deceleration markers and the item scores, and the page switches to the score layout.
     * Playback that is running is toggled to pause, and an empty result list changes nothing.
     */
    public void autoGetScore() {

        if (totalMinuts < 10) { // 小于10分钟
            dialogFragment = SimpleDialogFragment
                    .createBuilder(getContext(), getFragmentManager())
                    .setMessage("胎监数据小于10分钟，不支持自动评分！")
                    .setNegativeButtonText("取消")
                    .setPositiveButtonText("确定")
                    .setRequestCode(REQUESTCODE_INVALID)
                    .show();
        } else {
            progressDialog.setMessage("正在自动评分...");
            progressDialog.show();
            // The progress dialog is dismissed on both outcomes of a response; a network error
            // shows the retry dialog.
            NewDataService.getFhrAutoScore(recordId, reportType, new Response.Listener<Result<VOFhrInfo>>() {
                @Override
                public void onResponse(Result<VOFhrInfo> result) {
                    if (result.msg == 1) {
                        ArrayList<VOFhrInfo> voFhrInfo = result.data;
                        if (voFhrInfo.size() > 0) {
                            VOFhrInfo info = voFhrInfo.get(0);
                            autoVOFhrScore = info.voFhrScore;
                            chartView.setBaseLineList(info.baselines);
                            chartView.setAccelDecelBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_down));
                            List<ChartPoint> chartPoints = new ArrayList<ChartPoint>();
                            for (VOCFhrLocation vocFhrLocation : info.vocFhrLocation) {
                                chartPoints.add(new MyChartPoint(vocFhrLocation));
                            }
                            chartView.setAccelDecelPoints(chartPoints);
                            switchUiToAutoScore(autoVOFhrScore);
                            mActivity.setRightTextGone();
                            if (isPalying) {
                                L.e("如果正在播放的话则停止播放");
                                buttonFetal();
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), result.msgbox, Toast.LENGTH_SHORT).show();
                    }
                    progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    progressDialog.dismiss();
                    showNetErrorDialog();
                }
            });
        }

    }

    /**
     * Button callbacks from the notice dialogs; no action is taken for any request code.
     */
    @Override
    public void onPositiveButtonClicked(int requestCode) {
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
    }

    // 点击了中立按钮
    @Override
    public void onNeutralButtonClicked(int requestCode) {
    }

    /**
     * Builds a new ruler dialog on each call. The chosen number is stored for type and the total
     * is refreshed. The range and the starting value are applied after show(); for baseline that
     * is 60 to 200, starting at the number parsed from the row text.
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
     * Lists the deceleration choices for the current scale. The tapped position is stored as the
     * value, except for the last entry, which changes nothing. With four entries, positions 0–2
     * set 0–2 and position 3 is ignored.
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
        // Showing is skipped while the activity is finishing or the dialog is already up.
        if (!getActivity().isFinishing() && !mBottomChooseDailog.isShowing()) {
            mBottomChooseDailog.show();
        }
    }

    /**
     * Switches to the scored layout: shows the top info bar and the top play button, fills the
     * score list, and hides the centre info and the music row.
     */
    private void switchUiToAutoScore(VOFhrScore voFhrScore) {
        rlTopFhrInfo.setVisibility(View.VISIBLE);
        button_fetal_top.setVisibility(View.VISIBLE);
        showScores(isKrebs(), voFhrScore);
        llCenterFhrInfo.setVisibility(View.GONE);
        rlMusic.setVisibility(View.GONE);
    }

    /**
     * Adapts a server location to the chart's point interface. x holds seconds, split into minutes
     * and seconds, so x = 125 gives 2 and 5. flag true maps to status 1 and false to −1.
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
