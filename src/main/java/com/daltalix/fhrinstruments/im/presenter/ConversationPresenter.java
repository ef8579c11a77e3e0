package com.daltalix.fhrinstruments.im.presenter;

import android.text.TextUtils;

import com.daltalix.fhrinstruments.im.IMSDKInithelp;
import com.daltalix.fhrinstruments.im.model.Conversation;
import com.daltalix.fhrinstruments.im.model.Message;
import com.daltalix.fhrinstruments.im.model.MessageFactory;
import com.daltalix.fhrinstruments.im.presenter.event.GroupEvent;
import com.daltalix.fhrinstruments.im.presenter.event.MessageEvent;
import com.daltalix.fhrinstruments.im.presenter.viewfeatures.ConversationListView;
import com.daltalix.fhrinstruments.im.presenter.viewfeatures.ConversationView;
import com.daltalix.fhrinstruments.im.presenter.viewfeatures.UnReadNumTypeView;
import com.daltalix.fhrinstruments.im.presenter.viewfeatures.UnReadNumView;
import com.daltalix.fhrinstruments.im.utils.MessageUtil;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Listens to MessageEvent and GroupEvent from construction until stop. Only MessageEvent updates
 * reach the view.
 */
public class ConversationPresenter implements Observer {

    private static final String TAG = "ConversationPresenter";

    private ConversationView view;

    /**
     * 初始化 Presenter
     *
     */
    public ConversationPresenter(ConversationView view) {
        // Registration happens here, so every instance needs a matching stop.
        MessageEvent.getInstance().addObserver(this);
        GroupEvent.getInstance().addObserver(this);
        this.view = view;
    }

    /**
     * 停止会话监听
     */
    public void stop() {
        MessageEvent.getInstance().deleteObserver(this);
        GroupEvent.getInstance().deleteObserver(this);
    }

    /**
     * IM 消息接收回调
     *
     */
    @Override
    public void update(Observable observable, Object arg) {
        if (observable instanceof MessageEvent) {
            // The argument is passed on unchecked and may be null, since ChatPresenter posts null
            // after a successful send.
            view.updateMessage((TIMMessage) arg);
        }
    }

    /**
     * 获取会话列表
     */
    public void getConversation() {
        List<TIMConversation> result = new ArrayList<>();
        long count = TIMManager.getInstance().getConversationCount();
        for (long i = 0; i < count; i++) {
            TIMConversation conversation = TIMManager.getInstance().getConversationByIndex(i);
            // System conversations and those rejected by conversationFilter are left out.
            // getUnReadNumTotal uses the same rule.
            if (conversation.getType() == TIMConversationType.System ||
                    IMSDKInithelp.getInstance().getImService().conversationFilter(conversation)){
                continue;
            }
            if (conversation.getType() == TIMConversationType.Invalid){
                getConversation();
            }
            result.add(conversation);
        }
        view.initView(result);
    }

    /**
     * 删除会话
     *
     */
    public boolean delConversation(TIMConversationType type, String id) {
        return TIMManager.getInstance().deleteConversation(type, id);
    }

    /**
     * 获取未读消息
     *
     */
    public static long getUnreadById(String id) {
        // Only looks up C2C conversations.
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, id);
        return conversation.getUnreadMessageNum();
    }

    /**
     * 获取某一组会话未读消息总数
     */
    public long getTotalUnreadNum(List<Conversation> conversations) {
        // An empty list gives 0.
        long total = 0;
        for (Conversation conversation : conversations) {
            total += conversation.getUnreadNum();
        }
        return total;
    }


    /**
     * 获取主页会话列表未读消息
     */
    public static long getUnReadNumTotal(final UnReadNumView view, final UnReadNumTypeView typeView) {
        // The total is reported synchronously. The per-type counts and last messages arrive later
        // through async callbacks on typeView, once per kept conversation.
        long total = 0;
        long count = TIMManager.getInstance().getConversationCount();
        for (long i = 0; i < count; i++) {
            TIMConversation conversation = TIMManager.getInstance().getConversationByIndex(i);
            if (conversation.getType() == TIMConversationType.System ||
                    IMSDKInithelp.getInstance().getImService().conversationFilter(conversation)){
                continue;
            }
            total += conversation.getUnreadMessageNum();
            getUnReadNumTIMConversation(conversation, typeView, null);
        }
        view.getUnreadNum(total);
        return total;
    }

    /**
     * 获取TIMConversation对应的未读消息数及最后一条消息
     *
     */
    public static void getUnReadNumTIMConversation(final TIMConversation conversation,
                                                   final UnReadNumTypeView view, final ConversationListView listView) {
        // Fetches exactly as many recent messages as are unread, so the counts cover only unread
        // ones.
        int unReadNum = (int) conversation.getUnreadMessageNum();
        conversation.getMessage(unReadNum, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int arg0, String arg1) {
            }

            @Override
            public void onSuccess(List<TIMMessage> arg) {
                int unread_HR = 0;
                int unread_CF = 0;
                for (TIMMessage message : arg) {

                    // A message without a node counts as CF. A message with node "30101" counts as
                    // HR, and other nodes are not counted. Example: no node, 30101 and 30102 give
                    // CF 1 and HR 1.
                    if (!MessageUtil.hasMessageNode(message)) {
                        unread_CF++;
                    } else {
                        String temNode = MessageUtil.getMessageNode(message);
                        if (TextUtils.equals(temNode, "30101")) {
                            unread_HR++;
                        }
                    }
                }
                view.getUnreadNum_CF(unread_CF);
                view.getUnreadNum_HR(unread_HR);
                if (arg.size() > 0) {
                    // Index 0 is taken as the latest message for the summary and timestamp.
                    TIMMessage lastMsg = arg.get(0);
                    Message message = MessageFactory.getMessage(lastMsg);
                    if (message != null) {
                        view.getLastMessage(message.getSummary(), lastMsg.timestamp());
                    }
                }
            }
        });

        // 没有未读消息时单独获取最后一条消息
        if (unReadNum <= 0) {
            // Fetches one message so a summary is still shown when nothing is unread.
            conversation.getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int arg0, String arg1) {
                }

                @Override
                public void onSuccess(List<TIMMessage> arg) {
                    if (arg.size() > 0) {
                        TIMMessage lastMsg = arg.get(0);
                        Message message = MessageFactory.getMessage(lastMsg);
                        if (message != null) {
                            view.getLastMessage(message.getSummary(), lastMsg.timestamp());
                        }
                    }
                }
            });
        }
    }

}
