/*
 * Holds five public fields for callers to fill directly; it has no logic.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.bean.request;

/**
 * 备用 -- 加好友参数
 */

public class ChatAddInfo {

    public int userId;
    public String userName;
    public int accountsType;
    public int userType;
    public String userAvatarImg;

}
