package cn.com.daltalix.angeldoctor.hosptial.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.MyAppInfo;

/**
 * Downloaded files (reports, recordings, their JSON data) live in one folder under
 * MyAppInfo.PATH_BASE, named after the last part of their URL.
 */
public class FileTools {

    /**
     * Local path of a downloaded file of this name.
     */
    public static String getFilePath(String fileName) {
        File dir = new File(MyAppInfo.PATH_BASE, "file");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName).getAbsolutePath();
    }

    /**
     * Downloads url to getFilePath(fileName), unless that file is there already. Blocks, so call it
     * off the UI thread.
     *
     * @return the local path, or "" when the download failed
     */
    public static String downPicFile(Context context, String fileName, String url) {
        File file = new File(getFilePath(fileName));
        if (file.exists() && file.length() > 0) {
            return file.getAbsolutePath();
        }
        File tmp = new File(file.getPath() + ".tmp");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                L.e("下载文件失败 " + conn.getResponseCode() + " " + url);
                return "";
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                copy(in, out);
            } finally {
                out.close();
                in.close();
            }
            if (!tmp.renameTo(file)) {
                tmp.delete();
                return "";
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            L.e("下载文件失败", e);
            tmp.delete();
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * @return the file's text (UTF-8), or "" when it cannot be read
     */
    public static String ReadJsonFile(String path) {
        try {
            InputStream in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                copy(in, out);
            } finally {
                in.close();
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            L.e("读取文件失败", e);
            return "";
        }
    }

    /**
     * Saves the bitmap in the app's picture folder (PNG for a .png name, JPEG otherwise) and lets
     * the media scanner add it to the gallery.
     */
    public static void saveBitmap(Context context, Bitmap bitmap, String fileName) throws IOException {
        File dir = new File(MyApp.getInstance().getImageFilePath());
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, fileName);
        OutputStream out = new FileOutputStream(file);
        try {
            Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            if (!bitmap.compress(format, 100, out)) {
                throw new IOException("cannot encode " + fileName);
            }
        } finally {
            out.close();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
