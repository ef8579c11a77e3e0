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
 * MediaRecorder set to AMR-NB or AAC (ADTS) writes, when stopped, a file of that format for the time
 * it recorded (a quiet room: 50 AMR frames a second, or 44.1 kHz mono AAC-LC frames of 1024
 * samples), so a recording has a file to send. Registered for all runs in robolectric.properties.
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
        boolean amr = getOutputFormat() == MediaRecorder.OutputFormat.AMR_NB;
        if (getOutputPath() == null || !amr && getOutputFormat() != MediaRecorder.OutputFormat.AAC_ADTS) return;
        long ms = SystemClock.uptimeMillis() - started;
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            if (amr) {
                out.write("#!AMR\n".getBytes("US-ASCII"));
                byte[] noData = {0x7c}; // frame type 15: no speech data
                for (long i = 0; i < ms / 20; i++) out.write(noData);
            } else {
                // ADTS header (AAC-LC, 44.1 kHz, mono, 11 bytes a frame), then a silent single
                // channel element: global gain, long window, no bands, end
                byte[] silence = {(byte) 0xff, (byte) 0xf1, 0x50, 0x40, 0x01, 0x7f, (byte) 0xfc, 0x01, 0x40, 0x20, 0x07};
                for (long i = 0; i < ms * 44100 / 1024 / 1000; i++) out.write(silence);
            }
        } catch (IOException e) {
            throw new RuntimeException("stop failed", e);
        }
    }
}
