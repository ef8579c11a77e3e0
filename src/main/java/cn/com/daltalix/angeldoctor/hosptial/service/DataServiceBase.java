/*
 * Builds one Volley GsonListRequest per server call, with a Gson TypeToken so the body is parsed
 * into Result of the matching bean, and queues it through MyApp.getInstance().addRequest. Replies
 * reach screens in two ways: some methods take the caller's own success and error listeners, while
 * the rest use the inner VolleyListener and VolleyErrorListener, which post a Result or an
 * ErrorEvent on MyApp's BUS tagged with a method string that subscribers match on. Many calls
 * first post a ShowLoading event, and many call checkState before queuing. checkState needs
 * setContext to have been called first.
 */
package cn.com.daltalix.angeldoctor.hosptial.service;

import android.content.Context;
import android.content.Intent;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.bean.AdvisoryInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.BillInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.CaseDetails;
import cn.com.daltalix.angeldoctor.hosptial.bean.Health;
import cn.com.daltalix.angeldoctor.hosptial.bean.HospitalInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.MajorAndTitleBean;
import cn.com.daltalix.angeldoctor.hosptial.bean.PhoneCode;
import cn.com.daltalix.angeldoctor.hosptial.bean.ProvinceInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.ReservationUser;
import cn.com.daltalix.angeldoctor.hosptial.bean.SingleItem;
import cn.com.daltalix.angeldoctor.hosptial.bean.UserInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.UserProblemInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.Version;
import cn.com.daltalix.angeldoctor.hosptial.bean.request.RegistDoctorInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.request.RequestEditUserInfo;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.EventRequestOk;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.ShowLoading;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.tools.Tools;
import cn.com.daltalix.angeldoctor.hosptial.unit.UrlAdrBase;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.eventtype.ErrorEvent;
import com.android.volley.toolbox.GsonListRequest;
import com.google.gson.reflect.TypeToken;

import org.androidannotations.annotations.EBean;

/**
 * With singleton scope the AndroidAnnotations-generated code hands out one shared instance, so the
 * context field below is shared by every screen that uses this service.
 */
@EBean(scope = EBean.Scope.Singleton)
public class DataServiceBase {
	/**
	 * Read only by checkState, to send a broadcast. Nothing but setContext assigns it, so it stays
	 * null until a caller sets it.
	 */
	Context context;

	public DataServiceBase() {
		// Logged from the constructor, so with singleton scope it normally appears once per
		// process.
		L.e("DataServiceBase");
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 每次用户 操作网络请求的时候 验证用户状态
	 */
	public void checkState() {
		// IsLogin short-circuits the check, so getUserInfo is only read for a logged-in user. A
		// status of -2 shows the "account disabled" toast and sends the broadcast. If context was
		// never set, that path throws a NullPointerException. The calling method still queues its
		// request afterwards, because this check does not stop it.
		if (MyApp.getInstance().IsLogin() && MyApp.getInstance().getUserInfo().status == -2) {
			MyApp.getInstance().showToast("此账号已被禁用");
			// Sends an Intent with this fixed action string. Whatever receiver is registered for
			// that exact action reacts to it, so the string must match the receiver's filter
			// character for character.
			context.sendBroadcast(new Intent("cn.com.daltalix.angeldoctor.jks.hosptial.exit"));
		}
	}

	/**
	 * 把数据发送出去
	 * 
	 * @param data
	 */
	public void PostData(Result<?> data, String method, boolean sucessTip) {
		// The tag overwrites whatever method the parsed Result carried, so BUS subscribers can
		// tell replies apart by the request that made them. A null tag leaves the parsed value in
		// place.
		if (null != method)
			data.method = method;
		// Every subscriber to Result on the BUS receives this, so each subscriber must filter on
		// data.method.
		MyApp.getInstance().BUS.post(data);
	}

	/**
	 * 把错误发送出去
	 */
	private void postError(String method, String msg) {
		// The ErrorEvent carries the same tag as a successful reply would, so a screen can match a
		// failure to its request. The message is set only when non-null, which leaves ErrorEvent's
		// default message alone otherwise.
		ErrorEvent errorEvent = new ErrorEvent(method);
		if (null != msg)
			errorEvent.setMsg(msg);
		MyApp.getInstance().BUS.post(errorEvent);
	}

	/**
	 * Public overload for failures that have no server message, such as transport errors.
	 */
	public void postError(String method) {
		postError(method, null);
	}

	/**
	 * 服务器数据问题
	 */
	public static boolean isServerProblem(Object error) {
		// Static helper that callers can use to sort a VolleyError: true for a ServerError or an
		// AuthFailureError, false for anything else, including null.
		return (error instanceof ServerError) || error instanceof AuthFailureError;
	}

	/**
	 * 网络数据问题
	 */
	public static boolean isNetworkProblem(Object error) {
		// Companion to isServerProblem: true for a NetworkError or a NoConnectionError.
		return (error instanceof NetworkError) || (error instanceof NoConnectionError);
	}

	/**
	 * 修改用户昵称和所在省市
	 */
	public void update_user_info(String user_id, String nick_name, int province, int city) {
		// Posts a loading event with empty text before the request is built.
		MyApp.getInstance().BUS.post(new ShowLoading(""));// 显示自定义圆形进度条
		// The no-arg VolleyErrorListener leaves its method null, so a failure here is posted as an
		// ErrorEvent whose tag is null, not "update_user_info".
		GsonListRequest<Result<UserInfo>> mRequest = new GsonListRequest<Result<UserInfo>>(
				UrlAdrBase.update_user_info(user_id, nick_name, province, city),//
				new TypeToken<Result<UserInfo>>() {
				}.getType(), new VolleyListener("update_user_info"), new VolleyErrorListener(),
				true);
		// checkState runs before queuing, so a disabled account sees the toast and broadcast, yet
		// the request is still sent.
		checkState();
		MyApp.getInstance().addRequest(mRequest);
	}

	/**
	 * 用户登录
	 * 
	 * @param user_name
	 *            用户名
	 * @param password
	 *            密码
	 * @param mobile_type
	 *            手机类型
	 * @param showTip
	 *            是否显示登录进度提示
	 */
	@SuppressWarnings("unchecked")
	public void user_login(String user_name, String password, int mobile_type, boolean showTip) {
		// The loading event is optional here, so a login made silently in the background shows no
		// progress indicator.
		if (showTip)
			MyApp.getInstance().BUS.post(new ShowLoading("正在登录"));
		// The success and error paths both carry the tag "user_login", so a screen can match
		// either outcome.
		GsonListRequest<Result<UserInfo>> mRequest = new GsonListRequest<Result<UserInfo>>(
				UrlAdrBase.user_login(user_name, password, mobile_type), new TypeToken<Result<UserInfo>>() {
				}.getType(), new VolleyListener("user_login"),
				new VolleyErrorListener("user_login"), true);
		MyApp.getInstance().addRequest(mRequest);
	}

	/**
	 * 登陆获取用户个人信息
	 * 
	 * @param user_name
	 * @param password
	 * @param mobile_type
	 */
	public void get_user_info(String user_name, String password, int mobile_type) {
		// Uses the same login URL as user_login but tags the reply "get_user_info" and shows no
		// loading event, so subscribers can tell the two flows apart even though the server call
		// is identical.
		GsonListRequest<Result<UserInfo>> mRequest = new GsonListRequest<Result<UserInfo>>(
				UrlAdrBase.user_login(user_name, password, mobile_type), new TypeToken<Result<UserInfo>>() {
				}.getType(), new VolleyListener("get_user_info"),
				new VolleyErrorListener("get_user_info"), true);
		MyApp.getInstance().addRequest(mRequest);
	}

	public void get_app_version() {
		// Passing false, false means no EventRequestOk is posted for this call, whether the reply
		// has data or is empty.
		GsonListRequest<Result<Version>> mRequest = new GsonListRequest<Result<Version>>(
				UrlAdrBase.get_app_version(), new TypeToken<Result<Version>>() {
				}.getType(), new VolleyListener("get_app_version",false, false), new VolleyErrorListener(
						"get_app_version"), true);
		MyApp.getInstance().addRequest(mRequest);
	}

	// 医生资讯列表
	public void get_advisory_list(int doctor_id, int page_index, int page_size, int type,
			Response.Listener<Result<AdvisoryInfo>> listener, Response.ErrorListener error_listener) {
		// With caller-supplied listeners the reply skips VolleyListener's sorting and is never
		// posted on the BUS. The caller must handle null, error and empty results itself.
		GsonListRequest<Result<AdvisoryInfo>> mRequest = new GsonListRequest<Result<AdvisoryInfo>>(
				UrlAdrBase.get_advisory_list(doctor_id, page_index, page_size, type),
				new TypeToken<Result<AdvisoryInfo>>() {
				}.getType(), listener, error_listener, true);
		checkState();
		MyApp.getInstance().addRequest(mRequest);
	}

	public void get_bill_list(int doctor_id, int page_index, int page_size, Response.Listener<Result<BillInfo>> listener,
			Response.ErrorListener error_listener) {
		GsonListRequest<Result<BillInfo>> mRequest = new GsonListRequest<Result<BillInfo>>(
				UrlAdrBase.get_bill_list(doctor_id, page_index, page_size), new TypeToken<Result<BillInfo>>() {
				}.getType(), listener, error_listener, true);
		checkState();
		MyApp.getInstance().addRequest(mRequest);
	}

	public void get_advisory_detail(int problem_id, int page_index, int page_size,
			Response.Listener<Result<UserProblemInfo>> listener, Response.ErrorListener error_listener) {
		GsonListRequest<Result<UserProblemInfo>> mRequest = new GsonListRequest<Result<UserProblemInfo>>(
				UrlAdrBase.get_advisory_detail(problem_id, page_index, page_size),
				new TypeToken<Result<UserProblemInfo>>() {
				}.getType(), listener, error_listener, true);
		checkState();
		MyApp.getInstance().addRequest(mRequest);
	}

	public void add_advisory(int problem_id, String content, String file_url, int length, int talker,
			Response.Listener<Result<?>> listener, Response.ErrorListener error_listener) {
		MyApp.getInstance().BUS.post(new ShowLoading("发送中..."));
		// The wildcard TypeToken parses the response into a Result with no specific bean type,
		// which fits calls whose reply payload the caller does not read as a bean.
		GsonListRequest<Result<?>> mRequest = new GsonListRequest<Result<?>>(
				UrlAdrBase.add_advisory(problem_id, content, file_url, length, talker), new TypeToken<Result<?>>() {
				}.getType(), listener, error_listener, true);
		checkState();
		MyApp.getInstance().addRequest(mRequest);
	}

	/**
	 * 关闭会话
	 */
	public void close_advisory(int problemId, Response.Listener<Result<?>> jsonObjectListener) {
		// Success goes to the caller's listener, but failure goes to a no-arg VolleyErrorListener,
		// so the error reaches the BUS with a null tag, not through the caller.
		GsonListRequest<Result<?>> mRequest = new GsonListRequest<Result<?>>(UrlAdrBase.close_advisory(problemId),
				new TypeToken<Result<?>>() {
				}.getType(), jsonObjectListener, new VolleyErrorListener(), true);
		checkState();
		MyApp.getInstance().addRequest(mRequest);
	}

	/**
	 * 处理会话
	 * 
	 * @param type
	 *            处理方式
	 */
	public void handle_advisory(int doctorId, int problemId, int type,
			Response.Listener<Result<SingleItem>> jsonObjectListener, Response.ErrorListener errorListener) {
		// Posts the loading event before building the request. The replies go to the caller's
		// listeners, not through the BUS.
		MyApp.getInstance().BUS.post(new ShowLoading("加载中..."));
		GsonListRequest<Result<SingleItem>> mRequest = new GsonListRequest<Result<SingleItem>>(
				UrlAdrBase.handle_advisory(doctorId, problemId, type), new TypeToken<Result<SingleItem>>() {
				}.getType(), jsonObjectListener, errorListener, true);
		checkState();
		MyApp.getInstance().addRequest(mRequest);
	}

	/**
	 * 注册用户
	 */
	public void register(RegistDoctorInfo info) {
		MyApp.getInstance().BUS.post(new ShowLoading("注册中..."));
		// Unlike most calls, register does not call checkState before queuing. A failure is posted
		// with a null tag.
		GsonListRequest<Result<UserInfo>> mRequest = new GsonListRequest<Result<UserInfo>>(UrlAdrBase.register(info),
				new TypeToken<Result<UserInfo>>() {
				}.getType(), new VolleyListener("register"), new VolleyErrorListener(), true);
		MyApp.getInstance().addRequest(mRequest);
	}

	/**
	 * 获取验证码
	 * 
	 * @param mobile 手机号
	 * @param type 验证码类型
	 */
	public void get_phone_code(String mobile, int type) {
		// Calls checkState before queuing, unlike register and reset_password, so its
		// disabled-account check only takes effect when a user is logged in.
		MyApp.getInstance().BUS.post(new ShowLoading("正在获取验证码"));
		GsonListRequest<Result<PhoneCode>> mRequest = new GsonListRequest<Result<PhoneCode>>(
				UrlAdrBase.get_phone_code(mobile, type), new TypeToken<Result<PhoneCode>>() {
				}.getType(), new VolleyListener("get_phone_code"),
				new VolleyErrorListener("get_phone_code"), true);
		checkState();
		MyApp.getInstance().addRequest(mRequest);
	}

	/**
	 * 找回密码
	 * 
	 * @param mobile
	 *            手机号
	 * @param pwd
	 *            密码
	 * @param code
	 *            验证码
	 */
	public void reset_password(String mobile, String pwd, String code) {
		MyApp.getInstance().BUS.post(new ShowLoading("请求中..."));
		GsonListRequest<Result<PhoneCode>> mRequest = new GsonListRequest<Result<PhoneCode>>(
				UrlAdrBase.reset_password(mobile, pwd, code), new TypeToken<Result<PhoneCode>>() {
				}.getType(), new VolleyListener("reset_password"), new VolleyErrorListener(), true);
		MyApp.getInstance().addRequest(mRequest);
	}

	/**
	 * 根据城市名称获取医院列表
	 */
	public void get_hospital_bycityname(String city) {
		GsonListRequest<Result<HospitalInfo>> mRequest = new GsonListRequest<Result<HospitalInfo>>(
				UrlAdrBase.get_hospital_bycityname(city), new TypeToken<Result<HospitalInfo>>() {
				}.getType(), new VolleyListener("get_hospital_bycityname"), new VolleyErrorListener(), true);
		MyApp.getInstance().addRequest(mRequest);
	}

	/**
	 * 根据省市或关键字搜索医院
	 */
	public void get_hospital(String provId, String cityId, String keyword, String from) {

		// Only a keyword search posts a loading event. The equals call is made on the literal, so
		// a null from is safe here.
		if ("bykeyword".equals(from))
			MyApp.getInstance().BUS.post(new ShowLoading("搜索医院..."));
		
		// The tag is "get_hospital" with from appended. For example, from "bykeyword" gives
		// "get_hospitalbykeyword", and a null from gives "get_hospitalnull" through Java string
		// concatenation. Subscribers must match these joined strings exactly.
		GsonListRequest<Result<HospitalInfo>> mRequest = new GsonListRequest<Result<HospitalInfo>>(
				UrlAdrBase.get_hospital(provId, cityId, keyword), new TypeToken<Result<HospitalInfo>>() {
				}.getType(), new VolleyListener("get_hospital" + from),
				new VolleyErrorListener("get_hospital" + from), true);
		
		MyApp.getInstance().addRequest(mRequest);
	}

	/**
	 * 根据医院ID 读取对应医院的专业列表
	 */
	public void get_hospital_major(String hosiptalId) {
		// Tags both outcomes "get_hospital_major" and shows no loading event.
		GsonListRequest<Result<MajorAndTitleBean>> mRequest = new GsonListRequest<Result<MajorAndTitleBean>>(
				UrlAdrBase.get_hospital_major(hosiptalId), new TypeToken<Result<MajorAndTitleBean>>() {
				}.getType(), new VolleyListener("get_hospital_major"),
				new VolleyErrorListener("get_hospital_major"), true);
		MyApp.getInstance().addRequest(mRequest);
	}

	/**
	 * 读取医生职称列表
	 */
	public void get_doctor_title() {
		// Posts the loading event, but a failure is posted with a null tag because of the no-arg
		// error listener.
		MyApp.getInstance().BUS.post(new ShowLoading("正在加载职称"));
		GsonListRequest<Result<MajorAndTitleBean>> mRequest = new GsonListRequest<Result<MajorAndTitleBean>>(
				UrlAdrBase.get_doctor_title(), new TypeToken<Result<MajorAndTitleBean>>() {
				}.getType(), new VolleyListener("get_doctor_title"), new VolleyErrorListener(), true);
		MyApp.getInstance().addRequest(mRequest);
	}

	/**
	 * 获取全国省市列表
	 */
	public void get_prov_and_city() {
		// Tags both outcomes, so a screen can tell a failed load of the province and city list
		// from other failures.
		GsonListRequest<Result<ProvinceInfo>> mRequest = new GsonListRequest<Result<ProvinceInfo>>(
				UrlAdrBase.get_prov_and_city(), new TypeToken<Result<ProvinceInfo>>() {
				}.getType(), new VolleyListener("get_prov_and_city"),
				new VolleyErrorListener("get_prov_and_city"), true);
		MyApp.getInstance().addRequest(mRequest);
	}

	/**
	 * 修改用户资料
	 */
	public void edit_user_info(RequestEditUserInfo info) {
		// No loading event and no checkState. The reply is tagged "edit_user_info", and a failure
		// has a null tag.
		GsonListRequest<Result<UserInfo>> mRequest = new GsonListRequest<Result<UserInfo>>(
				UrlAdrBase.edit_user_info(info), new TypeToken<Result<UserInfo>>() {
				}.getType(), new VolleyListener("edit_user_info"), new VolleyErrorListener(), true);
		MyApp.getInstance().addRequest(mRequest);
	}

	/**
	 * 检测记录搜索
	 */
	public void search_Record_health(String keyword, int doctorid, int pagesize, int currentpage) {
		MyApp.getInstance().BUS.post(new ShowLoading("正在搜索"));
		// The tag is a dotted string, not the method name, and subscribers match it exactly.
		GsonListRequest<Result<Health>> mRequest = new GsonListRequest<Result<Health>>(
				UrlAdrBase.search_Record_health(keyword, doctorid, pagesize, currentpage),
				new TypeToken<Result<Health>>() {
				}.getType(), new VolleyListener("jumper.doctor.testRecord.searchRecord"),
				new VolleyErrorListener(), true);
		checkState();
		MyApp.getInstance().addRequest(mRequest);
	}

	/**
	 * 获取用户基本信息(电子病历使用)
	 */
	public void get_user_health_Record(int userId, int pagesize, int currentpage,
			Response.Listener<Result<Health>> listener, Response.ErrorListener error_listener) {
		GsonListRequest<Result<Health>> mRequest = new GsonListRequest<Result<Health>>(
				UrlAdrBase.get_user_health_Record(userId, pagesize, currentpage), new TypeToken<Result<Health>>() {
				}.getType(), listener, error_listener, true);
		checkState();
		MyApp.getInstance().addRequest(mRequest);
	}

	/**
	 * 检测记录列表
	 */
	public void get_health_Record(int id, int pagesize, int currentpage) {
		// Both tip flags are false, so a paged list load never posts EventRequestOk, even when the
		// page is empty.
		GsonListRequest<Result<Health>> mRequest = new GsonListRequest<Result<Health>>(
				UrlAdrBase.get_health_Record(id, pagesize, currentpage), new TypeToken<Result<Health>>() {
				}.getType(), new VolleyListener("jumper.doctor.testRecord.testRecordList",false, false),
				new VolleyErrorListener(), true);
		checkState();
		MyApp.getInstance().addRequest(mRequest);
	}

	/**
	 * 预约确认时间
	 */
	public void appoint_confirmTime(int appoint_id, int doctor_id, String appoint_time) {
		MyApp.getInstance().BUS.post(new ShowLoading("加载中..."));
		// The reply tag "jumper.doctor.appoint.confirmTime" is distinct from the refuse call
		// below, so each outcome can be handled on its own.
		GsonListRequest<Result<ReservationUser>> mRequest = new GsonListRequest<Result<ReservationUser>>(
				UrlAdrBase.appoint_confirmTime(appoint_id, doctor_id, appoint_time),
				new TypeToken<Result<ReservationUser>>() {
				}.getType(), new VolleyListener("jumper.doctor.appoint.confirmTime"), new VolleyErrorListener(),
				true);
		checkState();
		MyApp.getInstance().addRequest(mRequest);
	}

	/**
	 * 预约拒绝预约
	 */
	public void appoint_refuseAppoint(int appoint_id) {
		MyApp.getInstance().BUS.post(new ShowLoading("加载中..."));
		// Shares the bean type with confirmTime and differs only in URL and tag.
		GsonListRequest<Result<ReservationUser>> mRequest = new GsonListRequest<Result<ReservationUser>>(
				UrlAdrBase.appoint_refuseAppoint(appoint_id), new TypeToken<Result<ReservationUser>>() {
				}.getType(), new VolleyListener("jumper.doctor.appoint.refuseAppoint"), new VolleyErrorListener(),
				true);
		checkState();
		MyApp.getInstance().addRequest(mRequest);
	}

	/**
	 * 预约就诊列表
	 */
	public void getListToday(int appoint_time, int doctor_id, int pagesize, int currentpage) {
		// appoint_time is passed as an int, not a string as in appoint_confirmTime. No loading
		// event is posted for this list load.
		GsonListRequest<Result<ReservationUser>> mRequest = new GsonListRequest<Result<ReservationUser>>(
				UrlAdrBase.getListToday(appoint_time, doctor_id, pagesize, currentpage),
				new TypeToken<Result<ReservationUser>>() {
				}.getType(), new VolleyListener("jumper.doctor.appoint.getList",false, false), new VolleyErrorListener(),
				true);
		checkState();
		MyApp.getInstance().addRequest(mRequest);
	}

	/**
	 * 按关键字搜索预约就诊列表
	 */
	public void search_appoint_Record(String keyword, int doctor_id, int pagesize, int currentpage) {
		MyApp.getInstance().BUS.post(new ShowLoading("搜索中..."));
		// Tagged "getSearch", apart from getList's tag, so search results and the plain list don't
		// overwrite each other in subscribers.
		GsonListRequest<Result<ReservationUser>> mRequest = new GsonListRequest<Result<ReservationUser>>(
				UrlAdrBase.search_appoint_Record(keyword, doctor_id, pagesize, currentpage),
				new TypeToken<Result<ReservationUser>>() {
				}.getType(), new VolleyListener("jumper.doctor.appoint.getSearch",false, false), new VolleyErrorListener(),
				true);
		checkState();
		MyApp.getInstance().addRequest(mRequest);
	}

	/**
	 * 根据用户ID加载病历
	 */
	public void get_eletronic_Record_Detail(int userid, int pagesize, int currentPage,
			Response.Listener<Result<CaseDetails>> listener, Response.ErrorListener error_listener) {
		// Caller-supplied listeners again: this case-detail reply never passes through
		// VolleyListener or the BUS.
		GsonListRequest<Result<CaseDetails>> gsonlist = new GsonListRequest<Result<CaseDetails>>(
				UrlAdrBase.get_eletronic_Record_Detail(userid, pagesize, currentPage),
				new TypeToken<Result<CaseDetails>>() {
				}.getType(), listener, error_listener, true);
		checkState();
		MyApp.getInstance().addRequest(gsonlist);
	}

	/**
	 * 搜索历史预约就诊
	 */
	public void getListhistory(int user_id, int doc_id, int pagesize, int pageindex,
			Response.Listener<Result<ReservationUser>> listener, Response.ErrorListener error_listener) {
		// History paging with caller listeners. checkState still runs before queuing.
		GsonListRequest<Result<ReservationUser>> mRequest = new GsonListRequest<Result<ReservationUser>>(
				UrlAdrBase.getListhistory(user_id, doc_id, pagesize, pageindex),
				new TypeToken<Result<ReservationUser>>() {
				}.getType(), listener, error_listener, true);
		checkState();
		MyApp.getInstance().addRequest(mRequest);
	}

	/**
	 * 出现异常
	 */

	public class VolleyErrorListener implements Response.ErrorListener {
		/**
		 * Stays null when the no-arg constructor is used, and that null becomes the ErrorEvent
		 * tag.
		 */
		public String method;

		public VolleyErrorListener() {

		}

		public VolleyErrorListener(String method) {
			this.method = method;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// Only the tag reaches the BUS. The VolleyError itself is logged but not forwarded, so
			// subscribers cannot tell a network failure from a server failure through this event.
			postError(method);
			L.e("报错", error);
		}
	}

	/**
	 * 返回正确的数据 把数据状态分下 
	 * 1.数据为空 2.数据无用 3数据请求成功
	 */
	@SuppressWarnings("hiding")
	private class VolleyListener<T> implements Response.Listener<T> {
		public String methodName;
		/**
		 * Ignored on the empty-data branch, where nodataTip decides instead.
		 */
		boolean sucessTip = false;// 是否显示请求数据成功的提示
		boolean nodataTip = false;// 是否显示请求数据成功,但结果为空的提示

		public VolleyListener() {
		}

		/**
		 * With this constructor both tip flags stay false, so success is posted silently.
		 */
		public VolleyListener(String method) {
			methodName = method;
		}

		public VolleyListener(String method, boolean sucessTip) {
			methodName = method;
			this.sucessTip = sucessTip;
		}

		public VolleyListener(String method, boolean sucessTip,
				boolean nodataTip) {
			methodName = method;
			this.sucessTip = sucessTip;
			this.nodataTip = nodataTip;
		}

		@Override
		public void onResponse(T response) {
			// The checks below run in a fixed order, and each reply takes exactly one branch. The
			// first check posts an ErrorEvent with no message. The second posts one carrying the
			// server's msgbox. The third still posts the data. The last is the normal success
			// path.
			Result<?> result = (Result<?>) response;
			//判断返回数据数据是否为空
			if (Tools.isNull(result)) {
				postError(methodName);
			} else if (Tools.isDataNull(result)) {       //判断返回数据网络状态
				postError(methodName, result.msgbox);
			} else if (Tools.isEmpty(result)) {          //判断返回数据是否为空
				if (nodataTip)
					MyApp.getInstance().BUS.post(new EventRequestOk(result.msgbox));  //显示请求成功的提示
				PostData(result, methodName, nodataTip);
			} else {
				if (sucessTip)
					MyApp.getInstance().BUS.post(new EventRequestOk(result.msgbox));  //显示请求成功的提示
				// Passes the listener's tag so PostData stamps result.method before subscribers
				// see it.
				PostData(result, methodName, sucessTip);
			}
		};
	}

}
