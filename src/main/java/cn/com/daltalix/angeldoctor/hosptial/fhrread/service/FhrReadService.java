/*
 * Builds and queues the HTTP GET requests for the record, report, income and service-time
 * endpoints. Each static method packs its arguments into a HashMap of query parameters and turns
 * it into an address through Url.getRecordUrl or NewDataService.get80Url. It then wraps that
 * address in a GsonListRequest and hands it to MyApp.getInstance().addRequest. The TypeToken given
 * to each request names the type Gson parses the response into, and the result or error goes to
 * the request's listeners. Methods that take no success listener send the response to a
 * SingleObjectVolleyListener tagged with the method path. No state is shared between calls, and
 * each method returns once the request is queued.
 */
package cn.com.daltalix.angeldoctor.hosptial.fhrread.service;

import android.text.TextUtils;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.ShowLoading;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.IsSuccess;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.RepIncome;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.RepList;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.RepNotIncome;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.RepNstd;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.RepServiceStatus;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.ServiceTimeBean;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.ServiceTypeBean;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;
import com.android.volley.tool.SingleObjectVolleyListener;
import com.android.volley.tool.VolleyErrorListener;
import com.android.volley.toolbox.GsonListRequest;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Has no fields, and every member is static, so each call stands alone.
 */
public class FhrReadService {


    /**
     * 获取服务中群状态
     *
     * @param method
     * @param doctorId
     */
    public static void getRecordServiceStatus(String method, int doctorId) {
        // Only doctorId is sent; the int is boxed into the map and, never being null, always
        // reaches the query string.
        HashMap<String, Object> map = new HashMap<>();
        map.put("doctorId", doctorId);
        // The response goes to a SingleObjectVolleyListener keyed by the method path, so this
        // method has no callback of its own. Unlike the other methods that build their own
        // listeners, its VolleyErrorListener is created without the method path.
        GsonListRequest<SingleResult<RepServiceStatus>> mRequest =
                new GsonListRequest<SingleResult<RepServiceStatus>>(
                        Request.Method.GET,
                        Url.getRecordUrl(method, map),
                        new TypeToken<SingleResult<RepServiceStatus>>() {
                        }.getType(),
                        new SingleObjectVolleyListener(method),
                        new VolleyErrorListener(),

                        false);
        MyApp.getInstance().addRequest(mRequest);
    }


    /**
     * 获取周群列表
     *
     * @param method   地址
     * @param doctorId 医生id
     * @param type     查看类型
     * @param pageNum  页码
     * @param pageSize 页大小
     */
    public static void getRecordList(
            String method, int doctorId, int type, int pageNum, int pageSize,
            Response.Listener<SingleResult<RepList>> mListener,
            Response.ErrorListener mErrorListener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("doctorId", doctorId);
        map.put("type", type);
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        // The base passed here is the same one the two-argument getRecordUrl writes itself, so
        // both calls build the same address.
        GsonListRequest<SingleResult<RepList>> mRequest =
                new GsonListRequest<SingleResult<RepList>>(
                        Request.Method.GET,
                        Url.getRecordUrl("https://mobile.example", method, map),
                        new TypeToken<SingleResult<RepList>>() {
                        }.getType(),
                        mListener,
                        mErrorListener,

                        false);
        MyApp.getInstance().addRequest(mRequest);
    }


    /**
     * 拒绝服务
     *
     * @param method
     * @param nstId
     * @param reason
     */
    public static void recordRefuseNst(
            String method, int nstId, String reason,
            Response.Listener<SingleResult<RepServiceStatus>> mListener,
            Response.ErrorListener mErrorListener) {

        // reason goes into the map unencoded and without an empty check, so a null reason is still
        // put in as an entry.
        HashMap<String, Object> map = new HashMap<>();
        map.put("nstId", nstId);
        map.put("reason", reason);
        // Success and failure go straight to the caller's listeners, parsed as
        // SingleResult<RepServiceStatus>.
        GsonListRequest<SingleResult<RepServiceStatus>> mRequest =
                new GsonListRequest<SingleResult<RepServiceStatus>>(
                        Request.Method.GET,
                        NewDataService.get80Url(method, map),
                        new TypeToken<SingleResult<RepServiceStatus>>() {
                        }.getType(),
                        mListener,
                        mErrorListener,

                        false);
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 获取周群详情
     *
     * @param method
     * @param recordId
     */
    public static void recordNstd(String method, int recordId) {


        HashMap<String, Object> map = new HashMap<>();
        map.put("recordId", recordId);
        // getRecordUrl logs every address it builds, so this call plus the one below build and log
        // the same address twice.
        L.e("@@@" + Url.getRecordUrl(method, map));
        // Both listeners are created here and tagged with the method path, so the caller supplies
        // none.
        GsonListRequest<SingleResult<RepNstd>> mRequest =
                new GsonListRequest<SingleResult<RepNstd>>(
                        Request.Method.GET,
                        Url.getRecordUrl(method, map),
                        new TypeToken<SingleResult<RepNstd>>() {
                        }.getType(),
                        new SingleObjectVolleyListener(method),
                        new VolleyErrorListener(method),

                        false);
        MyApp.getInstance().addRequest(mRequest);
    }


    /**
     * 设置中群状态
     *
     * @param method
     * @param doctorId
     * @param serviceCostMonth
     * @param status
     */
    public static void recordSave(String method, int doctorId, int serviceCostMonth, int status) {

        // All three values are ints, so all three always reach the query string.
        HashMap<String, Object> map = new HashMap<>();
        map.put("doctorId", doctorId);
        map.put("serviceCostMonth", serviceCostMonth);
        map.put("status", status);
        GsonListRequest<SingleResult<RepServiceStatus>> mRequest =
                new GsonListRequest<SingleResult<RepServiceStatus>>(
                        Request.Method.GET,
                        Url.getRecordUrl(method, map),
                        new TypeToken<SingleResult<RepServiceStatus>>() {
                        }.getType(),
                        new SingleObjectVolleyListener(method),
                        new VolleyErrorListener(method),
                        false);

        // The loading event is posted on the app's BUS before the request is queued. The reply is
        // handled by the SingleObjectVolleyListener tagged with the method path, not by this
        // method.
        MyApp.getInstance().BUS.post(new ShowLoading("修改中.."));
        MyApp.getInstance().addRequest(mRequest);

    }

    /**
     * 获取收益
     *
     * @param method
     * @param doctorId
     * @param mErrorListener
     */
    public static void recordIncome(String method, int doctorId, Response.ErrorListener mErrorListener) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("doctorId", doctorId);
        // Only the error listener comes from the caller; the parsed RepIncome result goes to a
        // SingleObjectVolleyListener tagged with the method path.
        GsonListRequest<SingleResult<RepIncome>> mRequest =
                new GsonListRequest<SingleResult<RepIncome>>(
                        Request.Method.GET,
                        NewDataService.get80Url(method, map),
                        new TypeToken<SingleResult<RepIncome>>() {
                        }.getType(),
                        new SingleObjectVolleyListener(method),
                        mErrorListener,

                        false);
        MyApp.getInstance().addRequest(mRequest);

    }

    /**
     * 获取未收益列表
     *
     * @param method
     * @param doctorId
     * @param pageNum
     * @param pageSize
     */
    public static void recordNotIncome(
            String method, int doctorId, int pageNum, int pageSize,
            Response.ErrorListener mErrorListener) {
        // pageNum and pageSize are sent as given, with no range check here.
        HashMap<String, Object> map = new HashMap<>();
        map.put("doctorId", doctorId);
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);

        // Success goes to a SingleObjectVolleyListener keyed by the method path, while errors go
        // to the caller's listener. Unlike recordIncome, the address comes from Url.getRecordUrl
        // rather than get80Url.
        GsonListRequest<SingleResult<RepNotIncome>> mRequest =
                new GsonListRequest<SingleResult<RepNotIncome>>(
                        Request.Method.GET,
                        Url.getRecordUrl(method, map),
                        new TypeToken<SingleResult<RepNotIncome>>() {
                        }.getType(),
                        new SingleObjectVolleyListener(method),
                        mErrorListener,

                        false);
        MyApp.getInstance().addRequest(mRequest);
    }


    /**
     * 服务
     *
     * @param method
     * @param heartrateId
     * @param items
     * @param remarks
     * @param mListener
     * @param mErrorListener
     */
    public static void recordAutonomyNst(String method, int heartrateId, String items, String remarks,
                                         Response.Listener<SingleResult<RepServiceStatus>> mListener,
                                         Response.ErrorListener mErrorListener) {
        // heartrateId is always sent; items and remarks are left out of the query when null or
        // empty.
        HashMap<String, Object> map = new HashMap<>();
        map.put("heartrateId", heartrateId);
        if (!TextUtils.isEmpty(items)) {
            // items is put in unencoded, and Url.getRecordUrl does not encode values either, so it
            // reaches the address exactly as given.
            map.put("items", items);
        }

        if (!TextUtils.isEmpty(remarks)) {
            // The one-argument URLEncoder.encode uses the platform default charset and form
            // encoding, so a space in remarks becomes "+".
            map.put("remarks", URLEncoder.encode(remarks));
        }
        GsonListRequest<SingleResult<RepServiceStatus>> mRequest =
                new GsonListRequest<SingleResult<RepServiceStatus>>(
                        Request.Method.GET,
                        Url.getRecordUrl(method, map),
                        new TypeToken<SingleResult<RepServiceStatus>>() {
                        }.getType(),
                        mListener,
                        mErrorListener,
                        false);

        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 报告
     *
     * @param method
     * @param heartrateId
     * @param items
     * @param remarks
     * @param mListener
     * @param mErrorListener
     */
    public static void recordReport(String method, int heartrateId, String items, int score, String remarks,
                                    Response.Listener<SingleResult<RepServiceStatus>> mListener,
                                    Response.ErrorListener mErrorListener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("heartrateId", heartrateId);
        // Null or empty items and remarks are omitted. Non-empty items is put in as given, and
        // non-empty remarks is percent-encoded.
        if (!TextUtils.isEmpty(items)) {
            map.put("items", items);
        }
        // A negative score leaves the key out: score -1 sends no score pair, while score 0 sends
        // "score=0".
        if (score >= 0) {
            map.put("score", score);
        }
        if (!TextUtils.isEmpty(remarks)) {
            map.put("remarks", URLEncoder.encode(remarks));
        }
        // This uses the same address builder and response type as recordAutonomyNst; the only
        // extra query pair is score.
        GsonListRequest<SingleResult<RepServiceStatus>> mRequest =
                new GsonListRequest<SingleResult<RepServiceStatus>>(
                        Request.Method.GET,
                        Url.getRecordUrl(method, map),
                        new TypeToken<SingleResult<RepServiceStatus>>() {
                        }.getType(),
                        mListener,
                        mErrorListener,
                        false);

        MyApp.getInstance().addRequest(mRequest);
    }


    /**
     * 获取医生可接单时间
     *
     * @param doctorId
     * @param mListener
     * @param mErrorListener
     */
    public static void getServiceTime(String method, int doctorId,
                                      Response.Listener<Result<ServiceTimeBean>> mListener,
                                      Response.ErrorListener mErrorListener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("doctorId", doctorId);
        // The response is parsed as Result<ServiceTimeBean> rather than the SingleResult wrapper
        // used elsewhere here, so the listener's type must match it.
        GsonListRequest<Result<ServiceTimeBean>> mRequest =
                new GsonListRequest<Result<ServiceTimeBean>>(
                        Request.Method.GET,
                        NewDataService.get80Url(method, map),
                        new TypeToken<Result<ServiceTimeBean>>() {
                        }.getType(),
                        mListener,
                        mErrorListener,

                        false);
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 设置可接单时间
     *
     * @param doctorId
     * @param week
     * @param beginTime
     * @param endTime
     * @param mListener
     * @param mErrorListener
     */
    public static void setServiceTime(String method, int doctorId, int week, String beginTime, String endTime,
                                      Response.Listener<SingleResult<IsSuccess>> mListener,
                                      Response.ErrorListener mErrorListener) {
        // week is an int and always sent. beginTime and endTime are put in without any empty check
        // or encoding here, so a null time still becomes a map entry.
        HashMap<String, Object> map = new HashMap<>();
        map.put("doctorId", doctorId);
        map.put("week", week);
        map.put("beginTime", beginTime);
        map.put("endTime", endTime);
        // The parsed SingleResult<IsSuccess> goes straight to the caller's listener.
        GsonListRequest<SingleResult<IsSuccess>> mRequest =
                new GsonListRequest<SingleResult<IsSuccess>>(
                        Request.Method.GET,
                        NewDataService.get80Url(method, map),
                        new TypeToken<SingleResult<IsSuccess>>() {
                        }.getType(),
                        mListener,
                        mErrorListener,

                        false);
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 生成胎监报告
     * @param method
     * @param consumerId
     * @param doctorId
     * @param items
     * @param score
     * @param remarks
     * @param mListener
     * @param mErrorListener
     */
    public static void createHospitalReport(String method, int consumerId, int doctorId, String items, int score, String remarks,
                                            Response.Listener<SingleResult<RepServiceStatus>> mListener,
                                            Response.ErrorListener mErrorListener) {

        // consumerId and doctorId are always sent; items, score and remarks are left out under the
        // same empty and negative rules as recordReport.
        HashMap<String, Object> map = new HashMap<>();
        map.put("consumerId", consumerId);
        map.put("doctorId", doctorId);
        if (!TextUtils.isEmpty(items)) {
            // Here items is percent-encoded and remarks is put in as given, the reverse of
            // recordReport. The address comes from get80Url instead of getRecordUrl.
            map.put("items", URLEncoder.encode(items));
        }
        if (score >= 0) {
            map.put("score", score);
        }
        if (!TextUtils.isEmpty(remarks)) {
            map.put("remarks", remarks);
        }
        GsonListRequest<SingleResult<RepServiceStatus>> mRequest =
                new GsonListRequest<SingleResult<RepServiceStatus>>(
                        Request.Method.GET,
                        NewDataService.get80Url(method, map),
                        new TypeToken<SingleResult<RepServiceStatus>>() {
                        }.getType(),
                        mListener,
                        mErrorListener,
                        false);

        // No checks are made beyond the empty and negative tests above before the request is
        // queued.
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 获取自助胎监类型
     */
    public static void getServiceType(String method, int doctorId,
                                       Response.Listener<SingleResult<ServiceTypeBean>> mListener,
                                       Response.ErrorListener mErrorListener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("doctorId", doctorId);
        // Uses the diamond form with the same explicit base as getRecordList, so the address
        // equals what the two-argument getRecordUrl would build.
        GsonListRequest<SingleResult<ServiceTypeBean>> mRequest =
                new GsonListRequest<>(
                        Request.Method.GET,
                        Url.getRecordUrl("https://mobile.example", method, map),
                        new TypeToken<SingleResult<ServiceTypeBean>>() {
                        }.getType(),
                        mListener,
                        mErrorListener,

                        false);
        MyApp.getInstance().addRequest(mRequest);
    }

}
