/*
 * Builds and queues requests for the high-risk module's server actions. Each method clears the
 * static postMap, fills it with that action's parameters as strings, turns the action path into a
 * full address through getServiceUrl, and hands a GsonListRequest carrying the map and a Gson
 * TypeToken to MyApp's request queue. Two methods report to caller-supplied listeners, the others
 * to a SingleObjectVolleyListener given the action constant; some first post a ShowLoading event
 * on the app bus.
 */
package cn.com.daltalix.angeldoctor.hosptial.highrisk.service;

import android.support.v4.util.ArrayMap;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.ShowLoading;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.bean.NoticeListInfo;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.bean.RiskFirstFactorAndScoreInfo;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.bean.RiskFirstFactorAndScoreListInfo;
import cn.com.daltalix.angeldoctor.hosptial.highrisk.bean.SuperviseCountInfo;
import cn.com.daltalix.angeldoctor.hosptial.unit.UrlAdr;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;
import com.android.volley.tool.SingleObjectVolleyListener;
import com.android.volley.tool.VolleyErrorListener;
import com.android.volley.toolbox.GsonListRequest;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class HighRiskService {

    /**
     * Action paths combined with the /mcs segment by getServiceUrl; the same strings are also
     * passed as the first argument to the shared listeners.
     */
    public static final String FIND_MSGID = "/send/findMsgId.do";
    public static final String FIND_MSGBY_DOCTORID = "/send/findMsgByDoctorId.do";
    public static final String GET_RISKFIRSTFACTORANDSCORE_INFO = "/doctorRisk/getRiskFirstFactorAndScoreInfo.do";
    public static final String GET_RISKFIRSTFACTORANDSCORE_LISTINFO = "/doctorRisk/getRiskFirstFactorAndScoreListInfo.do";
    public static final String MOVESEND_INVITE_REGISTER = "/sms/moveSendInviteRegister.do";
    public static final String GET_CROWDSUPERVISE = "/userBasic/getCrowdSupervise.do";

    /**
     * Shared by every request method: each call clears it before adding its own keys, so it holds
     * only the parameters of the latest call.
     */
    public static ArrayMap<String, String> postMap = new ArrayMap<>();

    /**
     * Callers here always pass null for paramsMap because their parameters travel in the POST map;
     * the fixed host and the /mcs segment go to UrlAdr.getRestUrl along with the action.
     */
    public static String getServiceUrl(String ac, Map<String, Object> paramsMap) {
        return UrlAdr.getRestUrl("http://www.service.example/", "/mcs", ac, paramsMap);
    }

    /**
     * @action /send/findMsgId.do
     */
    public static void findMsgId(int id) {
        // The id travels as a decimal string, e.g. 42 becomes "42".
        postMap.clear();
        postMap.put("id", id + "");
        // Shows a loading indicator through the bus before the request is queued; the reply goes
        // to a SingleObjectVolleyListener built with FIND_MSGID.
        MyApp.getInstance().BUS.post(new ShowLoading("数据加载中..."));
        GsonListRequest gsonRequest = new GsonListRequest<SingleResult<?>>(Request.Method.POST,
                getServiceUrl(FIND_MSGID, null),
                new TypeToken<SingleResult<?>>() {
                }.getType(),
                new SingleObjectVolleyListener<SingleResult<?>>(FIND_MSGID, true, true),
                new VolleyErrorListener());
        gsonRequest.setPostParams(postMap);
        // Queuing through MyApp is what sends the request, so the map must be attached before this
        // step.
        MyApp.getInstance().addRequest(gsonRequest);
    }

    /**
     * @action /send/findMsgByDoctorId.do
     */
    public static void findMsgByDoctorId(Response.Listener<Result<NoticeListInfo>> listener, Response.ErrorListener errorListener) {
        postMap.clear();
        // The doctor id comes from the logged-in user held by MyApp, not from a parameter.
        postMap.put("doctorId", MyApp.getInstance().getUserId() + "");
        // This constructor takes no method argument; the parsed Result<NoticeListInfo> goes
        // straight to the caller's listener.
        GsonListRequest<Result<NoticeListInfo>> gsonRequest = new GsonListRequest<>(getServiceUrl(FIND_MSGBY_DOCTORID, null),
                new TypeToken<Result<NoticeListInfo>>() {
                }.getType(), listener, errorListener, false);
        gsonRequest.setPostParams(postMap);
        MyApp.getInstance().addRequest(gsonRequest);
    }

    /**
     * @param doctorId  医生id
     * @param pageSize  nums
     * @param pageIndex 当前页
     * @action /doctorRisk/getRiskFirstFactorAndScoreListInfo.do
     */
    public static void getRiskFirstFactorAndScoreListInfo(int doctorId, int pageSize, int pageIndex, Response.Listener listener, Response.ErrorListener errorListener) {
        postMap.clear();
        // All three ints are sent as decimal strings; the listener is a raw type, so its callback
        // receives the parsed Result<RiskFirstFactorAndScoreListInfo> untyped.
        postMap.put("doctorId", doctorId + "");
        postMap.put("pageSize", pageSize + "");
        postMap.put("pageIndex", pageIndex + "");
        GsonListRequest<Result<RiskFirstFactorAndScoreListInfo>> gsonRequest = new GsonListRequest<>(getServiceUrl(GET_RISKFIRSTFACTORANDSCORE_LISTINFO, null),
                new TypeToken<Result<RiskFirstFactorAndScoreListInfo>>() {
                }.getType(), listener, errorListener, false);
        gsonRequest.setPostParams(postMap);
        MyApp.getInstance().addRequest(gsonRequest);
    }

    /**
     * @action /doctorRisk/getRiskFirstFactorAndScoreInfo.do
     */
    public static void getRiskFirstFactorAndScoreInfo(String healthNum) {
        postMap.clear();
        postMap.put("healthNum", healthNum + "");
        // No loading event is posted here, and both listener flags are false, unlike findMsgId;
        // errors go to a VolleyErrorListener built with the same action.
        GsonListRequest gsonRequest = new GsonListRequest<SingleResult<RiskFirstFactorAndScoreInfo>>(Request.Method.POST,
                getServiceUrl(GET_RISKFIRSTFACTORANDSCORE_INFO, null),
                new TypeToken<SingleResult<RiskFirstFactorAndScoreInfo>>() {
                }.getType(),
                new SingleObjectVolleyListener<SingleResult<RiskFirstFactorAndScoreInfo>>(GET_RISKFIRSTFACTORANDSCORE_INFO, false, false),
                new VolleyErrorListener(GET_RISKFIRSTFACTORANDSCORE_INFO));
        gsonRequest.setPostParams(postMap);
        MyApp.getInstance().addRequest(gsonRequest);
    }

    /**
     * @action /sms/moveSendInviteRegister.do
     */
    public static void moveSendInviteRegister(String phone) {
        postMap.clear();
        // Sends the target phone together with the current user's id as docId.
        postMap.put("phone", phone);
        postMap.put("docId", MyApp.getInstance().getUserId() + "");
        MyApp.getInstance().BUS.post(new ShowLoading("正在发送..."));
        // Differs from findMsgId in its parameters, its loading text and the true passed to
        // VolleyErrorListener.
        GsonListRequest gsonRequest = new GsonListRequest<SingleResult<?>>(Request.Method.POST,
                getServiceUrl(MOVESEND_INVITE_REGISTER, null),
                new TypeToken<SingleResult<?>>() {
                }.getType(),
                new SingleObjectVolleyListener<SingleResult<?>>(MOVESEND_INVITE_REGISTER, true, true),
                new VolleyErrorListener(true));
        gsonRequest.setPostParams(postMap);
        MyApp.getInstance().addRequest(gsonRequest);
    }

    public static void getCrowdSupervise(String startDate, String endDate) {
        // Posts the loading event before filling the map; both dates are sent exactly as the
        // caller formatted them.
        MyApp.getInstance().BUS.post(new ShowLoading("数据加载中..."));
        postMap.clear();
        postMap.put("startDate", startDate);
        postMap.put("endDate", endDate);
        // The parsed SuperviseCountInfo goes to a listener built with GET_CROWDSUPERVISE, and
        // SuperviseCountTools.convertData can turn such an object into display sections.
        GsonListRequest gsonRequest = new GsonListRequest<SingleResult<SuperviseCountInfo>>(Request.Method.POST,
                getServiceUrl(GET_CROWDSUPERVISE, null),
                new TypeToken<SingleResult<SuperviseCountInfo>>() {
                }.getType(),
                new SingleObjectVolleyListener<SingleResult<SuperviseCountInfo>>(GET_CROWDSUPERVISE, false, false),
                new VolleyErrorListener(false));
        gsonRequest.setPostParams(postMap);
        MyApp.getInstance().addRequest(gsonRequest);
    }
}
