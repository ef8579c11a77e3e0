package cn.com.daltalix.angeldoctor.hosptial;

import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for a device's microphone, which Robolectric (the Android host here) does not have: a
 * MediaRecorder set to AMR-NB writes, when stopped, an AMR file of the time it recorded (a quiet
 * room, 50 frames a second), so a recording has a file to send. Registered for all runs in
 * robolectric.properties.
 */
@Implements(MediaRecorder.class)
public class Microphone extends ShadowMediaRecorder {

    private long started;

    @Implementation
    @Override
    protected void start() {
        super.start();
        started = SystemClock.uptimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        if (getOutputPath() == null || getOutputFormat() != MediaRecorder.OutputFormat.AMR_NB) return;
        long frames = (SystemClock.uptimeMillis() - started) / 20;
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write("#!AMR\n".getBytes("US-ASCII"));
            byte[] noData = {0x7c}; // frame type 15: no speech data
            for (long i = 0; i < frames; i++) out.write(noData);
        } catch (IOException e) {
            throw new RuntimeException("stop failed", e);
        }
    }
}
