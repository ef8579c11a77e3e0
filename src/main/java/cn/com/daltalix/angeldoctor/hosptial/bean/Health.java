package cn.com.daltalix.angeldoctor.hosptial.bean;

import java.util.Map;

/**
 * One health test entry: user data, test time, id and a string-to-string map of values.
 */
public class Health {
	public String imgUrl;
	public String mobile;
	public String userName;
	public Map<String, String> value;
	public String testTime;
	public int age;
	public int id;
}
