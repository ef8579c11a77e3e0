package cn.com.daltalix.angeldoctor.hosptial.bean;

public class DoctorServiceInfo {
	public String addTime;
	public String beginTime;
	public String endTime;
	/**
	 * 状态 0开通 1关闭
	 */
	public int status;
	/**
	 * 服务类型 5胎心监护管理 4月服务套餐 3私人医生  2首页咨详
	 */
	public int serviceType;
	/**
	 * 报告解读是否免费
	 */
	public int reportFree;
	/**
	 * 服务费用
	 */
	public int serviceCost;
	/**
	 * 胎心监护是否免费 0收费  1免费
	 */
	public int monitorFree;
	/**
	 * An int that defaults to 0. Note that status 0 means open, so a fresh instance reads as open.
	 */
	public int serviceCostMonth;

	public int id;
	public int doctorId;

}
