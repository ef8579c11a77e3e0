package cn.com.daltalix.angeldoctor.hosptial.im.bean;

/**
 * The doctor's first unread message in a group (getUnreadMsgDoctorPosition); the chat opens there.
 */
public class UnReadMsg {
    public long msgId;
    public String sendTime1;//消息发送时间（字符串）
}
