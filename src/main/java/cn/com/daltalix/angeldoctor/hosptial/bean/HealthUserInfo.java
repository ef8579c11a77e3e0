package cn.com.daltalix.angeldoctor.hosptial.bean;

import java.io.Serializable;

/**
 * Serializable user and consultation data for health records: consult id and status, service
 * length, pregnancy week, age, ids and end time.
 */
public class HealthUserInfo implements Serializable {
	public String endTime;
	public String userName;
	public int consultId;
	public int consultStatus;
	public int buyTimeType;
	public String pregnantWeek;
	public int status;
	public int userAge;
	public int id;
	public int userId;
	/**
	 * 背景图
	 */
	public String imageUrl;
}
