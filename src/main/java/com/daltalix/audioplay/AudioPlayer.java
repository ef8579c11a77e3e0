/*
 * Streams 8-bit mono PCM at 4000 Hz through an AudioTrack: start builds and plays the track, write
 * pushes bytes and release frees it. write therefore works only between start and release.
 */
package com.daltalix.audioplay;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.daltalix.audiodecoder.PcmFormat;

public class AudioPlayer {
    private static final int sampleRate = 4000;
    private static final PcmFormat format = PcmFormat.PCM_8BIT;
    public AudioTrack audioTrack = null;

    public void start() {
        int buffSize = AudioTrack.getMinBufferSize(sampleRate,
                AudioFormat.CHANNEL_OUT_MONO, format.getEncoding());
        // The buffer is three times the platform minimum, which leaves room for bursts before a
        // streaming write blocks.
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                format.getEncoding(), buffSize * 3, AudioTrack.MODE_STREAM);
        audioTrack.play();
    }

    public void write(byte[] data, int offset, int len) {
        audioTrack.write(data, offset, len);
    }

    public void release(){
        audioTrack.release();
        audioTrack = null;
    }
}
