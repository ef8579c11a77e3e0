package cn.com.daltalix.angeldoctor.hosptial.bean;

/**
 * One period's income split into consult, plus_sign and private_doctor amounts.
 */
public class DoctorProfitListInfo {

	public String time;
	public int consult;
	public int plus_sign;
	public int private_doctor;


}
