/*
 * Wraps each server call of the IM module in a static method that builds a Gson-backed Volley
 * request and hands it to the application's shared queue through MyApp.getInstance().addRequest.
 * Each method follows the same path: it gets a full URL from UrlAdr_new (one method uses
 * NewDataService instead), pairs it with a TypeToken naming the expected response wrapper, and
 * passes the caller's success and error listeners straight through. Nothing is returned, so
 * results reach the caller only through those callbacks. Many calls read the doctor's identity
 * from MyApp.getInstance().getUserId() at call time. The two service-editing overloads also post a
 * loading event on the app bus before sending.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.service;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.bean.AdvisoryInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.BackMoneyInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.BankInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.ClinicSettingsInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.DoctorServiceInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.IncomeInfoNew;
import cn.com.daltalix.angeldoctor.hosptial.bean.ServiceSetmeal;
import cn.com.daltalix.angeldoctor.hosptial.bean.StarDoctorListInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.VerifyInfo;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.ShowLoading;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.request.AdvisoryDetailInfo;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.request.GrouState;
import cn.com.daltalix.angeldoctor.hosptial.request.GsonRequest;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;
import com.android.volley.toolbox.GsonListRequest;
import com.google.gson.reflect.TypeToken;
import com.daltalix.fhrinstruments.im.bean.Material;

import java.util.HashMap;

/**
 *
 * IM模块接口类
 */
public class DataService_new {

    /**
     * 查询医生会诊列表
     *
     * @param page     页码
     * @param limit    每页数量
     * @param listener 回调
     * @param fail     错误
     */
    public static void get_advisory_list(int page, int limit, Response.Listener<Result<AdvisoryInfo>> listener, final Response.ErrorListener fail) {
        // The anonymous TypeToken subclass keeps the full generic type Result<AdvisoryInfo> at
        // runtime, which Java's type erasure would otherwise drop, so Gson can build the wrapper
        // with AdvisoryInfo elements. Page and limit go into the URL unchanged, with no range
        // check here.
        GsonListRequest<Result<AdvisoryInfo>> mRequest = new GsonListRequest<Result<AdvisoryInfo>>(UrlAdr_new.query_consultant_list(MyApp.getInstance().getUserId(), page, limit),
                new TypeToken<Result<AdvisoryInfo>>() {

                }.getType(), listener, fail);

        // The request is only queued here and the method returns at once. The listener or fail
        // callback runs later, when the response or error arrives.
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 查询医生咨询列表
     *
     * @param page
     * @param limit
     * @param serviceType 服务类型
     * @param status
     * @param listener
     * @param fail
     */
    public static void query_doctorconsult_list(int page, int limit, int serviceType, int status, Response.Listener<Result<AdvisoryInfo>> listener, final Response.ErrorListener fail) {
        // Follows the same pattern as the advisory list. serviceType and status are also passed to
        // the URL builder, alongside the user id and the paging values.
        GsonListRequest<Result<AdvisoryInfo>> mRequest = new GsonListRequest<Result<AdvisoryInfo>>(UrlAdr_new.query_doctorconsult_list(MyApp.getInstance().getUserId(), page, limit, serviceType, status),
                new TypeToken<Result<AdvisoryInfo>>() {

                }.getType(), listener, fail);

        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 查询自己预约的列表
     *
     * @param page
     * @param limit
     * @param listener
     * @param fail
     */
    public static void find_doctor_order_list(int page, int limit, Response.Listener<Result<AdvisoryInfo>> listener, final Response.ErrorListener fail) {
        // The user id comes from MyApp rather than from a parameter, so this always asks for the
        // logged-in user's own orders.
        GsonListRequest<Result<AdvisoryInfo>> mRequest = new GsonListRequest<Result<AdvisoryInfo>>(UrlAdr_new.find_doctor_order_list(MyApp.getInstance().getUserId(), page, limit),
                new TypeToken<Result<AdvisoryInfo>>() {

                }.getType(), listener, fail);

        MyApp.getInstance().addRequest(mRequest);
    }


    /**
     * 查询会诊详情
     *
     * @param consultantId 会诊id
     * @param listener     回调
     * @param fail         错误
     */
    public static void find_doctorconsult_detail(int consultantId, Response.Listener<Result<AdvisoryDetailInfo>> listener, final Response.ErrorListener fail) {
        // Unlike the list queries, this one is keyed only by consultantId and adds no user id to
        // the URL.
        GsonListRequest<Result<AdvisoryDetailInfo>> mRequest = new GsonListRequest<Result<AdvisoryDetailInfo>>(UrlAdr_new.find_doctorconsult_detail(consultantId),
                new TypeToken<Result<AdvisoryDetailInfo>>() {

                }.getType(), listener, fail);

        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 查询医生收益
     *
     * @param doctorId doctorId
     * @param listener 回调
     * @param fail     错误
     */
    public static void find_doctor_profit(int doctorId, Response.Listener<SingleResult<IncomeInfoNew>> listener, final Response.ErrorListener fail) {
        // The doctor id is taken from the parameter, not from MyApp, so any doctor's id can be
        // queried. The body is decoded as a single-object SingleResult<IncomeInfoNew> rather than
        // a Result list wrapper.
        GsonListRequest<SingleResult<IncomeInfoNew>> mRequest = new GsonListRequest<SingleResult<IncomeInfoNew>>(UrlAdr_new.find_doctor_profit(doctorId),
                new TypeToken<SingleResult<IncomeInfoNew>>() {

                }.getType(), listener, fail);

        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 更新会诊状态
     *
     * @param consultant_id 会诊id
     * @param listener      回调
     * @param fail          错误
     */
    public static void update_consultant(int consultant_id, Response.Listener<Result<?>> listener, final Response.ErrorListener fail) {
        // With the wildcard Result<?> type, the body is parsed only as a generic Result. Callers
        // get no typed payload.
        GsonListRequest<Result<?>> mRequest = new GsonListRequest<Result<?>>(UrlAdr_new.update_consultant(MyApp.getInstance().getUserId(), consultant_id),
                new TypeToken<Result<?>>() {

                }.getType(), listener, fail);

        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 添加或编辑服务
     *
     * @param service_type     服务类型
     * @param service_cost     服务费用
     * @param listener         回调
     * @param fail             错误
     * @param serviceCostMonth 一个月的服务费用
     */
    public static void add_orupdate_service(int service_type, int service_cost, int serviceCostMonth, int status, int monitorFree, int reportFree, Response.Listener<Result<?>> listener, final Response.ErrorListener fail) {
        // The ShowLoading event lets a bus subscriber show a "modifying" notice before the request
        // goes out. This method posts no matching event to dismiss it.
        MyApp.getInstance().BUS.post(new ShowLoading("修改中.."));
        // All six integer settings are forwarded in this order to the URL builder. This overload
        // sends no service time window.
        GsonListRequest<Result<?>> mRequest = new GsonListRequest<Result<?>>(UrlAdr_new.add_orupdate_service(MyApp.getInstance().getUserId(), service_type, service_cost, serviceCostMonth, status, monitorFree, reportFree),
                new TypeToken<Result<?>>() {

                }.getType(), listener, fail);

        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 添加或编辑服务，带服务时间
     *
     * @param service_type
     * @param service_cost
     * @param serviceCostMonth
     * @param status
     * @param monitorFree
     * @param reportFree
     * @param begin_time
     * @param end_time
     * @param listener
     * @param fail
     */
    public static void add_orupdate_service(int service_type, int service_cost, int serviceCostMonth, int status, int monitorFree, int reportFree, String begin_time, String end_time, Response.Listener<Result<?>> listener, final Response.ErrorListener fail) {
        // Posts the same loading notice as the shorter overload, before the request is built.
        MyApp.getInstance().BUS.post(new ShowLoading("修改中.."));
        // begin_time and end_time are passed through as strings exactly as given. No parsing or
        // format check happens here.
        GsonListRequest<Result<?>> mRequest = new GsonListRequest<Result<?>>(UrlAdr_new.add_orupdate_service(MyApp.getInstance().getUserId(), service_type, service_cost, serviceCostMonth, status, monitorFree, reportFree, begin_time, end_time),
                new TypeToken<Result<?>>() {

                }.getType(), listener, fail);

        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 查询服务费用
     *
     * @param service_type 服务类型
     * @param listener     回调
     * @param fail         错误
     */
    public static void query_doctor_service(int service_type, Response.Listener<SingleResult<DoctorServiceInfo>> listener, final Response.ErrorListener fail) {
        // The service type selects which of the current user's services is queried. The reply is
        // decoded as a single DoctorServiceInfo wrapper.
        GsonListRequest<SingleResult<DoctorServiceInfo>> mRequest = new GsonListRequest<SingleResult<DoctorServiceInfo>>(UrlAdr_new.query_doctor_service(MyApp.getInstance().getUserId(), service_type),
                new TypeToken<SingleResult<DoctorServiceInfo>>() {

                }.getType(), listener, fail);

        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 查看诊所信息
     *
     * @param listener 回调
     * @param fail     错误
     */
    public static void find_doctor_clinic(Response.Listener<SingleResult<ClinicSettingsInfo>> listener, final Response.ErrorListener fail) {
        // No parameters are needed beyond the callbacks, because the clinic is looked up by the
        // current user id.
        GsonListRequest<SingleResult<ClinicSettingsInfo>> mRequest = new GsonListRequest<SingleResult<ClinicSettingsInfo>>(UrlAdr_new.find_doctor_clinic(MyApp.getInstance().getUserId()),
                new TypeToken<SingleResult<ClinicSettingsInfo>>() {

                }.getType(), listener, fail);

        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 查询医生认证
     *
     * @param listener 回调
     * @param fail     错误
     */
    public static void find_doctor_verify(Response.Listener<SingleResult<Object>> listener, final Response.ErrorListener fail) {
        // Decoded as SingleResult<Object>, so the payload is left as Gson's generic structure for
        // Object rather than a typed bean. Callers must read its fields themselves.
        GsonListRequest<SingleResult<Object>> mRequest = new GsonListRequest<SingleResult<Object>>(UrlAdr_new.find_doctor_verify(MyApp.getInstance().getUserId()),
                new TypeToken<SingleResult<Object>>() {

                }.getType(), listener, fail);

        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * Looks up a group by its id. It uses GsonRequest instead of GsonListRequest and builds the
     * URL itself from a path and a parameter map, instead of going through UrlAdr_new.
     */
    public static void find_groupState(String groupId, Response.Listener<SingleResult<GrouState>> listener, final Response.ErrorListener fail) {

        HashMap<String, Object> map = new HashMap<>();
        // The map key "groupId" becomes the parameter name that get80Url_new combines with the
        // path. The value is stored as given, including null.
        map.put("groupId", groupId);
        // The GET method is named explicitly here. The trailing boolean is forwarded to
        // GsonRequest as false, the same value used by the two package queries below.
        GsonRequest<SingleResult<GrouState>> mRequest = new GsonRequest<>(Request.Method.GET, NewDataService.get80Url_new("/hospital/group/findGroupByGroupId", map),
                new TypeToken<SingleResult<GrouState>>() {

                }.getType(), listener, fail, false);

        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 查看服务排行榜
     *
     * @param listener 回调
     * @param fail     错误
     */
    public static void find_doctor_ranking(Response.Listener<Result<StarDoctorListInfo>> listener, final Response.ErrorListener fail) {
        // The ranking is requested for the current user id, and each entry is decoded as
        // StarDoctorListInfo inside a Result list wrapper.
        GsonListRequest<Result<StarDoctorListInfo>> mRequest = new GsonListRequest<Result<StarDoctorListInfo>>(UrlAdr_new.find_doctor_ranking(MyApp.getInstance().getUserId()),
                new TypeToken<Result<StarDoctorListInfo>>() {

                }.getType(), listener, fail);

        MyApp.getInstance().addRequest(mRequest);
    }


    /**
     * 编辑擅长
     *
     * @param expert   擅长
     * @param listener 回调
     * @param fail     错误
     */
    public static void add_doctor_expert(String expert, String education, String achievement, Response.Listener<Result<?>> listener, final Response.ErrorListener fail) {
        // Sends expert, education and achievement together in one request with the user id.
        // Changing one field therefore means resending the other two values as well.
        GsonListRequest<Result<?>> mRequest = new GsonListRequest<Result<?>>(UrlAdr_new.add_doctor_expert(MyApp.getInstance().getUserId(), expert, education, achievement),
                new TypeToken<Result<?>>() {

                }.getType(), listener, fail);

        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * Sends order_status for the order identified by order_no and service_type. Like the detail
     * and profit queries, it adds no user id from MyApp to the URL, so the order number alone
     * identifies the target.
     */
    public static void upadate_agree_service(int order_status, String order_no, int service_type, Response.Listener<Result<?>> listener, final Response.ErrorListener fail) {
        GsonListRequest<Result<?>> mRequest = new GsonListRequest<Result<?>>(UrlAdr_new.upadate_agree_service(order_status, order_no, service_type),
                new TypeToken<Result<?>>() {

                }.getType(), listener, fail);

        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 医生认证金额信息
     *
     * @param listener 回调
     * @param fail     错误
     */
    public static void doctor_verify_info(Response.Listener<Result<VerifyInfo>> listener, final Response.ErrorListener fail) {
        // Fetches the certification fee information for the current user as a Result list of
        // VerifyInfo entries.
        GsonListRequest<Result<VerifyInfo>> mRequest = new GsonListRequest<Result<VerifyInfo>>(UrlAdr_new.doctor_verify_info(MyApp.getInstance().getUserId()),
                new TypeToken<Result<VerifyInfo>>() {

                }.getType(), listener, fail);

        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 查看退款列表
     *
     * @param listener 回调
     * @param fail     错误
     */
    public static void find_refund_list(Response.Listener<Result<BackMoneyInfo>> listener, final Response.ErrorListener fail) {
        // Fetches the current user's refund records, each decoded as a BackMoneyInfo inside a
        // Result wrapper.
        GsonListRequest<Result<BackMoneyInfo>> mRequest = new GsonListRequest<Result<BackMoneyInfo>>(UrlAdr_new.find_refund_list(MyApp.getInstance().getUserId()),
                new TypeToken<Result<BackMoneyInfo>>() {

                }.getType(), listener, fail);

        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * Fetches one page of service packages for captainId through a GsonRequest with an explicit
     * GET. The reply is decoded as SingleResult<ServiceSetmeal>. No user id is read from MyApp.
     */
    public static void get_ServicePack(int captainId, int page, Response.Listener<SingleResult<ServiceSetmeal>> listener, Response.ErrorListener fail) {
        GsonRequest<SingleResult<ServiceSetmeal>> mRequest = new GsonRequest<SingleResult<ServiceSetmeal>>(Request.Method.GET,
                UrlAdr_new.get_Service(captainId, page), new TypeToken<SingleResult<ServiceSetmeal>>() {
        }.getType(), listener, fail, false);
        MyApp.getInstance().addRequest(mRequest);
    }


    /**
     * Works like get_ServicePack but takes its URL from get_VipService. Both share the same
     * response type, so one listener implementation can handle either call.
     */
    public static void get_VipPack(int captainId, int page, Response.Listener<SingleResult<ServiceSetmeal>> listener, Response.ErrorListener fail) {
        GsonRequest<SingleResult<ServiceSetmeal>> mRequest = new GsonRequest<SingleResult<ServiceSetmeal>>(Request.Method.GET,
                UrlAdr_new.get_VipService(captainId, page), new TypeToken<SingleResult<ServiceSetmeal>>() {
        }.getType(), listener, fail, false);
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 医生银行卡信息查询接口
     *
     * @param listener
     * @param fail
     */
    public static void select_doctorbankcard(Response.Listener<Result<BankInfo>> listener, Response.ErrorListener fail) {
        // The bank card record is looked up by the current user id and decoded as a Result list of
        // BankInfo.
        GsonListRequest<Result<BankInfo>> mRequest = new GsonListRequest<Result<BankInfo>>(UrlAdr_new.select_doctorbankcard(MyApp.getInstance().getUserId()),
                new TypeToken<Result<BankInfo>>() {
                }.getType(), listener, fail);
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 绑定银行卡
     *
     * @param id_card_number
     * @param bank_card_number
     * @param bank_info        银行信息
     * @param listener
     * @param fail
     */
    public static void bind_doctor_bankcard(String id_card_number, String bank_card_number, String bank_info, Response.Listener<Result<?>> listener, Response.ErrorListener fail) {
        // The ID card number, bank card number and bank_info string are handed to the URL builder
        // together with the current user id. No format or empty check is made here.
        GsonListRequest<Result<?>> mRequest = new GsonListRequest<Result<?>>(UrlAdr_new.bind_doctor_bankcard(MyApp.getInstance().getUserId(), id_card_number, bank_card_number, bank_info),
                new TypeToken<Result<?>>() {
                }.getType(), listener, fail);
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 校验密码是否正确
     *
     * @param password
     * @param listener
     * @param fail
     */
    public static void verify_doctor_password(String password, Response.Listener<Result<?>> listener, Response.ErrorListener fail) {
        // The password goes to the URL builder together with the current user id. Success or
        // failure is reported only through the generic Result and the two callbacks.
        GsonListRequest<Result<?>> mRequest = new GsonListRequest<Result<?>>(UrlAdr_new.verify_doctor_password(MyApp.getInstance().getUserId(), password),
                new TypeToken<Result<?>>() {
                }.getType(), listener, fail);
        MyApp.getInstance().addRequest(mRequest);
    }



    /**
     * Fetches a page of Material items of a given type, with paging set by pageNum and pageSize.
     * No user id is involved.
     */
    public static void get_material_list(int pageNum, int pageSize, int type, Response.Listener<SingleResult<Material>> listener, Response.ErrorListener fail) {
        // Unlike the other two GsonRequest calls in this class, this constructor is called without
        // a method argument or trailing flag. Both therefore come from that GsonRequest overload.
        GsonRequest<SingleResult<Material>> mRequest = new GsonRequest<SingleResult<Material>>(UrlAdr_new.get_material_list(pageNum, pageSize, type),
                new TypeToken<SingleResult<Material>>() {
                }.getType(), listener, fail);
        MyApp.getInstance().addRequest(mRequest);

    }
}
