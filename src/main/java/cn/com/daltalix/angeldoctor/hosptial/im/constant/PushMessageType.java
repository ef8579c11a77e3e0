package cn.com.daltalix.angeldoctor.hosptial.im.constant;

/**
 * 推送消息类型
 */
public class PushMessageType {
    /**
     * 胎心项目已读
     */
    public static final int PROJECT_FHR_READ = 21;
}
