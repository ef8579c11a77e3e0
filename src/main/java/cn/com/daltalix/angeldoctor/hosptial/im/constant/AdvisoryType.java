package cn.com.daltalix.angeldoctor.hosptial.im.constant;

/**
 * 文件名：AdvisoryType  咨询类型：0:志愿诊所,1:图文咨询,2:问诊,4:免费咨询,5:私人医生
 */
public class AdvisoryType {
    /**
     * 志愿诊所
     */
    public static final int VOLUNTEER_CLINIC = 0;
    /**
     * 图文咨询
     */
    public static final int IMAGETEXT_CONSULT = 1;
    /**
     * 医院问诊
     */
    public static final int HOSPITAL_INQUIRY = 2;
    /**
     * 免费咨询
     */
    public static final int FREE_ADVISORY = 4;
    /**
     * 私人医生
     */
    public static final int PRIVATE_DOCTOR = 5;
}
