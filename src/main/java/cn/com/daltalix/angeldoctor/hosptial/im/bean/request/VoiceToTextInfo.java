/*
 * Holds four public strings with no logic besides a toString that quotes each one, so a null value
 * prints as 'null'.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.bean.request;

/**
 * 备用
 * 语音转换后的详细信息
 */

public class VoiceToTextInfo {

    public String bg;
    public String ed;
    public String onebest;
    public String speaker;

    @Override
    public String toString() {
        return "VoiceToTextInfo{" +
                "bg='" + bg + '\'' +
                ", ed='" + ed + '\'' +
                ", onebest='" + onebest + '\'' +
                ", speaker='" + speaker + '\'' +
                '}';
    }
}
