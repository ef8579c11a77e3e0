/*
 * Callback that receives a copy of each byte buffer passed to AudioDecoder.feed.
 */
package com.daltalix.audiodecoder;

public interface PcmListener {
    void onPcm(byte[] pcm);
}
