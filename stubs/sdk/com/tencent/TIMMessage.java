// Stand-in for the Tencent IM SDK's TIMMessage (not served by Maven Central). A message built with
// new TIMMessage() has sender "", msgId null, the creation time, status SendSucc and a detached
// Invalid conversation until it is sent; received ones come from the stub server (TIMManager).
// Links to the conversation are transient, so Gson can serialise a message.
package com.tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {

    private static final AtomicLong LOCAL_IDS = new AtomicLong();

    private final List<TIMElem> elems = new ArrayList<>();
    private String sender = "";
    private String msgId;
    private long uniqueId = -LOCAL_IDS.incrementAndGet();
    private long time = System.currentTimeMillis() / 1000;
    private TIMMessageStatus status = TIMMessageStatus.SendSucc;
    private int customInt;
    private transient boolean received;
    transient boolean read;
    private transient TIMConversation conversation;

    public TIMMessage() {
    }

    public void addElement(TIMElem elem) {
        elems.add(elem);
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public long getElementCount() {
        return elems.size();
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return time;
    }

    /** True for messages built here and for received ones sent by the logged-in user. */
    public boolean isSelf() {
        return !received || sender.equals(TIMManager.getInstance().getLoginUser());
    }

    public String getSender() {
        return sender;
    }

    public TIMConversation getConversation() {
        if (conversation == null) {
            conversation = new TIMConversation(TIMConversationType.Invalid, "");
        }
        return conversation;
    }

    public TIMMessageStatus status() {
        return status;
    }

    /** Deletes the message from its conversation's local store. */
    public boolean remove() {
        status = TIMMessageStatus.HasDeleted;
        return conversation != null && conversation.removeMessage(this);
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    public int getCustomInt() {
        return customInt;
    }

    public void setCustomInt(int value) {
        customInt = value;
    }

    public TIMGroupReceiveMessageOpt getRecvFlag() {
        return TIMGroupReceiveMessageOpt.ReceiveAndNotify;
    }

    List<TIMElem> elements() {
        return elems;
    }

    boolean isReceived() {
        return received;
    }

    void setStatus(TIMMessageStatus status) {
        this.status = status;
    }

    void setConversation(TIMConversation conversation) {
        this.conversation = conversation;
    }

    /** Fills in what the stub server assigned to a sent or received message. */
    void setServerFields(boolean received, String sender, long seq, String msgId, long time) {
        this.received = received;
        this.sender = sender == null ? "" : sender;
        this.uniqueId = seq;
        this.msgId = msgId;
        this.time = time;
    }
}
