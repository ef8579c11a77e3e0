/*
 * Turns a byte stream from a device into decoded audio and result reports. feed writes bytes into
 * a ring buffer, DecodeThread pulls frames from it, and dispatch either parses a result for the
 * ResultListener or decodes audio for playback, WAV recording and level reports. Calls must come
 * in order: open, then setDeviceConfig, then start; feed drops data until start has run. A reset
 * countdown shared with the decode thread, guarded by this object's lock, resends a reset command
 * once when no success comes back.
 */
package com.daltalix.audiodecoder;

import android.media.AudioTrack;

import com.daltalix.audioplay.AudioPlayer;
import com.daltalix.bytes.RingBuffer;
import com.daltalix.data.DataFrame;
import com.daltalix.data.DataQueue;
import com.daltalix.data.FHRInfo;
import com.daltalix.device.DeviceConfig;
import com.daltalix.record.WavRecorder;

import java.util.Arrays;

public class AudioDecoder {
    DeviceConfig deviceConfig;
    private float gain = 1;
    private IdleThread idleThread = null;

    private DataQueue dataQueue = null;
    private DecodeThread decodeThread = null;

    private AudioPlayer audioPlayer = null;
    /**
     * Created by open, filled by feed and read by DecodeThread, so setDeviceConfig needs open
     * first.
     */
    RingBuffer  byteQueue = null;

    private ResultListener resultListener = null;
    private LevelListener levelListener = null;
    private PcmListener pcmListener = null;

    private boolean running = false;

    private boolean recording = false;

    /**
     * Adds two, so a reset request tolerates two result frames without success; a second request
     * before that adds up, leaving 4.
     */
    private synchronized void addResetCountdown() {
        resetCountdown += 2;
    }

    /**
     * Runs on the decode thread. Type 0x02 frames are parsed, and only non-null results reach the
     * listener; type 0x01 frames are decoded to PCM; other types are dropped, as are all frames
     * while deviceConfig is null.
     */
    void dispatch(DataFrame frame) {
        if (frame.type == 0x02) {
            if (deviceConfig != null) {
                FHRInfo fhrInfo = deviceConfig.parseResult(frame);
                if (resultListener != null) {
                    if (fhrInfo != null) {
                        resultListener.onInfo(fhrInfo);
                    }
                }

                // resend the toco reset once the countdown runs out without a success report
                boolean resend = false;
                // Worked case: after sendTocoReset(true) the count is 2; one failed frame leaves
                // 1, a second leaves 0 and sets resend, while a success report clears it with no
                // resend.
                synchronized (this) {
                    if (resetCountdown > 0) {
                        if (fhrInfo != null && fhrInfo.isTocoResetSuccess()) {
                            resetCountdown = 0;
                        } else {
                            resetCountdown--;
                            // The resend passes armResend false, so the countdown is not re-armed and
                            // each request gets at most one retry.
                            resend = resetCountdown == 0;
                        }
                    }
                }
                // Called after the synchronized block ends, so the listener callback does not run
                // while the decoder's lock is held.
                if (resend) {
                    sendTocoReset(false);
                }
            }
        } else if (frame.type == 0x01){
            if (deviceConfig != null) {
                byte[] pcm = deviceConfig.adpcm(frame.adpcm);
                if (audioPlayer != null) {
                    // The player gets 200 bytes only while playing is set; the recorder gets the
                    // whole PCM array.
                    if (playing) audioPlayer.write(pcm, 0, 200);
                }
                if (recording && recorder != null) {
                    recorder.writeData(pcm);
                }

                if (levelListener != null) {
                    // The level is the last byte of the frame's adpcm array, sign-extended to int.
                    levelListener.onLevel(frame.adpcm[frame.adpcm.length - 1]);
                }
            }
        }
    }

    public void setVolume(float volume) {
        this.gain = volume;
    }

    /**
     * Plays the decoded audio at rate times its normal speed (1 is normal). Needs open() first.
     */
    public void setOpRate(float rate) {
        AudioTrack track = audioPlayer.audioTrack;
        // With AudioPlayer's 4000 Hz track, a rate of 1.5 gives 6000; the int cast drops
        // fractions.
        track.setPlaybackRate((int) (track.getSampleRate() * rate));
    }

    public void setResultListener(ResultListener listener){
        resultListener = listener;
    }
    public void setLevelListener(LevelListener listener){
        levelListener = listener;
    }

    public void setDeviceConfig(DeviceConfig config){
        deviceConfig = config;
        byteQueue.reset();
    }

    private boolean playing = false;
    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public AudioDecoder(){
    }

    private int unusedCounter = 0;
    private int resetCountdown = 0;

    public void feed(byte[] buffer, int offset, int len) {
        if (!running) return;
        byteQueue.write(buffer, offset, len);
        if (pcmListener != null) {
            // The listener gets a copy of the first len bytes, so it can keep them after buffer is
            // reused.
            pcmListener.onPcm(Arrays.copyOf(buffer, len));
        }
    }


    /**
     * Leaves running false; start must follow before feed accepts data. Always returns true.
     */
    public boolean open() {
        byteQueue = new RingBuffer();
        dataQueue = new DataQueue();

        audioPlayer = new AudioPlayer();
        audioPlayer.start();

        running = false;
        return true;
    }

    private WavRecorder recorder = null;

    /**
     * Returns false when not running; otherwise drops buffered bytes, closes any active recorder
     * and starts a new WAV file.
     */
    public boolean startRecording(String path) {
        if (!running) {
            recording = false;
        } else {
            byteQueue.reset();

            if (recording && recorder != null) {
                recorder.stopRecording();
            }
            recorder = new WavRecorder();
            recorder.startRecording(path);

            recording = true;
        }
        return recording;
    }

    public void start() {
        decodeThread = new DecodeThread(this);
        if (decodeThread != null) decodeThread.start();

        running = true;
    }

    /**
     * Sends the reset command through the result listener and, with armResend, arms the countdown for
     * one resend. Does nothing without a listener.
     */
    public void sendTocoReset(boolean armResend) {
        if (resultListener != null) {
            // Needs a device config already set; the command bytes go out through onAudio.
            resultListener.onAudio(getDeviceConfig().getTocoResetCmd());
            if (armResend) {
                addResetCountdown();
            }
        }
    }

    public DeviceConfig getDeviceConfig(){
        return deviceConfig;
    }

    public void stop() {
        // Recording stops first because stopRecording returns early once running is false.
        if (recording){
            stopRecording();
        }
        running = false;
        if (idleThread != null) idleThread.requestStop();
        idleThread = null;
        if (decodeThread != null) decodeThread.requestStop();
        decodeThread = null;
    }

    public void release() {
        if (running) {
            stop();
        }

        dataQueue = null;
        resultListener = null;

        audioPlayer.release();
    }

    public boolean isRunning() {
        return running;
    }

    public void stopRecording() {
        // Does nothing unless both running and recording.
        if (!running) return;
        if (!recording) return;

        if (recorder != null) {
            recording = false;
            recorder.stopRecording();
        }
    }
}
