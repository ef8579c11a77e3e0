package cn.com.audiorecorder;

import android.media.MediaRecorder;

import cn.com.daltalix.angeldoctor.hosptial.MyAppInfo;

import java.io.File;
import java.io.IOException;

/**
 * Voice recorder of the consultation chat: records the microphone into
 * MyAppInfo.PATH_VOICE/recording.mp3, overwriting the previous recording. Android has no MP3
 * encoder, so the file holds an AAC (ADTS) stream, which the players and the upload take as is.
 */
public class Mp3Recorder {

    private MediaRecorder recorder;

    public void startRecording() throws IOException {
        if (recorder != null) {
            stopRecording();
        }
        File dir = new File(MyAppInfo.PATH_VOICE);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setOutputFile(new File(dir, "recording.mp3").getAbsolutePath());
            r.prepare();
            r.start();
        } catch (IOException | RuntimeException e) {
            r.release();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
        recorder = r;
    }

    /**
     * Ends the recording and closes the file. Does nothing when not recording.
     */
    public void stopRecording() throws IOException {
        if (recorder == null) {
            return;
        }
        MediaRecorder r = recorder;
        recorder = null;
        try {
            r.stop();
        } catch (RuntimeException e) {
            // stop() right after start() has nothing to write
            throw new IOException(e);
        } finally {
            r.release();
        }
    }
}
