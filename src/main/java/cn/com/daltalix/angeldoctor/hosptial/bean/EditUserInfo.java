package cn.com.daltalix.angeldoctor.hosptial.bean;

/**
 * Doctor profile edit fields, all as strings.
 */
public class EditUserInfo {

	/**
	 * Package-private fields: only code in this package can read or set them.
	 */
	String doctor_img;
	String title;
	String major_id;
	String hospital_id;
	String doctor_name;
	String doctor_id;
}
