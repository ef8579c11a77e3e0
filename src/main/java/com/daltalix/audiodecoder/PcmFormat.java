/*
 * Pairs each sample width in bytes with the matching AudioFormat encoding constant; AudioPlayer
 * reads the encoding to size and build its AudioTrack.
 */
package com.daltalix.audiodecoder;

import android.media.AudioFormat;

public enum PcmFormat {
    PCM_8BIT (1, AudioFormat.ENCODING_PCM_8BIT),
    PCM_16BIT(2, AudioFormat.ENCODING_PCM_16BIT);

    private int bytesPerSample;
    private int encoding;

    PcmFormat(int bytesPerSample, int encoding) {
        this.bytesPerSample = bytesPerSample;
        this.encoding = encoding;
    }

    public int getEncoding() {
        return encoding;
    }
}
