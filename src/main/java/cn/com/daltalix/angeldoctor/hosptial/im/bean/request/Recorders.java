package cn.com.daltalix.angeldoctor.hosptial.im.bean.request;

import android.text.TextUtils;

import cn.com.daltalix.angeldoctor.hosptial.tools.FileTools;

import java.io.File;

public class Recorders {
    public String addTime;
    public String json;
    public String tocoFilePath; //宫缩
    public String dataFilePath; //胎心
    public String path;

    /**
     * 获取当前文件的文件名
     */
    public static String getFileLocalName(String filePath) {
        String localName;
        if (TextUtils.isEmpty(filePath)) {
            localName = null;
        } else if (checkIsNetPath(filePath)){
            localName = getNetFileName(filePath);
        }else{
            File file = new File(filePath);
            localName = file.getName();
        }
        return localName;
    }

    public static boolean isFileEXISTS(String filePath){
        boolean isExist = false;
        if (TextUtils.isEmpty(filePath)) {
            isExist = false;
        } else {
            // Tests the path exactly as given; unlike getFileLocalPath, it does not map a URL to a
            // local file.
            File file = new File(filePath);
            isExist = file.exists();
        }
        return isExist;
    }
    /**
     * 获得文件本地完整路径
     * @param filePath 原文件路径
     * @return 本地完整路径
     */
    public static String getFileLocalPath(String filePath) {
        String localPath;
        if (TextUtils.isEmpty(filePath)) {
            localPath = null;
        } else {
            File file;
            if (checkIsNetPath(filePath)) {
                file = new File(FileTools.getFilePath(getNetFileName(filePath)));
            } else {
                file = new File(filePath);
            }
            localPath = file.getAbsolutePath();
        }
        return localPath;
    }

    public static String getNetFileName(String filePath) {
        // With no slash, lastIndexOf gives -1 and the whole string is returned. A null path
        // throws, so the helpers above check for emptiness first.
        return filePath.substring(filePath.lastIndexOf(("/")) + 1);
    }

    /**
     * 检查路径是否是网络路径http://
     * @param filePath 文件路径
     * @return true：是网络路径,false：本地路径
     */
    public static boolean checkIsNetPath(String filePath) {
        return filePath.startsWith("http://");
    }

}
