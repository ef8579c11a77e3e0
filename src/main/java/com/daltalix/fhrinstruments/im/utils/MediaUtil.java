/*
 * Plays one voice clip at a time through one shared instance. play first calls stop, which
 * releases any earlier clip and notifies its listener, then builds a new MediaPlayer that loads,
 * prepares and starts the path synchronously. Completion, playback errors and setup failures all
 * go back into stop, so one release-and-notify path runs however a clip ends.
 */
package com.daltalix.fhrinstruments.im.utils;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * 语音播放（单例，同一时间只播放一段）
 * <p>
 * The listener of the current clip gets onStop when the clip ends, fails, is stopped, or is
 * replaced by another play call.
 */
public class MediaUtil {

    private static final String TAG = "MediaUtil";

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static MediaUtil instance = new MediaUtil();

    private MediaPlayer player;
    private EventListener eventListener;

    private MediaUtil() {
    }

    public static MediaUtil getInstance() {
        return instance;
    }

    public void play(String path, EventListener listener) {
        stop();
        eventListener = listener;
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "play error " + what + "," + extra);
                stop();
                // Returning true marks the error handled, so MediaPlayer does not also fire the
                // completion listener.
                return true;
            }
        });
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            Log.e(TAG, "play failed: " + e.getMessage());
            stop();
        }
    }

    public void stop() {
        if (player != null) {
            try {
                // isPlaying throws IllegalStateException on a player in an error state; it is
                // swallowed so that release and the callback still run.
                if (player.isPlaying()) {
                    player.stop();
                }
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
        if (eventListener != null) {
            // The field is cleared before onStop runs, so a listener that calls play or stop from
            // onStop gets no second onStop for the same clip.
            EventListener listener = eventListener;
            eventListener = null;
            listener.onStop();
        }
    }

    /**
     * 播放结束监听
     */
    public interface EventListener {
        void onStop();
    }
}
