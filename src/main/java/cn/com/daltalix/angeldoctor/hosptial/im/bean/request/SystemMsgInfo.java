package cn.com.daltalix.angeldoctor.hosptial.im.bean.request;

public class SystemMsgInfo {

    public String recevrerChatId;  //接受者帐号
    public long msgId;
    public String updatedAt;   //更新时间
    public String sendChatId;  //发送者
    public int delStatus;  //删除状态   0 未删除 ，1 已删除
    public MsgContent msgContent;  //消息内容
    public int msgType;  //消息类型 ：1系统消息 2 服务消息
    public int isMStatus;  //是否读取 0未读，1已读
    public int msgStatus;  //消息状态：1未操作 2同意 3拒绝
    public String sendTime;  //发送时间
    /**
     * ignore is a String, while the other status codes are ints.
     */
    public String ignore; //1 忽略  2  不忽略


    /**
     * Non-static inner class, so it needs an enclosing SystemMsgInfo.
     */
    public class MsgContent{

        public String title;  //消息标题
        public String content; //消息内容
        public String data; //消息data

    }

}
