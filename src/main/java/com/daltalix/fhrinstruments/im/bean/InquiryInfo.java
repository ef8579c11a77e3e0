/*
 * Inquiry payload with a type, a name, content and a URL, plus order type, doctor id and order id
 * as ints. toString prints every field.
 */
package com.daltalix.fhrinstruments.im.bean;

public class InquiryInfo {
    public int type;
    public String name;
    public String content;
    public String url;
    public int orderType;
    public int doctorId;
    public int order_id;
    @Override
    public String toString() {
        return "InquiryInfo{" +
                "type=" + type +
                ", name='" + name + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", orderType=" + orderType +
                ", doctorId=" + doctorId +
                ", order_id=" + order_id +
                '}';
    }
}
