/*
 * Mention payload holding a type, a display title and a target; toString prints all three fields.
 */
package com.daltalix.fhrinstruments.im.bean;

//艾特信息
public class AiTeInfo {
    public int type;
    public String title;
    public String to;

    @Override
    public String toString() {
        return "AiTeInfo{" +
                "type=" + type +
                ", title='" + title + '\'' +
                ", to='" + to + '\'' +
                '}';
    }
}
