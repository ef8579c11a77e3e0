/*
 * Byte-order helpers that let Java's big-endian streams put little-endian values on disk, plus a
 * lookup of the recording data folder.
 */
package com.daltalix.help;

import android.os.Environment;

import java.io.File;

public class RecordUtils {
    public static int swapInt(int value) {
        int b1 = (0xff & value);
        int b2 = ((value >> 8) & 0xff);
        int b3 = ((value >> 16) & 0xff);
        int b4 = ((value >> 24) & 0xff);

        // Reverses the four bytes: 0x11223344 becomes 0x44332211.
        return (b1 << 24) | ((b2 << 16) | ((b3 << 8) | (b4 << 0)));
    }

    public static File getDataDir() {
        // Resolves jumper/data under the external storage root and creates any missing folders
        // before returning it.
        File dataDir = new File(Environment.getExternalStorageDirectory() + "/jumper/data");
        if (!dataDir.exists()) {  //没有文件夹就创建
            dataDir.mkdirs();
        }
        return dataDir;
    }

    public static short swapShort(short value) {
        short b1 = (short) (value & 0xff);
        short b2 = (short) ((value >> 8) & 0xff);
        // Swaps the two bytes: 0x1234 becomes 0x3412.
        return (short) (b1 << 8 | (0 | b2 << 0));
    }
}
