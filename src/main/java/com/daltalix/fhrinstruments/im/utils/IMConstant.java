/*
 * Constants for the broadcast action names and integer codes used for to-do categories, push
 * handling and floating-window jumps.
 */
package com.daltalix.fhrinstruments.im.utils;

/**
 * The string actions and the int codes below cover the same categories: high risk, advisory, cloud
 * follow-up and group, plus a push code.
 */
public class IMConstant {

    /**
     * 高危待办
     */
    public final static String BROADCAST_HIGHRISK = "com.daltalix.fhrinstruments.im.broadcast_highrisk";

    /**
     * 医嘱待办
     */
    public final static String BROADCAST_ADVISORY = "com.daltalix.fhrinstruments.im.broadcast_advisory";

    /**
     * 云随访待办
     */
    public final static String BROADCAST_CLOUDFOLLOW = "com.daltalix.fhrinstruments.im.broadcast_cloudfollow";

    /**
     * 群信息待办
     */
    public final static String PUSH_BROADCAST_GROUP = "com.daltalix.fhrinstruments.im.broadcast_group";


    /**
     * 胎心仪 管理端推送的状态通知
     */
    public final static String HOSPITAL_FHR_STATUS = "cn.com.daltalix.angeldoctor.hospital_fhr_status";

    /**
     * 粉丝状态
     */
    public final static String HOSPITAL_FENSI = "cn.com.daltalix.angeldoctor.hospital_fensi";

    /**
     * 医生设备权限
     */
    public final static String DOCTOR_FHR_STATUS = "cn.com.daltalix.angeldoctor.hospitalfhr_doctor_status";

    /**
     * 悬浮窗跳转
     */
    public final static String BROADCAST_JUMP = "com.daltalix.fhrinstruments.jump";

    /**
     * 高危待办
     */
    public final static int HIGHRISK = 1000001;

    /**
     * 医嘱待办
     */
    public final static int ADVISORY = 1000002;

    /**
     * 云随访待办
     */
    public final static int CLOUDFOLLOW = 100000;

    /**
     * 群信息代办
     */
    public final static int GROUP = 1000004;

    /**
     * cmd 推送
     */
    public final static int PUSH = 1000003;

    /**
     * A command value that, unlike the action names above, carries no package prefix.
     */
    public final static String CMD_PUSH= "admin_push";
}
