/*
 * Records microphone audio into a new AMR narrowband cache file on each startRecording, and
 * stopRecording measures the run from wall-clock times. A recorder left from an earlier call is
 * released before a new one starts. Every failure path and every stop releases it, so mRecorder is
 * non-null only while recording.
 */
package com.daltalix.fhrinstruments.im.utils;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;

/**
 * 录音工具
 * <p>
 * Each recording goes to a new AMR file in the cache directory. getTimeInterval gives the length
 * of the last recording in whole seconds.
 */
public class RecorderUtil {

    private static final String TAG = "RecorderUtil";

    private MediaRecorder mRecorder;
    private String mFilePath;
    private long startTime;
    private long timeInterval;

    public RecorderUtil() {
    }

    /**
     * 开始录音
     */
    public void startRecording() {
        if (mRecorder != null) {
            release();
        }
        // The millisecond timestamp in the name keeps each recording in its own file.
        mFilePath = FileUtil.getCacheFilePath("voice_" + System.currentTimeMillis() + ".amr");
        timeInterval = 0;
        mRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs the source, then the format, then the encoder and output file,
            // all before prepare; other orders throw IllegalStateException.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFilePath);
            mRecorder.prepare();
            mRecorder.start();
            // Taken only after start succeeds, so setup time is not counted.
            startTime = System.currentTimeMillis();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "start recording failed: " + e.getMessage());
            release();
        }
    }

    /**
     * 停止录音
     */
    public void stopRecording() {
        if (mRecorder == null) {
            return;
        }
        // Measured in milliseconds before stop is called; getTimeInterval converts it.
        timeInterval = System.currentTimeMillis() - startTime;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop() right after start() has no data to write
            Log.e(TAG, "stop recording failed: " + e.getMessage());
            // A failed stop leaves the reported length at zero.
            timeInterval = 0;
        }
        release();
    }

    private void release() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * 录音文件路径
     */
    public String getFilePath() {
        return mFilePath;
    }

    /**
     * 录音时长（秒）
     */
    public long getTimeInterval() {
        // Integer division truncates, so 2999 ms gives 2 and anything under 1000 ms gives 0.
        return timeInterval / 1000;
    }
}
