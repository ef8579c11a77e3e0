/*
 * Serializable consultation list entry: user, group, cover and last-message fields, with an unread
 * count and a numeric last-message time. isSelect carries a selection flag alongside the data.
 * Unlike AdvisoryInfo, lastMsg here is plain text, and the class defines no ordering.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean;

import java.io.Serializable;

public class AdvisoryInfoNew implements Serializable{

    public int userId;
    public int consultantId;
    public String userName;
    public String userImg;
    public String expectedDateOfConfinement;
    public String groupId;
    public String groupName;
    public String coverUrl;
    public String msgContent;
    public String sendTime;
    public  String  busCode;
    public String period;
    public String lastMsgTime;
    public String lastContent;

    public int isReadNum;

    public long lastMsgTimelong;

    public String icon;
    public String newMealCover;
    public String lastMsg;
    public String lastMsgTimeStr;
    /**
     * Starts unselected on every new instance; it is set only by code that uses the entry.
     */
    public boolean isSelect = false;


    @Override
    public String toString() {
        // Leaves out lastMsgTimeStr and isSelect, so two entries that differ only in those fields
        // print the same.
        return "AdvisoryInfoNew{" +
                "userId=" + userId +
                ", consultantId=" + consultantId +
                ", userName='" + userName + '\'' +
                ", userImg='" + userImg + '\'' +
                ", expectedDateOfConfinement='" + expectedDateOfConfinement + '\'' +
                ", groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", msgContent='" + msgContent + '\'' +
                ", sendTime='" + sendTime + '\'' +
                ", busCode='" + busCode + '\'' +
                ", period='" + period + '\'' +
                ", lastMsgTime='" + lastMsgTime + '\'' +
                ", lastContent='" + lastContent + '\'' +
                ", isReadNum=" + isReadNum +
                ", lastMsgTimelong=" + lastMsgTimelong +
                ", icon='" + icon + '\'' +
                ", newMealCover='" + newMealCover + '\'' +
                ", lastMsg='" + lastMsg + '\'' +
                '}';
    }

}
