/*
 * Downloads a file on a worker thread and opens the saved copy in MuPDFActivity. DownFile takes
 * the name after the last slash and saves the file through FileTools. It then routes to toNext on
 * success or to handleError on failure. toNext starts the viewer only when it receives a non-empty
 * path.
 */
package com.daltalix.fhrinstruments.im.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.artifex.mupdfdemo.MuPDFActivity;

import java.io.File;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;

@EBean
public class PDFUtil {

    public static final String PDF_RES_NAME = "androidPDF插件";
    public static final String PDFNAME = "PDF_PLUG.dat";
    /**
     * Injected by AndroidAnnotations. It is also set by the constructor, and both the download and
     * the viewer intent use it.
     */
    @RootContext
    Context context;
    Context mActivity;

    public PDFUtil(Context context) {
        this.context = context;
    }

    /**
     * 下载的显示文件
     */
    @Background
    public void DownFile(final String file, Context activity) {
        mActivity = activity;
        // For "docs/report.pdf" this gives "report.pdf". With no slash, lastIndexOf returns -1, so
        // the whole string is kept.
        final String fileName = file.substring(file.lastIndexOf("/") + 1);
        Thread downloadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String filepath = FileTools.downPicFile(context, fileName, file);
                String pdfPlugFile = FileTools.getFilePath(PDFNAME);
                if (!TextUtils.isEmpty(filepath)) {
                    //成功
                    toNext(filepath, pdfPlugFile);
                } else {
                    // Passes the original remote path, not a local one, on to the fallback.
                    handleError(file, pdfPlugFile);
                }
            }
        });

        downloadThread.start();
    }

    /**
     * If the plugin file exists, the viewer is opened on the remote path; otherwise toNext gets an
     * empty path and does nothing.
     */
    private void handleError(String filepath, String pdfPlugFile) {
        if (pluginFileExits(pdfPlugFile)) {
            toNext(filepath, pdfPlugFile);
        } else {
            toNext("", null);
        }
    }

    private boolean pluginFileExits(String pdfPlugFile) {
        return new File(pdfPlugFile).exists();
    }


    @UiThread
    public void toNext(String filepath, String pdfPlugFile) {
        // pdfPlugFile is not read here; only filepath decides whether the viewer starts.
        if (!TextUtils.isEmpty(filepath)) {
            Intent intent = new Intent(context, MuPDFActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(filepath);
            intent.setData(uri);
            context.startActivity(intent);
        }
    }


    /**
     * Plain holder with public fields and no behaviour of its own.
     */
    public static class PluginItem {
        public String pluginPath;// 插件路径
        public PackageInfo packageInfo;
        public String launcherActivityName;// 启动Activity的名字
        public String launcherServiceName;
    }

}
