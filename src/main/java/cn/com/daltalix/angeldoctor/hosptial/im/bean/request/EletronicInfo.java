/*
 * Serializable report record made of six private string fields, reached through plain getters and
 * setters that add no checks, plus a public id and doctorAdvice that callers set directly.
 * testTime stays a raw string rather than a parsed date.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.bean.request;

import java.io.Serializable;

/**
 * 电子报告
 */

public class EletronicInfo implements Serializable {


    /**
     * Pinned to 1 so that Java serialization keeps accepting stored or transferred instances after
     * compatible edits to this class, instead of deriving a new UID from its members.
     */
    private static final long serialVersionUID = 1L;
    private String userName;       //患者名字
    private String recordTypeName;     //报告类型
    private String testTime;            //检测时间，如 2018-09-28 13:55
    private String resultImgUrl;       //报告单图片url(图片报告)
    private String resultContent;        //文字报告内容
    private String imgUrl;            //音频url(语音报告)

    public int id;

    public String doctorAdvice;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRecordTypeName() {
        return recordTypeName;
    }

    public void setRecordTypeName(String recordTypeName) {
        this.recordTypeName = recordTypeName;
    }

    public String getTestTime() {
        return testTime;
    }

    public void setTestTime(String testTime) {
        this.testTime = testTime;
    }

    public String getResultImgUrl() {
        return resultImgUrl;
    }

    public void setResultImgUrl(String resultImgUrl) {
        this.resultImgUrl = resultImgUrl;
    }

    public String getResultContent() {
        return resultContent;
    }

    public void setResultContent(String resultContent) {
        this.resultContent = resultContent;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

}
