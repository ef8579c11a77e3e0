/*
 * Group member profile: IM chat id, external system id, user and nick names, phone, ID card, photo
 * URL, role, numeric creation time, black-list flag, remark and ordering mark. toString prints
 * every field and quotes the strings.
 */
package com.daltalix.fhrinstruments.im.bean;

public class GroupUserProfile {
    public int id;
    public String chatId;
    public String externalSystemId;
    public String userName;
    public String nickName;
    public String phone;
    public String idCard;
    public String photoUrl;
    public int role;//为1不是而为2是admin角色，3是其他
    public long createTime;
    public int isBlackList;
    public String imRemark;
    public int orderMark;
    
    
	@Override
	public String toString() {
		return "GroupUserProfile{id=" + id + ", chatId='" + chatId
				+ "', externalSystemId='" + externalSystemId + "', userName='"
				+ userName + "', nickName='" + nickName + "', phone='" + phone
				+ "', idCard='" + idCard + "', photoUrl='" + photoUrl + "', role="
				+ role + ", createTime=" + createTime + ", isBlackList="
				+ isBlackList + ", imRemark='" + imRemark + "', orderMark="
				+ orderMark + "}";
	}

    
    
}
