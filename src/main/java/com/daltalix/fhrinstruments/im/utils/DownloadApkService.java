/*
 * Downloads a video from the URL in the start intent into the DCIM/Camera folder under the file
 * name in the intent, and shows its progress in a notification. onStartCommand records the start
 * id and calls downloadUrl. downloadUrl checks that the path stays inside the camera folder,
 * removes any old file and leftover temp file, builds the notification and goes foreground, then
 * starts a FileDownloader task. The task's listener updates the notification and broadcasts
 * VideoActivity.RESULT on completion or error. It then stops the service with that task's own
 * start id after a delay. The listener callbacks, downloadUrl and onDestroy share builder,
 * notificationManager and dowProgress; a null builder means notification updates are skipped.
 */
package com.daltalix.fhrinstruments.im.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.widget.Toast;

import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.views.VideoActivity;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;

public class DownloadApkService extends Service {
    /**
     * Shared by downloadUrl, the listener callbacks and onDestroy; it is null when notification
     * setup threw or after onDestroy, and each callback checks it before use.
     */
    Notification.Builder builder;
    NotificationManager notificationManager;
    BaseDownloadTask downloadTask;
    /**
     * Target file of the latest download; completed() uses it for the media-scan broadcast, so a
     * newer start command replaces it.
     */
    public File file;
    public static final String ACTION_FINISHED = "ACTION_FINISHED";
    private static final int NOTIFICATION_ID = 175;
    private static final int IMPORTANT_NOTIFICATION_ID = 176;
    private static final String CHANNEL_ID = "com.daltalix.update.v1";
    private static final String IMPORTANT_CHANNEL_ID = "com.daltalix.update.important.v1";
    /**
     * Last percentage pushed to the notification, reset to 0 for each download and used to
     * throttle updates.
     */
    int dowProgress = 0;
    /**
     * Start id of the most recent start command. Each download keeps its own copy for stopSelf.
     */
    private int lastStartId;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only runs through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts the service after killing it, so there is
        // nothing to download. notificationManager is still set because onDestroy cancels through
        // it.
        if (intent == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        lastStartId = startId;
        downloadUrl(intent.getStringExtra("url"), intent.getStringExtra("name"));
        // The default return is sticky, which is why the null-intent branch above is needed.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 下载视频到相册目录
     */
    private void downloadUrl(String url, String name) {
        File cameraDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera");
        String mSinglePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + name;
        // The name comes from the intent, so it is resolved before use. For example, "../x.mp4"
        // resolves to DCIM/x.mp4, fails the prefix test, and the service stops without
        // downloading.
        if (!isInsideFolder(cameraDir, new File(mSinglePath))) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            stopSelf();
            return;
        }
        // An existing file of the same name is removed so the download writes a fresh copy.
        file = new File(mSinglePath);
        if (file.exists()) {
            file.delete();
        }

        // Removes the library's in-progress file for this path so that a partial file from an
        // earlier attempt is not picked up.
        File tempFile = new File(FileDownloadUtils.getTempPath(mSinglePath));
        tempFile.delete();
        // Cleared first so the check below reflects only this call to createNotificationChannel,
        // which nulls it again on failure.
        builder = null;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification notification = createNotificationChannel();
        // Goes foreground only when a notification was built; otherwise the download runs with no
        // progress notification.
        if (builder != null) {
            startForeground(NOTIFICATION_ID, notification);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                notificationFullscreen();
            }
        }

        dowProgress = 0;
        // stopSelf(int) stops the service only if this id is still the latest one, so a newer
        // download started meanwhile keeps the service alive.
        final int taskStartId = lastStartId;
        downloadTask = FileDownloader.getImpl().create(url)
                .setPath(mSinglePath);
        downloadTask.setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // 等待，已经进入下载队列
                // 等待的回调
                Log.e("dddd", "dada");
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // 下载中
                // 任务的下载进度回调
                int progress = (int) (((double) soFarBytes / totalBytes) * 100);

                // Updates only when progress is at least 2 points above the last shown value. With
                // 25 shown, 26 is skipped and 27 is posted, which keeps notify calls down.
                if (progress - 1 > dowProgress) {
                    if (builder == null) {
                        return;
                    }

                    builder.setProgress(100, progress, false)
                            .setContentText("下载 " + progress + "% ");
                    notificationManager.notify(NOTIFICATION_ID, builder.build());
                    dowProgress = progress;
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                dowProgress = 100;
                if (builder != null) {
                    // Asks the media scanner to index the new file so that it appears in the
                    // gallery.
                    sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));

                    builder.setContentText("下载完成");
                    builder.setProgress(100, 100, false);
                    notificationManager.notify(NOTIFICATION_ID, builder.build());
                    Toast.makeText(DownloadApkService.this, "视频下载成功", Toast.LENGTH_SHORT).show();
                }

                // Sent whether or not a notification exists, so the listening screen learns the
                // download ended.
                sendBroadcast(new Intent().setAction(VideoActivity.RESULT));
                // Stops after 500 ms unless a later start command arrived. onDestroy then removes
                // the notification.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopSelf(taskStartId);
                    }
                }, 500);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // 暂停
                // 下载已停止
                // 暂停的回调
                Log.e("dddd", "dada1");
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // 下载出错
                // 下载出错时的回调

                sendBroadcast(new Intent().setAction(VideoActivity.RESULT));
                String msg = "天使医生端视频下载失败";
                // Network failures get their own message; every other throwable uses the generic
                // one.
                if (e instanceof SocketException) {
                    msg = "网络异常，天使医生端视频下载失败";
                }
                Toast.makeText(DownloadApkService.this, msg, Toast.LENGTH_SHORT).show();
                Log.e("下载失败", "apk 下载失败", e);
                // builder is null when notification setup failed, so the update is skipped then.
                try {

                    if (builder != null) {
                        builder.setContentText("下载失败");
                        notificationManager.notify(NOTIFICATION_ID, builder.build());
                    }
                    // The failure text stays visible for 2 s before the service stops, unless a later
                    // start command arrived. onDestroy then removes the notification.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stopSelf(taskStartId);
                        }
                    }, 2000);
                } catch (Exception e1) {

                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                Log.e("dddd", "dada2");
            }
        }).start();
    }


    /**
     * Canonical paths resolve ".." and symlinks. The appended separator stops a sibling such as
     * "Camera2" from matching the "Camera" prefix. An IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, File target) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Requires notificationManager to be set first. On API 26+ it creates a low-importance channel
     * and then fills the shared builder. Any exception leaves both builder and the result null,
     * which downloadUrl reads as no notification.
     */
    private Notification createNotificationChannel() {
        Notification notification = null;
        try {

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "应用更新", NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(mChannel);
                mChannel.enableVibration(false);
                mChannel.setSound(null, null);
            }

            Bitmap btm = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_new);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                builder = new Notification.Builder(this, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(this)
                        .setPriority(Notification.PRIORITY_DEFAULT);
            }
            builder.setSmallIcon(R.mipmap.icon_new)
                    .setLargeIcon(btm)
                    .setContentTitle("“天使医生端”正在下载")
                    .setContentText("视频下载中...")
                    .setWhen(System.currentTimeMillis())
                    .setProgress(100, 0, false)
                    .setOnlyAlertOnce(true)
                    .setAutoCancel(true);

            notification = builder.build();
            // Plain assignment replaces every flag the builder set, leaving only auto-cancel.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        } catch (Exception e) {
            builder = null;
            notification = null;
        }
        return notification;
    }

    /**
     * 8.0 以上的悬浮通知
     */
    @RequiresApi(api = android.os.Build.VERSION_CODES.O)
    private void notificationFullscreen() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationChannel mChannelImportant = new NotificationChannel(IMPORTANT_CHANNEL_ID, "悬浮通知", NotificationManager.IMPORTANCE_HIGH);
        mChannelImportant.setSound(null, null);
        notificationManager.createNotificationChannel(mChannelImportant);
        Bitmap btm = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_new);
        // A local builder that shadows the field, so the progress builder is left unchanged.
        Notification.Builder builder = new Notification.Builder(this, IMPORTANT_CHANNEL_ID)
                .setSmallIcon(R.mipmap.icon_new)
                .setLargeIcon(btm)
                .setContentTitle("“天使医生端”正在下载")
                .setContentText("视频下载中...")
                .setPriority(Notification.PRIORITY_MAX)
                .setWhen(System.currentTimeMillis())
                .setTimeoutAfter(5000)
                .setAutoCancel(true);
        notificationManager.notify(IMPORTANT_NOTIFICATION_ID, builder.build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling builder makes any late listener callback skip its notification update.
        builder = null;
        stopForeground(true);
        // Also cancels the progress notification in the case where the service never went
        // foreground.
        notificationManager.cancel(NOTIFICATION_ID);
        Log.e("aaaaaaa", "销毁");
    }
}
