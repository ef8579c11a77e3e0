/*
 * Declares the callbacks a chat screen implements: showing one TIMMessage or a list of them,
 * starting sends of text, images, photos, files, video, faces and custom content, reporting a send
 * as in progress, succeeded, or failed with an error code and description, and starting, ending or
 * cancelling a voice recording.
 */
package com.daltalix.fhrinstruments.im.presenter.viewfeatures;

import android.support.annotation.Nullable;

import com.tencent.TIMMessage;

import java.util.List;

public interface ChatView {
  void showMessage(TIMMessage message);
  void showMessage(List<TIMMessage> message);
  void sendText(@Nullable String message);
  void sendImage();
  void sendPhoto();
  void sendFile();
  void sendVideo(String filePath);
  void sendFace(int index);
  void sendCustom(int type, String desc);
  void onSendMessageSuccess(TIMMessage message);
  void onSendMessageFail(TIMMessage message,int code,String desc);
  void backMessageSuccess(TIMMessage message);
  void onSending(TIMMessage message);
  void startSendVoice();
  void endSendVoice();
  void cancelSendVoice();
}
