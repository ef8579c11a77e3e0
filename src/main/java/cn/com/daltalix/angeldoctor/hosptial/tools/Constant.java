/*
 * Defines distinct integer codes from 1001 to 1013 that identify app feature entries; 1010 is not
 * assigned here.
 */
package cn.com.daltalix.angeldoctor.hosptial.tools;

/**
 * The values are compile-time constants, so they are inlined into readers and can serve as switch
 * case labels.
 */
public class Constant {
	/** 高危人群监督*/
	public final static int HIGHRISK_SUPERVISE = 1001;
	/** 高危孕产妇 */
	public final static int HIGHRISK_PREGNANT = 1002;
	/** 云随访*/
	public final static int CLOUD_FOLLOW = 1003;
	/** 产后访视*/
	public final static int POSTPARTUM_VISIT = 1004;
	/** 医院通知*/
	public final static int HOSPITAL_NOTICE = 1005;
	/** 诊所设置*/
	public final static int CLINIC_SET = 1006;
	/** 胎监解读 */
	public final static int FHR_READ = 1007;
	/** 患者评价*/
	public final static int PATIENT_REVIEWS = 1008;
	/** 私家医生*/
	public final static int PRIVATE_DOCTORS = 1009;
	/** 私家医生-仅设置报警规则*/
	public final static int CLINIC_SERVICE = 1011;
	/** 医院胎心服务 */
	public final static int HOSPITAL_FHR = 1012;
	/** 胎心健康报告 */
	public final static int JIANKANG_BAOGAO = 1013;

}
