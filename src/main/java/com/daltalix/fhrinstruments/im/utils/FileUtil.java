/*
 * Maps file names to paths in the IM cache directory and writes byte arrays there or to public
 * storage. It also creates time-stamped temporary image files. It turns a file or content Uri into
 * a local path, copying the content into the cache when no existing file path is exposed. The
 * write, temp-file and Uri methods report I/O failure by logging and returning false or null
 * instead of throwing.
 */
package com.daltalix.fhrinstruments.im.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import com.daltalix.fhrinstruments.im.IMSDKInithelp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件工具类
 * <p>
 * Cache files live in the cache directory of the IM context (IMSDKInithelp.getContext()), or in
 * external storage while the IM module has no context yet.
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    /**
     * Only IMG is declared.
     */
    public enum FileType {
        IMG,
    }

    /**
     * Resolved again on every call, so paths move to the internal cache once the IM context is
     * set. A name written to external storage before that is then not found by isCacheFileExist.
     */
    private static File getCacheDir() {
        Context context = IMSDKInithelp.getInstance().getContext();
        if (context != null) {
            return context.getCacheDir();
        }
        return Environment.getExternalStorageDirectory();
    }

    /**
     * 缓存文件的完整路径
     */
    public static String getCacheFilePath(String fileName) {
        // The name is joined under the cache directory as given. A name with separators points
        // into subdirectories, and these are not created.
        return new File(getCacheDir(), fileName).getAbsolutePath();
    }

    /**
     * 缓存文件是否存在
     */
    public static boolean isCacheFileExist(String fileName) {
        return new File(getCacheFilePath(fileName)).exists();
    }

    /**
     * 把数据写入缓存文件
     */
    public static boolean createFile(byte[] data, String fileName) {
        // An existing cache file of the same name is truncated and overwritten.
        return writeFile(data, new File(getCacheFilePath(fileName)));
    }

    /**
     * 把数据写入外部公共目录（如 Environment.DIRECTORY_DOWNLOADS）下的文件
     */
    public static boolean createFile(byte[] data, String fileName, String dirType) {
        File dir = Environment.getExternalStoragePublicDirectory(dirType);
        // Returns false when the directory neither exists nor can be created.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        return writeFile(data, new File(dir, fileName));
    }

    private static boolean writeFile(byte[] data, File file) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "write file failed: " + e.getMessage());
            return false;
        } finally {
            // Closing in finally releases the file on both the success and the failure path.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 创建临时文件（拍照输出等），失败时返回null
     */
    public static File getTempFile(FileType type) {
        // The stamp has one-second resolution. createTempFile adds random digits, so two calls in
        // the same second still get different names, such as IMG_<stamp><digits>.jpg.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        try {
            switch (type) {
                case IMG:
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    if (!dir.exists() && !dir.mkdirs()) {
                        // Falls back to the cache directory when the public Pictures directory
                        // can't be created.
                        dir = getCacheDir();
                    }
                    return File.createTempFile("IMG_" + stamp, ".jpg", dir);
                default:
                    return null;
            }
        } catch (IOException e) {
            Log.e(TAG, "create temp file failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * 由Uri得到本地文件路径。内容提供者不给出路径时，把内容复制到缓存文件。无法读取时返回null
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already carries the path, which is returned without checking that the file
        // exists.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Any other scheme, such as http, gives null.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // The DATA column is used only when it names a file that exists; otherwise the
                // content is copied.
                int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (dataIndex >= 0) {
                    String path = cursor.getString(dataIndex);
                    if (path != null && new File(path).exists()) {
                        return path;
                    }
                }
                // The display name becomes the file name of the cached copy.
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex >= 0) {
                    name = cursor.getString(nameIndex);
                }
            }
        } catch (Exception e) {
            // A failed query is logged and the copy is still tried.
            Log.e(TAG, "query uri failed: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (name == null) {
            // Without a display name, the last segment of the Uri path is used; a path ending in
            // /images/42 gives "42".
            name = uri.getLastPathSegment();
        }
        if (name != null) {
            // getName keeps only the last path component, so "a/b.jpg" becomes "b.jpg" and the
            // copy lands directly in the cache directory. An empty name, "." or ".." is dropped
            // because it names no file there.
            name = new File(name).getName();
            if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
                name = null;
            }
        }
        // With no usable name, the current time in milliseconds becomes the file name. A cached
        // file that already has the chosen name is overwritten.
        File file = new File(getCacheDir(), name == null ? String.valueOf(System.currentTimeMillis()) : name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            // An 8 KB buffer streams the content, so the whole file is never held in memory.
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // The path is returned only after the whole stream has been copied.
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "copy uri failed: " + e.getMessage());
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
