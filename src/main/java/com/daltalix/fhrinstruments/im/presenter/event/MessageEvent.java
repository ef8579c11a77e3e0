/*
 * Singleton through which incoming IM messages reach subscribed screens; each observer gets the
 * raw TIMMessage. clear undoes what the constructor did: it drops the observers and the presenter
 * and removes the listener. The next getInstance then registers again.
 */
package com.daltalix.fhrinstruments.im.presenter.event;

import com.daltalix.fhrinstruments.im.IMSDKInithelp;
import com.daltalix.fhrinstruments.im.IMService;
import com.daltalix.fhrinstruments.im.model.Message;
import com.daltalix.fhrinstruments.im.model.MessageFactory;
import com.daltalix.fhrinstruments.im.presenter.ChatPresenter;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;
import java.util.Observable;

/**
 * 消息通知事件，上层界面可以订阅此事件
 * <p>
 * Registered as the IM message listener while it exists. Command messages (IMService.cmdIm returns
 * false) are run with the current chat presenter and not handed to the observers.
 */
public class MessageEvent extends Observable implements TIMMessageListener {

    private static MessageEvent instance;

    private ChatPresenter chatPresenter;

    private MessageEvent() {
        TIMManager.getInstance().addMessageListener(this);
    }

    public static MessageEvent getInstance() {
        if (instance == null) {
            instance = new MessageEvent();
        }
        return instance;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        // A message goes to the observers when there is no service, it has no elements, the
        // factory makes no model from it, or cmdIm returns true. Only a parsed message for which
        // cmdIm returns false is held back.
        for (TIMMessage item : list) {
            // The service is looked up for each message, so one set partway through a batch is
            // used for the rest of it.
            IMService imService = IMSDKInithelp.getInstance().getImService();
            if (imService != null && item.getElementCount() > 0) {
                Message message = MessageFactory.getMessage(item);
                if (message != null && !imService.cmdIm(chatPresenter, message)) {
                    continue;
                }
            }
            onNewMessage(item);
        }
        return false;
    }

    /**
     * 主动通知新消息
     */
    public void onNewMessage(TIMMessage message) {
        // Observable.notifyObservers does nothing unless the changed flag is set, and notifying
        // clears the flag again.
        setChanged();
        notifyObservers(message);
    }

    /**
     * May be null; it is passed to cmdIm as it is.
     */
    public void setChatPresenter(ChatPresenter presenter) {
        chatPresenter = presenter;
    }

    /**
     * 清理消息监听
     */
    public void clear() {
        deleteObservers();
        chatPresenter = null;
        TIMManager.getInstance().removeMessageListener(this);
        instance = null;
    }
}
