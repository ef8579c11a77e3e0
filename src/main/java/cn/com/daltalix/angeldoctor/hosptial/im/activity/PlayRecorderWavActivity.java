/*
 * Plays a recorded fetal-heart audio file in step with a scrolling chart of heart-rate samples,
 * optional toco samples and fetal-movement marks. Intent extras give file paths. getData resolves
 * them to local files, downloads any that are missing, and parses the JSON in the background. Only
 * after that does it attach the play checkbox listener, build the MediaPlayer and draw the chart.
 * During playback, a tick from mp3RecordTimeCreater moves dataPosition one sample forward and
 * scrolls the chart. A 100 ms handler loop moves the SeekBar from the player position. Dragging
 * the chart reverses this: the scroll offset picks the sample and seeks the player.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.zallevia.audiorecorder.HeadSetUnit;
import cn.com.zallevia.audiorecorder.Mp3RecordTimeCreater;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.FetalRecord;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.request.Recorders;
import cn.com.daltalix.angeldoctor.hosptial.im.view.RecorderDataViewGroup;
import cn.com.daltalix.angeldoctor.hosptial.im.view.RecorderDateSmallViewGroup;
import cn.com.daltalix.angeldoctor.hosptial.tools.BitmapTools;
import cn.com.daltalix.angeldoctor.hosptial.tools.FileTools;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.tools.Tools;
import cn.com.daltalix.angeldoctor.hosptial.widget.dialog.ShareDailog;

import com.android.volley.bean.Result;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.daltalix.chart.ADFetalHeartPlayChart;
import com.daltalix.chart.FHRAndTocoPlayChartView;
import com.daltalix.chart.ScrollListener;
import com.daltalix.chart.detail.FetalRecords;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_play_recoder)
public class PlayRecorderWavActivity extends TopBaseActivity implements HeadSetUnit.HeadsetListerner {
    /**
     * Intent keys used when no Recorders parcel is passed. Each one is read by getIntents.
     */
    public static final String EXTRA_AUDIO_FILE_PATH = "audio_file_path";
    public static final String EXTRA_FHR_JSON_FILE_PATH = "fhr_json_path";
    public static final String EXTRA_TOCO_JSON_FILE_PATH = "toco_json_path";

    /**
     * Key for a Recorders parcelable. When present it wins over the separate path extras.
     */
    public static final String EXTRA_RECORDS = "record_info";
    public static final String EXTRA_FM_DATA = "fm_data";
    public static final String EXTRA_ADD_TIME = "add_time";
    public static final String EXTRA_DOCTOR_ASK = "doctor_ask";

    /**
     * Child indexes inside llViewGruop. They must match the order of the uiBeens array in
     * initNumberView (time, heart rate, movement).
     */
    private static final int TEST_TIME = 0;
    private static final int FETAL_HEART = 1;
    private static final int FETAL_MOVEMENT = 2;

    /**
     * Playback states read by playButtonListener. MODE_PLAY_STOP is only passed through briefly
     * inside playInit before the listener moves to idle.
     */
    private static final int MODE_PLAY_IDEL = 0;
    private static final int MODE_PLAYING = 1;
    private static final int MODE_PLAY_PAUSE = 2;
    private static final int MODE_PLAY_STOP = 3;
    private int state = MODE_PLAY_IDEL;
    /**
     * SeekBar maximum in milliseconds, set in initMedia as 500 ms per heart-rate sample.
     */
    private int maxProgress = 0;

    /**
     * Screen-bright wake lock, acquired in onResume and released in onPause so the pair stays
     * balanced.
     */
    PowerManager pm;
    PowerManager.WakeLock mWakeLock;
    @ViewById
    TextView tvTotalTime;
    @ViewById
    CheckBox button_fetal;
    @ViewById
    TextView fetal_time;
    @ViewById
    ADFetalHeartPlayChart adFetalHeartPlayChart;
    @ViewById
    LinearLayout llViewGruop;
    @ViewById
    TextView tvRangeTime;
    @ViewById
    TextView tvRecordTime;

    /**
     * Chart view and its scroll container, taken from adFetalHeartPlayChart. The scroll offset
     * divided by getPerX is the sample index used everywhere.
     */
    private FHRAndTocoPlayChartView chartView;

    /**
     * Heart-rate samples parsed from the FHR JSON file, two per second of recording. It stays null
     * until getData succeeds.
     */
    private ArrayList<Integer> data;
    private ArrayList<Integer> tocoData;
    private String filePath;


    private int timeCount;


    Mp3RecordTimeCreater mp3RecordTimeCreater;

    private String jsonPath;
    private HorizontalScrollView scroll;
    /**
     * Cleared by getData when no toco path was given. Passed to the chart in drawLine.
     */
    private boolean isHaveToco = true;


    /**
     * Audio mode saved by setSpeakerOn and restored by toNormal. Before any save it holds 0, which
     * is AudioManager.MODE_NORMAL.
     */
    private int audioManagerMode;

    private ShareDailog shareDailog;

    /**
     * The checkbox is unchecked while playing and checked while paused or idle. So an unchecked
     * event means "play" and a checked event means "pause/stop".
     */
    CompoundButton.OnCheckedChangeListener playButtonListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            L.d("isChecked----------->" + isChecked);
            L.d("state----------->" + state);
            if (!isChecked) {
                L.d("播放状态    ----------->播放");
                //播放
                switch (state) {
                    // From idle, the chart is redrawn if the stop path cleared it, and the player
                    // is built fresh. Playback starts only if initMedia produced a player;
                    // otherwise the state stays idle.
                    case MODE_PLAY_IDEL:
                        if (!chartView.isDraw()) {
                            drawLine(data, FMdata, tocoData);
                        }
                        mp3RecordTimeCreater.clear();
                        initMedia();
                        if (mMediaPlayer != null) {
                            setState(MODE_PLAYING);
                            scrollToBegin();
                            mMediaPlayer.start();
                            startShowProgress();
                            mp3RecordTimeCreater.initTimer();
                        }
                        break;
                    // Resumes from where pause left the player, and restarts the per-sample timer
                    // that mediaPause cancelled.
                    case MODE_PLAY_PAUSE:
                        if (mMediaPlayer != null) {
                            setState(MODE_PLAYING);
                            mp3RecordTimeCreater.initTimer();
                            mMediaPlayer.start();
                        }
                        break;
                    // Resets scroll and SeekBar to zero, marks the state playing and restarts the
                    // timer. The player is rebuilt through initAudioTrack, which only creates one
                    // when the field is null.
                    case MODE_PLAY_STOP:
                        scrollToBegin();
                        setZeroProgress(true);
                        setState(MODE_PLAYING);
                        mp3RecordTimeCreater.initTimer();
                        initAudioTrack();
                        break;
                }

            } else {
                L.d("播放状态    ----------->暂停");
                //暂停
                switch (state) {
                    // Pause only takes effect if the player is really playing; otherwise the state
                    // is left as it was.
                    case MODE_PLAYING:
                        mediaPause();
                        break;
                    // Reached when playInit sets MODE_PLAY_STOP and then checks the box. The
                    // player is released and the chart draw flag cleared, so the next play goes
                    // through the idle path and redraws.
                    case MODE_PLAY_STOP:
                        releaseMediaPlayer();
                        chartView.setDraw(false);
                        mp3RecordTimeCreater.cancelTimer();
                        setState(MODE_PLAY_IDEL);
                        break;
                }

            }
        }
    };


    @ViewById
    TextView tvTopFhrText;
    @ViewById
    SeekBar sbProgress;

    /**
     * Creates the helpers that later code uses without null checks: the wake lock, the headset
     * listener and the timer. The timer's every tick calls addDate to advance one sample.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pm = (PowerManager) getSystemService(POWER_SERVICE);
        mWakeLock = pm.newWakeLock(android.os.PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
        shareDailog = new ShareDailog(this, false);
        mHeadSetUnit = new HeadSetUnit(this);
        mHeadSetUnit.setHeadsetListerner(this);
        mHeadSetUnit.register();
        mp3RecordTimeCreater = new Mp3RecordTimeCreater();
        mp3RecordTimeCreater.setTimeScheduleCallBack(new Mp3RecordTimeCreater.TimeScheduleCallBack() {
            @Override
            public void run() {
                addDate();
            }
        });
    }

    /**
     * Order matters. Paths must be read before initChartView checks the toco path, and the views
     * must be set up before getData's UI callbacks write to them.
     */
    @AfterViews
    void afterView() {
        getIntents();
        initTopView();
        initChartView();
        initNumberView();

        toNormal();
        showLoading("数据加载中...");
        getData();
    }

    /**
     * The span starts at index 3, after the three-character label. So the space and "FHR/BPM" are
     * shown in grey at 60% size.
     */
    void initTopView() {
        setTopTitle("胎心播放");
        setBackOn();
        String text = "胎心率 FHR/BPM";
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_black_919191)), 3, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new RelativeSizeSpan(0.6f), 3, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTopFhrText.setText(ss);
    }

    /**
     * Scroll callbacks are ignored until data is loaded. While dragging, onScroll only refreshes
     * the display; onScrollStop commits the new position to the player.
     */
    void initChartView() {
        chartView = adFetalHeartPlayChart.getPlayChartView();
        scroll = adFetalHeartPlayChart.getHorizontalView();
        chartView.setHaveToco(!TextUtils.isEmpty(tocoDataJsonFilePath));
        adFetalHeartPlayChart.setScrollListener(new ScrollListener() {
            @Override
            public void onScroll(float i) {
                if (data != null) {
                    seekData(0);
                }

            }

            @Override
            public void onScrollStop(float i) {
                if (data != null) {
                    seekDataComplete();
                }
            }
        });
        fetal_time.setText(Tools.getDataString());
        fetalAnimation2 = (ScaleAnimation) AnimationUtils.loadAnimation(this, R.anim.fetal_scale);
    }

    private String fmJson;
    private String addTime;

    private String tocoDataJsonFilePath;

    /**
     * A Recorders parcel supplies all five values at once. Otherwise each comes from its own extra
     * and may be null.
     */
    void getIntents() {
        Intent intent = getIntent();

        Recorders recorders = intent.getParcelableExtra(EXTRA_RECORDS);

        if (recorders == null) {
            fmJson = intent.getStringExtra(EXTRA_FM_DATA);
            filePath = intent.getStringExtra(EXTRA_AUDIO_FILE_PATH);
            jsonPath = intent.getStringExtra(EXTRA_FHR_JSON_FILE_PATH);
            tocoDataJsonFilePath = intent.getStringExtra(EXTRA_TOCO_JSON_FILE_PATH);
            addTime = intent.getStringExtra(EXTRA_ADD_TIME);
        } else {
            fmJson = recorders.json;
            filePath = recorders.path;
            jsonPath = recorders.dataFilePath;
            tocoDataJsonFilePath = recorders.tocoFilePath;
            addTime = recorders.addTime;
        }
    }

    /**
     * Posted to the main thread so it can be called from the background getData. It resets the
     * time text generator before building the player.
     */
    @UiThread
    void initAudioTrack() {
        mp3RecordTimeCreater.clear();
        initMedia();
    }

    /**
     * Does nothing when a player already exists. On any failure while opening or preparing, the
     * player is released and the field set back to null. Callers test for null to find out whether
     * playback can start.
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
            // At the end of the audio, playInit is posted to reset the screen, then this player is
            // released and forgotten. The next play builds a new one.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mMediaPlayer != null) {
                        playInit();
                        if (mMediaPlayer.isPlaying()) {
                            mMediaPlayer.stop();
                        }
                        L.d("this muisc is stop");
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    }
                }
            });
            try {
                L.d("filePath---->" + filePath);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                File file = new File(filePath);
                // The stream is closed in finally, so it is closed even when setDataSource throws.
                FileInputStream fis = new FileInputStream(file);
                try {
                    mMediaPlayer.setDataSource(fis.getFD());
                } finally {
                    fis.close();
                }
                // prepare is synchronous, so the player can be started right after initMedia
                // returns.
                mMediaPlayer.prepare();
                // Each sample covers 500 ms, so 240 samples give a 120000 ms SeekBar. This
                // requires data to be set already, which getData does before calling
                // initAudioTrack. The bar is disabled so it only shows progress; seeking is done
                // by scrolling the chart.
                maxProgress = data.size() * 500;
                sbProgress.setMax(maxProgress);
                L.d("音频总长度--------->" + maxProgress);
                sbProgress.setEnabled(false);
            } catch (Exception e) {
                L.e("准备mediaPlay出错", e);
                mMediaPlayer.release();
                mMediaPlayer = null;
                MyApp.getInstance().showToast("胎心音频文件异常");
            }

        }

    }


    /**
     * Called once per timer tick. It shows the sample at dataPosition and then increments it. With
     * 4 samples, ticks show 0 to 3 and the fifth tick resets through playInit.
     */
    void addDate() {
        if (dataPosition >= data.size()) {
            playInit();
        } else {
            L.e("dataPosition@@" + dataPosition);
            showData(data.get(dataPosition), dataPosition++);
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Brings the screen back to the start-of-playback state. When the box is unchecked (playing),
     * checking it fires playButtonListener in the stop case, which releases the player and sets
     * idle. When it is already checked, the same release happens here directly.
     */
    @UiThread
    void playInit() {
        L.d("还没被调用。。。");
        dataPosition = 0;
        tvRangeTime.setText(tvTotalTime.getText());
        if (button_fetal.isChecked()) {
            L.d("## 选中 #");
            state = MODE_PLAY_IDEL;
            releaseMediaPlayer();
        } else {
            L.d("## 未选中 #");
            state = MODE_PLAY_STOP;
            button_fetal.setChecked(true);
        }
    }

    /**
     * The heart value passed in is not used. The chart is scrolled to the sample, and updataUi
     * reads the sample back from the scroll offset.
     */
    @UiThread
    void showData(int heart, int dataPosition) {
        scrollInPlaying(dataPosition);
        updataUi(false);
    }

    /**
     * While the user drags, the display follows the chart without moving the player.
     */
    @UiThread
    protected void seekData(float decetence) {
        updataUi(true);
    }

    /**
     * When dragging ends, the SeekBar is set in proportion to the position. If a player is active
     * (playing or paused), it is also moved there, and playback resumes only if the state was
     * playing.
     */
    @UiThread
    protected void seekDataComplete() {
        int postition = getSeekCount();
        setFetalHeart("" + String.valueOf(data.get(postition)));
        showTimeText(postition);
        // The last index maps to the full bar. With 101 samples and maxProgress 50500, position 50
        // gives 50 / 100 × 50500 = 25250 ms.
        int progress = (int) (1.0f * postition / (data.size() - 1) * maxProgress);
        sbProgress.setProgress(progress);
        if (mMediaPlayer != null && state != MODE_PLAY_IDEL && state != MODE_PLAY_STOP) {
            // Dropping the chart on the last sample ends playback, as reaching the end would.
            if (postition >= data.size() - 1) {
                playInit();
            } else {

                // dataPosition is synced to the dragged sample, so the next timer tick continues
                // from there.
                dataPosition = postition;
                if (mMediaPlayer != null) {
                    mMediaPlayer.seekTo(progress);
                }

                startShowProgress();
                if (state == MODE_PLAYING) {
                    mp3RecordTimeCreater.initTimer();

                    if (mMediaPlayer != null) {
                        //在播着呢， 继续播放
                        mMediaPlayer.start();
                    }
                }
            }
        }
    }

    /**
     * Refreshes the heart-rate figure and time text from the sample under the scroll offset. With
     * newCancel true (a user drag), it stops the progress loop and sets the bar from the position.
     * If the drag moved away from dataPosition, it also cancels the timer so ticks do not pull the
     * chart back.
     */
    private void updataUi(boolean newCancel) {
        int postition = getSeekCount();
        setFetalHeart("" + String.valueOf(data.get(postition)));
        showTimeText(postition);
        if (newCancel) {
            handler.removeCallbacks(runnable);
            sbProgress.setProgress((int) (1.0f * postition / (data.size() - 1) * maxProgress));
        }
        if (postition != dataPosition && newCancel) {
            mp3RecordTimeCreater.cancelTimer();
        }
    }

    /**
     * Converts the scroll offset to a sample index and clamps it to 0 .. data.size()-1. Example:
     * scrollX 250 with perX 10 gives 25.
     */
    public int getSeekCount() {
        int postition = (int) (scroll.getScrollX() / chartView.getPerX());
        L.d("未被整除了。。。");
        L.d("count------------------>" + postition);
        if (postition >= data.size()) {
            postition = data.size() - 1;
        } else if (postition < 0) {
            postition = 0;
        }
        return postition;
    }

    private ArrayList<FetalRecords> FMdata = new ArrayList<>();

    /**
     * Runs on a worker thread. Local copies of the FHR JSON, the audio and (if given) the toco
     * JSON are used when all exist; otherwise all are downloaded. Play controls are set up only
     * when both the audio file and the parsed heart-rate list are valid.
     */
    @Background
    void getData() {
        boolean isSuccess = true;
        if (TextUtils.isEmpty(tocoDataJsonFilePath)) {
            isHaveToco = false;
        }
        String fhrJsonFilePath = Recorders.getFileLocalPath(jsonPath);
        String audioFilePath = Recorders.getFileLocalPath(filePath);
        String tocoJsonFilePath = null;
        if (isHaveToco) {
            tocoJsonFilePath = Recorders.getFileLocalPath(tocoDataJsonFilePath);
        }
        L.d("fhrJsonFilePath----->" + fhrJsonFilePath);
        L.d("audioFilePath----->" + audioFilePath);
        // A missing required file sends every path down the download branch. The heart-rate and
        // audio names must be non-empty for that to be tried.
        if (!Recorders.isFileEXISTS(fhrJsonFilePath)
                || !Recorders.isFileEXISTS(audioFilePath) || (isHaveToco && !Recorders.isFileEXISTS(tocoJsonFilePath))) {
            String fhrJsonFileName = Recorders.getFileLocalName(jsonPath);
            String tocoJsonFileName = Recorders.getFileLocalName(tocoDataJsonFilePath);
            String audioFileName = Recorders.getFileLocalName(filePath);
            if (TextUtils.isEmpty(fhrJsonFileName)) {
                isSuccess = false;
            }
            if (TextUtils.isEmpty(audioFileName)) {
                isSuccess = false;
            }
            // filePath and jsonPath are replaced by whatever the download helper returns for each
            // file.
            if (isSuccess) {
                filePath = FileTools.downPicFile(this, audioFileName, filePath);
                jsonPath = FileTools.downPicFile(this, fhrJsonFileName, jsonPath);
                if (isHaveToco) {
                    tocoJsonFilePath = FileTools.downPicFile(this, tocoJsonFileName, tocoDataJsonFilePath);
                }
            }
        } else {
            // The toco path needs no assignment here, because tocoJsonFilePath already holds its
            // local path.
            filePath = audioFilePath;
            jsonPath = fhrJsonFilePath;
        }
        // Loading is dismissed before any result toast, on every path past this point.
        postCancelLoading();
        if (!isSuccess) {
            MyApp.getInstance().showToast("数据异常");
        } else {
            if (filePath != null) {
                File backFile = new File(filePath);
                // A missing or zero-length audio file stops here. The checkbox listener is never
                // attached, so the play button has no effect.
                if (!backFile.exists() || backFile.length() <= 0) {
                    MyApp.getInstance().showToast("胎心音频文件异常");
                    return;
                }
            }
            if (TextUtils.isEmpty(jsonPath)) {
                MyApp.getInstance().showToast("数据异常");
            } else {
                String json = FileTools.ReadJsonFile(jsonPath);
                // An empty JSON string still flows into Gson, which returns null for it. data then
                // ends null and the check further down reports the failure.
                if (TextUtils.isEmpty(json)) {
                    MyApp.getInstance().showToast("数据异常");
                }

                String tocoJsonString = null;
                if (!TextUtils.isEmpty(tocoJsonFilePath)) {
                    tocoJsonString = FileTools.ReadJsonFile(tocoJsonFilePath);
                }

                // A syntax error in either heart-rate or toco JSON clears data, so the screen is
                // not set up even if only the toco file was bad.
                try {
                    Gson gson = new Gson();
                    data = gson.fromJson(json, new TypeToken<ArrayList<Integer>>() {
                    }.getType());
                    if (tocoJsonString != null) {
                        tocoData = gson.fromJson(tocoJsonString, new TypeToken<ArrayList<Integer>>() {
                        }.getType());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    data = null;
                }
                // Movement records are optional. Bad or missing JSON just leaves FMdata empty.
                try {
                    Gson gson = new Gson();
                    ArrayList<FetalRecord> tempList = gson.fromJson(fmJson, new TypeToken<ArrayList<FetalRecord>>() {
                    }.getType());
                    if (tempList != null) {
                        FMdata.addAll(tempList);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                if (!isSuccess || data == null) {
                    MyApp.getInstance().showToast("数据异常");
                } else {
                    // Listener attached only now, so tapping play before data is ready does
                    // nothing.
                    button_fetal.setOnCheckedChangeListener(playButtonListener);
                    initAudioTrack();
                    drawLine(data, FMdata, tocoData);
                }
            }
        }

    }

    /**
     * Gives the series to the chart and fills the summary figures. The total time is derived from
     * the sample count at two samples per second.
     */
    @UiThread
    void drawLine(ArrayList<Integer> data, ArrayList<FetalRecords> list, ArrayList<Integer> tocoData) {
        chartView.addData(data, tocoData);
        chartView.addFetalMoveData(list);
        chartView.setHaveToco(isHaveToco);
        // Example: 300 samples give 150 s, so minutes 150/60 = 2 and seconds 150%60 = 30 are
        // formatted into the time string.
        int time = (data.size() / 2);
        String sTime = Tools.formatNumber(time / 60) + ":" + Tools.formatNumber(time % 60);
        setTestTime(sTime);
        tvTotalTime.setText(sTime);
        if (list != null) {
            setFetalMovement("" + list.size());
        }
    }

    /**
     * Returns early for a null or empty list; otherwise does nothing.
     */
    @UiThread
    void drawFm(ArrayList<FetalRecord> FMdata) {
        if (FMdata == null || FMdata.isEmpty()) {
            return;
        }
    }


    /**
     * Fills the three summary cells with placeholder values before data arrives. The array order
     * fixes the child indexes used by setFigure.
     */
    private void initNumberView() {
        tvRecordTime.setText(getString(R.string.play_time, addTime));

        RecorderDataViewGroup.UiBean fetalMoveBean = new RecorderDataViewGroup.UiBean(getString(R.string.record_fetalMove),
                getString(R.string.record_fetalMove_tip), "0", "次", R.mipmap.fetal);
        RecorderDataViewGroup.UiBean hateRateBean = new RecorderDataViewGroup.UiBean(getString(R.string.record_harteRate),
                getString(R.string.record_fhr_range), "0", "BPM", R.mipmap.fetal_heart_rate);
        RecorderDataViewGroup.UiBean testTimeBean = new RecorderDataViewGroup.UiBean(getString(R.string.record_test_Time),
                "", "00:00", "", R.mipmap.fetal_time);

        RecorderDataViewGroup.UiBean[] uiBeens = new RecorderDataViewGroup.UiBean[]{
                testTimeBean, hateRateBean, fetalMoveBean
        };

        for (int i = 0; i < uiBeens.length; i++) {
            ((RecorderDateSmallViewGroup) llViewGruop.getChildAt(i)).setView(uiBeens[i]);
        }
        showTimeText(0);
        sbProgress.setProgress(0);
    }

    private void setFigure(int index, String value) {
        RecorderDateSmallViewGroup recorderDateSmallViewGroup = (RecorderDateSmallViewGroup) llViewGruop.getChildAt(index);
        recorderDateSmallViewGroup.setTvNumber(value);
    }

    private void setTestTime(String title) {
        setFigure(TEST_TIME, title);
    }

    /**
     * A heart rate of 0 is shown as "--" rather than a number.
     */
    private void setFetalHeart(String title) {
        setFigure(FETAL_HEART, title.equals("0") ? "--" : title);
    }

    private void setFetalMovement(String title) {
        setFigure(FETAL_MOVEMENT, title);
    }


    private HeadSetUnit mHeadSetUnit;
    private MediaPlayer mMediaPlayer;

    ScaleAnimation fetalAnimation2;

    /**
     * Turns on speakerphone only when told a headset was plugged in. Unplugging restores the saved
     * mode through toNormal.
     */
    @Override
    public void headsetIsIn(boolean b) {
        if (b) {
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
     * Cancels the timer together with the pause, so dataPosition stops advancing while the audio
     * is halted.
     */
    private void mediaPause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            setState(MODE_PLAY_PAUSE);
            mp3RecordTimeCreater.cancelTimer();
            mMediaPlayer.pause();
        }
    }

    /**
     * The SeekBar is filled to the end and the progress loop stopped before the player is
     * released.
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

    private void scrollToBegin() {
        scroll.scrollTo(0, scroll.getScrollY());
    }

    /**
     * Rounds up so that getSeekCount's truncating division maps back to the same sample. With perX
     * 2.5, sample 3 gives 7.5 → 8 and 8/2.5 = 3.2 → 3. Truncating to 7 would read back as 2.
     */
    private void scrollInPlaying(int dataPosition) {
        int x;
        x = (int) Math.ceil(dataPosition * chartView.getPerX());
        scroll.scrollTo(x, scroll.getScrollY());
    }

    /**
     * Main-thread handler for the SeekBar loop. runnable re-posts itself every 100 ms while
     * isNeedUpDateProgress is true, and can be stopped sooner with removeCallbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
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
     * The self-call goes through the AndroidAnnotations override, so it is posted again with the
     * 100 ms delay instead of recursing on the stack.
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

    @UiThread
    void postCancelLoading() {
        cancelLoading();
    }

    /**
     * Keeps the 100 ms progress loop alive. It is set by startShowProgress and cleared by
     * setZeroProgress and back.
     */
    private boolean isNeedUpDateProgress;

    private void startShowProgress() {
        isNeedUpDateProgress = true;
        handler.postDelayed(runnable, 100);
    }

    /**
     * Posted by setToMaxProgress so the bar lands on its maximum after any progress update already
     * in the queue, and the loop is cut off.
     */
    Runnable mediaFinishRunnable = new Runnable() {
        @Override
        public void run() {
            sbProgress.setProgress(sbProgress.getMax());
            handler.removeCallbacks(runnable);
        }
    };

    private void setToMaxProgress() {
        handler.post(mediaFinishRunnable);
    }

    /**
     * Stops the loop, and resets the bar to 0 only when asked.
     */
    private void setZeroProgress(boolean zeroPregress) {
        isNeedUpDateProgress = false;
        if (zeroPregress) {
            sbProgress.setProgress(0);
        }
    }

    /**
     * The time text comes from mp3RecordTimeCreater for the given sample index.
     */
    @UiThread
    void showTimeText(int postition) {
        tvRangeTime.setText(mp3RecordTimeCreater.getTimeString(postition));
    }

    private File textFile;
    /**
     * Index of the next sample addDate will show. It is reset by playInit and moved by
     * seekDataComplete.
     */
    private int dataPosition = 0;
    private Bitmap bitmap = null;

    /**
     * Renders the chart to an image and writes it as temp.png in the audio file's folder. The
     * in-memory bitmap is recycled once saved.
     */
    private void getCacheBg() {
        Bitmap bitmap = getBitmapByView();
        textFile = new File(new File(filePath).getParent() + File.separator + "temp.png");
        BitmapTools.saveToLocal(bitmap, textFile.getPath());
        BitmapTools.recycleBitmap(bitmap);
    }

    /**
     * Draws the whole scroll container into an RGB_565 bitmap sized from the chart's capture width
     * and height. The draw filter turns on anti-aliasing and bitmap filtering for that render.
     */
    public Bitmap getBitmapByView() {
        int width = chartView.getCaptureWidth();
        int height = chartView.getViewHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        chartView.setBackgroundColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        scroll.draw(canvas);
        return bitmap;
    }


    /**
     * Saves the current audio mode for toNormal, then routes playback to the speaker in
     * communication mode. Hardware volume keys are tied to the music stream.
     */
    private void setSpeakerOn() {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        audioManagerMode = audioManager.getMode();
        L.d("--------------------" + audioManagerMode);
        audioManager.setMicrophoneMute(false);
        audioManager.setSpeakerphoneOn(true);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    @Override
    public void onResult(Result<?> result) {

    }

    @Override
    public void onBackPressed() {

        back();
    }

    /**
     * Stops the timer and the progress loop before releasing the player, so no queued tick or
     * update touches a released player after finish.
     */
    void back() {
        mp3RecordTimeCreater.cancelTimer();
        isNeedUpDateProgress = false;
        handler.removeCallbacks(runnable);
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }

            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        finish();

    }

    /**
     * A wired headset found on resume gets the same speaker routing as a headset plug-in event.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (checkHeadSet()) {
            setSpeakerOn();
        }

        mWakeLock.acquire();

    }

    /**
     * "audio" is the value of Context.AUDIO_SERVICE, so this is the same AudioManager as
     * elsewhere.
     */
    boolean checkHeadSet() {
        AudioManager localAudioManager = (AudioManager) getSystemService("audio");
        return localAudioManager.isWiredHeadsetOn();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWakeLock.release();

    }

    /**
     * Restores the mode saved by setSpeakerOn, or MODE_NORMAL if none was saved, and turns
     * speakerphone off. It is called at start-up, on headset removal and on destroy.
     */
    void toNormal() {
        L.d("将声音模式复原。。。");
        AudioManager audioManager = (AudioManager)
                getSystemService(AUDIO_SERVICE);
        if (audioManagerMode == AudioManager.MODE_NORMAL) {
            audioManagerMode = AudioManager.MODE_NORMAL;
        }
        audioManager.setMode(audioManagerMode);
        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * Undoes what onCreate and playback set up. stop is wrapped in try because MediaPlayer throws
     * IllegalStateException when stopped in an invalid state, and release runs either way.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        toNormal();
        mHeadSetUnit.unregister();
        mp3RecordTimeCreater.cancelTimer();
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

    @Override
    public boolean isNeedInPut() {
        return false;
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    /**
     * TimerTask whose each run advances playback one sample through addDate, the same work as the
     * mp3RecordTimeCreater callback.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            addDate();
        }
    }
}
