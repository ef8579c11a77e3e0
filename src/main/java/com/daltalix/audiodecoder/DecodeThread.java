/*
 * Each doLoop call reads one ready frame from the decoder's ring buffer and passes it to dispatch,
 * or sleeps 40 ms when no frame is ready.
 */
package com.daltalix.audiodecoder;

import com.daltalix.data.DataFrame;
import com.daltalix.help.LoopThread;

class DecodeThread extends LoopThread {
    final AudioDecoder decoder;

    DecodeThread(AudioDecoder decoder) {
        this.decoder = decoder;
    }


    @Override
    public void doLoop() {

        // The sleep happens only when nothing is ready, so queued frames drain back to back.
        if (decoder.byteQueue.isFrameReady()) {
            DataFrame frame = decoder.byteQueue.readFrame(decoder.deviceConfig);
            if (frame != null) {
				decoder.dispatch(frame);
            }
        } else {
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}
