/*
 * One notice entry parsed into Result<NoticeListInfo> by HighRiskService.findMsgByDoctorId, with
 * fields matching the server's JSON keys.
 */
package cn.com.daltalix.angeldoctor.hosptial.highrisk.bean;

public class NoticeListInfo {

    public String product;
    public String userId;
    public String content;
    public String msgTime;
    public String chatId;
    public int id;
    public int type;
    public int msgType;
}
