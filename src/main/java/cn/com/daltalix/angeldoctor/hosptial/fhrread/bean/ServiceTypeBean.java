package cn.com.daltalix.angeldoctor.hosptial.fhrread.bean;

/**
 * The doctor and hospital settings are separate flags, each 0 or 1.
 */
public class ServiceTypeBean {

	/**
	 * "isDoctorNst": 1, //医生非接单时间 0 关闭 1 开启
	 */
	public int isDoctorNst;

	/**
	 * "isHospitalNst": 0, //医院非接单时间 0 关闭 1 开启
	 */
	public int isHospitalNst;

}
