package com.daltalix.fhrinstruments.im.utils;

import android.content.Context;

/**
 * File helpers of the IM module. Same behaviour as the app's FileTools, which does the work.
 */
public class FileTools {

    /**
     * Downloads url into the local file fileName and returns its path (empty or null on failure).
     */
    public static String downPicFile(Context context, String fileName, String url) {
        return cn.com.daltalix.angeldoctor.hosptial.tools.FileTools.downPicFile(context, fileName, url);
    }

    public static String getFilePath(String fileName) {
        return cn.com.daltalix.angeldoctor.hosptial.tools.FileTools.getFilePath(fileName);
    }
}
