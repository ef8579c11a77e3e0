/*
 * An activity whose methods are named like the callbacks of the Agora RTC engine event handler,
 * covering channel join and rejoin, errors, audio and video quality, user join, offline and mute,
 * first frames, connection loss and media engine events. Each method only writes an info log
 * through KLog under TAG; none of them keeps state, returns a value or calls another. What is
 * logged is the callback name or a Chinese label plus selected arguments, so the methods differ
 * only in which values reach the log.
 */
package com.daltalix.fhrinstruments.im.views;

import com.daltalix.fhrinstruments.im.base.BaseAty;
import com.socks.library.KLog;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.Arrays;

public class EventActivity extends BaseAty {


    /**
     * Uses getName, so log lines carry the fully qualified class name, not just the simple name.
     */
    public static final String TAG = EventActivity.class.getName();

    /**
     * @param channel 频道名称
     * @param uid     用户ID
     * @param elapsed 加入频道时间
     *                加入频道回调
     */
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        // Channel, uid and elapsed are not written to the log; only the success message is.
        KLog.i(TAG,"加入频道成功");
    }

    /**
     * @param channel
     * @param uid
     * @param elapsed
     *                重新加入频道回调
     */
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        KLog.i(TAG,"重新加入频道成功");
    }

    /**
     * @param err 错误代码
     *            出错回调.
     */
    public void onError(int err) {
        // The code is appended with no separator, so err 5 logs as "错误5".
        KLog.i(TAG,"错误"+err);
    }

    /**
     * 摄像机准备
     */
    public void onCameraReady() {
        KLog.i(TAG,"onCameraReady 摄像机准备");
    }

    /**
     * @param uid UID
     *            @param quality 质量
     *            @param delay 延迟
     *            @param lost 丢失
     *             音频质量
     */
    public void onAudioQuality(int uid, int quality, short delay, short lost) {
        // The short delay and lost values are widened and printed as plain numbers.
        KLog.i(TAG,"onAudioQuality 音频质量，Uid:"+uid+" quality:"+quality+" delay:"+delay+" lost:"+lost);
    }

    /**
     * @param uid   UID
     * @param delay 延迟
     * @param lost  丢失
     */
    public void onAudioTransportQuality(int uid, short delay, short lost) {
        KLog.i(TAG,"onAudioTransportQuality 音频转换质量，Uid:"+uid+" delay:"+delay+" lost:"+lost);
    }

    /**
     * @param uid   UID
     * @param delay 延迟
     * @param lost  丢失
     */
    public void onVideoTransportQuality(int uid, short delay, short lost) {
        KLog.i(TAG,"onAudioTransportQuality 音频转换质量，Uid:"+uid+" delay:"+delay+" lost:"+lost);
    }

    /**
     * @param stats 数据
     *              离开频道
     */
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
        // Reads stats.users, so a null stats throws a NullPointerException instead of logging.
        KLog.i(TAG,"onLeaveChannel 离开频道"+stats.users);
    }

    /**
     * @param stats 数据
     *              更新会话
     */
    public void onUpdateSessionStats(IRtcEngineEventHandler.RtcStats stats) {
        // Only the user count from the stats object is logged.
        KLog.i(TAG,"onUpdateSessionStats 更新会话，stats.user"+stats.users);
    }

    /**
     * @param recap 帧
     *              回顾
     */
    public void onRecap(byte[] recap) {
        // The frame bytes are not logged, only that the event happened.
        KLog.i(TAG,"onRecap 回顾");
    }

    /**
     * @param speakers    扬声器
     * @param totalVolume 总计
     *                    语音音量指示
     */
    public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {

        // Arrays.toString prints each entry through its own toString and prints "null" for a null
        // array, so a missing speakers array still logs.
        KLog.i(TAG,"onAudioVolumeIndication 音频音量指示"+ Arrays.toString(speakers)+"总计"+totalVolume);

    }

    /**
     * @param quality 质量
     *                网络质量
     */
    public void onNetworkQuality(int quality) {
        KLog.i(TAG,"onNetworkQuality网络质量，质量quality:"+quality);
    }

    /**
     * @param uid     UID
     * @param elapsed 时间过去
     *                用户加入
     */
    public void onUserJoined(int uid, int elapsed) {
        // Both values go straight into the log, so uid and elapsed show exactly as received.
        KLog.i(TAG,"onUserJoined uid:"+uid+" elapsed:"+elapsed);
    }

    /**
     * @param uid UID
     *            用户不在线
     */
    public void onUserOffline(int uid) {
        KLog.i(TAG,"onUserOffline uid:"+uid);
    }

    public void onUserMuteAudio(int uid, boolean muted) {
        KLog.i(TAG,"onUserMuteAudio 使用静听 uid:"+uid+" muted:"+muted);
    }

    public void onUserMuteVideo(int uid, boolean muted) {
        KLog.i(TAG,"onUserMuteVideo 关闭video uid:"+uid+" muted:"+muted);
    }

    public void onAudioRecorderException(int nLastTimeStamp) {
        // Logs only the last timestamp the recorder reported before the exception.
        KLog.i(TAG,"onAudioRecorderException lasttimestamp:"+nLastTimeStamp);
    }

    public void onRemoteVideoStat(int uid, int frameCount, int delay, int receivedBytes) {
        // Per-uid remote video counters are logged as received, with no totals or averaging.
        KLog.i(TAG,"onRemoteVideoStat uid:"+uid+" frameCount:"+frameCount+" delay:"+delay+" receivedBytes:"+receivedBytes);
    }

    public void onLocalVideoStat(int sentBytes, int sentFrames) {
        KLog.i(TAG,"onLocalVideoStat sentBytes:"+sentBytes+" sentFrames:"+sentFrames);
    }

    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        KLog.i(TAG,"onFirstRemoteVideoFrame uid:"+uid+" width:"+width+" height:"+height+" elapsed:"+elapsed);
    }

    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        KLog.i(TAG,"onFirstRemoteVideoFrame "+" width:"+width+" height:"+height+" elapsed:"+elapsed);
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        KLog.i(TAG,"onFirstRemoteVideoDecoded uid:"+uid+" width:"+width+" height:"+height+" elapsed:"+elapsed);
    }

    /**
     * Takes no arguments, so only the event name is logged.
     */
    public void onConnectionLost() {
        KLog.i(TAG,"onConnectionLost");
    }

    public void onMediaEngineEvent(int code) {
        // The code is appended directly after the label with no separator.
        KLog.i(TAG,"onMediaEngineEvent code"+code);
    }


}
