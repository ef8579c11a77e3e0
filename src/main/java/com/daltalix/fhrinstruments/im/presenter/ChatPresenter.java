/*
 * Drives one chat screen by loading message history page by page from the app's IM service,
 * sending outgoing messages through that service, and forwarding pushed messages from the shared
 * MessageEvent observable to the ChatView. The constructor binds the presenter to one SDK
 * conversation chosen by type and identify. start registers the presenter with MessageEvent and
 * loads the current page; stop undoes that registration. History loads convert each
 * LoadMsgListInfo through MessageFactory before display. Sends build a SendMsgReq plus a local
 * LoadMsgListInfo copy, which becomes the message shown as sending and then as sent.
 */
package com.daltalix.fhrinstruments.im.presenter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.daltalix.fhrinstruments.im.IMSDKInithelp;
import com.daltalix.fhrinstruments.im.bean.LoadMsgListInfo;
import com.daltalix.fhrinstruments.im.bean.LoadMsgListReq;
import com.daltalix.fhrinstruments.im.bean.SendMsgReq;
import com.daltalix.fhrinstruments.im.model.CustomMessage;
import com.daltalix.fhrinstruments.im.model.MessageFactory;
import com.daltalix.fhrinstruments.im.presenter.event.MessageEvent;
import com.daltalix.fhrinstruments.im.presenter.viewfeatures.ChatView;
import com.daltalix.fhrinstruments.im.utils.MessageUtil;
import com.daltalix.fhrinstruments.im.utils.TimeUtils;
import com.socks.library.KLog;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMImageElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 聊天 presenter
 * <p>
 */

public class ChatPresenter implements Observer {

    private static final String TAG = "ChatPresenter";

    /**
     * After each non-empty page this holds the last item's msgId; it is passed into every
     * LoadMsgListReq and decides fristNull.
     */
    private String mMsgId = ""; // 获取列表时上一次返回的最后msgId

    private String mBusCode;
    private String mBusId;
    private String mIdentify;

    private Context mContext;
    private TIMConversation conversation;
    private TIMConversationType timType;

    public ChatView view;

    /**
     * Set once a history load finishes while no page has yet supplied a msgId.
     */
    public boolean fristNull;

    /** ----------------------- 分页列表 ----------------------- */

    public boolean requesting = false;

    /**
     * Starts true from the constructor and turns false when a page returns fewer than
     * LAST_MESSAGE_NUM items, which the code treats as the last page.
     */
    public boolean canRequest = false;

    /* ------- 实时加载 */
    public int mPageNo = 1;

    public int mPageNoNew = 1;

    /**
     * Page size of every history request, both to the IM service and to the SDK conversation; a
     * shorter page marks the end.
     */
    public static final int LAST_MESSAGE_NUM = 10;
    public static final int LAST_MESSAGE_NUM_28 = 28;

    /* ----------------------- 分页列表 ----------------------- */

    public ChatPresenter(Context context, ChatView view, String busCode, String busId, String identify, TIMConversationType type) {
        mContext = context;
        this.view = view;
        this.mPageNo = 1;
        this.mBusCode = busCode;
        this.mBusId = busId;
        this.mIdentify = identify;
        this.timType = type;
        this.canRequest = true;
        // update compares incoming messages against this conversation's peer and type, and
        // readMessages marks it read.
        conversation = TIMManager.getInstance().getConversation(type, identify);
    }

    /**
     * 开始会话监听
     */
    public void start() {
        // MessageEvent is a shared singleton, so it keeps a reference to this presenter and
        // delivers pushes until stop removes it.
        MessageEvent.getInstance().addObserver(this);
        MessageEvent.getInstance().setChatPresenter(this);
        getMessage();
    }

    public void start(String operation, String sendtime) {
        MessageEvent.getInstance().addObserver(this);
        MessageEvent.getInstance().setChatPresenter(this);
        // operation and sendtime only reach the request for group conversations.
        getMessage(operation, sendtime);
    }

    /**
     * 结束会话监听
     */
    public void stop() {
        MessageEvent.getInstance().deleteObserver(this);
        MessageEvent.getInstance().setChatPresenter(null);
    }

    /**
     * 获取会话
     */
    public TIMConversation getConversation() {
        return conversation;
    }

    private SendMsgReq msgReq = null;

    private TIMMessage sendingMsg;

    /**
     * 发送消息
     *
     */
    public void sendMessageService(final TIMMessage message, final String busCode, final String busId) {
        KLog.e("Terry_IM", "message: " + new Gson().toJson(message));
        String sender = IMSDKInithelp.getInstance().getCurImInfo().userid;
        final LoadMsgListInfo listInfo = new LoadMsgListInfo();
        // Only the first element is read. Its type picks the request type code: 1 for text, 2 for
        // image, 14 for sound, or the CustomMessage type for custom data.
        TIMElem elem = message.getElement(0);
        switch (elem.getType()) {
            case Text:
                TIMTextElem textElem = (TIMTextElem) elem;
                msgReq = new SendMsgReq(1, sender, mIdentify, textElem.getText(), busCode, busId);
                listInfo.msgType1 = "TIMTextElem";
                listInfo.msgContent = textElem.getText();
                break;
            case Image:
                TIMImageElem imageElem = (TIMImageElem) elem;
                msgReq = new SendMsgReq(2, sender, mIdentify, imageElem.getPath(), busCode, busId);
                listInfo.msgType1 = "TIMImageElem";
                listInfo.msgContent = imageElem.getPath();
                break;
            case Sound:
                TIMSoundElem soundElem = (TIMSoundElem) elem;
                // Sound content is the path and the duration joined by ';'. For example, a path
                // a.amr lasting 5 gives a.amr;5, while the local copy keeps the two apart in
                // msgContent and size.
                msgReq = new SendMsgReq(14, sender, mIdentify, soundElem.getPath() + ";" + soundElem.getDuration(), busCode, busId);
                listInfo.msgType1 = "TIMSoundElem";
                listInfo.msgContent = soundElem.getPath();
                listInfo.size = "" + soundElem.getDuration();
                break;
            case Custom:
                TIMCustomElem customElem = (TIMCustomElem) elem;
                CustomMessage customMessage = new CustomMessage(message);
                // The custom payload bytes become a String in the platform default charset and
                // serve as the request content.
                msgReq = new SendMsgReq(customMessage.type, sender, mIdentify, new String(customElem.getData()), busCode, busId);
                listInfo.msgType1 = "TIMCustomElem";
                listInfo.msgContent = msgReq.content;
                break;
        }
        listInfo.busCode = busCode;
        listInfo.consultantId1 = busId;
        listInfo.sendChatId = sender;
        // The send time is taken locally now, since the server reply only contributes msgId.
        listInfo.sendTime1 = TimeUtils.getCurTimeInString();
        // Group chats carry the peer identify as groupId on both the local record and the request.
        if (timType == TIMConversationType.Group) {
            listInfo.groupId = mIdentify;
            msgReq.groupId = mIdentify;
        }
        // 类型15的消息不先显示为发送中
        if (msgReq.type != 15) {
            // Other types first show a placeholder built from listInfo, before any msgId exists.
            sendingMsg = MessageFactory.getMessage(listInfo);
            view.onSending(sendingMsg);
        }
        // Final copies are captured so the async callback reports on this send even if a later
        // send reassigns msgReq and sendingMsg in the meantime.
        final SendMsgReq curReq = msgReq;
        final TIMMessage curSending = sendingMsg;
        IMSDKInithelp.getInstance().getImService().sendMsg(curReq, new SendMsgCallBack() {
            @Override
            public void sendSuc(LoadMsgListInfo info) {
                // The service can report success with msgId -1; that case is shown as failure code
                // 2, with msgContent as the error text.
                if (info.msgId == -1) {
                    view.onSendMessageFail(curSending, 2, info.msgContent);
                } else {
                    // Type 15 is acknowledged with the original SDK message; other types get a
                    // rebuilt message that carries the server msgId.
                    if (curReq.type == 15) {
                        view.backMessageSuccess(message);
                    } else {
                        listInfo.msgId = info.msgId; // 注意 服务器部分返回的msgID == -1
                        TIMMessage msg = MessageFactory.getMessage(listInfo);
                        view.onSendMessageSuccess(msg);
                        MessageUtil.logMsg(msg);

                    }
                }
            }

            @Override
            public void sendFail(String error) {
                // The failure code is 1 for type 15 and -1 for all other types.
                int i = -1;
                if (curReq.type == 15) {
                    i = 1;
                }
                view.onSendMessageFail(curSending, i, error);
            }
        });
    }


    /**
     * 发送消息
     *
     */
    private void sendMessageIM(final TIMMessage message, final String busCode, final String busId) {
        // Sends straight through the SDK conversation rather than the IM service; a failure passes
        // the SDK error code and text to the view.
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                //发送消息失败
                view.onSendMessageFail(message, i, s);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                //发送消息成功
                MessageEvent.getInstance().onNewMessage(null);
                long ln = timMessage.timestamp();
                view.onSendMessageSuccess(timMessage);
            }
        });
        // Observers receive the local message as soon as the send starts, before the SDK callback
        // runs.
        MessageEvent.getInstance().onNewMessage(message);
    }


    private boolean hasBus(final String busCode) {
        return !TextUtils.isEmpty(busCode);
    }

    public void sendMessage(final TIMMessage message, final String busCode, final String busId) {
        sendMessageService(message, busCode, busId);
    }

    /**
     * IM推送消息
     *
     */
    @Override
    public void update(Observable o, Object obj) {
        if (o instanceof MessageEvent) {
            // MessageEvent passes a TIMMessage or null; null, and messages whose peer or
            // conversation type differ from this conversation, are dropped.
            TIMMessage message = (TIMMessage) obj;
            if (message == null || !message.getConversation().getPeer().equals(conversation.getPeer()) || message.getConversation().getType() != conversation.getType()) {
                return;
            }
            // 只显示非本人发送的消息
            if (!message.getSender().equals(IMSDKInithelp.getInstance().getCurImInfo().userid)) {
                // Own messages are matched by the whole id, so other senders whose id contains
                // the current user id are still shown.
                view.showMessage(message);
            }
        }
    }

    /**
     * 获取消息
     */
    public void getMessage(@Nullable TIMMessage message) {
        // Reads LAST_MESSAGE_NUM messages directly from the SDK conversation, with message as the
        // paging anchor; errors are only logged.
        conversation.getMessage(ChatPresenter.LAST_MESSAGE_NUM, message, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                //获取消息失败
                //接口返回了错误码 code 和错误描述 desc，可用于定位请求失败原因
                Log.e(TAG, "get message error" + desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> msgs) {
                //获取消息成功
                Log.d("Terry", "----->" + msgs.size());
                view.showMessage(msgs);
            }
        });
    }

    /**
     * 从当前页加载消息
     */
    public void getMessage() {
        // mPageNo is 1 from the constructor unless a caller changes the public field.
        getMessage(mPageNo, null, null);
    }

    public void getMessage(String operation, String sendtime) {
        getMessage(mPageNo, operation, sendtime);
    }

    /**
     * 从服务器加载数据
     */
    public void getMessage(int pageNo, String operation, String sendTime) {
        // Nothing is loaded while there is no current IM user info.
        if (IMSDKInithelp.getInstance().getCurImInfo() == null){
            return;
        }
        LoadMsgListReq req;
        // Group requests send the current user and group id; single chats also pass mBusId.
        if (timType == TIMConversationType.Group) {
            req = new LoadMsgListReq(mMsgId, mBusCode, IMSDKInithelp.getInstance().getCurImInfo().userid, mIdentify);
            if (operation != null) {
                req.operation = operation;
                req.sendTime = sendTime;
            }
        } else {
            req = new LoadMsgListReq(mMsgId, mBusCode, mBusId, IMSDKInithelp.getInstance().getCurImInfo().userid, mIdentify);
        }
        // Paging uses pageNo and pageSize; msgId is cleared on the request after construction.
        req.pageNo = pageNo;
        req.pageSize = LAST_MESSAGE_NUM;
        req.msgId = null;

        // requesting is cleared only when a non-empty page arrives; an empty page or a failure
        // leaves it true.
        requesting = true;
        KLog.e(TAG, new Gson().toJson(req));
        IMSDKInithelp.getInstance().getImService().getChatList(req, new ChatListCallBack() {
            @Override
            public void requestSuc(List<LoadMsgListInfo> list) {
                if (list.size() > 0) {
                    // Example: a page of 7 items with page size 10 sets canRequest to false and
                    // stores the 7th item's msgId in mMsgId, while a full page of 10 leaves
                    // canRequest true.
                    if (list.size() < LAST_MESSAGE_NUM) {
                        canRequest = false;
                    }
                    requesting = false;
                    mMsgId = list.get(list.size() - 1).msgId + "";
                }
                // This is true only while no page has ever supplied a msgId, so an empty first
                // load sets fristNull but an empty later page does not.
                if (TextUtils.isEmpty(mMsgId)) {
                    fristNull = true;
                }
                // The view is called even for an empty page, with an empty list.
                List<TIMMessage> messages = new ArrayList<>();
                for (LoadMsgListInfo info : list) {
                    messages.add(MessageFactory.getMessage(info));
                }
                view.showMessage(messages);
            }

            @Override
            public void requestFail() {
                // A failure is only logged; the view is not told.
                Log.e(TAG, "requestFail: ");
            }
        });
    }

    /**
     * 设置消息为已读
     */
    public void readMessages() {
        conversation.setReadMessage();
    }
}
