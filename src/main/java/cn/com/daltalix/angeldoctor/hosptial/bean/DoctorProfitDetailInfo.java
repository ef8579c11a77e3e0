package cn.com.daltalix.angeldoctor.hosptial.bean;

/**
 * One profit detail row: id, name, time, settle type code and amount as an int.
 */
public class DoctorProfitDetailInfo {

	public int id;
	public String name;
	public String time;
	public int settle_type;
	public int settle_money;
}
