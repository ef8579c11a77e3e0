/*
 * Runs the live video call screen. startLive stores the key and room in the shared CurLiveInfo
 * singleton and starts this activity. onCreate then either initialises LiveHelper and joins a
 * channel, or, when the floating window is showing, closes it and resumes from the remote uid
 * already in CurLiveInfo and the elapsed seconds in the intent. LiveHelper reports engine events
 * back through setHandler. The first remote user fills bgVideo and starts the call timer, and
 * later users go into videosLayout. CurLiveInfo.bgUid of -1 means no main remote video; it gates
 * shrinking the call and is reset when that user leaves.
 */
package com.daltalix.fhrinstruments.im.views;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.model.CurLiveInfo;
import com.daltalix.fhrinstruments.im.presenter.LiveHelper;
import com.daltalix.fhrinstruments.im.utils.FloatUtils;
import com.daltalix.fhrinstruments.im.utils.NetworkUtils;
import com.daltalix.fhrinstruments.im.utils.PermissionsUtils;
import com.daltalix.fhrinstruments.im.utils.VibratorUtil;
import com.socks.library.KLog;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 直播界面
 */
public class LiveActivity extends LiveEventActivity implements View.OnClickListener{

    /**
     * Set in onCreate and cleared in onDestroy, so closeLive acts on the screen that is currently
     * open, if there is one.
     */
    public static LiveActivity instance;
    private TextView bgNotVideo;
    private ViewGroup videosLayout;
    private ViewGroup bgVideo;
    private View ctrLayout;
    private View btnCloseLive;
    private TextView btnSpeaker;
    private View btnSwitchCamera;
    private View btnRec;
    private View img_back;
    private FloatUtils mFloatUtils;
    private TextView tvTime;
    private TextView tvByte;
    /**
     * Elapsed call seconds, advanced once per tick by setupTime's timer and handed to the floating
     * window when the call is shrunk.
     */
    private long time;
    private Timer timer;

    private LiveHelper mLiveHelper;
    /**
     * Cumulative byte and duration totals from the previous stats callback, subtracted in
     * onUpdateSessionStats so that only the traffic since then is counted.
     */
    int mLastRxBytes;
    int mLastTxBytes;
    int mLastDuration;

    /**
     * 进入直播间：保存key和房间号后启动界面
     */
    public static void startLive(Context context, String key,String room) {
        // Below API 14 nothing is launched; the user only sees a toast.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Toast.makeText(context, "视频仅支持4.0以上设备", Toast.LENGTH_SHORT).show();
        } else {
            // These must be stored before launching, because setupTime reads roomNum from
            // CurLiveInfo rather than from the intent.
            CurLiveInfo.getInstance().key = key;
            CurLiveInfo.getInstance().roomNum = room;
            Intent intent = new Intent(context, LiveActivity.class);
            // Needed because the caller's context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        VibratorUtil.stopVibrator(this); //停止震动
        //开启常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.live_activity);
        mFloatUtils = FloatUtils.getInstance(this);
        mLiveHelper = LiveHelper.getInstences(this);
        initViews();
        // If the floating window is not showing, this is a fresh call. Otherwise the call is being
        // expanded back, so the channel is not joined again.
        if(!mFloatUtils.isShowIng){
            mLiveHelper.init();	//初始化Sdk 设置属性
            mLiveHelper.setupRoom();	//声网sdk加入频道
        }else {
            mFloatUtils.close();
            // Continues the clock from the floating window's count, or from 0 when no "mSecond"
            // extra was passed.
            time = getIntent().getLongExtra("mSecond", 0);
            mLiveHelper.showVideo(bgVideo, CurLiveInfo.getInstance().bgUid,true,false);
            setupTime();
        }
        // Registered after init so that engine callbacks reach this activity's overrides.
        mLiveHelper.setHandler(this);
        mLiveHelper.showVideo(videosLayout, CurLiveInfo.getInstance().uid,false,true);  //显示自己的画面
        // Being offline at start goes through the same path as an engine error 104, which shows
        // the network error text.
        if(!NetworkUtils.isConnectedToNetwork(getApplicationContext())){
            onError(104);
        }
    }

    private void initViews() {
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出频道
                mLiveHelper.getRtcEngine().leaveChannel();
                finish();
            }
        });
        ctrLayout = findViewById(R.id.ctrLayout); //title区域
        // The control bar starts hidden; tapping the main video or the bar itself toggles it in
        // onClick.
        ctrLayout.setVisibility(View.GONE);
        ctrLayout.setOnClickListener(this);
        btnSpeaker = (TextView) findViewById(R.id.btnSpeaker); //扬声器
        updateBtnColor(mLiveHelper.isSpeaker());
        btnSpeaker.setOnClickListener(this);
        btnSwitchCamera = findViewById(R.id.btnSwitchCamera); //摄像头切换
        btnSwitchCamera.setSelected(mLiveHelper.isFrontCamera());
        btnSwitchCamera.setOnClickListener(this);
        btnCloseLive = findViewById(R.id.btnCloseLive);
        btnCloseLive.setOnClickListener(this);
        btnRec = findViewById(R.id.btnRec);
        btnRec.setOnClickListener(this);
        bgNotVideo = (TextView) findViewById(R.id.bgNotVideo); //背景
        // The "no video" placeholder shows only while no remote user owns the main view.
        bgNotVideo.setVisibility(CurLiveInfo.getInstance().bgUid == -1 ? View.VISIBLE : View.GONE);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvByte = (TextView) findViewById(R.id.tvByte);
        videosLayout = (ViewGroup) findViewById(R.id.videosLayout);   //自己
        bgVideo = (ViewGroup) findViewById(R.id.bgVideo);           //背景
        bgVideo.setOnClickListener(this);
    }

    /**
     * 视频界面点击事件
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSpeaker) {
            mLiveHelper.toggleSpeaker();
            updateBtnColor(mLiveHelper.isSpeaker());
        } else if (v.getId() == R.id.btnSwitchCamera) {
            mLiveHelper.switchCamera();
            btnSwitchCamera.setSelected(mLiveHelper.isFrontCamera());
        } else if (v.getId() == R.id.btnCloseLive) {
            mLiveHelper.getRtcEngine().leaveChannel();
            finish();
        } else if (v.getId() == R.id.btnRec) {
            // Shrinking to the floating window is allowed only once a remote video is connected.
            // If the permission check fails, the call stays here and the user must tap again after
            // granting it.
            if (CurLiveInfo.getInstance().bgUid != -1) {
                if(PermissionsUtils.checkAlertPermissions(this)) {
                    mFloatUtils.show(time);
                    finish();
                }
            }else {
                Toast.makeText(this,"视频未连接成功，不能缩放",Toast.LENGTH_SHORT).show();
                ctrLayout.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.bgVideo || v.getId() == R.id.ctrLayout) {
            ctrLayout.setVisibility(ctrLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Marks the speaker button selected and tints its top drawable (index 1) with the accent
     * colour when on and gray when off, then sets that drawable back as the only one.
     */
    public void updateBtnColor(boolean isSelect) {
        btnSpeaker.setSelected(isSelect);
        Drawable[] drawable = btnSpeaker.getCompoundDrawables();
        if (drawable != null && drawable[1] != null) {
            drawable[1].setColorFilter(getResources().getColor(isSelect ? R.color.colorAccent : R.color.btn_gray),PorterDuff.Mode.SRC_IN);
        }
        btnSpeaker.setCompoundDrawables(null,drawable[1],null,null);
    }

    /**
     * 网络回调
     */
    // User joins（回调）
    @Override
    public synchronized void onUserJoined(final int uid, int elapsed) {
        KLog.i("用用户加入" + uid);
        if(isFinishing()){
            return;
        }
        // Events can arrive before initViews has run or after teardown; in that case they are
        // dropped.
        if(bgVideo == null || videosLayout == null){
            return;
        }
        // View changes are posted to the main thread whichever thread delivers the event.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For example, if uid 5 joins first it takes bgVideo and starts the timer, and a
                // later uid 7 is added to videosLayout.
                if (CurLiveInfo.getInstance().bgUid == -1) { //判断是否已添加
                    CurLiveInfo.getInstance().bgUid = uid;
                    bgNotVideo.setVisibility(View.GONE);
                    mLiveHelper.showVideo(bgVideo, uid, true, false);
                    setupTime();
                } else {    //添加画面
                    mLiveHelper.showVideo(videosLayout, uid,false,false);
                }
            }
        });
    }

    // User offline（用户退出）
    @Override
    public void onUserOffline(final int uid) {
        KLog.i("退出用户Id:"+uid);
        if(isFinishing()){
            return;
        }
        if(bgVideo == null || videosLayout == null){
            return;
        }
        //连接失败 或者退出房间
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the main remote user leaves, the placeholder returns and the timer stops,
                // but time keeps its value, so a user who joins later continues the count.
                if (uid == CurLiveInfo.getInstance().bgUid) { //退出
                    bgNotVideo.setVisibility(View.VISIBLE);
                    bgNotVideo.setText(getResources().getString(R.string.notVideo));
                    bgVideo.removeView(bgVideo.findViewById(uid));
                    CurLiveInfo.getInstance().bgUid = -1;
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                } else if(uid == CurLiveInfo.getInstance().uid){
                    finish();
                }else {
                    videosLayout.removeView(videosLayout.findViewById(uid));    //退出
                    // The small-video area is hidden once its last remote view is removed.
                    if (videosLayout.getChildCount() == 0) {
                        videosLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 失败
     */
    @Override
    public synchronized void onError(int err) {
        KLog.i("onError 错误回调" + err);
        if (isFinishing()){
            return;
        }
        // 101 shows an invalid app key toast. 104 is also the code onCreate raises itself when
        // offline.
        if(101 == err){
            Toast.makeText(this,"APPkey无效",Toast.LENGTH_SHORT).show();
        }
        if (104 == err) {
            runOnUiThread(new Runnable() {
                public void run() {
                    bgNotVideo.setVisibility(View.VISIBLE);
                    bgNotVideo.setText(R.string.network_error);
                }
            });
        }
    }

    // 视频计时
    void setupTime() {
        // Rooms whose number starts with "test" get no timer.
        if (!CurLiveInfo.getInstance().roomNum.startsWith("test")) {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            time++;
                            // Formats as h:mm:ss; for example, time 3725 gives 1:02:05.
                            tvTime.setText(String.format("%d:%02d:%02d", time / 3600, (time % 3600) / 60, (time % 60)));
                        }
                    });
                }
            };
            timer = new Timer();
            timer.schedule(task, 1000, 1000);
        }
    }

    @Override
    public void onUpdateSessionStats(final IRtcEngineEventHandler.RtcStats stats) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Integer rate = new bytes / 1024 / new seconds, with at least 1 second. The floor
                // keeps the divisor nonzero when totalDuration has not advanced. For example,
                // 204800 new bytes over 1 second gives 200 / 1 = 200 KB/s.
                tvByte.setText((stats.txBytes + stats.rxBytes - mLastTxBytes - mLastRxBytes)/1024/Math.max(stats.totalDuration - mLastDuration, 1) + "KB/s");
                mLastRxBytes = stats.rxBytes;
                mLastTxBytes = stats.txBytes;
                mLastDuration = stats.totalDuration;
            }
        });
    }

    /**
     * 退出
     */
    @Override
    public void onBackPressed() {
        // The first back press only closes an open control bar; a second one leaves the channel
        // and closes the screen.
        if(ctrLayout.getVisibility() == View.VISIBLE){
            ctrLayout.setVisibility(View.GONE);
        }else {
            mLiveHelper.getRtcEngine().leaveChannel();
            finish();
        }
    }

    @Override
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
        // Covers leaves started elsewhere, such as closeLive, and skips the case where finish was
        // already called.
        if(!isFinishing()){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // The helper is not released while the floating window is showing, which is the case after
        // btnRec hands the call to it.
        if(!mFloatUtils.isShowIng){
            mLiveHelper.onDestory();
        }
        instance = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granting the overlay permission only shows a toast; the user still has to tap btnRec
        // again to shrink the video.
        for(int i = 0; i < permissions.length; i++) {
            if(permissions[i].equals(Manifest.permission.SYSTEM_ALERT_WINDOW ) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                KLog.i("申请到权限=====================");
                Toast.makeText(this,"已获取弹窗权限,现在可以缩放视频",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only asks the engine to leave; this screen then closes in onLeaveChannel when that callback
     * is delivered to it.
     */
    public static void closeLive(){
        if (instance != null) {
            instance.mLiveHelper.getRtcEngine().leaveChannel();
        }
    }
}
