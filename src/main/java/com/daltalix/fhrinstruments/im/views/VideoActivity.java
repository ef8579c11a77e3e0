/*
 * Plays a video URL from the extras in a VideoView with standard controls. An optional
 * Glide-loaded preview image is hidden once the video is prepared. The save button disables itself
 * and starts DownloadApkService with the URL and a file name. A receiver registered in onCreate
 * for RESULT re-enables the button, and onDestroy unregisters it, so the two calls must stay
 * paired. With an empty URL, nothing plays and save does nothing.
 */
package com.daltalix.fhrinstruments.im.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.base.BaseAty;
import com.daltalix.fhrinstruments.im.utils.DownloadApkService;
import com.daltalix.fhrinstruments.im.views.customview.TemplateTitle;

/**
 * 视频播放：extras "videourl"（视频地址）、"name"（标题）、"image"（预览图）。
 * The download button saves the video through DownloadApkService, which broadcasts RESULT when it
 * ends.
 */
public class VideoActivity extends BaseAty<VideoActivity> {

    /**
     * 视频下载结束的广播
     */
    public static final String RESULT = "com.daltalix.fhrinstruments.im.video_download_result";

    private Button download;

    /**
     * Re-enables save on any RESULT broadcast without reading the intent, so success and failure
     * look the same here.
     */
    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            download.setEnabled(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_video_activity);
        final String url = getIntent().getStringExtra("videourl");
        final String name = getIntent().getStringExtra("name");
        String image = getIntent().getStringExtra("image");

        TemplateTitle title = (TemplateTitle) findViewById(R.id.im_video_title);
        title.setTitleText(name);
        final ImageView preview = (ImageView) findViewById(R.id.im_video_preview);
        if (!TextUtils.isEmpty(image)) {
            Glide.with(this).load(image).into(preview);
        }
        VideoView videoView = (VideoView) findViewById(R.id.im_video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The preview stays on top until the video is ready to play.
                preview.setVisibility(View.GONE);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(VideoActivity.this, "视频播放失败", Toast.LENGTH_SHORT).show();
                // Returning true marks the error handled, so VideoView shows no error dialog of
                // its own and the toast is the only notice.
                return true;
            }
        });
        if (!TextUtils.isEmpty(url)) {
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        }

        download = (Button) findViewById(R.id.im_video_download);
        download.setText("保存视频");
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // Stays disabled until the RESULT broadcast arrives, so repeated taps cannot start
                // overlapping downloads.
                download.setEnabled(false);
                // Saved under the file name of the URL, which keeps its extension.
                String fileName = url.substring(url.lastIndexOf("/") + 1);
                // fileName is everything after the last slash: a URL ending in /v/clip.mp4 gives
                // clip.mp4, and a URL with no slash is used whole because lastIndexOf returns -1.
                Intent intent = new Intent(VideoActivity.this, DownloadApkService.class);
                intent.putExtra("url", url);
                intent.putExtra("name", fileName);
                startService(intent);
            }
        });
        // This registration is matched by the unregisterReceiver call in onDestroy.
        registerReceiver(downloadReceiver, new IntentFilter(RESULT));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }
}
