/*
 * Group-send message record as public fields, with createTime kept as a display string and
 * messageType as a raw int code.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.bean.request;

public class GroupSendMsg {
    public int id;//ID
    public int doctorId;//医生编号ID
    public String sendUserId;//发送的用户id
    public String groupMsgContent;//需要发送的群组消息
    public String createTime;//群列表显示发送时间
    public String sendGroupId;//发送的群组id
    public String sendUserName;//群消息发送人名称
    public int receiveNum;//群发送人数
    public int messageType;//消息类型 1详细 0群


    /**
     * Lists all nine fields in declaration order, quoting the five strings so that a null one
     * shows as 'null'.
     */
    @Override
    public String toString() {
        return "GroupSendMsg{" +
                "id=" + id +
                ", doctorId=" + doctorId +
                ", sendUserId='" + sendUserId + '\'' +
                ", groupMsgContent='" + groupMsgContent + '\'' +
                ", createTime='" + createTime + '\'' +
                ", sendGroupId='" + sendGroupId + '\'' +
                ", sendUserName='" + sendUserName + '\'' +
                ", receiveNum=" + receiveNum +
                ", messageType=" + messageType +
                '}';
    }
}
