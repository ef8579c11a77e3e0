/*
 * Runs on the Timer's background thread at each 500 ms tick, counting the tick in its owner and
 * invoking the owner's callback when one is set.
 */
package com.daltalix.help;

import java.util.TimerTask;

class TickTask extends TimerTask {
    final Mp3RecordTimeCreater owner;

    TickTask(Mp3RecordTimeCreater creater) {
        this.owner = creater;
    }

    @Override
    public void run() {
        ++this.owner.timeCount;
        if (this.owner.timeScheduleCallBack != null) {
            this.owner.timeScheduleCallBack.run();
        }
    }
}
