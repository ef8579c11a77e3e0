/*
 * Produces a JSON parameter string describing the current device, doctor, refund id and app
 * version. It also produces an MD5 signature computed over SIGN_KEY + params + SIGN_KEY.
 */
package cn.com.daltalix.angeldoctor.hosptial.tools;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.bean.request.CommonH5RequestUrl;

import com.android.volley.encrypt.MD5;

public class H5RequestTools  {
	/** 签名密钥 */
	private static final String SIGN_KEY = "YOUR_SIGN_KEY";

	/**
	 * Returns {params, sign}, or two empty strings if serialization or hashing throws. getParams
	 * and getSign each rebuild the bean independently. The no-argument forms pass -1 as the refund
	 * id.
	 */
	public static  String[] getResult(int refundId) {
		CommonH5RequestUrl bean = new CommonH5RequestUrl();
		bean.deviceId = MyApp.getInstance().getDeviceId();
		bean.doctorId = MyApp.getInstance().getUserInfo().doctorId;
		bean.refundId = refundId;
		bean.mobileType = 0;
		bean.version = MyApp.getInstance().getVersionName();
		String params = "";
		String sign = "";
		try {
			params = bean.getJson();
			sign = MD5.getMd5Value(SIGN_KEY + params + SIGN_KEY);
			return new String[]{params,sign};
		} catch (Exception e) {
			e.printStackTrace();
			return new String[]{ "",""};
		}

	}

	public static String getParams(int refundId) {
		return getResult(refundId)[0];
	}

	public static String getSign(int refundId) {
		return getResult(refundId)[1];
	}


	public static String getParams(){
		return H5RequestTools.getParams(-1);
	}

	public static String getSign(){
		return H5RequestTools.getSign(-1);
	}

}
