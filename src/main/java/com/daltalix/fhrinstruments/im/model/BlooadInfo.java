/*
 * Plain field holder with the same title, test time, average value and status text keys that
 * BloodMessage reads, plus a type code. toString lists every field.
 */
package com.daltalix.fhrinstruments.im.model;

public class BlooadInfo {
    public  int type;
    public  String title;
    public  String testTime;
    public  String averageValue;
    public  String statusStr;

    @Override
    public String toString() {
        return "BlooadInfo{" +
                "type=" + type +
                ", title='" + title + '\'' +
                ", testTime='" + testTime + '\'' +
                ", averageValue='" + averageValue + '\'' +
                ", statusStr='" + statusStr + '\'' +
                '}';
    }
}
