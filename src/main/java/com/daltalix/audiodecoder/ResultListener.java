/*
 * Receives parsed FHRInfo results and outgoing command bytes from AudioDecoder.
 */
package com.daltalix.audiodecoder;

import com.daltalix.data.FHRInfo;

public interface ResultListener {
    void onInfo(FHRInfo info);
    void onAudio(byte[] bytes);
}
