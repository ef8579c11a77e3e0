/*
 * Holds business and push code constants. Push codes are ints (0, 99, 100–103, 11101, 11102,
 * 17101, 17102, 20106), while consult and service codes are Strings, so each must be compared with
 * a value of the same type.
 */
package com.daltalix.fhrinstruments.im.model.business;

/**
 * 业务代码常量
 */

public class ConstantBus {

    public final static int B_CODE_NOREPLY = 0;

    /**
     * System push codes take the consecutive values 100 through 103.
     */
    public static final int B_CODE_PUSH_SYSTEM = 100;
    public static final int B_CODE_PUSH_SYSTEM_OD = 101;
    public static final int B_CODE_PUSH_SYSTEM_JOINGRROU = 102;
    public static final int B_CODE_PUSH_SYSTEM_FHR = 103;

    //关注医生审核结果
    public static final int B_CODE_PUSH_DOCTOR_VERIFY = 17101;

    public static final int B_CODE_PUSH_FETAL_HEALT_READ = 11101;

    public static final int B_CODE_PUSH_HOSPITAL_FHR_READ = 11102;

    //关注医生胎心解读状态即制作解读的各个阶段
    public static final int B_CODE_PUSH_FHR_READ_STATUS = 17102;
    //医院粉丝页通知跳转
    public static final int B_CODE_PUSH_HOSPITAL_FENSI = 99;

    //公益诊所
    public static final String B_CODE_VOLUNTEER_CLINIC = "10153";

    /**
     * The String codes in 10150–10154 form one block; B_CODE_NOREPLY_ here is a String and differs
     * from the int B_CODE_NOREPLY of 0.
     */
    public static final String B_CODE_PRIVATE_DOCTOR = "10151";
    public static final String B_CODE_NOREPLY_ = "10086";
    public static final String B_CODE_IMAGETEXT_CONSULT = "10150";
    //免费问答
    public static final String B_CODE_FREE_ADVISORY = "10154";

    public static final String B_CODE_HOSPITAL_INQUERY = "10152";
    //二胎妈妈
    public static final String B_CODE_GW_SECOND = "30101";
    //云管家，云服务
    public static final String B_CODE_CLOUDFOLLOW = "15101";
    //群组交流
    public static final int B_CODE_GROUP_EXCHANGE = 20106;

}
