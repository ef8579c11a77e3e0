/*
 * Runs one video call on a single engine. init creates the engine and turns on video. setupRoom
 * joins the room named in CurLiveInfo. showVideo attaches local or remote renderers. onDestory
 * tears everything down and drops the singleton. Engine callbacks go to whichever screen
 * setHandler set last, and are dropped while none is set. The speaker and camera flags follow
 * engine state only while they are changed through toggleSpeaker and switchCamera. init must run
 * before setupRoom, showVideo, toggleSpeaker or switchCamera, because these call mRtcEngine
 * directly.
 */
package com.daltalix.fhrinstruments.im.presenter;

import android.content.Context;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.daltalix.fhrinstruments.im.model.CurLiveInfo;
import com.daltalix.fhrinstruments.im.views.LiveEventActivity;
import com.socks.library.KLog;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * 视频通话（声网）
 * <p>
 * One engine per process, kept while the floating window shows the call. The app key and room come
 * from CurLiveInfo. Engine events go to the screen set with setHandler; they arrive on the
 * engine's thread.
 */
public class LiveHelper {

    private static final String TAG = "LiveHelper";

    private static LiveHelper instance;

    /**
     * The application context is stored, so the singleton doesn't keep the calling activity alive.
     */
    private final Context mContext;
    private RtcEngine mRtcEngine;
    private LiveEventActivity mHandler;
    /**
     * Starts true, so a new call begins on the speakerphone.
     */
    private boolean speaker = true;
    private boolean frontCamera = true;

    /**
     * Each callback checks mHandler because events can arrive when no screen is set, including
     * after onDestory has cleared it.
     */
    private final IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            if (mHandler != null) mHandler.onJoinChannelSuccess(channel, uid, elapsed);
        }

        @Override
        public void onError(int err) {
            if (mHandler != null) mHandler.onError(err);
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            if (mHandler != null) mHandler.onLeaveChannel(stats);
        }

        @Override
        public void onRtcStats(RtcStats stats) {
            if (mHandler != null) mHandler.onUpdateSessionStats(stats);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            if (mHandler != null) mHandler.onUserJoined(uid, elapsed);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            // The reason code is dropped; the screen learns only which uid left.
            if (mHandler != null) mHandler.onUserOffline(uid);
        }
    };

    private LiveHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The first call fixes the context. Later calls ignore their argument until onDestory resets
     * the instance.
     */
    public static LiveHelper getInstences(Context context) {
        if (instance == null) {
            instance = new LiveHelper(context);
        }
        return instance;
    }

    /**
     * 创建引擎并打开视频
     */
    public void init() {
        // A create failure is logged, then rethrown as an unchecked exception that keeps the
        // cause, so mRtcEngine is never used while still null.
        try {
            mRtcEngine = RtcEngine.create(mContext, CurLiveInfo.getInstance().key, eventHandler);
        } catch (Exception e) {
            KLog.e(TAG, "RtcEngine create failed: " + e);
            throw new IllegalStateException("video engine unavailable", e);
        }
        // Communication profile: every member both sends and receives, as in a call, with no
        // broadcaster and audience roles.
        mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
        mRtcEngine.enableVideo();
        // Applies the current speaker flag, which is true on a fresh instance.
        mRtcEngine.setEnableSpeakerphone(speaker);
    }

    /**
     * 加入房间
     */
    public void setupRoom() {
        // Joins with no token and empty optional info. The uid from CurLiveInfo identifies this
        // user in the room, and 0 lets the engine assign one.
        mRtcEngine.joinChannel(null, CurLiveInfo.getInstance().roomNum, "", CurLiveInfo.getInstance().uid);
    }

    public void setHandler(LiveEventActivity handler) {
        mHandler = handler;
    }

    /**
     * 显示一路画面。replace 为 true 时先清空容器（背景大画面）；否则叠加在背景画面之上
     */
    public void showVideo(ViewGroup container, int uid, boolean replace, boolean local) {
        SurfaceView view = RtcEngine.CreateRendererView(mContext);
        // replace empties the container for the full-size view. Otherwise the new surface is set
        // as a media overlay so it draws above the background surface in the same container.
        if (replace) {
            container.removeAllViews();
        } else {
            view.setZOrderMediaOverlay(true);
        }
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Hidden render mode fills the view and crops the overflow, keeping the aspect ratio.
        VideoCanvas canvas = new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid);
        if (local) {
            mRtcEngine.setupLocalVideo(canvas);
            // For local video the preview starts at once, so the user's own camera shows even
            // before the room is joined.
            mRtcEngine.startPreview();
        } else {
            mRtcEngine.setupRemoteVideo(canvas);
        }
    }

    public RtcEngine getRtcEngine() {
        return mRtcEngine;
    }

    public boolean isSpeaker() {
        return speaker;
    }

    public void toggleSpeaker() {
        speaker = !speaker;
        mRtcEngine.setEnableSpeakerphone(speaker);
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void switchCamera() {
        mRtcEngine.switchCamera();
        // The flag flips after the engine call and assumes the camera started front-facing.
        frontCamera = !frontCamera;
    }

    /**
     * 释放引擎，结束本次通话
     */
    public void onDestory() {
        // The handler and engine references are cleared before destroy, so late callbacks are
        // dropped. The next getInstences then builds a fresh helper with default speaker and
        // camera flags.
        mHandler = null;
        mRtcEngine = null;
        RtcEngine.destroy();
        CurLiveInfo.getInstance().destory();
        instance = null;
    }
}
