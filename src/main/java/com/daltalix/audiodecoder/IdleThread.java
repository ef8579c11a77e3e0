/*
 * A loop thread whose doLoop body does nothing.
 */
package com.daltalix.audiodecoder;

import com.daltalix.help.LoopThread;

class IdleThread extends LoopThread {

    @Override
    public void doLoop() {

    }

}
