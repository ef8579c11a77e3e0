// Stand-in for VideoCompress (com.vincent.videocompressor, not served by Maven Central): the
// "low" compression is a plain copy of src to dst, reported through the listener on the calling
// thread.
package com.vincent.videocompressor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    private VideoCompress() {
    }

    /**
     * Unlike the library's method, which re-encodes the video in a background task and reports to
     * the listener from there, this one blocks the caller until the copy ends.
     */
    public static void compressVideoLow(String srcPath, String destPath, CompressListener listener) {
        listener.onStart();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcPath);
            out = new FileOutputStream(destPath);
            long total = new File(srcPath).length();
            long done = 0;
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                done += n;
                if (total > 0) {
                    listener.onProgress(Math.min(100f, done * 100f / total));
                }
            }
            out.flush();
        } catch (IOException e) {
            listener.onFail();
            return;
        } finally {
            close(in);
            close(out);
        }
        listener.onProgress(100f);
        listener.onSuccess();
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
