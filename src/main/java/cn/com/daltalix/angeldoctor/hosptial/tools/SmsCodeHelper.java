/*
 * Computes signatures for SMS verification-code requests. The parameters are written as a JSON
 * string with a fixed field order and hashed with MD5, and that hash is hashed again with a
 * constant key appended.
 */
package cn.com.daltalix.angeldoctor.hosptial.tools;

import com.android.volley.encrypt.MD5;

public class SmsCodeHelper {

	
	private static final String SIGN_KEY = "<SECRET_KEY>";
	
	/**
	 * 获取短信验证码的签名
	 * @param mobile 电话号码
	 * @param hospitalId 医院编号
	 */
	public static String getSign(String mobile,int type,int hospitalId) {
		StringBuilder jsonText = new StringBuilder();
		jsonText.append("{");
		// Field order and quoting must match what the server hashes: hospId is a quoted string and
		// type an unquoted number, e.g. {"hospId":"8104","type":0,"mobile":"123"}.
		jsonText.append("\"hospId\":\"").append(hospitalId).append("\",");
		jsonText.append("\"type\":").append(type).append(",");
		jsonText.append("\"mobile\":\"").append(mobile).append("\"}");
		String temp = MD5.getMd5Value(jsonText.toString());
		System.out.println("jsonText=="+jsonText.toString()+"===="+temp);
		return MD5.getMd5Value(temp+SIGN_KEY);
	}
	
	
	public static String getSign(String mobile,int type) {
		StringBuilder jsonText = new StringBuilder();
		jsonText.append("{");
		// This variant has no hospital id and puts mobile first, giving {"mobile":"123","type":0}.
		jsonText.append("\"mobile\":\"").append(mobile).append("\",");
		jsonText.append("\"type\":").append(type).append("}");
		String temp = MD5.getMd5Value(jsonText.toString());
		System.out.println("jsonText=="+jsonText.toString()+"===="+temp);
		return MD5.getMd5Value(temp+SIGN_KEY);
	}
	
	
	
	public static void main(String[] args) {
		System.out.print(getSign("13800000000",0,8104));
	}
}
