/*
 * Gives every video engine callback a default body that only writes its arguments to KLog under
 * TAG. Subclasses such as LiveActivity override just the events they act on, for example user
 * joins and departures, errors, session stats and leaving the channel. Any callback left alone has
 * no effect on the screen.
 */
package com.daltalix.fhrinstruments.im.views;

import com.daltalix.fhrinstruments.im.base.BaseAty;
import com.socks.library.KLog;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.Arrays;

/**
 * 所有函数都只做打印
 */
public class LiveEventActivity extends BaseAty {
    /**
     * Uses the fully qualified class name, so log lines from subclasses are tagged with this base
     * class too.
     */
    public static final String TAG = LiveEventActivity.class.getName();

    /**
     * 加入频道成功
     */
    public void onJoinChannelSuccess(String channel, int uid, int elapsed){
        KLog.i(TAG, "加入频道成功");
    }

    /**
     * 重新加入频道成功
     */
    public void onRejoinChannelSuccess (String channel, int uid, int elapsed){
        KLog.i(TAG, "重新加入频道成功");
    }


    /**
     * 错误回调
     */
    public void onError(int err){
        // Only logs the code; LiveActivity overrides this to react to 101 and 104.
        KLog.i(TAG, "错误" +err);
    }

    /**
     * 摄像机准备
     */
    public void onCameraReady(){
        KLog.i(TAG, "onCameraReady 摄像机准备");
    }

    /**
     * 音频质量
     */
    public void onAudioQuality(int uid, int quality, short delay, short lost){
        KLog.i(TAG, "onAudioQuality 音频质量，Uid:" + uid+" quality:"+quality + " delay:"+delay + " lost:"+lost);
    }

    /**
     * 音频转换质量
     */
    public void onAudioTransportQuality(int uid, short delay, short lost) {
        KLog.i(TAG, "onAudioTransportQuality 音频转换质量，Uid:" + uid+ " delay:"+delay + " lost:"+lost);
    }
    /**
     * 视频转换质量
     */
    public void onVideoTransportQuality(int uid, short delay, short lost){
        KLog.i(TAG, "onAudioTransportQuality 音频转换质量，Uid:" + uid+ " delay:"+delay + " lost:"+lost);
    }

    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats){
        // Logs only the users count from the stats object.
        KLog.i(TAG, "onLeaveChannel 离开频道" + stats.users);
    }

    public void onUpdateSessionStats(IRtcEngineEventHandler.RtcStats stats){
        // LiveActivity replaces this with the per-callback transfer rate display.
        KLog.i(TAG, "onUpdateSessionStats 更新会话，stats.user" + stats.users);
    }

    /**
     * The recap bytes are not logged, only that the event arrived.
     */
    public void onRecap(byte[] recap){
        KLog.i(TAG,"onRecap 回顾");
    }

    public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume){
        // Arrays.toString prints each speaker entry rather than the array's identity.
        KLog.i(TAG,"onAudioVolumeIndication 音频音量指示"+ Arrays.toString(speakers) + "总计" + totalVolume);
    }

    public void onNetworkQuality(int quality){
        KLog.i(TAG, "onNetworkQuality网络质量，质量quality:" +quality);
    }

    // User joins（回调）
    public void onUserJoined(int uid, int elapsed) {
        // LiveActivity overrides this to place the new user's video.
        KLog.i(TAG, "onUserJoined uid:" +uid+ " elapsed:"+elapsed);
    }

    // User offline（用户退出）
    public void onUserOffline(int uid){
        // LiveActivity overrides this to remove the user's view or to finish the screen.
        KLog.i(TAG, "onUserOffline uid:" +uid);
    }

    // user mute audio
    public void onUserMuteAudio(int uid, boolean muted) {
        KLog.i(TAG, "onUserMuteAudio 使用静听 uid:" +uid+ " muted:"+muted);
    }

    // user mute video
    public void onUserMuteVideo(final int uid, final boolean muted) {
        KLog.i(TAG, "onUserMuteVideo 关闭video uid:" + uid + " muted:" + muted);
    }

    public void onAudioRecorderException(int nLastTimeStamp){
        KLog.i(TAG, "onAudioRecorderException lasttimestamp:" + nLastTimeStamp);
    }

    /**
     *
     * @param nFrameCount      视频帧数
     * @param nFrameDelay      延迟
     * @param receivedBytes    接收的视频字节
     */
    public void onRemoteVideoStat(final int uid, int nFrameCount,int nFrameDelay,int receivedBytes) {
        // Only logs the uid and the three counters; nothing is stored.
        KLog.i(TAG, "onRemoteVideoStat uid:" + uid +" frameCount:"+nFrameCount + " delay:"+nFrameDelay +" receivedBytes:"+receivedBytes );
    }

    public void onLocalVideoStat(int sentBytes,int sentFrames){
        KLog.i(TAG,"onLocalVideoStat sentBytes:"+sentBytes +" sentFrames:"+sentFrames);
    }


    public void onFirstRemoteVideoFrame(int uid, int width,int height,int elapsed){
        KLog.i(TAG,"onFirstRemoteVideoFrame uid:" +uid + " width:" +width +" height:"+height +" elapsed:"+elapsed);
    }

    public void onFirstLocalVideoFrame(int width,int height,int elapsed){
        KLog.i(TAG, "onFirstRemoteVideoFrame "+" width:" + width+" height:" +height +" elapsed:"+elapsed);
    }

    public void onFirstRemoteVideoDecoded(int uid, int width,int height, int elapsed){
        KLog.i(TAG,"onFirstRemoteVideoDecoded uid:" +uid + " width:" +width +" height:"+height +" elapsed:"+elapsed);
    }

    public void onConnectionLost(){
        KLog.i(TAG, "onConnectionLost");
    }

    public void onMediaEngineEvent(int code) {
        KLog.i(TAG, "onMediaEngineEvent code" +code);
    }



}
