/*
 * Audio or video entry with a type, a name, a creation time, an image reference, an audio URL and
 * a length. toString lists every field under the label PersonalInfo.
 */
package com.daltalix.fhrinstruments.im.bean;

public class AudioAndVideoInfo {
    public int type;
    public String name;
    public String createTime;
    public String images;
    public String audioUrl;
    public String lengTime;

    @Override
    public String toString() {
        return "PersonalInfo{" +
                "type=" + type +
                ", name='" + name + '\'' +
                ", createTime='" + createTime + '\'' +
                ", images='" + images + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", lengTime='" + lengTime + '\'' +
                '}';
    }
}
