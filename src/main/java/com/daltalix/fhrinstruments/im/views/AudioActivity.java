/*
 * Streams an audio URL from the extras with an asynchronously prepared MediaPlayer, then lets the
 * user pause, resume and seek. onPrepared sets the seek bar's range to the duration, enables the
 * button and starts playback. The prepared flag keeps progress updates and seeking off until then.
 * A tick runnable on the main-thread handler refreshes the bar and the elapsed/total time every
 * 500 ms. It reposts itself only while playing, so start and completion each post it once.
 * onDestroy removes any pending tick before releasing the player.
 */
package com.daltalix.fhrinstruments.im.views;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.base.BaseAty;
import com.daltalix.fhrinstruments.im.views.customview.TemplateTitle;

import java.io.IOException;
import java.util.Locale;

/**
 * 音频播放：extras "videourl"（音频地址）、"name"（标题）。播放/暂停，进度条可拖动
 */
public class AudioActivity extends BaseAty<AudioActivity> {

    private MediaPlayer player;
    /**
     * Set only in onPrepared; tick and seeking check it because getDuration and seekTo need a
     * prepared player.
     */
    private boolean prepared;
    private Button play;
    private SeekBar progress;
    private TextView time;
    private final Handler handler = new Handler();

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared) {
                progress.setProgress(player.getCurrentPosition());
                time.setText(format(player.getCurrentPosition()) + "/" + format(player.getDuration()));
                // Not reposting here ends the loop on pause or completion; start posts it again.
                if (player.isPlaying()) {
                    handler.postDelayed(this, 500);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_audio_activity);
        String url = getIntent().getStringExtra("videourl");
        TemplateTitle title = (TemplateTitle) findViewById(R.id.im_audio_title);
        title.setTitleText(getIntent().getStringExtra("name"));
        play = (Button) findViewById(R.id.im_audio_play);
        progress = (SeekBar) findViewById(R.id.im_audio_progress);
        time = (TextView) findViewById(R.id.im_audio_time);
        play.setText("播放");
        // Disabled until onPrepared, so a click cannot reach start or pause before the player is
        // ready.
        play.setEnabled(false);

        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                progress.setMax(mp.getDuration());
                play.setEnabled(true);
                start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                play.setText("播放");
                // One more tick moves the bar and time to the final position, then stops because
                // nothing is playing.
                handler.post(tick);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(AudioActivity.this, "音频播放失败", Toast.LENGTH_SHORT).show();
                // Returning true marks the error handled, so the completion listener does not also
                // run.
                return true;
            }
        });
        try {
            player.setDataSource(url);
            // prepareAsync returns at once and onPrepared follows later, so loading the stream
            // does not block onCreate.
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            Toast.makeText(this, "音频播放失败", Toast.LENGTH_SHORT).show();
        }

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    player.pause();
                    play.setText("播放");
                } else {
                    start();
                }
            }
        });
        progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                // fromUser filters out the setProgress calls from tick, which would otherwise seek
                // the player to where it already is.
                if (fromUser && prepared) {
                    player.seekTo(value);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void start() {
        player.start();
        play.setText("暂停");
        handler.post(tick);
    }

    private static String format(int ms) {
        int s = ms / 1000;
        // Works from whole seconds: 125000 ms is 125 s, shown as 02:05.
        return String.format(Locale.getDefault(), "%02d:%02d", s / 60, s % 60);
    }

    @Override
    protected void onDestroy() {
        // Removed first, so a queued tick cannot run against the released, nulled player.
        handler.removeCallbacks(tick);
        player.release();
        player = null;
        super.onDestroy();
    }
}
