/*
 * Describes one chat group as public fields, with no logic beyond toString. The int flags yesOrNo,
 * notify, isKeeper and allowAdd are plain codes that nothing here validates, so callers must
 * compare them against the expected values themselves.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.bean.request;

/**
 * 描述：群组信息
 */

public class CommunicationModel {
    public int id;             // 自增的id
    public String groupId;           // 我们的groupId
    public String groupName;         // 群组的名字
    public String groupBriefIntr;    // 群描述
    public String groupImgUrl;       // 群头像
    public int peopleNumber;       // 群组人数
    public int overhead;           // 群组容量
    public int dataStatus;         // 数据状态
    public String createUserId;      // 群主id
    /**
     * Held as a long, unlike the string-typed times in other beans of this package.
     */
    public long createUserTime;   // 创建时间
    public int allowAdd;            // 是否允许添加陌生人
    public String coverUrl;
    public int yesOrNo;        // 值为1时，表示第一次登陆群组要发语音，语音url为mp3FidUrl  值为2时不用理会
    public int notify;         // 值为1时，提示我们显示更新群组列表   值为2时，清除spfs 中的 communicationModel这值
    public int isKeeper;        //值为0 表示不是好友  为1 表示是好友


    /**
     * Prints all fifteen fields in declaration order. String fields are wrapped in single quotes,
     * so a null groupId shows as groupId='null'.
     */
    @Override
    public String toString() {
        return "CommunicationModel{" +
                "id=" + id +
                ", groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", groupBriefIntr='" + groupBriefIntr + '\'' +
                ", groupImgUrl='" + groupImgUrl + '\'' +
                ", peopleNumber=" + peopleNumber +
                ", overhead=" + overhead +
                ", dataStatus=" + dataStatus +
                ", createUserId='" + createUserId + '\'' +
                ", createUserTime=" + createUserTime +
                ", allowAdd=" + allowAdd +
                ", coverUrl='" + coverUrl + '\'' +
                ", yesOrNo=" + yesOrNo +
                ", notify=" + notify +
                ", isKeeper=" + isKeeper +
                '}';
    }
}
