package cn.com.daltalix.angeldoctor.hosptial.tools;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapTools {

    /**
     * Writes the bitmap to path: PNG for a .png path, JPEG (quality 80) otherwise.
     *
     * @return path, or null when the file could not be written
     */
    public static String saveToLocal(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return null;
        }
        try {
            OutputStream out = new FileOutputStream(path);
            try {
                if (path.toLowerCase().endsWith(".png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                }
            } finally {
                out.close();
            }
            return path;
        } catch (IOException e) {
            L.e("保存图片失败", e);
            return null;
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
