/*
 * Runs a media fetch on its own thread and reports through a callback: run hands the URL and file
 * name to FileTools.downPicFile and passes the path it returns to downSuc, or logs any exception
 * and calls downFail. Both callbacks run on this worker thread, not the UI thread.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.util;

import android.content.Context;

import cn.com.daltalix.angeldoctor.hosptial.tools.FileTools;

import com.daltalix.fhrinstruments.im.presenter.DownVoiceCallBack;
import com.socks.library.KLog;

/**
 * 下载多媒体的线程
 *
 */
public class DownVoiceThread extends Thread {
    private  Context mContext;
    private String downUrl;
    private String fillName;
    private DownVoiceCallBack callBack;
    public DownVoiceThread(Context mContext,String downUrl,String fillName,DownVoiceCallBack callBack){
        this.mContext = mContext;
        this.downUrl = downUrl;
        this.fillName =fillName;
        this.callBack = callBack;
    }
    @Override
    public void run() {
        try{
            String voicePaht = FileTools.downPicFile(mContext,fillName,downUrl);
            // This call sits inside the try, so an exception thrown by downSuc itself also leads
            // to downFail.
            callBack.downSuc(voicePaht);
        }catch (Exception e){
            KLog.e(e);
            callBack.downFail();
        }
    }
}
