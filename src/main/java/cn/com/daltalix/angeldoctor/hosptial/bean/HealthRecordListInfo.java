package cn.com.daltalix.angeldoctor.hosptial.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Health record page: the user's info plus a list of record sets.
 */
public class HealthRecordListInfo {
	public HealthUserInfo userInfo;
	public List<RecordSetInfo> list;


	/**
	 * Both fields start non-null, an empty HealthUserInfo and an empty list.
	 */
	public HealthRecordListInfo() {
		userInfo = new HealthUserInfo();
		list = new ArrayList<>();
	}
}
