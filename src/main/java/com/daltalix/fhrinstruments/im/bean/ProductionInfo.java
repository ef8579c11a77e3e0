/*
 * Examination record payload with a date string, a type, a title, a report URL, user and
 * examination ids, and content. toString prints every field.
 */
package com.daltalix.fhrinstruments.im.bean;

public class ProductionInfo {
    public String examinationDate;
    public int type;
    public String title;
    public String examinationUrl;
    public int userId;
    public int examinationId;
    public String content;

    @Override
    public String toString() {
        return "ProductionInfo{" +
                "examinationDate='" + examinationDate + '\'' +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", examinationUrl='" + examinationUrl + '\'' +
                ", userId=" + userId +
                ", examinationId=" + examinationId +
                ", content='" + content + '\'' +
                '}';
    }
}
