package cn.com.daltalix.angeldoctor.hosptial.im.bean;

/**
 * One group chat record found by keyword search (getImMsgByMsgContent).
 */
public class ChatRecotrd {
    public long msgId;
    public String avatarImg;//发送人头像
    public String nickName;//发送人昵称
    public String msgContent;//消息内容
    public long sendTime;//发送时间（毫秒）
    public String sendTime1;//发送时间（字符串），用于定位到聊天记录
}
