// Stand-in for the Tencent IM SDK's TIMConversation (not served by Maven Central): one chat
// (type, peer) with its local message store, unread marks and sending through the stub server.
// TIMManager keeps one object per (type, peer). The store is transient, so Gson can serialise it.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {

    private final TIMConversationType type;
    private final String peer;
    /** Oldest first. */
    private final transient List<TIMMessage> messages = new ArrayList<>();
    /** Store version at the last getMessage answer that ran out of messages, and its anchor. */
    private transient int version;
    private transient int exhaustedVersion = -1;
    private transient TIMMessage exhaustedAnchor;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /** Received messages from others that have not been marked read. */
    public synchronized long getUnreadMessageNum() {
        long n = 0;
        for (TIMMessage m : messages) {
            if (!m.read) n++;
        }
        return n;
    }

    public synchronized void setReadMessage() {
        for (TIMMessage m : messages) {
            m.read = true;
        }
    }

    /**
     * Answers, on the main thread, with up to count stored messages older than last (null: the
     * newest), newest first. Asking again with the same anchor for more than the store held, while
     * the store is unchanged, fails with "no more messages", which ends callers that keep widening
     * the request.
     */
    public void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> cb) {
        TIMManager manager = TIMManager.getInstance();
        List<TIMMessage> result = new ArrayList<>();
        synchronized (this) {
            int end = messages.size();
            if (last != null) {
                int at = messages.indexOf(last);
                if (at >= 0) {
                    end = at;
                } else {
                    end = 0;
                    while (end < messages.size() && messages.get(end).timestamp() < last.timestamp()) end++;
                }
            }
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                result.add(messages.get(i));
            }
            if (result.size() < count) {
                if (exhaustedVersion == version && exhaustedAnchor == last) {
                    manager.error(cb, TIMManager.ERR_NO_MORE_MESSAGES, "no more messages");
                    return;
                }
                exhaustedVersion = version;
                exhaustedAnchor = last;
            }
        }
        manager.success(cb, result);
    }

    /**
     * Posts the message to the stub server as the logged-in user. On success it is stored here with
     * status SendSucc and passed to cb; on failure its status is SendFail.
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        final TIMManager manager = TIMManager.getInstance();
        final String self = manager.getLoginUser();
        if (self.length() == 0) {
            msg.setStatus(TIMMessageStatus.SendFail);
            manager.error(cb, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        msg.setConversation(this);
        msg.setStatus(TIMMessageStatus.Sending);
        final long time = System.currentTimeMillis() / 1000;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    org.json.JSONObject body = TIMStubServer.toJson(msg, type, peer, self, time);
                    org.json.JSONObject data = TIMStubServer.send(body);
                    msg.setServerFields(false, self, data.getLong("seq"), data.getString("msgId"), time);
                    msg.setStatus(TIMMessageStatus.SendSucc);
                    msg.read = true;
                    addMessage(msg);
                    manager.success(cb, msg);
                } catch (Exception e) {
                    msg.setStatus(TIMMessageStatus.SendFail);
                    manager.error(cb, TIMManager.ERR_NETWORK, String.valueOf(e));
                }
            }
        }, "TIMSend").start();
    }

    /** Stores a message unless one with the same msgId is already here. */
    synchronized boolean addMessage(TIMMessage msg) {
        if (msg.getMsgId() != null) {
            for (TIMMessage m : messages) {
                if (msg.getMsgId().equals(m.getMsgId())) return false;
            }
        }
        int at = messages.size();
        while (at > 0 && messages.get(at - 1).timestamp() > msg.timestamp()) at--;
        messages.add(at, msg);
        msg.setConversation(this);
        version++;
        return true;
    }

    synchronized boolean removeMessage(TIMMessage msg) {
        boolean removed = messages.remove(msg);
        if (removed) version++;
        return removed;
    }
}
