/*
 * Builds full GET URLs for the doctor backend. Each public method joins a base address, a fixed
 * endpoint path and a query string that GetParams makes from alternating name/value arguments.
 * Most builders use the URL base, while get_Service and get_VipService use URL_HSP. Each builder
 * returns an empty string if building the query throws, so callers must treat "" as a failed
 * build. Nothing here sends a request.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.service;

import cn.com.daltalix.angeldoctor.hosptial.tools.L;

import java.net.URLEncoder;

public class UrlAdr_new{

	/*项目路径*/
	private static final String URL_HSP = "https://backend.example/hospital";
	private static final String URL = "https://backend.example/clinic";


	/**
	 * Unlike the other paths these two are public; get_material_list joins GET_MATERIAL_LIST to
	 * the URL base.
	 */
	public static final String GETGROUPSTATE = "/hospital/group/findGroupByGroupId";//获取群成员状态
	public static final String GET_MATERIAL_LIST = "/material/getMaterialList";//获取宣教材料
	/*获取咨询列表*/
	private static final String QUERY_CONSULTANT_LIST = "/message/queryProblemList";
	/*获取已经结束的咨询回话列表*/
	private static final String QUERY_DOCTORCONSULT_LIST = "/message/queryDoctorConsultList";
	/*获取订单列表*/
	private static final String FIND_DOCTOR_ORDER_LIST = "/message/findDoctorOrderList";
	/*获取会话详情*/
	private static final String FIND_DOCTORCONSULT_DETAIL = "/message/findDoctorConsultDetail";
	/*抢单回调*/
	private static final String UPDATE_CONSULTANT = "/message/updateConsultant";
	/*修改/设置服务状态*/
	private static final String ADD_ORUPDATE_SERVICE = "/service/addOrUpdateService";
	/*医生查询*/
	private static final String QUERY_DOCTOR_SERVICE = "/service/queryDoctorService";
	private static final String FIND_DOCTOR_PROFIT = "/profit/findDoctorProfit";
	/*抢单状态*/
	private static final String FIND_DOCTOR_CLINIC = "/service/v4.3/findDoctorClinic";
	/*线上订单认证*/
	private static final String FIND_DOCTOR_VERIFY = "/service/verifyFetalHeart";
	/*专家详情*/
	private static final String FIND_DOCTOR_RANKING = "/service/findDoctorRanking";
	/*修改个人信息*/
	private static final String ADD_DOCTOR_EXPERT = "/service/addDoctorExpert";
	private static final String FIND_REFUND_LIST = "/profit/findRefundList";

	private static final String VIP_SETMEAL = "/vip/setmeal/v5.4.6/getVipSetmealList";//医生vip服务

	/**
	 * A versioned path; get_Service joins it to URL_HSP rather than to URL.
	 */
	private static final String GET_SERVICE_SETMEAL = "/vip/setmeal/v5.4.4/getServiceSetmealList";//医生服务

	/**
	 * Same path as VIP_SETMEAL; get_VipService reads this constant.
	 */
	private static final String GET_VIP_SETMEAL = "/vip/setmeal/v5.4.6/getVipSetmealList";//医生vip服务


	private static final String DOCTOR_VERIFY_INFO = "/service/verifyInfo";//医生认证状态

	private static final String SELECT_DOCTORBANKCARD = "/bankcard/selectDoctorBankCard";//获取医生银行卡信息

	private static final String BIND_DOCTOR_BANKCARD = "/bankcard/bindDoctorBankCard";//绑定银行卡

	private static final String UPADATE_AGREE_SERVICE = "/service/upadateDoctorAgreeService";

	private static final String VERIFY_DOCTOR_PASSWORD = "/bankcard/verifyDoctorPassword";



	/**
	 * Turns alternating name/value arguments into a query string, and every pair ends with &. For
	 * ("doctorId", 5, "page", 1) it returns "?doctorId=5&page=1&", and with no arguments it
	 * returns "?". An odd count makes param[i+1] run past the end and throw, and a null name
	 * throws on toString. Both failures reach the caller's catch.
	 */
	private static String GetParams(Object... param) throws Exception {
		StringBuffer param_string = new StringBuffer();
		param_string.append("?");
		// The loop steps two at a time, so index i is always a name and i+1 its value.
		for (int i = 0; i < param.length; i++, i++) {
			param_string.append(param[i].toString());
			param_string.append("=");
			// Values go through String.valueOf, so a null value is sent as the text null. UTF-8
			// form encoding turns spaces into + and escapes & and =, so a value cannot split a
			// pair. Names are appended unencoded.
			param_string.append(URLEncoder.encode(String.valueOf(param[i+1]), "UTF-8"));
			param_string.append("&");
		}
		return param_string.toString();
	}

	/**
	 * 接口名称：获取咨询列表
	 *
	 * 接口URL：/message/queryProblemList
	 */
	public static String query_consultant_list(int doctorId,int page,int limit) {
		// Every builder follows this shape: base plus path, then the query, then a log of the
		// result.
		String url = URL+QUERY_CONSULTANT_LIST;
		try {
			// For doctorId 12, page 1 and limit 20 this gives "?doctorId=12&page=1&limit=20&"
			// after the path.
			String Params = GetParams("doctorId", doctorId,"page",page,"limit",limit);
			url = url+Params;
			// The full URL is logged at error level under a banner line.
			L.e("====================== url ======================");
			L.e(url);
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the whole URL becomes "", never a partial address; every builder
			// below does the same.
			url = "";
		}
		return url;
	}
	/**
	 * 接口名称：获取已经结束的咨询会话列表
	 *
	 * 接口URL：/message/queryDoctorConsultList
	 */
	public static String query_doctorconsult_list(int doctorId,int page,int limit,int serviceType,int status) {
		String url = URL+QUERY_DOCTORCONSULT_LIST;
		try {
			// Five pairs; each value stays paired with the name just before it, so adding a
			// parameter means adding both items.
			String Params = GetParams("doctorId", doctorId,"page",page,"limit",limit,"serviceType",serviceType,"status",status);
			url = url+Params;
			L.e("====================== url ======================");
			L.e(url);
		} catch (Exception e) {
			e.printStackTrace();
			url = "";
		}
		return url;
	}

	/**
	 * 接口名称：获取所有订单
	 *
	 * 接口URL：/message/findDoctorOrderList
	 */
	public static String find_doctor_order_list(int doctorId,int page,int limit) {
		String url = URL+FIND_DOCTOR_ORDER_LIST;
		try {
			String Params = GetParams("doctorId", doctorId,"page",page,"limit",limit);
			url = url+Params;
			L.e("====================== url ======================");
			L.e(url);
		} catch (Exception e) {
			e.printStackTrace();
			url = "";
		}
		return url;
	}


	/**
	 * 接口名称：获取会话详情
	 *
	 * 接口URL：/message/findDoctorConsultDetail
	 */
	public static String find_doctorconsult_detail(int consultantId) {
		String url = URL+FIND_DOCTORCONSULT_DETAIL;
		try {
			// The key is consultantId, not doctorId, unlike most builders here.
			String Params = GetParams("consultantId", consultantId);
			url = url+Params;
			L.e("====================== url ======================");
			L.e(url);
		} catch (Exception e) {
			e.printStackTrace();
			url = "";
		}
		return url;
	}

	/**
	 * 接口名称：抢单回调
	 *
	 * 接口URL：/message/updateConsultant
	 */
	public static String update_consultant(int doctor_id,int consultant_id) {
		String url = URL+UPDATE_CONSULTANT;
		try {
			// The snake-case Java parameters are sent under the camel-case keys doctorId and
			// consultantId.
			String Params = GetParams("doctorId", doctor_id,"consultantId",consultant_id);
			url = url+Params;
			L.e("====================== url ======================");
			L.e(url);
		} catch (Exception e) {
			e.printStackTrace();
			url = "";
		}
		return url;
	}

	/**
	 * 接口名称：修改服务状态 ADD_ORUPDATE_SERVICE
	 *
	 *
	 * 接口URL：/service/addOrUpdateService
	 */
	public static String add_orupdate_service(int doctor_id,int service_type,int service_cost,int serviceCostMonth,int status,int monitorFree,int reportFree) {
		String url = URL+ADD_ORUPDATE_SERVICE;
		try {
			String Params = null;
			// The seven pairs must stay in name/value order; a lone extra item would make
			// GetParams throw and the method return "".
			Params = GetParams("doctorId", doctor_id,"serviceType",service_type,"serviceCost",
					 service_cost,"serviceCostMonth",serviceCostMonth,"status",status,"monitorFree",monitorFree
			,	"reportFree",reportFree);
			url = url+Params;
			L.e("====================== url ======================");
			L.e(url);
		} catch (Exception e) {
			e.printStackTrace();
			url = "";
		}
		return url;
	}

	/**
	 * Same as the seven-argument overload plus beginTime and endTime. These strings are
	 * URL-encoded, and a null time is sent as the text null.
	 */
	public static String add_orupdate_service(int doctor_id,int service_type,int service_cost,int serviceCostMonth,int status,int monitorFree,int reportFree,String begin_time,String end_time) {
		String url = URL+ADD_ORUPDATE_SERVICE;
		try {
			String Params = null;
			Params = GetParams("doctorId", doctor_id,"serviceType",service_type,"serviceCost",
					service_cost,"serviceCostMonth",serviceCostMonth,"status",status,"monitorFree",monitorFree
					,	"reportFree",reportFree,"beginTime",begin_time,"endTime",end_time);
			url = url+Params;
			L.e("====================== url ======================");
			L.e(url);
		} catch (Exception e) {
			e.printStackTrace();
			url = "";
		}
		return url;
	}

	/**
	 * 接口名称：查询医生服务 QUERY_DOCTOR_SERVICE
	 *
	 * 接口URL：/service/queryDoctorService
	 */
	public static String query_doctor_service(int doctor_id,int service_type) {
		String url = URL+QUERY_DOCTOR_SERVICE;
		try {
			// serviceType is sent alongside doctorId, so one doctor gets a separate query per
			// service type.
			String Params = GetParams("doctorId", doctor_id,"serviceType",service_type);
			url = url+Params;
			L.e("====================== url ======================");
			L.e(url);
		} catch (Exception e) {
			e.printStackTrace();
			url = "";
		}
		return url;
	}

	/**
	 * 接口名称：查询医生收益 FIND_DOCTOR_PROFIT doctorId
	 *
	 * 接口URL：/profit/findDoctorProfit
	 */
	public static String find_doctor_profit(int doctorId) {
		String url = URL+FIND_DOCTOR_PROFIT;
		try {
			// One doctorId pair, as in the other single-id builders below.
			String Params = GetParams("doctorId", doctorId);
			url = url+Params;
			L.e("====================== url ======================");
			L.e(url);
		} catch (Exception e) {
			e.printStackTrace();
			url = "";
		}
		return url;
	}

	/**
	 * 接口名称：查询抢单状态FIND_DOCTOR_CLINIC
	 *
	 * 接口URL：/service/v4.3/findDoctorClinic
	 */
	public static String find_doctor_clinic(int doctorId) {
		// The path carries its own version segment; the base is still URL.
		String url = URL+FIND_DOCTOR_CLINIC;
		try {
			String Params = GetParams("doctorId", doctorId);
			url = url+Params;
			L.e("====================== url ======================");
			L.e(url);
		} catch (Exception e) {
			e.printStackTrace();
			url = "";
		}
		return url;
	}

	/**
	 * 接口名称：线上订单认证查询
	 *
	 * 接口URL：/service/verifyFetalHeart
	 */
	public static String find_doctor_verify(int doctorId) {
		String url = URL+FIND_DOCTOR_VERIFY;
		try {
			String Params = GetParams("doctorId", doctorId);
			url = url+Params;
			L.e("====================== url ======================");
			L.e(url);
		} catch (Exception e) {
			e.printStackTrace();
			url = "";
		}
		return url;
	}


	/**
	 * 接口名称：查询专家详情
	 *
	 * 接口URL：/service/findDoctorRanking
	 */
	public static String find_doctor_ranking(int doctorId) {
		String url = URL+FIND_DOCTOR_RANKING;
		try {
			String Params = GetParams("doctorId", doctorId);
			url = url+Params;
			L.e("====================== url ======================");
			L.e(url);
		} catch (Exception e) {
			e.printStackTrace();
			url = "";
		}
		return url;
	}

	/**
	 * 接口名称：修改个人信息 ADD_DOCTOR_EXPERT
	 *
	 * 接口URL：/service/addDoctorExpert
	 */
	public static String add_doctor_expert(int doctorId,String expert,String education,String achievement) {
		String url = URL+ADD_DOCTOR_EXPERT;
		try {
			// The free-text fields are form-encoded, so spaces and non-ASCII text arrive intact; a
			// null field is sent as null.
			String Params = GetParams("doctorId", doctorId,"expert",expert,"education",education,"achievement",achievement);
			url = url+Params;
			L.e("====================== url ======================");
			L.e(url);
		} catch (Exception e) {
			e.printStackTrace();
			url = "";
		}
		return url;
	}

	/**
	 * 接口名称：同意/拒绝订单 UPADATE_AGREE_SERVICE
	 *
	 * 接口URL：/service/upadateDoctorAgreeService
	 */
	public static String upadate_agree_service(int order_status,String order_no,int service_type) {
		String url = URL+UPADATE_AGREE_SERVICE;
		try {
			// orderNo is a string and is encoded; the two ints go through String.valueOf.
			String Params = GetParams("orderStatus", order_status,"orderNo",order_no,"serviceType",service_type);
			url = url+Params;
			L.e("====================== url ======================");
			L.e(url);
		} catch (Exception e) {
			e.printStackTrace();
			url = "";
		}
		return url;
	}

	/**
	 * 医生认证状态 DOCTOR_VERIFY_INFO
	 */
	public static String doctor_verify_info(int doctor_id){
		String url = URL + DOCTOR_VERIFY_INFO;
		try {
			String Param = GetParams("doctorId",doctor_id);
			url = url+Param;
			L.e("====================== url ======================");
			L.e(url);
		}catch (Exception e){
			e.printStackTrace();
			url = "";
		}
		return url;
	}

	/**获取服务宣传语*/
	public static String get_Service(int doctor_id,int pageNum){
		// pageSize is fixed at 10, so pageNum counts pages of ten items; the base is URL_HSP.
		String url = URL_HSP+GET_SERVICE_SETMEAL;
		try {
			String Params = GetParams("doctorId",doctor_id,"pageNum",pageNum,"pageSize",10);
			url = url+Params;
			L.e("====================== url ======================");
			L.e(url);
		}catch (Exception e){
			e.printStackTrace();
			url = "";
		}
		return url;
	}

	/**获取VIP宣传语*/
	public static String get_VipService(int doctor_id,int pageNum){
		// Built exactly like get_Service, with the VIP path on the same URL_HSP base.
		String url = URL_HSP+GET_VIP_SETMEAL;
		try {
			String Params = GetParams("doctorId",doctor_id,"pageNum",pageNum,"pageSize",10);
			url = url+Params;
			L.e("====================== url ======================");
			L.e(url);
		}catch (Exception e){
			e.printStackTrace();
			url = "";
		}
		return url;
	}

	/**
	 * 获取退款列表
	 */
	public static String find_refund_list(int doctor_id){
		String url = URL + FIND_REFUND_LIST;
		try {
			// Only the doctor id is sent.
			String Param = GetParams("doctorId",doctor_id);
			url = url+Param;
			L.e("====================== url ======================");
			L.e(url);
		}catch (Exception e){
			e.printStackTrace();
			url = "";
		}
		return url;
	}
	/**获取医生银行卡信息*/
	public static String select_doctorbankcard(int doctor_id) {
		String url = URL + SELECT_DOCTORBANKCARD;
		try {
			// The key is doctorId, matching the other bank-card builders.
			String Param = GetParams("doctorId", doctor_id);
			url = url + Param;
			L.e("====================== url ======================");
			L.e(url);
		} catch (Exception e) {
			e.printStackTrace();
			url = "";
		}
		return url;
	}

	/**
	 * 银行卡绑定
	 */
	public static String bind_doctor_bankcard(int doctor_id,String id_card_number,String bank_card_number,String bank_info) {
		String url = URL + BIND_DOCTOR_BANKCARD;
		try {
			// The identity card and bank card numbers travel in the query string, URL-encoded like
			// the other values.
			String Param = GetParams("doctorId", doctor_id,"idCardNumber",id_card_number,"bankCardNumber",bank_card_number,"bankInfo",bank_info);
			url = url + Param;
			// 含身份证号和银行卡号，不打印完整地址
			L.e("====================== url ======================");
		} catch (Exception e) {
			e.printStackTrace();
			url = "";
		}
		return url;
	}
	/**
	 * 验证医生密码
	 */
	public static String verify_doctor_password(int doctor_id,String password) {
		String url = URL + VERIFY_DOCTOR_PASSWORD;
		try {
			// The password travels in the query string, URL-encoded.
			String Param = GetParams("doctorId", doctor_id,"password",password);
			url = url + Param;
			// 含密码，不打印完整地址
			L.e("====================== url ======================");
		} catch (Exception e) {
			e.printStackTrace();
			url = "";
		}
		return url;
	}

	/**
	 * 获取宣教材料
	 */
	public static String get_material_list(int pageNum,int pageSize,int type) {
		String url = URL + GET_MATERIAL_LIST;
		try {
			// keyword is always sent empty, so the query ends in "keyword=&".
			String Param = GetParams("pageNum", pageNum,"pageSize",pageSize,"type",type,"keyword","");
			url = url + Param;
			L.e("====================== url ======================");
			L.e(url);
		} catch (Exception e) {
			e.printStackTrace();
			url = "";
		}
		return url;
	}

	
}
