/*
 * Wraps a TIMConversation for the conversation list. It holds the last message, the unread count
 * and display fields, and sorts so the most recent activity comes first.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.bean.message;

import com.daltalix.fhrinstruments.im.model.Message;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;

/**
 * Descrption:普通会话类型
 */
public class NomalConversation implements Comparable {

    private Message lastMessage;
    private TIMConversation conversation;
    private int unreadNum;
    public String name;
    public String faceImgUri;
    public boolean isTs;
    public String identify;


    public NomalConversation(TIMConversation conversation) {
        this.conversation = conversation;
        // The constructor reads the peer at once, so the conversation passed in must not be null.
        identify = conversation.getPeer();
    }

    /**
     * 最后一条消息
     * @param lastMessage
     */
    public void setLastMessage(Message lastMessage){
        this.lastMessage = lastMessage;
    }


    public String getLastMessageSummary(){
        // Without a last message this is an empty string rather than null.
        return lastMessage == null ? "" : lastMessage.getSummary();
    }

    /**
     * Stored as an int but returned as a long.
     */
    public long getUnreadNum(){
        return unreadNum;
    }

    public void setUnreadNum(int num){
        unreadNum = num;
    }

    public void readAllMessage(){
        if (conversation != null){
            conversation.setReadMessage();
        }
    }


    public long getLastMessageTime(){
        // A conversation with no last message counts as time 0, so it sorts after every dated one.
        return lastMessage == null ? 0 : lastMessage.getMessage().timestamp();
    }
    /**
     * 获取会话类型
     * @return
     */
    public TIMConversationType getType(){
        return conversation.getType();
    }

    /**
     * 按最后一条消息时间倒序排列
     */
    @Override
    public int compareTo(Object another) {

        if (!(another instanceof NomalConversation)){
            // Comparing with any other type throws ClassCastException instead of returning an
            // order.
            throw new ClassCastException();
        }
        NomalConversation anotherConversation = (NomalConversation) another;
        // For example, if this one's time is 100 and the other's is 200, the gap is 100 and the
        // result is 1, so the newer one comes first.
        long timeGap = anotherConversation.getLastMessageTime() - getLastMessageTime();



        // Only the sign of the long gap is returned, so a large gap is never truncated by an int
        // cast.
        if (timeGap > 0){
            return 1;
        }else if (timeGap < 0){
            return -1;
        }
        return 0;
    }
}
