/*
 * Pairs a chat partner's account, name, avatar and latest message with an optional IM conversation
 * and an unread count, and orders such entries newest message first through compareTo.
 */
package cn.com.daltalix.angeldoctor.hosptial.highrisk.bean;

import android.text.TextUtils;

import com.tencent.TIMConversation;

public class ChatFriendAllInfo implements Comparable {

    public String friendAccount;

    public String nickName;

    public String headUrl;

    public Msg msg;

    /**
     * -1 marks the count as cleared; resetUnreadNum puts it back to this value.
     */
    private long unreadNum = -1;

    public TIMConversation timConversation;

    /**
     * Besides clearing the count, tells the attached conversation its messages are read; with no
     * conversation set, only the local count changes.
     */
    public void resetUnreadNum() {
        unreadNum = -1;
        if (timConversation != null) {
            timConversation.setReadMessage();
        }
    }

    public void setUnreadNum(long num) {
        unreadNum = num;
    }

    public long getUnreadNum() {
        return unreadNum;
    }

    public void setTIMConversation(TIMConversation conversation) {
        this.timConversation = conversation;
    }

    @Override
    public int compareTo(Object another) {
        if (!(another instanceof ChatFriendAllInfo)) {
            throw new ClassCastException();
        } else {
            ChatFriendAllInfo anotherConversation = (ChatFriendAllInfo) another;
            // A 10-character time gets three zeros appended so it compares with 13-character
            // times, e.g. 1500000000 becomes 1500000000000; the result is written back into both
            // objects' msg.
            anotherConversation.msg.msgTime = (anotherConversation.msg.msgTime != null && anotherConversation.msg.msgTime.length() == 10) ? anotherConversation.msg.msgTime + "000" : anotherConversation.msg.msgTime;
            this.msg.msgTime = this.msg.msgTime != null && this.msg.msgTime.length() == 10 ? this.msg.msgTime + "000" : this.msg.msgTime;
            if (TextUtils.isEmpty(anotherConversation.msg.msgTime)) anotherConversation.msg.msgTime = "0";
            if (TextUtils.isEmpty(this.msg.msgTime)) this.msg.msgTime = "0";
            // Empty times count as 0, and the long difference is reduced to 1, -1 or 0, so when
            // the other entry's time is later this one sorts after it.
            long compare = Long.parseLong(anotherConversation.msg.msgTime) - Long.parseLong(this.msg.msgTime);
            return compare > 0 ? 1 : (compare < 0 ? -1 : 0);
        }
    }


    public class Msg {
        public String msgTime;
        public String msgType;
        public String msgContent;
    }
}
