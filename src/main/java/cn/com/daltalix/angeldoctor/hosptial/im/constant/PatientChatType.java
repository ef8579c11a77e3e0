package cn.com.daltalix.angeldoctor.hosptial.im.constant;

/**
 * 患者聊天类型
 */
public interface PatientChatType {
    /**
     * 不显示头像和昵称
     */
    public static final int NO_USER_NAME = 0;
    /**
     * 显示头像和昵称
     */
    public static final int USER_NAME = 1;
}
