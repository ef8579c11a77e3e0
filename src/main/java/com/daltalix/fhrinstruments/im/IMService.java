/*
 * Contract through which the IM layer calls into the host app for voice upload, download and
 * transcription, chat history, message sending, user and group lookups, navigation intents,
 * message conversion and conversation filtering. Nine of its methods answer through a callback
 * object instead of a return value. initApp receives the implementation, and
 * IMSDKInithelp.getIMService exposes it until destory sets it to null.
 */
package com.daltalix.fhrinstruments.im;

import android.content.Context;
import android.content.Intent;

import com.daltalix.fhrinstruments.im.bean.LoadMsgListReq;
import com.daltalix.fhrinstruments.im.bean.SendMsgReq;
import com.daltalix.fhrinstruments.im.bean.SendVoiceReq;
import com.daltalix.fhrinstruments.im.model.Message;
import com.daltalix.fhrinstruments.im.presenter.ChatListCallBack;
import com.daltalix.fhrinstruments.im.presenter.ChatPresenter;
import com.daltalix.fhrinstruments.im.presenter.DownVoiceCallBack;
import com.daltalix.fhrinstruments.im.presenter.FriendInfoBack;
import com.daltalix.fhrinstruments.im.presenter.SendMsgCallBack;
import com.daltalix.fhrinstruments.im.presenter.SendVoiceCallBack;
import com.daltalix.fhrinstruments.im.presenter.UploadFileCallBack;
import com.daltalix.fhrinstruments.im.presenter.VoiceToTextCallBack;
import com.daltalix.fhrinstruments.im.presenter.viewfeatures.GroupUserInfoCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMMessage;

public interface IMService {

    void VoiceToText(String receiverChatId, String msgId, String url, VoiceToTextCallBack callBack);

    void sendVoiceToService(Context context, SendVoiceReq data, SendVoiceCallBack back);//发送语音

    void downVoiceTiNative(Context conTaxt,//下载语音
                           String taskFlag,//任务标识
                           String dir_path,//文件保存目录
                           DownVoiceCallBack back);

    /**
     * Answers through OnResult with the user's identifier, face URL and the doctor, deleted-friend
     * and blacklist flags.
     */
    void getUserInfoByChatId(String friendId, OnResult or);


    void toUserActivity(int userType);//跳转我的

    void getChatList(LoadMsgListReq loadMsgListReq, ChatListCallBack back);//获取聊天消息

    Intent getPushIntent(Message message);//得到推送intent

    void getGroupUserInfo(String groupId, String identifier, GroupUserInfoCallBack back);//获取群成员信息

    void setUserConsultTime(String userId, String timeStr);

    void sendMsg(SendMsgReq sendMsgReq, SendMsgCallBack callBack);


    boolean conversationFilter(TIMConversation timConversation);//消息过滤，忽略不该展示的消息


    Message factory(TIMMessage timMessage);//转化

    boolean isBind();

    String getUserNick();

    void chatAtyClick(Context context, int userType, String targetIndentify, String vCardUrl);//聊天窗口事件

    void getFriendInfo(String targetIndentify, FriendInfoBack friendInfoBack);

    Intent getChatIntent(int toUserType, int c2c, TIMMessage data, String targetIdentify, String userName);

    void setVideos(String targetIndentify, UploadFileCallBack back);

    boolean cmdIm(ChatPresenter presenter, Message message);

    /**
     * Single-method callback used by getUserInfoByChatId to return one user's identity and
     * relationship flags.
     */
    public interface OnResult {
        void onResult(String identify, String faceUrl, boolean isDoctor, boolean isDeleteFriend, boolean isInBlackList);
    }
}
