/*
 * Sends a voice message in two steps on a background thread. MyUpLoadThread uploads the local
 * audio file named by the request's url, replaces that url with the ids the server returns, and
 * postVoiceUrl then sends the request through IMApiService.send_voice_msg. mReq is the request
 * shared between upload and the thread. sendFail(true) is used only when the local file is
 * missing; sendFail(false) covers every upload or send failure.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.service;

import android.content.Context;
import android.text.TextUtils;

import cn.com.daltalix.angeldoctor.hosptial.bean.UpImagesInfo;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.tools.PostImg;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.google.gson.reflect.TypeToken;
import com.daltalix.fhrinstruments.im.bean.SendVoiceReq;
import com.daltalix.fhrinstruments.im.presenter.SendVoiceCallBack;

import java.io.File;
import java.util.ArrayList;

public class UploadVoiceService {

    private Context mContext;
    private SendVoiceCallBack mCallBack;
    private SendVoiceReq mReq;

    public UploadVoiceService(Context mContext, SendVoiceCallBack mCallBack){
        this.mContext = mContext;
        this.mCallBack = mCallBack;
    }

    /**执行上传语音
     * @param req
     */
    public void upload(SendVoiceReq req) {
        // The caller's own request object is kept, so the url rewrite done in the thread is
        // visible through the caller's reference.
        this.mReq = req;
        new MyUpLoadThread(req.url).start();
    }

    /**发送语音消息地址
     */
    private void postVoiceUrl(SendVoiceReq req) {
        // The Volley listeners decide the outcome: msg 1 leads to sendSuc, while any other msg or
        // a network error is reported as sendFail(false).
        IMApiService.send_voice_msg(req, new Response.Listener<Result<?>>() {
            @Override
            public void onResponse(Result<?> response) {
                if (response.msg != 1) {
                    mCallBack.sendFail(false);
                } else {
                    mCallBack.sendSuc();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mCallBack.sendFail(false);
            }
        });
    }

    /**
     * 上传语音文件的线程
     */
    public class MyUpLoadThread extends Thread {
        private String path ;
        /**
         * Each thread has its own list, so an upload posts only its own file.
         */
        private ArrayList<File> files = new ArrayList<File>();
        public  MyUpLoadThread(String path){
            this.path=path;
        }

        @Override
        public void run() {
            File file = new File(path);
            if (!file.exists()) {
                mCallBack.sendFail(true);
                return;
            }
            files.add(file);
            StringBuilder fileIds = new StringBuilder();
            try {
                // This post blocks. On msg 1 the first data item's imageList becomes the
                // server-side url of the message.
                Result<UpImagesInfo> result = PostImg.postFile(files,IMApiService.getFileUploadUrl(), null ,
                        new TypeToken<Result<UpImagesInfo>>() {}.getType(), false);
                L.d("----------------------->" + result);
                if (result.msg == 1) {
                    fileIds.append(result.data.get(0).imageList);
                }

                if (!TextUtils.isEmpty(fileIds.toString())){
                    mReq.url = fileIds.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
                mCallBack.sendFail(false);
                return;
            }

            // Empty ids mean the upload failed, and the message is then not sent with the local
            // path still in it.
            if (TextUtils.isEmpty(fileIds.toString())){
                mCallBack.sendFail(false);
            }else {
                postVoiceUrl(mReq);
            }
        }
    }
}
