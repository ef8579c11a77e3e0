/*
 * Holds a share payload that Gson fills by matching JSON keys to these public field names; the
 * share and group share messages read it.
 */
package com.daltalix.fhrinstruments.im.model;

public class ShareInfo {

    public String busId;
    public String shareTitle;
    public String shareDesc;
    public String shareUrl;//分享链接;
    public String shareImgUrl;//分享标题图
    public String shareRemark;//其他灵活务
    /**
     * type and id stay 0 when the JSON lacks them.
     */
    public int type;
    public int id;

    @Override
    public String toString() {
        return "ShareInfo{" +
                "busId='" + busId + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareDesc='" + shareDesc + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", shareImgUrl='" + shareImgUrl + '\'' +
                ", shareRemarkl='" + shareRemark + '\'' +
                ", type=" + type +
                ", id=" + id +
                '}';
    }
}
