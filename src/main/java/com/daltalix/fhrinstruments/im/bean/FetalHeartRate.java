/*
 * Fetal heart rate message payload with a type, a description, a link URL and a title.
 */
package com.daltalix.fhrinstruments.im.bean;

public class FetalHeartRate {
    public int type;
    public String content;//描述
    public String url;
    public String title;
}
