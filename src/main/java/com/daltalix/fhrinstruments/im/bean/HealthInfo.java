/*
 * Health record payload. Its id and type are boxed Integers, so an unset value stays null and
 * prints as null. Datas is a non-static inner class, so creating one needs an enclosing
 * HealthInfo.
 */
package com.daltalix.fhrinstruments.im.bean;

public class HealthInfo {
    public Integer id;
    public Integer type;
    public String name;
    public String content;
    public String url;
    public String recordType;
    public String data;
    public String title;

    @Override
    public String toString() {
        return "HealthInfo{" +
                "id=" + id +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", recordType='" + recordType + '\'' +
                ", data='" + data + '\'' +
                ", title='" + title + '\'' +
                '}';
    }

    public class Datas{
        public String content;

    }


}
