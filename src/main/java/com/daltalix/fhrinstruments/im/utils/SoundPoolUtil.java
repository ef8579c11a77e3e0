/*
 * Plays a short sound through one shared SoundPool that allows one stream at a time on the music
 * stream. play uses the volume fields, and getVolumn can refresh them from the AudioManager's
 * maximum and current levels for that stream.
 */
package com.daltalix.fhrinstruments.im.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.daltalix.fhrinstruments.im.IMSDKInithelp;

public class SoundPoolUtil {

    private SoundPool mSoundPool;
    public static SoundPoolUtil mSoundPoolUtil = null;
    private int streamType = AudioManager.STREAM_MUSIC;
    private int maxStream = 1;
    private int priority = 1;
    private int soundId = 1;
    private int maxVolumn = 50;
    private int curVolumn = 50;
    private int streamId = -1;

    private SoundPoolUtil() {
        mSoundPool = new SoundPool(maxStream, streamType, 0);
    }

    public static SoundPoolUtil getInstence() {
        if (null == mSoundPoolUtil) {
            mSoundPoolUtil = new SoundPoolUtil();
        }
        return mSoundPoolUtil;
    }

    public void play() {
        // Plays sample id soundId once (loop 0) at normal rate, with maxVolumn as both the left
        // and right volume.
        mSoundPool.play(soundId, maxVolumn, maxVolumn, priority, 0, 1.0f);
    }

    public void getVolumn() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        maxVolumn = audioManager.getStreamMaxVolume(streamType);
        curVolumn = audioManager.getStreamVolume(streamType);
    }

    public Context getContext() {
        return IMSDKInithelp.getInstance().getContext();
    }
}
