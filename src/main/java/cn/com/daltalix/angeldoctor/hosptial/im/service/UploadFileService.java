/*
 * Uploads one local file to the IM file-upload endpoint on a background thread and reports the
 * result through UploadFileCallBack. upload stores the path in a shared field and starts
 * MyUpLoadThread. That thread checks the file and then takes one of two routes: it posts the file
 * directly through updateSerice, or, for paths ending in mp4 or avi, it first compresses the file
 * with VideoCompress and posts the compressed copy from the compression success listener. Both
 * routes fill the files list that updateSerice sends, and the callbacks run off the caller's
 * thread.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.service;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import cn.com.daltalix.angeldoctor.hosptial.bean.UpImagesInfo;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.tools.PostImg;

import com.android.volley.bean.Result;
import com.google.gson.reflect.TypeToken;
import com.vincent.videocompressor.VideoCompress;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class UploadFileService {

    private Context mContext;
    private UploadFileCallBack callBack;
    /**
     * Only the compression success path clears this list. On the direct path it still holds files
     * added by earlier upload calls on the same instance, and all of them are posted together.
     */
    private ArrayList<File> files = new ArrayList<File>();
    private String filePath;

    public UploadFileService(Context mContext, UploadFileCallBack callBack){
        this.mContext = mContext;
        this.callBack = callBack;
    }

    /**执行上传文件
     * @param strImg
     */
    public void upload(String strImg) {
        // The worker reads this field when it runs, not when it is started, so a second upload on
        // the same instance can change the path an earlier thread sees.
        this.filePath = strImg;
        new MyUpLoadThread().start();
    }

    /**视频压缩
     */
    private void CompressVideo(String srcPath, String dstPath) throws IOException {
        final File dstFile = new File(dstPath);
        // The destination is created empty before compression starts; its parent directory is made
        // by MyUpLoadThread.
        if (!dstFile.exists()) {
            dstFile.createNewFile();
        }
        VideoCompress.compressVideoLow(srcPath, dstPath, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
            }
            @Override
            public void onSuccess() {
                // Replaces the original file, which MyUpLoadThread already added, with the
                // compressed copy, so only the compressed copy is posted.
                files.clear();
                files.add(dstFile);
                // postFile blocks until the response arrives, so the post runs on its own thread
                // rather than inside the compression listener.
                new Thread (new Runnable(){
                    @Override
                    public void run() {
                        updateSerice();
                    }
                }).start();
            }

            @Override
            public void onFail() {
                // When compression fails nothing is posted; every failure in this class reports
                // this same message.
                callBack.FailureResultCallBack("网络异常");
            }
            @Override
            public void onProgress(float percent) {
            }
        });
    }

    /**
     * 上传文件的线程，视频先压缩再上传
     */
    public class MyUpLoadThread extends Thread {
        @Override
        public void run() {
            // A null path ends the thread without any callback.
            if (filePath == null) return;
            File file = new File(filePath);
            if (!file.exists()) {
                callBack.FailureResultCallBack("网络异常");
                return;
            }
            files.add(file);
            // The test is on the raw, case-sensitive suffix: "a.mp4" and "xmp4" are compressed,
            // while "a.MP4" is posted as it is.
            if (filePath.endsWith("mp4") || filePath.endsWith("avi")) {
                try {
                    String outputDir = Environment.getExternalStorageDirectory().getCanonicalPath()+"/JumperVid";
                    File outputDirFile = new File(outputDir);
                    if (!outputDirFile.exists()) {
                        outputDirFile.mkdirs();
                    }
                    String outputName;
                    // The copy keeps the source extension, as in VID_<current millis>.mp4, and the
                    // millisecond time keeps the names apart.
                    if (filePath.endsWith("mp4")){
                        outputName = File.separator + "VID_" + System.currentTimeMillis() + ".mp4";
                    }else {
                        outputName = File.separator + "VID_" + System.currentTimeMillis() + ".avi";
                    }
                    CompressVideo(filePath, outputDir+outputName);
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.FailureResultCallBack("网络异常");
                }
            }else {
                updateSerice();
            }
        }
    }

    public void updateSerice(){
        try {
            StringBuilder fileIds = new StringBuilder();
            // Synchronously posts every entry in files. A msg of 1 means success, and the first
            // data item's imageList then holds the uploaded file ids.
            Result<UpImagesInfo> result = PostImg.postFile(files,IMApiService.getFileUploadUrl(), null ,
                        new TypeToken<Result<UpImagesInfo>>() {}.getType(), false);
            L.d("----------------------->" + result);
            if (result.msg == 1) {
                fileIds.append(result.data.get(0).imageList);
            }
            // Empty ids, whether from a msg other than 1 or from a blank imageList, count as
            // failure. A null result or empty data throws and lands in the catch.
            if (!TextUtils.isEmpty(fileIds.toString())){
                callBack.SuccessResultCallBack(fileIds.toString(), result.data.get(0).preFix);
            } else {
                callBack.FailureResultCallBack("网络异常");
            }
        } catch (Exception e) {
            e.printStackTrace();
            callBack.FailureResultCallBack("网络异常");
        }
    }
    /**
     * Both methods are called from worker threads; the success call receives the ids and the
     * preFix taken from the same response item.
     */
    public interface UploadFileCallBack {
        void SuccessResultCallBack(String SuccessStr, String preFix);
        void FailureResultCallBack(String FailureStr);
    }
}
