package cn.com.daltalix.angeldoctor.hosptial.bean;

/**
 * UserInfo subtype whose constructor sets the inherited id, cost and status fields to 0
 * explicitly.
 */
public class CheckNullUserInfo extends UserInfo {
	public CheckNullUserInfo() {
		doctorId = 0;
		hospitalId = 0;
		majorId = 0;
		titleId = 0;
		service_cost = 0;
		status = 0;
	}
}
