/*
 * Public-field contact record with no logic; userId is held as a string here and addTime as a
 * long.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.bean.request;

/**
 * 好友信息
 */

public class ChatInfo {

    public String userId;
    public String chatId;
    public String phone;
    public String idCard;
    public int accountsType; //帐号类型，1，视频问诊，2图文问诊
    public int userType;  //用户属性（1：普通用户 2：专家号）
    public long addTime;

}
