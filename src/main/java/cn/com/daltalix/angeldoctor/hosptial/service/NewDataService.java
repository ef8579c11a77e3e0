/*
 * Builds request URLs for the logged-in doctor's account and queues typed Volley requests whose
 * JSON replies are parsed into the bean named in each listener's type. Each public call first
 * gathers its parameters, either as ordered path segments (the ArrayList overloads of getUrl) or
 * as a query string (the Map overloads). It then picks a path prefix through getVersionUrl or one
 * of the get80/get81 helpers, wraps the URL in a GsonRequest or GsonListRequest with a TypeToken
 * for the reply, and hands it to MyApp.getInstance().addRequest. Results come back only through
 * the listener and errorListener passed in. Some calls reuse the static map field after clearing
 * it, and many read the doctor's id from MyApp, so user info must be set before they run.
 */
package cn.com.daltalix.angeldoctor.hosptial.service;

import android.support.v4.util.ArrayMap;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.bean.AdvisoryInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.AdvisoryInfoNewNew;
import cn.com.daltalix.angeldoctor.hosptial.bean.ClinicRuleInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.DoctorCommentInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.DoctorCommentNumInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.DoctorListInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.DoctorShortcutReplyInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.DoctorShortcutReplyInfoNew;
import cn.com.daltalix.angeldoctor.hosptial.bean.FindListByVipDoctors;
import cn.com.daltalix.angeldoctor.hosptial.bean.HomePagePo;
import cn.com.daltalix.angeldoctor.hosptial.bean.HospitalInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.Indexadvertising;
import cn.com.daltalix.angeldoctor.hosptial.bean.MajorAndTitleBean;
import cn.com.daltalix.angeldoctor.hosptial.bean.MyClinicInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.ProvinceInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.ServiceControl;
import cn.com.daltalix.angeldoctor.hosptial.bean.ToolListInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.UserInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.VerifyPassword;
import cn.com.daltalix.angeldoctor.hosptial.bean.Version;
import cn.com.daltalix.angeldoctor.hosptial.bean.VipAppointmentDetails;
import cn.com.daltalix.angeldoctor.hosptial.bean.request.RegistDoctorInfo;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.ShowLoading;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.RepNstd;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.RepServiceStatus;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.VOFhrInfo;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.service.Url;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.ChatRecotrd;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.FemarkeInfo;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.HealthReportV5;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.ListForCart;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.PressureChart;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.RepMonitor;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.SugarChart;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.SugarList;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.UnReadMsg;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.WeightList;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.message.SystemInfo;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.request.AdvisoryDetailInfo;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.request.CommunicationModel;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.request.GroupSendMsg;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.request.GroupUsers;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.request.ReceiveInfo;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.request.VoiceToTextInfo;
import cn.com.daltalix.angeldoctor.hosptial.request.GsonRequest;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;
import com.android.volley.toolbox.GsonListRequest;
import com.google.gson.reflect.TypeToken;
import com.daltalix.fhrinstruments.im.bean.GroupUserProfile;
import com.daltalix.fhrinstruments.im.model.PackageInfo;
import com.daltalix.fhrinstruments.im.model.ShareInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 接口数据请求
 */
public class NewDataService
{

    /**
     * Shared scratch map for query parameters. Each method that uses it calls clear() before
     * filling it, so keys left by the previous caller do not end up in the new URL. It only has to
     * hold its entries until getUrl has returned the finished String; after that the request no
     * longer reads it.
     */
    public static Map<String, Object> map = new ArrayMap<>();

    /**
     * Joins the base, the path prefix and the function path. When the map is non-null and
     * non-empty, it then adds '?' and each key=value pair, each followed by '&'. Example: base B,
     * "/clinic", "/message/delShortMessage" and {messageId=7} give
     * B/clinic/message/delShortMessage?messageId=7&.
     */
    public static String getUrl(String getHost, final String head, final String function, final Map<String, Object> map)
    {
        StringBuilder builder = new StringBuilder();
        builder.append(getHost);
        builder.append(head);

        builder.append(function);
        // A null map, as in queryClinicRuleList and the POST-body calls, and an empty one, as in
        // getServiceControlList, both yield the bare path with no '?'.
        if (map != null && map.size() > 0)
        {
            StringBuilder param = new StringBuilder();
            // Pairs come out in the map's iteration order. For HashMap and ArrayMap this can
            // differ from the order of the put calls, so the position of a parameter in the URL is
            // not fixed.
            Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
            while (iterator.hasNext())
            {
                Map.Entry<String, Object> entry = iterator.next();
                // Values are appended through their text form with no escaping. This is why
                // callers run free text through URLEncoder.encode before putting it in the map. A
                // null value becomes the literal text null, e.g. keyword=null.
                param.append(entry.getKey()).append("=").append(entry.getValue());
                param.append("&");
            }
            // The '?' is added only once, after every pair has been collected into param.
            builder.append('?').append(param.toString());
        }
        return builder.toString();
    }

    /**
     * Path-segment form with the "/clinic" prefix. Each list element becomes "/element". Example:
     * function "/comment/queryUserCommentNumber" with ["42"] gives base +
     * "/clinic/comment/queryUserCommentNumber/42".
     */
    public static String getUrl(String getHost, String function, ArrayList<String> params)
    {
        return getUrl(getHost, "/clinic", function, params);
    }


    /**
     * Same path-segment form but with an empty prefix, so the function path must carry its whole
     * path after the base.
     */
    public static String getUrl_new(String getHost, String function, ArrayList<String> params)
    {
        return getUrl(getHost, "", function, params);
    }

    /**
     * Path-segment form under "/home". Example: getVersionNum's "/usercenter/appVersion" with
     * ["4"] gives base + "/home/usercenter/appVersion/4".
     */
    public static String getVersionUrl(String getHost, String function, ArrayList<String> params)
    {
        return getUrl(getHost, "/home", function, params);
    }

    /**
     * Shared path-segment builder that the three-argument overloads delegate to. Elements are
     * appended raw and in list order, so the list order is the order the server reads its
     * parameters in. A segment with spaces or non-ASCII text has to be encoded by the caller, as
     * findHospitalListByCity does. An empty list returns just base + head + function.
     */
    public static String getUrl(String getHost, String head, String function, ArrayList<String> params)
    {
        StringBuilder url = new StringBuilder(getHost);
        url.append(head);
        url.append(function);

        // A null list would throw NullPointerException here, because the for-each loop
        // dereferences it.
        for (String temp : params)
        {
            url.append("/").append(temp);
        }
        return url.toString();
    }

    /**
     * Query-string URL on the main base with no prefix. Callers put the full path, including any
     * "/clinic", "/monitor" or "/htmonitor" part, in function.
     */
    public static String get80Url_new(String function, Map<String, Object> map)
    {
        return getUrl("https://app-server.example", "", function, map);
    }
    /**
     * Query-string URL under "/clinic". Most doctor, message, consultant and fan-remark calls use
     * this prefix.
     */
    public static String get80Url(String function, Map<String, Object> map)
    {
        return getUrl("https://app-server.example", "/clinic", function, map);
    }

    /**
     * Query-string URL under "/monitor", used by the fetal-rate scoring calls getFhrAutoScore and
     * submitScoreDatas.
     */
    public static String get80MonitorUrl(String function, Map<String, Object> map)
    {
        return getUrl("https://app-server.example", "/monitor", function, map);
    }

    /**
     * Used by createReport. It builds exactly the same "/clinic" URL that get80Url would.
     */
    public static String get80ReportUrl(String function, Map<String, Object> map)
    {
        return getUrl("https://app-server.example", "/clinic", function, map);
    }

    /**
     * Query-string URL under "/clinic", but on a second base that differs from the one the other
     * helpers use.
     */
    public static String get81Url(String function, Map<String, Object> map)
    {
        return getUrl("http://app-server.example:8081", "/clinic", function, map);
    }

    /**
     * 获取版本信息
     *
     * @param listener
     * @param errorListener
     */

    public static void getVersionNum(String token, Response.Listener<SingleResult<Version>> listener, Response.ErrorListener errorListener)
    {
        // The reply is parsed as SingleResult<Version>. The anonymous TypeToken subclass is how
        // Gson keeps the generic argument available at runtime, and the same pattern is used by
        // every request in this class.
        ArrayList<String> params = new ArrayList<String>();
        params.add("4");

        GsonListRequest<SingleResult<Version>> mRequest = new GsonListRequest<SingleResult<Version>>(Request.Method.GET, getVersionUrl("https://app-server.example", "/usercenter/appVersion", params)
                , new TypeToken<SingleResult<Version>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 医生登录接口
     */

    public static void doctorLogin(String mobile, String password, String tag, Response.Listener<SingleResult<UserInfo>> listener, Response.ErrorListener errorListener)
    {
        // The login fields go in the POST body via setPostParams, not through getUrl. Because of
        // that, the mobile and password do not appear in the query string. mobileType is always
        // "0" here.
        Map<String, String> params = new ArrayMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("mobileType", "0");
        // A ShowLoading event is posted on the app bus before the request is queued, so a loading
        // indicator can appear while the call runs. This method posts nothing to hide it again.
        MyApp.getInstance().BUS.post(new ShowLoading("登录中.."));
        // tag is the path appended after "/clinic", so the caller chooses the login endpoint. The
        // null map means the URL has no query string.
        GsonRequest<SingleResult<UserInfo>> mRequest = new GsonRequest<SingleResult<UserInfo>>(Request.Method.POST, get80Url(tag, null)
                , new TypeToken<SingleResult<UserInfo>>()
        {
        }.getType(), listener, errorListener, false);
        // Body parameters must be set before addRequest queues the request, since the request may
        // be sent as soon as it is queued.
        mRequest.setPostParams(params);
        MyApp.getInstance().addRequest(mRequest);
    }
    /**
     * 医生注册接口
     */

    public static void registerDoctor(RegistDoctorInfo doctorInfo, Response.Listener<SingleResult<UserInfo>> listener, Response.ErrorListener errorListener)
    {
        // setPostParams takes a map of strings, so title_id, major_id and sex are turned into text
        // by concatenating "". A null String field such as name or imgUrl is put into the body map
        // as null.
        Map<String, String> params = new ArrayMap<>();
        params.put("name", doctorInfo.name);
        params.put("mobile", doctorInfo.mobile);
        params.put("password", doctorInfo.password);
        params.put("hospitalId", doctorInfo.hospital_id);
        params.put("titleId", doctorInfo.title_id + "");
        params.put("majorId", doctorInfo.major_id + "");
        params.put("majorPhone", doctorInfo.major_phone);
        params.put("sex", doctorInfo.sex + "");
        params.put("imgUrl", doctorInfo.imag_url);

        GsonRequest<SingleResult<UserInfo>> mRequest = new GsonRequest<SingleResult<UserInfo>>(Request.Method.POST, get80Url("/doctorInfo/v5.4.5/registerDoctor", null)
                , new TypeToken<SingleResult<UserInfo>>()
        {
        }.getType(), listener, errorListener, false);
        mRequest.setPostParams(params);
        MyApp.getInstance().addRequest(mRequest);
    }
    /**
     * 医生主页
     */

    public static void getClinicHomePage(Response.Listener<Result<HomePagePo>> listener, Response.ErrorListener errorListener)
    {

        // Reuses the shared map. It is cleared first so keys from an earlier call cannot leak into
        // this URL, and then filled with the current user's hospital and doctor ids. getUserInfo()
        // has to return a non-null object here, or the field access throws.
        map.clear();
        map.put("hospitalId", MyApp.getInstance().getUserInfo().hospitalId);
        map.put("doctorId", MyApp.getInstance().getUserInfo().doctorId);

        GsonListRequest<Result<HomePagePo>> mRequest = new GsonListRequest<Result<HomePagePo>>(Request.Method.GET, get80Url("/doctorInfo/findDoctorHomePage", map)
                , new TypeToken<Result<HomePagePo>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 发送验证码
     */
    public static void sendSmsCode(String mobile, String type, String sign, Response.Listener<SingleResult> listener, Response.ErrorListener errorListener)
    {
        // Three path segments follow "/clinic/doctorInfo/sendSmsCodeSign" in the fixed order
        // mobile, type, sign. They are appended without encoding, so each one must already be a
        // valid path segment.
        ArrayList<String> params = new ArrayList<String>();
        params.add(mobile);
        params.add(type);
        params.add(sign);

        GsonListRequest<SingleResult> mRequest = new GsonListRequest<>(Request.Method.GET, getUrl("https://app-server.example", "/doctorInfo/sendSmsCodeSign", params)
                , new TypeToken<SingleResult>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);
    }


    /**
     * 验证验证码
     */
    public static void verifedCode(String mobile, String code, Response.Listener<SingleResult> listener, Response.ErrorListener errorListener)
    {
        // The mobile and then the code become path segments, giving base +
        // "/clinic/doctorInfo/verifedCode/<mobile>/<code>".
        ArrayList<String> params = new ArrayList<String>();
        params.add(mobile);
        params.add(code);

        GsonListRequest<SingleResult> mRequest = new GsonListRequest<SingleResult>(Request.Method.GET, getUrl("https://app-server.example", "/doctorInfo/verifedCode", params)
                , new TypeToken<SingleResult>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);

    }

    /**
     * 重置密码
     */
    public static void resetDcotorPass(String mobile, String code, String password, Response.Listener<SingleResult> listener, Response.ErrorListener errorListener)
    {
        // The mobile, the code and the new password travel as path segments of a GET, in that
        // order. The password is appended as it is, so its characters become part of the path.
        ArrayList<String> params = new ArrayList<String>();
        params.add(mobile);
        params.add(code);
        params.add(password);

        GsonListRequest<SingleResult> mRequest = new GsonListRequest<SingleResult>(Request.Method.GET,
                getUrl("https://app-server.example", "/doctorInfo/resetDcotorPass", params)
                , new TypeToken<SingleResult>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 医生评论数量接口
     */


    public static void queryUserCommentNumber(Response.Listener<Result<DoctorCommentNumInfo>> listener, Response.ErrorListener errorListener)
    {
        // The doctor id is turned into a single path segment with + "", giving
        // .../queryUserCommentNumber/<doctorId>.
        ArrayList<String> params = new ArrayList<String>();
        params.add(MyApp.getInstance().getUserInfo().doctorId + "");
        GsonListRequest<Result<DoctorCommentNumInfo>> mRequest = new GsonListRequest<Result<DoctorCommentNumInfo>>(Request.Method.GET,
                getUrl("https://app-server.example", "/comment/queryUserCommentNumber", params),
                new TypeToken<Result<DoctorCommentNumInfo>>()
                {
                }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 医生评论列表接口
     */

    public static void queryDoctorCommentList(int pageIndex, Response.Listener<Result<DoctorCommentInfo>> listener, Response.ErrorListener errorListener)
    {
        // The path segments are the doctor id, the page index and a fixed page size of 10, in that
        // order. Example: page 2 gives .../queryDoctorCommentList/<doctorId>/2/10.
        ArrayList<String> params = new ArrayList<>();
        params.add(MyApp.getInstance().getUserInfo().doctorId + "");
        params.add(pageIndex + "");
        params.add("10");
        GsonListRequest<Result<DoctorCommentInfo>> mRequest = new GsonListRequest<Result<DoctorCommentInfo>>(Request.Method.GET,
                getUrl("https://app-server.example", "/comment/queryDoctorCommentList", params),
                new TypeToken<Result<DoctorCommentInfo>>()
                {
                }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);
    }
    /**
     * 医生所有职称
     */
    public static void listDoctorTitle(String hospitalId, Response.Listener<Result<MajorAndTitleBean>> listener, Response.ErrorListener errorListener)
    {
        // hospitalId is sent as the only path segment. This call and listHospitalMajor share the
        // same MajorAndTitleBean reply type.
        ArrayList<String> params = new ArrayList<String>();
        params.add(hospitalId);
        GsonListRequest<Result<MajorAndTitleBean>> mRequest = new GsonListRequest<Result<MajorAndTitleBean>>(Request.Method.GET, getUrl("https://app-server.example", "/doctorInfo/v5.4.5/listDoctorTitle", params)
                , new TypeToken<Result<MajorAndTitleBean>>()
                {
                }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);
    }
    /**
     * 医院的科室接口
     */
    public static void listHospitalMajor(String hospitalId, Response.Listener<Result<MajorAndTitleBean>> listener, Response.ErrorListener errorListener)
    {
        // Same shape as listDoctorTitle but on the hospital path, still under the "/clinic" prefix
        // that the three-argument getUrl adds.
        ArrayList<String> params = new ArrayList<String>();
        params.add(hospitalId);
        GsonListRequest<Result<MajorAndTitleBean>> mRequest = new GsonListRequest<Result<MajorAndTitleBean>>(Request.Method.GET,
                getUrl("https://app-server.example", "/hospital/v5.4.5/listHospitalMajor", params)
                , new TypeToken<Result<MajorAndTitleBean>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 修改医生信息
     */
    public static void updateDoctorInfo(ArrayMap<String, Object> params, Response.Listener<Result<UserInfo>> listener, Response.ErrorListener errorListener)
    {

        // Writes doctorId into the caller's own map before building the URL. The caller's map is
        // therefore changed, and any doctorId it already held is replaced. All other entries
        // become query parameters of this GET, unencoded.
        params.put("doctorId",MyApp.getInstance().getUserInfo().doctorId);
        GsonListRequest<Result<UserInfo>> mRequest = new GsonListRequest<>(Request.Method.GET, get80Url("/doctorInfo/updateDoctorInfo",params)
                , new TypeToken<Result<UserInfo>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);
    }

    public static void updateDoctorInfos(int isUpdate, ArrayMap<String, Object> params, Response.Listener<SingleResult<UserInfo>> listener, Response.ErrorListener errorListener)
    {

        // Works like updateDoctorInfo, but takes doctorId from getUserId() and adds isUpdate. Its
        // reply is a SingleResult parsed by GsonRequest. The caller's map is changed in the same
        // way.
        params.put("doctorId",MyApp.getInstance().getUserId());
        params.put("isUpdate",isUpdate);
        GsonRequest<SingleResult<UserInfo>> mRequest = new GsonRequest<>(Request.Method.GET, get80Url("/doctorInfo/updateDoctorInfo",params)
                , new TypeToken<SingleResult<UserInfo>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 添加快捷回复
     */
    public static void addShortMessage(String content, Response.Listener<Result> listener, Response.ErrorListener errorListener)
    {
        // Clears the shared map, then URL-encodes the reply text, because getUrl appends values
        // raw. Without the encoding, an '&' or '=' in the content would split the query into extra
        // pairs. URLEncoder.encode throws NullPointerException for a null content.
        map.clear();
        map.put("doctorId", MyApp.getInstance().getUserInfo().doctorId);
        map.put("content", URLEncoder.encode(content));
        GsonListRequest<Result> mRequest = new GsonListRequest<Result>(Request.Method.GET, get80Url("/message/addShortMessage", map)
                , new TypeToken<Result>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);

    }
    /**
     * 修改快捷回复
     */
    public static void updateShortMessage(String content, int messageId, Response.Listener<Result> listener, Response.ErrorListener errorListener)
    {
        // Same steps as addShortMessage, plus messageId, which selects the stored reply that this
        // content replaces.
        map.clear();
        map.put("doctorId", MyApp.getInstance().getUserInfo().doctorId);
        map.put("content", URLEncoder.encode(content));
        map.put("messageId", messageId);

        GsonListRequest<Result> mRequest = new GsonListRequest<Result>(Request.Method.GET, get80Url("/message/updateShortMessage", map)
                , new TypeToken<Result>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);

    }
    /**
     * 快捷回复列表
     */
    public static void queryShortMessageList(Response.Listener<Result<DoctorShortcutReplyInfo>> listener, Response.ErrorListener errorListener)
    {
        // Only the current doctor's id is sent. Clearing the shared map first keeps content or
        // messageId from an earlier add or update call out of this query.
        map.clear();
        map.put("doctorId", MyApp.getInstance().getUserInfo().doctorId);
        GsonListRequest<Result<DoctorShortcutReplyInfo>> mRequest = new GsonListRequest<Result<DoctorShortcutReplyInfo>>(Request.Method.GET, get80Url("/message/queryShortMessageList", map)
                , new TypeToken<Result<DoctorShortcutReplyInfo>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);


    }
    /**
     * 快捷回复列表
     */

    public static void queryQuickList(int doctorAdminId, Response.Listener<Result<DoctorShortcutReplyInfoNew>> listener, Response.ErrorListener errorListener)
    {
        // Uses the id passed by the caller rather than the logged-in doctor's. Because
        // get80Url_new adds no prefix, the "/monitor" in the path gives the same URL that
        // get80MonitorUrl("/feldsherRecord/quickList", map) would build.
        map.clear();
        map.put("doctorId",doctorAdminId);
        GsonListRequest<Result<DoctorShortcutReplyInfoNew>> mRequest = new GsonListRequest<Result<DoctorShortcutReplyInfoNew>>(Request.Method.GET, get80Url_new("/monitor/feldsherRecord/quickList", map)
                , new TypeToken<Result<DoctorShortcutReplyInfoNew>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);

    }
    /**
     * 删除快捷回复
     */
    public static void deleteShortMessage(int messageId, Response.Listener<Result> listener, Response.ErrorListener errorListener)
    {
        // Only messageId is needed here. Clearing the map drops the doctorId and content left from
        // earlier calls.
        map.clear();
        map.put("messageId", messageId);
        GsonListRequest<Result> mRequest = new GsonListRequest<Result>(Request.Method.GET, get80Url("/message/delShortMessage", map)
                , new TypeToken<Result>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);


    }

    /**
     * 获取诊所规则
     */
    public static void queryClinicRuleList(Response.Listener<Result<ClinicRuleInfo>> listener, Response.ErrorListener errorListener)
    {
        // Passing null skips the query string entirely, so the URL is just the
        // "/clinic/clinicRule/queryClinicRuleList" path.
        GsonListRequest<Result<ClinicRuleInfo>> mRequest = new GsonListRequest<Result<ClinicRuleInfo>>(Request.Method.GET, get80Url("/clinicRule/queryClinicRuleList", null)
                , new TypeToken<Result<ClinicRuleInfo>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);

    }

    /**
     * 地区省份接口
     */

    public static void findCity(Response.Listener<Result<ProvinceInfo>> listener, Response.ErrorListener errorListener)
    {
        // Calls the four-argument path-segment getUrl directly, which is chosen by the ArrayList
        // argument type, so it can use the "/home" prefix. The single fixed segment "1" gives
        // .../home/hospital/findCountry/1.
        ArrayList<String> params = new ArrayList<String>();
        params.add("1");
        GsonListRequest<Result<ProvinceInfo>> mRequest = new GsonListRequest<Result<ProvinceInfo>>(Request.Method.GET, getUrl("https://app-server.example", "/home", "/hospital/findCountry", params)
                , new TypeToken<Result<ProvinceInfo>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);
    }
    /**
     * 按城市获取医院列表
     */

    public static void findHospitalListByCity(String cityName, Response.Listener<Result<HospitalInfo>> listener, Response.ErrorListener errorListener)
    {
        // The city name is URL-encoded because it becomes a path segment and may hold non-ASCII
        // text or spaces. The segments are the encoded name followed by "1".
        ArrayList<String> params = new ArrayList<String>();
        params.add(URLEncoder.encode(cityName));
        params.add("1");

        GsonListRequest<Result<HospitalInfo>> mRequest = new GsonListRequest<Result<HospitalInfo>>(Request.Method.GET, getUrl("https://app-server.example", "/home", "/hospital/findHospitalListByCity", params)
                , new TypeToken<Result<HospitalInfo>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);
    }
    /**
     * 搜索医院接口
     */

    public static void searchHospital(String keyWard, Response.Listener<Result<HospitalInfo>> listener, Response.ErrorListener errorListener)
    {
        // Uses the Map overload with an explicit "/home" prefix, so the encoded keyword goes into
        // the query string. Example: a keyword of "a b" is sent as keyword=a+b, since URLEncoder
        // turns a space into '+'.
        map.clear();
        map.put("keyword", URLEncoder.encode(keyWard));

        GsonListRequest<Result<HospitalInfo>> mRequest = new GsonListRequest<Result<HospitalInfo>>(Request.Method.GET, getUrl("https://app-server.example", "/home", "/hospital/searchHospital", map)
                , new TypeToken<Result<HospitalInfo>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);

    }
    /**
     * 意见反馈
     */

    public static void addUserFeedback(String content, String phoneNum, Response.Listener<SingleResult> listener, Response.ErrorListener errorListener)
    {
        // Only the content is encoded. The mobile from user info and phoneNum are appended raw, so
        // they must already be valid in a query.
        map.clear();
        map.put("content", URLEncoder.encode(content));
        map.put("mobile", MyApp.getInstance().getUserInfo().mobile);
        map.put("contactWay", phoneNum);

        GsonListRequest<SingleResult> mRequest = new GsonListRequest<SingleResult>(Request.Method.GET, get80Url("/feedback/addUserFeedback", map)
                , new TypeToken<SingleResult>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);
    }
    /**
     * 医生问题列表
     */

    public static void listDoctorProblem(int pageIndex, Response.Listener<Result<AdvisoryInfo>> listener, Response.ErrorListener errorListener)
    {
        // The segments are the doctor id, the page index and a page size of 10, the same pattern
        // as queryDoctorCommentList, under "/clinic/consultant/listDoctorProblem".
        ArrayList<String> params = new ArrayList<String>();
        params.add(MyApp.getInstance().getUserInfo().doctorId + "");
        params.add(pageIndex + "");
        params.add("10");

        GsonListRequest<Result<AdvisoryInfo>> mRequest = new GsonListRequest<Result<AdvisoryInfo>>(Request.Method.GET, getUrl("https://app-server.example", "/consultant/listDoctorProblem", params)
                , new TypeToken<Result<AdvisoryInfo>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);

    }
    /**
     * 新版本遗留问题列表
     */
    public static void listDoctorConsultant(String keyword, int pageIndex, Response.Listener<SingleResult<AdvisoryInfoNewNew>> listener, Response.ErrorListener errorListener)
    {
        // Builds the query in a local HashMap, which Url.getRecordUrl turns into the URL, so the
        // shared map is left alone. Status is fixed at 2 and the page size at 10. keyword is added
        // only when it is non-null, so a null keyword sends no keyword key at all.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("doctorId", MyApp.getInstance().getUserInfo().doctorId + "");
        params.put("pageIndex", pageIndex);
        params.put("everyPage", 10);
        params.put("status", 2);
        if (keyword != null)
        {
            params.put("keyword", keyword);
        }
        GsonRequest<SingleResult<AdvisoryInfoNewNew>> mRequest = new GsonRequest<SingleResult<AdvisoryInfoNewNew>>(Request.Method.GET, Url.getRecordUrl("https://app-server.example", "/consultant/findGroupAndConsultantNew", params)
                , new TypeToken<SingleResult<AdvisoryInfoNewNew>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);

    }

    /**
     * 新版本遗留问题列表
     */
    public static void listDoctorConsultant_new(Integer status, String keyword, int pageIndex, Response.Listener<SingleResult<AdvisoryInfoNewNew>> listener, Response.ErrorListener errorListener)
    {

        // Same as the keyword overload, except the status is chosen by the caller. A null status
        // is still put into the map and passed on to Url.getRecordUrl.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("doctorId", MyApp.getInstance().getUserInfo().doctorId + "");
        params.put("pageIndex", pageIndex);
        params.put("everyPage", 10);
        params.put("status", status);
        if (keyword != null)
        {
            params.put("keyword", keyword);
        }
        GsonRequest<SingleResult<AdvisoryInfoNewNew>> mRequest = new GsonRequest<SingleResult<AdvisoryInfoNewNew>>(Request.Method.GET, Url.getRecordUrl("https://app-server.example", "/consultant/findGroupAndConsultantNew", params)
                , new TypeToken<SingleResult<AdvisoryInfoNewNew>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);
    }


    /**
     * 新版本遗留问题列表
     */
    public static void listDoctorConsultant_new(Integer everypage, Integer status, String keyword, int pageIndex, Response.Listener<SingleResult<AdvisoryInfoNewNew>> listener, Response.ErrorListener errorListener)
    {

        // Adds a page size chosen by the caller. As in the other overloads, only keyword is
        // skipped when null; a null everypage or status is still put into the map.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("doctorId", MyApp.getInstance().getUserInfo().doctorId + "");
        params.put("pageIndex", pageIndex);
        params.put("everyPage", everypage);
        params.put("status", status);
        if (keyword != null)
        {
            params.put("keyword", keyword);
        }
        GsonRequest<SingleResult<AdvisoryInfoNewNew>> mRequest = new GsonRequest<SingleResult<AdvisoryInfoNewNew>>(Request.Method.GET, Url.getRecordUrl("https://app-server.example", "/consultant/findGroupAndConsultantNew", params)
                , new TypeToken<SingleResult<AdvisoryInfoNewNew>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);

    }


    public static void getChatRecotrd(String groupId, String msgContent, int pageIndex, Response.Listener<SingleResult<ToolListInfo<ChatRecotrd>>> listener, Response.ErrorListener errorListener)
    {
        // Chat-history search. msgContent is URL-encoded because getUrl appends values raw, and a
        // null msgContent throws from URLEncoder.encode. Pages hold 10 items and use the names
        // pageNum and pageSize rather than pageIndex and everyPage.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("groupId", groupId);
        params.put("msgContent", URLEncoder.encode(msgContent));
        params.put("pageNum", pageIndex);
        params.put("pageSize", 10);
        GsonRequest<SingleResult<ToolListInfo<ChatRecotrd>>> mRequest = new GsonRequest<SingleResult<ToolListInfo<ChatRecotrd>>>(Request.Method.GET, get80Url_new("/common/im/v5.5.3/getImMsgByMsgContent", params)
                , new TypeToken<SingleResult<ToolListInfo<ChatRecotrd>>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);

    }


    /**
     * 获取系统消息
     */
    public static void getSystemmsg(int pageIndex, Response.Listener<SingleResult<SystemInfo>> listener, Response.ErrorListener errorListener)
    {
        // Fetches the current doctor's system messages 5 per page, with the query built by
        // Url.getRecordUrl from a local HashMap.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("doctorId", MyApp.getInstance().getUserInfo().doctorId + "");
        params.put("pageIndex", pageIndex);
        params.put("everyPage", 5);
        GsonRequest<SingleResult<SystemInfo>> mRequest = new GsonRequest<SingleResult<SystemInfo>>(Request.Method.GET, Url.getRecordUrl("https://app-server.example", "/consultant/getDoctorSystemMsg", params)
                , new TypeToken<SingleResult<SystemInfo>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);
    }


    /**
     * 获取群的用户
     */

    public static void GetGroupUsers(String groupId, Response.Listener<Result<GroupUsers>> listener, Response.ErrorListener errorListener)
    {
        // Only the group id is sent, and the reply is a Result<GroupUsers> listing the group's
        // users.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("groupId", groupId);

        GsonListRequest<Result<GroupUsers>> mRequest = new GsonListRequest<Result<GroupUsers>>(Request.Method.GET, Url.getRecordUrl("https://app-server.example", "/group/findUserGroupByGroupId", params)
                , new TypeToken<Result<GroupUsers>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 获取群的用户 新接口
     */

    public static void GetGroupUsers_New(String groupId, Response.Listener<Result<GroupUsers>> listener, Response.ErrorListener errorListener)
    {
        // Adds the current user id under the key "id" and calls a different group path. The reply
        // type is the same as in GetGroupUsers.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("groupId", groupId);
        params.put("id", MyApp.getInstance().getUserId());
        GsonListRequest<Result<GroupUsers>> mRequest = new GsonListRequest<Result<GroupUsers>>(Request.Method.GET, Url.getRecordUrl("https://app-server.example", "/group/getGroupMemberByGroupId", params)
                , new TypeToken<Result<GroupUsers>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);
    }


    public static void listDoctorConsultant(int status, int pageIndex, Response.Listener<Result<AdvisoryInfo>> listener, Response.ErrorListener errorListener)
    {
        // This overload is selected by its int first argument. Its path segments are the doctor
        // id, status, page index and page size 10, in that order, under
        // "/clinic/consultant/listDoctorConsultant". The reply is a Result<AdvisoryInfo>, unlike
        // the String-keyword overload, which returns SingleResult<AdvisoryInfoNewNew>.
        ArrayList<String> params = new ArrayList<String>();
        params.add(MyApp.getInstance().getUserInfo().doctorId + "");
        params.add(status + "");
        params.add(pageIndex + "");
        params.add("10");

        GsonListRequest<Result<AdvisoryInfo>> mRequest = new GsonListRequest<Result<AdvisoryInfo>>(Request.Method.GET, getUrl("https://app-server.example", "/consultant/listDoctorConsultant", params)
                , new TypeToken<Result<AdvisoryInfo>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);
    }


    /**
     * 语音生成文字
     */


    public static void getVoiceToText(String recevrerChatId, String msgId, String url, Response.Listener<Result<VoiceToTextInfo>> listener, Response.ErrorListener errorListener)
    {
        // The voice file url, the message id and the receiver id go into the cleared shared map
        // and are appended without encoding.
        map.clear();
        map.put("url", url);
        map.put("msgId", msgId);
        map.put("recevrerChatId", recevrerChatId);
        GsonListRequest<Result<VoiceToTextInfo>> mRequest = new GsonListRequest<Result<VoiceToTextInfo>>(Request.Method.GET, get80Url("/consultant/standard", map)
                , new TypeToken<Result<VoiceToTextInfo>>()
        {
        }.getType(), listener, errorListener, false);
        // Volley's DefaultRetryPolicy(90000, 0, 1f) sets a 90 000 ms timeout, zero retries and a
        // backoff multiplier of 1. A slow conversion is therefore waited on for up to 90 seconds
        // and never sent a second time. The policy must be set before addRequest so that it
        // applies to this request.
        RetryPolicy mRetryPolicy = new DefaultRetryPolicy(90000, 0, 1f);
        mRequest.setRetryPolicy(mRetryPolicy);
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 身份接口
     *
     * @param listener
     * @param errorListener
     */
    public static void getUserDdentity(String userId, String groupId, Response.Listener<Result<GroupUserProfile>> listener, Response.ErrorListener errorListener)
    {
        // Clears the shared map before adding the group and user ids. The path carries its own
        // "/sociality" prefix because get80Url_new adds none.
        map.clear();

        map.put("groupId", groupId);
        map.put("userId", userId);

        GsonListRequest<Result<GroupUserProfile>> mRequest = new GsonListRequest<Result<GroupUserProfile>>(Request.Method.GET, get80Url_new("/sociality/group_im/getUserAndDoctorIdentity", map)
                , new TypeToken<Result<GroupUserProfile>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 获取问题详情接口
     */
    public static void findDoctorConsultDetail(String id, Response.Listener<SingleResult<AdvisoryDetailInfo>> listener, Response.ErrorListener errorListener)
    {
        // id is already a String, so + "" changes nothing except that a null id becomes the path
        // segment "null".
        ArrayList<String> params = new ArrayList<String>();
        params.add(id + "");
        GsonListRequest<SingleResult<AdvisoryDetailInfo>> mRequest = new GsonListRequest<SingleResult<AdvisoryDetailInfo>>(Request.Method.GET, getUrl("https://app-server.example", "/consultant/findDoctorConsultDetail", params)
                , new TypeToken<SingleResult<AdvisoryDetailInfo>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);

    }

    public static void updateImMsg(String groupId, int doctorId, Response.Listener<SingleResult<?>> listener, Response.ErrorListener errorListener)
    {
        // Uses a local ArrayMap instead of the shared map, so this call neither disturbs nor
        // depends on it. doctorId comes from the caller, not from user info.
        Map<String, Object> params = new ArrayMap<>();
        params.put("doctorId", doctorId);
        params.put("groupId", groupId);
        GsonRequest<SingleResult<?>> mRequest = new GsonRequest<SingleResult<?>>(Request.Method.GET, get80Url("/consultant/updateImMsg", params)
                , new TypeToken<SingleResult<?>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);
    }

    public static void updateConsultant(int id, Response.Listener<Result> listener, Response.ErrorListener errorListener)
    {
        // The segments are the current doctor's id and then the consultation id. Example: id 5
        // gives .../updateConsultant/<doctorId>/5.
        ArrayList<String> params = new ArrayList<String>();
        params.add(MyApp.getInstance().getUserInfo().doctorId + "");
        params.add(id + "");
        GsonListRequest<Result> mRequest = new GsonListRequest<Result>(Request.Method.GET, getUrl("https://app-server.example", "/consultant/updateConsultant", params)
                , new TypeToken<Result>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 医生订单列表
     */
    public static void listDoctorOrder(int pageIndex, Response.Listener<Result<AdvisoryInfo>> listener, Response.ErrorListener errorListener)
    {
        // Same doctorId/page/10 segment pattern as the other paged "/clinic" lists, and the reply
        // reuses AdvisoryInfo.
        ArrayList<String> params = new ArrayList<String>();
        params.add(MyApp.getInstance().getUserInfo().doctorId + "");
        params.add(pageIndex + "");
        params.add("10");
        GsonListRequest<Result<AdvisoryInfo>> mRequest = new GsonListRequest<Result<AdvisoryInfo>>(Request.Method.GET, getUrl("https://app-server.example", "/order/listDoctorOrder", params)
                , new TypeToken<Result<AdvisoryInfo>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 自动评分接口
     */
    public static void getFhrAutoScore(int recordId, String type, Response.Listener<Result<VOFhrInfo>> listener, Response.ErrorListener errorListener)
    {
        // recordId and type go into the cleared shared map under the "/monitor" prefix. Example:
        // recordId 12 gives .../monitor/fetalRate/getFhrInfo?recordId=12&type=<type>&, or the same
        // pairs in the map's order.
        map.clear();
        map.put("recordId", recordId);
        map.put("type", type);
        GsonListRequest<Result<VOFhrInfo>> mRequest = new GsonListRequest<Result<VOFhrInfo>>(Request.Method.GET, get80MonitorUrl("/fetalRate/getFhrInfo", map)
                , new TypeToken<Result<VOFhrInfo>>()
        {
        }.getType(), listener, errorListener, false);
            MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 提交评分数据
     */
    public static void submitScoreDatas(Map<String, String> params, Response.Listener<SingleResult<UserInfo>> listener, Response.ErrorListener errorListener)
    {

        // Posts a loading event as doctorLogin does, then sends the caller's map as the POST body.
        // The URL has no query string because the map argument is null.
        MyApp.getInstance().BUS.post(new ShowLoading("提交中.."));
        GsonRequest<SingleResult<UserInfo>> mRequest = new GsonRequest<SingleResult<UserInfo>>(Request.Method.POST, get80MonitorUrl("/fetalRate/addAutoGradeInfo", null)
                , new TypeToken<SingleResult<UserInfo>>()
        {
        }.getType(), listener, errorListener, false);
        mRequest.setPostParams(params);
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 生成报告
     */

    public static void createReport(Map<String, String> params, Response.Listener<SingleResult<RepServiceStatus>> listener, Response.ErrorListener errorListener)
    {
        // Copies the String map into a local Map<String,Object> because getUrl takes
        // Map<String,Object>, and Java generics do not accept a Map<String,String> in that place.
        // The local variable hides the static map, which stays untouched. The values are copied
        // without encoding.
        Map<String, Object> map = new ArrayMap<>();
        Set<String> keys = params.keySet();
        for (String key : keys)
        {
            map.put(key, params.get(key));
        }
        GsonRequest<SingleResult<RepServiceStatus>> mRequest = new GsonRequest<SingleResult<RepServiceStatus>>(Request.Method.GET, get80ReportUrl("/record/v4.1/generateReport", map)
                , new TypeToken<SingleResult<RepServiceStatus>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);
    }


    /**
     * 获取医生信息
     */

    public static void getDoctorList(String keywordId, String doctorName, int hospitalId, Response.Listener<SingleResult<ToolListInfo<DoctorListInfo>>> listener, Response.ErrorListener errorListener)
    {
        // The values are fixed at type 1, page 1 and page size 100, so at most 100 doctors come
        // back in one request. A null doctorName or keywordId is still put into the map.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("hospitalId", hospitalId);
        params.put("doctorName", doctorName);
        params.put("keywordId", keywordId);
        params.put("type", 1);
        params.put("pageNum", 1);
        params.put("pageSize", 100);

        GsonListRequest<SingleResult<ToolListInfo<DoctorListInfo>>> mRequest = new GsonListRequest<SingleResult<ToolListInfo<DoctorListInfo>>>(Request.Method.GET, Url.getRecordUrl("https://app-server.example", "/doctorInfo/getHospitalDoctorInfoByHospitalId", params)
                , new TypeToken<SingleResult<ToolListInfo<DoctorListInfo>>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);

    }


    /**
     * 添加医生群里面去
     */
    public static void addUser(String doctorIdArray, String groupId, Response.Listener<SingleResult<Object>> listener, Response.ErrorListener errorListener)
    {

        // doctorIdArray is passed as one string, and the URL is built by Url.getRecordUrlNew
        // rather than getRecordUrl.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("doctorIdArray", doctorIdArray);
        params.put("groupId", groupId);
        GsonListRequest<SingleResult<Object>> mRequest = new GsonListRequest<SingleResult<Object>>(Request.Method.GET, Url.getRecordUrlNew("https://app-server.example", "/group/joinGroup", params)
                , new TypeToken<SingleResult<Object>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);
    }

    public static void getMsgNumber(Response.Listener<SingleResult<?>> listener, Response.ErrorListener errorListener)
    {

        // A POST whose parameters sit in the URL, with no body set. recevrerChatId is "101_ys_"
        // followed by the doctor id, so doctor 42 gives "101_ys_42". sendChatId is a fixed string.
        Map<String, Object> params = new ArrayMap<>();
        params.put("recevrerChatId", "101_ys_" + MyApp.getInstance().getUserInfo().doctorId);
        params.put("sendChatId", "admin_push_12102");

        GsonRequest<SingleResult<?>> mRequest = new GsonRequest<SingleResult<?>>(Request.Method.POST, get80Url_new("/common/im/selectDoctorFansLatestMsg", params)
                , new TypeToken<SingleResult<?>>()
        {
        }.getType(), listener, errorListener, false);

        MyApp.getInstance().addRequest(mRequest);

    }

    public static void getUpdateMsgNumber(Response.Listener<SingleResult<?>> listener, Response.ErrorListener errorListener)
    {

        // Sends the same two parameters as getMsgNumber, but to the path named
        // updateUnReadMsgToRead.
        Map<String, Object> params = new ArrayMap<>();
        params.put("recevrerChatId", "101_ys_" + MyApp.getInstance().getUserInfo().doctorId);
        params.put("sendChatId", "admin_push_12102");

        GsonRequest<SingleResult<?>> mRequest = new GsonRequest<SingleResult<?>>(Request.Method.POST, get80Url_new("/common/im/updateUnReadMsgToRead", params)
                , new TypeToken<SingleResult<?>>()
        {
        }.getType(), listener, errorListener, false);

        MyApp.getInstance().addRequest(mRequest);

    }


    public static void edit_notify(String groupId, int notify, Response.Listener<SingleResult<?>> listener, Response.ErrorListener errorListener)
    {

        // Sends the notify value for one group and the current doctor as query parameters of a
        // POST. Because of get80Url_new, the "/sociality" path is used with no "/clinic" prefix.
        Map<String, Object> params = new ArrayMap<>();
        params.put("doctorId", MyApp.getInstance().getUserInfo().doctorId + "");
        params.put("groupId", groupId);
        params.put("notify", notify);
        GsonRequest<SingleResult<?>> mRequest = new GsonRequest<SingleResult<?>>(Request.Method.POST, get80Url_new("/sociality/app_im/edit_doctor_notify", params)
                , new TypeToken<SingleResult<?>>()
        {
        }.getType(), listener, errorListener, false);

        MyApp.getInstance().addRequest(mRequest);

    }

    public static void getCommunicationInfo(String groupId, Response.Listener<SingleResult<CommunicationModel>> listener, Response.ErrorListener errorListener)
    {

        // A POST with doctorId and groupId in the query string. The reply is parsed as
        // SingleResult<CommunicationModel>.
        Map<String, Object> params = new ArrayMap<>();
        params.put("doctorId", MyApp.getInstance().getUserInfo().doctorId + "");
        params.put("groupId", groupId);
        GsonRequest<SingleResult<CommunicationModel>> mRequest = new GsonRequest<SingleResult<CommunicationModel>>(Request.Method.POST, get80Url_new("/sociality/app_im/sel_doctor_group", params)
                , new TypeToken<SingleResult<CommunicationModel>>()
        {
        }.getType(), listener, errorListener, false);

        MyApp.getInstance().addRequest(mRequest);

    }

    public static void getGroupMessage(int pageIndex, Response.Listener<SingleResult<ToolListInfo<GroupSendMsg>>> listener, Response.ErrorListener errorListener)
    {

        // Requests the current doctor's group-sent messages 5 per page, using the parameter names
        // pageIndex and everyPage.
        Map<String, Object> params = new ArrayMap<>();
        params.put("pageIndex", pageIndex);
        params.put("everyPage", 5);
        params.put("doctorId", MyApp.getInstance().getUserInfo().doctorId + "");
        GsonRequest<SingleResult<ToolListInfo<GroupSendMsg>>> mRequest = new GsonRequest<SingleResult<ToolListInfo<GroupSendMsg>>>(Request.Method.GET, get80Url_new("/hospital/message/getGroupMessageByDoctorId", params)
                , new TypeToken<SingleResult<ToolListInfo<GroupSendMsg>>>()
        {
        }.getType(), listener, errorListener, false);

        MyApp.getInstance().addRequest(mRequest);

    }

    public static void getReceiveInfo(int pageIndex, int pageSize, String search, Response.Listener<SingleResult<ToolListInfo<ReceiveInfo>>> listener, Response.ErrorListener errorListener)
    {

        // A paged receive list with the page size chosen by the caller. search is put in as given,
        // unencoded, and a null search is sent as keyword=null because getUrl appends the value's
        // text.
        Map<String, Object> params = new ArrayMap<>();
        params.put("keyword", search);
        params.put("doctorId", MyApp.getInstance().getUserInfo().doctorId + "");
        params.put("pageIndex", pageIndex);
        params.put("everyPage", pageSize);
        GsonRequest<SingleResult<ToolListInfo<ReceiveInfo>>> mRequest = new GsonRequest<SingleResult<ToolListInfo<ReceiveInfo>>>(Request.Method.GET, get80Url_new("/hospital/message/getReceiveInfo", params)
                , new TypeToken<SingleResult<ToolListInfo<ReceiveInfo>>>()
        {
        }.getType(), listener, errorListener, false);

        MyApp.getInstance().addRequest(mRequest);

    }

    public static void SaveGroupMessage(String type, String userids, String groupids, String content, Response.Listener<SingleResult<?>> listener, Response.ErrorListener errorListener)
    {
        // All fields go in the POST body through setPostParams, not through getUrl, so content is
        // not passed to URLEncoder here. userids and groupids are each a single string built by
        // the caller.
        Map<String, String> params = new android.support.v4.util.ArrayMap<>();
        params.put("doctorId", MyApp.getInstance().getUserInfo().doctorId + "");
        params.put("sendUserId", userids);
        params.put("groupMsgContent", content);
        params.put("sendGroupId", groupids);
        params.put("messageType", type);

        GsonRequest<SingleResult<?>> mRequest = new GsonRequest<SingleResult<?>>(Request.Method.POST, get80Url_new("/hospital/message/saveGroupMessage", null)
                , new TypeToken<SingleResult<?>>()
        {
        }.getType(), listener, errorListener, false);
        mRequest.setPostParams(params);
        MyApp.getInstance().addRequest(mRequest);
    }

    public static void getReceiveInfo(int groupMessageId, Response.Listener<SingleResult<?>> listener, Response.ErrorListener errorListener)
    {

        // This overload is told apart from the paged getReceiveInfo by its single int argument. It
        // calls a different path and replies with an untyped SingleResult<?>.
        Map<String, Object> params = new ArrayMap<>();
        params.put("groupMessageId", groupMessageId);
        GsonRequest<SingleResult<?>> mRequest = new GsonRequest<SingleResult<?>>(Request.Method.GET, get80Url_new("/hospital/group/groupMessage", params)
                , new TypeToken<SingleResult<?>>()
        {
        }.getType(), listener, errorListener, false);

        MyApp.getInstance().addRequest(mRequest);

    }

    public static void getDeleteInfo(int groupMessageId, Response.Listener<SingleResult<?>> listener, Response.ErrorListener errorListener)
    {

        // Calls the deleteGroupMessage path for one group message, passing its id as
        // groupMessageId in a GET query.
        Map<String, Object> params = new ArrayMap<>();
        params.put("groupMessageId", groupMessageId);
        GsonRequest<SingleResult<?>> mRequest = new GsonRequest<SingleResult<?>>(Request.Method.GET, get80Url_new("/hospital/message/deleteGroupMessage", params)
                , new TypeToken<SingleResult<?>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);

    }


    public static void getSericeInfo(ShareInfo shareInfo, int type, int refId, Response.Listener<SingleResult<PackageInfo>> listener, Response.ErrorListener errorListener)
    {

        // Share fields are copied from ShareInfo into the POST body. userType "1" and source "2"
        // are fixed, refId and type become text, and the current doctor's id is sent as userId.
        Map<String, String> params = new ArrayMap<>();
        params.put("userType", "1");
        params.put("userId", MyApp.getInstance().getUserInfo().doctorId + "");
        params.put("source", "2");
        params.put("refId", refId + "");
        params.put("type", type + "");
        params.put("title", shareInfo.shareTitle);
        params.put("sharePic", shareInfo.shareImgUrl);
        params.put("url", shareInfo.shareUrl);
        params.put("content", shareInfo.shareDesc);
        params.put("details", shareInfo.shareRemark);
        GsonRequest<SingleResult<PackageInfo>> mRequest = new GsonRequest<SingleResult<PackageInfo>>(Request.Method.POST, get80Url_new("/hospital/vip/share/addShare", null)
                , new TypeToken<SingleResult<PackageInfo>>()
        {
        }.getType(), listener, errorListener, false);
        mRequest.setPostParams(params);
        MyApp.getInstance().addRequest(mRequest);

    }


    public static void updateSystemMsgRead(long msgId, int isSystemMsgRead, String recevrerChatId, Response.Listener<SingleResult<Object>> listener, Response.ErrorListener errorListener)
    {

        // Sets the read flag of one system message. msgId, isSystemMsgRead and recevrerChatId go
        // into a GET query under "/clinic", and the long msgId is appended in full.
        Map<String, Object> params = new ArrayMap<>();
        params.put("msgId", msgId);
        params.put("isSystemMsgRead", isSystemMsgRead);
        params.put("recevrerChatId", recevrerChatId);
        GsonRequest<SingleResult<Object>> mRequest = new GsonRequest<SingleResult<Object>>(Request.Method.GET, get80Url("/consultant/updateSystemMsgRead", params)
                , new TypeToken<SingleResult<Object>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);

    }


    public static void getUnreadMsgdoctorPosition(String groupId, Response.Listener<SingleResult<UnReadMsg>> listener, Response.ErrorListener errorListener)
    {

        // Uses getUserId() as the doctorId, rather than getUserInfo().doctorId, and holds the
        // parameters in a local map named info.
        Map<String, Object> info = new ArrayMap<>();
        info.put("groupId", groupId);
        info.put("doctorId", MyApp.getInstance().getUserId());
        GsonRequest<SingleResult<UnReadMsg>> mRequest = new GsonRequest<SingleResult<UnReadMsg>>(Request.Method.GET, get80Url_new("/common/im/v5.5.4/getUnreadMsgDoctorPosition", info)
                , new TypeToken<SingleResult<UnReadMsg>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);


    }

    public static void exceptionSugarList(int reportId, Response.Listener<SingleResult<SugarList>> listener, Response.ErrorListener errorListener)
    {

        // Only the report id is sent, on the "/htmonitor" health-report path.
        Map<String, Object> params = new ArrayMap<>();
        params.put("reportId", reportId);
        GsonRequest<SingleResult<SugarList>> mRequest = new GsonRequest<SingleResult<SugarList>>(Request.Method.GET, get80Url_new("/htmonitor/healthReport/v5.5.2/getExceptionSugarListGroupByTimeForTable", params)
                , new TypeToken<SingleResult<SugarList>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);


    }


    public static void getSugarListGroupByTimeForChart_singles(String startTime, String endTime, int userId, int enumTestTimeState, Response.Listener<SingleResult<SugarChart>> listener, Response.ErrorListener errorListener)
    {

        // The caller's enumTestTimeState is sent under the key testTimeState. The start and end
        // times are passed as given, so the caller must supply them already in a form that is
        // valid in a query.
        Map<String, Object> params = new ArrayMap<>();
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("userId", userId);
        params.put("testTimeState", enumTestTimeState);

        GsonRequest<SingleResult<SugarChart>> mRequest = new GsonRequest<SingleResult<SugarChart>>(Request.Method.GET, get80Url_new("/htmonitor/sugar/getSugarListGroupByTimeForChart_single", params)
                , new TypeToken<SingleResult<SugarChart>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);


    }

    public static void weightList(String startTime, String endTime, int userId, Response.Listener<SingleResult<WeightList>> listener, Response.ErrorListener errorListener)
    {

        // isException is fixed at 1 for this weight list. The times are passed unencoded, as in
        // the sugar chart call.
        Map<String, Object> params = new ArrayMap<>();
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("userId", userId);
        params.put("isException", 1);

        GsonRequest<SingleResult<WeightList>> mRequest = new GsonRequest<SingleResult<WeightList>>(Request.Method.GET, get80Url_new("/htmonitor/weight/list", params)
                , new TypeToken<SingleResult<WeightList>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);


    }

    public static void pressureChartForReport(int enumReportId, Response.Listener<Result<PressureChart>> listener, Response.ErrorListener errorListener)
    {
        // Uses GsonListRequest with a Result reply, unlike most of the nearby health-report calls,
        // which use GsonRequest. isException is fixed at 1.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("reportId", enumReportId);
        params.put("isException", 1);
        GsonListRequest<Result<PressureChart>> mRequest = new GsonListRequest<Result<PressureChart>>(Request.Method.GET,
                get80Url_new("/htmonitor/healthReport/v5.5.2/pressureChartForReport", params)
                , new TypeToken<Result<PressureChart>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);


    }

    public static void healthReportV5(int enumReportId, Response.Listener<SingleResult<HealthReportV5>> listener, Response.ErrorListener errorListener)
    {

        // The report id goes under the key "id" here, not "reportId" as in the other health-report
        // calls.
        Map<String, Object> params = new ArrayMap<>();
        params.put("id", enumReportId);
        GsonRequest<SingleResult<HealthReportV5>> mRequest = new GsonRequest<SingleResult<HealthReportV5>>(Request.Method.GET, get80Url_new("/htmonitor/healthReport/v5.5.2/detail", params)
                , new TypeToken<SingleResult<HealthReportV5>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);


    }

    public static void weightListForCartByReport(int enumReportId, Response.Listener<Result<ListForCart>> listener, Response.ErrorListener errorListener)
    {
        // Sends reportId only. The reply is a Result list of weight points for the report.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("reportId", enumReportId);
        GsonListRequest<Result<ListForCart>> mRequest = new GsonListRequest<Result<ListForCart>>(Request.Method.GET, get80Url_new("/htmonitor/healthReport/v5.5.2/weightListForCartByReport", params)
                , new TypeToken<Result<ListForCart>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);


    }

    public static void pressureChart(int userId, int timeType, Response.Listener<Result<PressureChart>> listener, Response.ErrorListener errorListener)
    {
        // Sends only userId and timeType, on the "/htmonitor/pressure" path.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("timeType", timeType);
        GsonListRequest<Result<PressureChart>> mRequest = new GsonListRequest<Result<PressureChart>>(Request.Method.GET, get80Url_new("/htmonitor/pressure/chart", params)
                , new TypeToken<Result<PressureChart>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);


    }

    public static void getFemarkeInfo(int userId,int doctorId, Response.Listener<SingleResult<FemarkeInfo>> listener, Response.ErrorListener errorListener)
    {
        // Both ids come from the caller and are sent under the "/clinic" prefix.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("doctorId", doctorId);
        GsonRequest<SingleResult<FemarkeInfo>> mRequest = new GsonRequest<SingleResult<FemarkeInfo>>(Request.Method.GET, get80Url("/doctorFans/getDoctorFansRemark", params)
                , new TypeToken<SingleResult<FemarkeInfo>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);


    }

    public static void addOrUpdateDoctorFansRemark(int id,int userId, int doctorId, String remark,Boolean showFlag, Response.Listener<SingleResult<Object>> listener, Response.ErrorListener errorListener)
    {

        // The body leaves out id when it is 0, so passing 0 sends no id key at all. Only a
        // non-zero id is sent.
        Map<String, String> mFemarkMap = new ArrayMap<>();

        if (id!=0)
        {
            mFemarkMap.put("id",id+"");
        }
        mFemarkMap.put("userId",userId+"");
        mFemarkMap.put("doctorId",doctorId+"");
        // remark is sent only when it is non-null and non-empty, so an empty string and null both
        // leave the key out.
        if (remark != null && remark.length()!=0)
        {
            mFemarkMap.put("remark", remark);
        }
        // showFlag is turned into text, giving "true" or "false", or "null" for a null Boolean.
        mFemarkMap.put("showFlag",showFlag+"");

        GsonRequest<SingleResult<Object>> mRequest = new GsonRequest<SingleResult<Object>>(Request.Method.POST, get80Url("/doctorFans/addOrUpdateDoctorFansRemark", null)
                , new TypeToken<SingleResult<Object>>()
        {
        }.getType(), listener, errorListener, false);
        mRequest.setPostParams(mFemarkMap);
        MyApp.getInstance().addRequest(mRequest);

    }


    public static void addOrUpdateDoctorFansRemark(int id,int userId, int doctorId, String remark, Response.Listener<SingleResult<Object>> listener, Response.ErrorListener errorListener)
    {

        // Same rules as the other overload for id and remark, but this one sends no showFlag key.
        Map<String, String> mFemarkMap = new ArrayMap<>();

        if (id!=0)
        {
            mFemarkMap.put("id",id+"");
        }
            mFemarkMap.put("userId",userId+"");
            mFemarkMap.put("doctorId",doctorId+"");
        if (remark != null && remark.length()!=0)
        {
            mFemarkMap.put("remark", remark);
        }
        GsonRequest<SingleResult<Object>> mRequest = new GsonRequest<SingleResult<Object>>(Request.Method.POST, get80Url("/doctorFans/addOrUpdateDoctorFansRemark", null)
                , new TypeToken<SingleResult<Object>>()
        {
        }.getType(), listener, errorListener, false);
        mRequest.setPostParams(mFemarkMap);
        MyApp.getInstance().addRequest(mRequest);

    }


    public static void getMyClinicInfo(int doctorId,Response.Listener<SingleResult<MyClinicInfo>> listener, Response.ErrorListener errorListener)
    {

        // Sends doctorId only, taken from the caller.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("doctorId", doctorId);
        GsonRequest<SingleResult<MyClinicInfo>> mRequest = new GsonRequest<SingleResult<MyClinicInfo>>(Request.Method.GET, get80Url("/doctorInfo/myClinicInfo", params)
                , new TypeToken<SingleResult<MyClinicInfo>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);
    } public static void getIndexadvertising(int doctorId,Response.Listener<Result<Indexadvertising>> listener, Response.ErrorListener errorListener)
    {

        // The segments are the doctor id and then the fixed "11". With getVersionUrl's "/home"
        // prefix, the result is base + "/home/home/getIndexadvertising/<doctorId>/11".
        ArrayList<String> params = new ArrayList<String>();
        params.add(doctorId + "");
        params.add("11" );
        GsonListRequest<Result<Indexadvertising>> mRequest = new GsonListRequest<Result<Indexadvertising>>(Request.Method.GET, getVersionUrl("https://app-server.example", "/home/getIndexadvertising", params)
                , new TypeToken<Result<Indexadvertising>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);
    }
    public static void getServiceControlList(Response.Listener<Result<ServiceControl>> listener, Response.ErrorListener errorListener)
    {

        // The map is empty, so getUrl skips the '?' and the URL is the bare
        // "/clinic/serviceControl/getServiceControlList" path.
        Map<String, Object> params = new HashMap<String, Object>();
        GsonListRequest<Result<ServiceControl>> mRequest = new GsonListRequest<Result<ServiceControl>>(Request.Method.GET, get80Url("/serviceControl/getServiceControlList", params)
                , new TypeToken<Result<ServiceControl>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);
    }

    public static void openAndCloseDoctorImageText(int doctorId,int total,int operation,Response.Listener<SingleResult<Object>> listener, Response.ErrorListener errorListener)
    {

        // doctorId, total and operation are passed exactly as given by the caller, under the
        // "/clinic/doctor/vipSetmeal" path.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("doctorId", doctorId);
        params.put("total", total);
        params.put("operation",  operation);
        GsonRequest<SingleResult<Object>> mRequest = new GsonRequest<SingleResult<Object>>(Request.Method.GET, get80Url("/doctor/vipSetmeal/openAndCloseDoctorImageText", params)
                , new TypeToken<SingleResult<Object >>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);
    }

    public static void gethospitalReportList(int doctorId,int pageNum, int state, Response.Listener<SingleResult<RepMonitor>> listener, Response.ErrorListener errorListener)
    {

        // Paged with pageNum and pageSize, 10 per page. The state value comes from the caller.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("doctorId", doctorId);
        params.put("state",  state);
        params.put("pageNum", pageNum);
        params.put("pageSize", 10);
        GsonRequest<SingleResult<RepMonitor>> mRequest = new GsonRequest<SingleResult<RepMonitor>>(Request.Method.GET, get80Url_new("/monitor/feldsherRecord/hospitalReportList", params)
                , new TypeToken<SingleResult<RepMonitor >>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);
    }

    public static void getNstd(int recordId, Response.Listener<SingleResult<RepNstd>> listener, Response.ErrorListener errorListener)
    {

        // Sends recordId only, on the "/monitor/feldsherRecord" path.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("recordId", recordId);
        GsonRequest<SingleResult<RepNstd>> mRequest = new GsonRequest<SingleResult<RepNstd>>(Request.Method.GET, get80Url_new("/monitor/feldsherRecord/nstd", params)
                , new TypeToken<SingleResult<RepNstd>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);
    }

    public static void get_auto_report(String type,String consumerId, String doctID, String items, String score, String remark, String hospitalRemarksName,String url,Response.Listener<SingleResult<Object>> listener, Response.ErrorListener errorListener)
    {
        // The endpoint path comes from the caller's url argument. The fields go into the query
        // string of a POST that has no body. remark and hospitalRemarksName are URL-encoded and
        // throw if null, while items, score and the ids are appended raw.
        Map<String, Object> params = new ArrayMap<>();
        params.put("consumerId", consumerId);
        params.put("doctorId", doctID);
        params.put("reportType", type);
        params.put("items", items);
        params.put("score",score);
        params.put("remarks", URLEncoder.encode(remark));
        params.put("hospitalRemarksName", URLEncoder.encode(hospitalRemarksName));
        GsonRequest<SingleResult<Object>> mRequest = new GsonRequest<SingleResult<Object>>(Request.Method.POST, get80Url_new(url, params)
                , new TypeToken<SingleResult<Object>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);
    }

    public static void get_recheck_report(String type,String consumerId, String doctID, String items, String score, String remark, String hospitalRemarksName,String url,Response.Listener<SingleResult<Object>> listener, Response.ErrorListener errorListener)
    {
        // Builds exactly the same parameter set as get_auto_report. The caller's url decides which
        // endpoint receives it.
        Map<String, Object> params = new ArrayMap<>();
        params.put("consumerId", consumerId);
        params.put("doctorId", doctID);
        params.put("reportType", type);
        params.put("items", items);
        params.put("score",score);
        params.put("remarks", URLEncoder.encode(remark));
        params.put("hospitalRemarksName", URLEncoder.encode(hospitalRemarksName));
        GsonRequest<SingleResult<Object>> mRequest = new GsonRequest<SingleResult<Object>>(Request.Method.POST, get80Url_new(url, params)
                , new TypeToken<SingleResult<Object>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);
    }


    public static void listFetalHeartRate(Integer doctorId,Integer state,int pageNum,String userName, Response.Listener<SingleResult<RepMonitor>> listener, Response.ErrorListener errorListener)
    {
        // Same path as gethospitalReportList, plus an encoded userName, which throws from
        // URLEncoder.encode if null. doctorId and state are Integers, so a null one is sent as the
        // text "null".
        Map<String,Object> params = new HashMap<>();
        params.put("doctorId",doctorId);
        params.put("state",state);
        params.put("userName",URLEncoder.encode(userName));
        params.put("pageNum",pageNum);	//		分页查询起始页码
        params.put("pageSize",10);            //		分页查询每页数量
        GsonRequest<SingleResult<RepMonitor>> mRequest = new GsonRequest<SingleResult<RepMonitor>>(Request.Method.GET, get80Url_new("/monitor/feldsherRecord/hospitalReportList",params)
                , new TypeToken<SingleResult<RepMonitor>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);

    }

        /**
         * 获取vip预约数量
         * @param listener
         * @param errorListener
         */

    public static void findAppointmentCountByVipDoctor(Response.Listener<SingleResult<Integer>> listener, Response.ErrorListener errorListener)
    {

        // Counts appointments for the logged-in doctor, whose id is sent under the key
        // vipDoctorId.
        Map<String, Object> mVipCountMap = new HashMap<>();
        mVipCountMap.put("vipDoctorId",MyApp.getInstance().getUserInfo().doctorId);
        GsonRequest<SingleResult<Integer>> mRequest = new GsonRequest<SingleResult<Integer>>(Request.Method.GET, get80Url_new("/vip_master/app/appointment/findAppointmentCountByVipDoctor",mVipCountMap)
                , new TypeToken<SingleResult<Integer>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);

    }
    /**
     * 获取VIP预约列表
     *
     */

    public static void findListByVipDoctor(int currentPage,int vipDoctorId,int time, Response.Listener<SingleResult<FindListByVipDoctors>> listener, Response.ErrorListener errorListener)
    {

        // Sends time alongside the page and the doctor id. Otherwise it matches
        // findListByVipDoctors.
        Map<String, Object> params = new HashMap<>();
        params.put("currentPage",currentPage);
        params.put("vipDoctorId",vipDoctorId);
        params.put("time",time);
        GsonRequest<SingleResult<FindListByVipDoctors>> mRequest = new GsonRequest<SingleResult<FindListByVipDoctors>>(Request.Method.GET, get80Url_new("/vip_master/app/appointment/findListByVipDoctor",params)
                , new TypeToken<SingleResult<FindListByVipDoctors>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);

    }


    /**
     *
     * 获取VIP预约列表
     *
     */
    public static void findListByVipDoctors(int currentPage,int doctorId, Response.Listener<SingleResult<FindListByVipDoctors>> listener, Response.ErrorListener errorListener)
    {

        // Same path as findListByVipDoctor, but without the time key.
        Map<String, Object> params = new HashMap<>();
        params.put("currentPage",currentPage);
        params.put("vipDoctorId",doctorId);

        GsonRequest<SingleResult<FindListByVipDoctors>> mRequest = new GsonRequest<SingleResult<FindListByVipDoctors>>(Request.Method.GET, get80Url_new("/vip_master/app/appointment/findListByVipDoctor",params)
                , new TypeToken<SingleResult<FindListByVipDoctors>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);

    }

    /**
     * 获取Vip预约详情
     *
     *
     */
    public static void findById(int id, Response.Listener<SingleResult<VipAppointmentDetails>> listener, Response.ErrorListener errorListener)
    {

        // Sends the appointment id as id.
        Map<String, Object> params = new HashMap<>();
        params.put("id",id);
        GsonRequest<SingleResult<VipAppointmentDetails>> mRequest = new GsonRequest<SingleResult<VipAppointmentDetails>>(Request.Method.GET, get80Url_new("/vip_master/app/appointment/findById",params)
                , new TypeToken<SingleResult<VipAppointmentDetails>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);

    }

    /**
     * 完成预约
     *
     *
     */
    public static void finishAppointment(int appointementId,String date, Response.Listener<SingleResult<Object>> listener, Response.ErrorListener errorListener)
    {

        // A POST with appointmentId and finishDate in the query and no body. The date string is
        // appended unencoded.
        Map<String, Object> params = new HashMap<>();
        params.put("appointmentId",appointementId);
        params.put("finishDate",date);

        GsonRequest<SingleResult<Object>> mRequest = new GsonRequest<SingleResult<Object>>(Request.Method.POST, get80Url_new("/vip_master/app/appointment/finishAppointment",params)
                , new TypeToken<SingleResult<Object>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);

    }

    /**
     * 修改预约时间
     *

     */
    public static void editByDate(int appointementId,String date, Response.Listener<SingleResult<Object>> listener, Response.ErrorListener errorListener)
    {

        // The same appointment id goes under the key "id" here but under "appointmentId" in
        // finishAppointment. The new date goes under dateStr.
        Map<String, Object> params = new HashMap<>();
        params.put("id",appointementId);
        params.put("dateStr",date);

        GsonRequest<SingleResult<Object>> mRequest = new GsonRequest<SingleResult<Object>>(Request.Method.POST, get80Url_new("/vip_master/app/appointment/editByDate",params)
                , new TypeToken<SingleResult<Object>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);

    }

    /**
     * 是否设置提现密码
     *
     *
     */
    public static void haveSetWithdrawalPassword(int doctorId, Response.Listener<SingleResult<Object>> listener, Response.ErrorListener errorListener)
    {

        // get80Url_new with a path that starts "/clinic" builds the same URL shape that get80Url
        // would build for "/doctorInfo/haveSetWithdrawalPassword".
        Map<String, Object> data = new HashMap<>();
        data.put("doctorId", doctorId);
        GsonRequest<SingleResult<Object>> mRequest = new GsonRequest<SingleResult<Object>>(Request.Method.GET, get80Url_new("/clinic/doctorInfo/haveSetWithdrawalPassword", data)
                , new TypeToken<SingleResult<Object>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);
    }

    /**
     * 验证密码
     *
     *
     */
    public static void verifyPassword(int doctorId,String password, Response.Listener<SingleResult<VerifyPassword>> listener, Response.ErrorListener errorListener)
    {
        // doctorId and the password go into the query string of a GET, with the password appended
        // as it is.
        Map<String, Object> data = new HashMap<>();
        data.put("doctorId",doctorId);
        data.put("password",password);
        GsonRequest<SingleResult<VerifyPassword>> mRequest = new GsonRequest<SingleResult<VerifyPassword>>(Request.Method.GET, get80Url_new("/clinic/doctorInfo/verifyPassword",data)
                , new TypeToken<SingleResult<VerifyPassword>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);

    }
    /**
     * 设置提现密码
     *
     *
     */
    public static void setWithdrawalPassword(int doctorId,String password, Response.Listener<SingleResult<Object>> listener, Response.ErrorListener errorListener)
    {
        // The password is sent under the key newPassword, the same name updateWithdrawalPassword
        // uses for its new value.
        Map<String, Object> data = new HashMap<>();
        data.put("doctorId",doctorId);
        data.put("newPassword",password);
        GsonRequest<SingleResult<Object>> mRequest = new GsonRequest<SingleResult<Object>>(Request.Method.GET, get80Url_new("/clinic/doctorInfo/setWithdrawalPassword",data)
                , new TypeToken<SingleResult<Object>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);

    }

    /**
     * 修改提现密码
     *
     *
     */
    public static void updateWithdrawalPassword(int doctorId,String oldPassword, String password, Response.Listener<SingleResult<VerifyPassword>> listener, Response.ErrorListener errorListener)
    {
        // Sends both the old and the new password in the query string, next to doctorId.
        Map<String, Object> data = new HashMap<>();
        data.put("doctorId",doctorId);
        data.put("oldPassword",oldPassword);
        data.put("newPassword",password);
        GsonRequest<SingleResult<VerifyPassword>> mRequest = new GsonRequest<SingleResult<VerifyPassword>>(Request.Method.GET, get80Url_new("/clinic/doctorInfo/updateWithdrawalPassword",data)
                , new TypeToken<SingleResult<VerifyPassword>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);

    }

    /**
     * 重置提现密码
     *
     *
     */
    public static void resetWithdrawalPassword(String mobile,String code, String password, Response.Listener<SingleResult<Object>> listener, Response.ErrorListener errorListener)
    {
        // The reset is keyed by mobile and code, not by doctorId, and sends the new value under
        // the key password.
        Map<String, Object> data = new HashMap<>();
        data.put("mobile",mobile);
        data.put("code",code);
        data.put("password",password);
        GsonRequest<SingleResult<Object>> mRequest = new GsonRequest<SingleResult<Object>>(Request.Method.GET, get80Url_new("/clinic/doctorInfo/resetWithdrawalPassword",data)
                , new TypeToken<SingleResult<Object>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);

    }

    /**
     * 查询群是否可用
     *
     * @param groupId
     * @param listener
     * @param errorListener
     */
    public static void isEnableGroup(String groupId, Response.Listener<SingleResult<Object>> listener, Response.ErrorListener errorListener)
    {
        // Sends groupId only, on the versioned "/hospital/group" path.
        Map<String, Object> data = new HashMap<>();
        data.put("groupId",groupId);
        GsonRequest<SingleResult<Object>> mRequest = new GsonRequest<SingleResult<Object>>(Request.Method.GET, get80Url_new("/hospital/group/v5.5.5/isEnable",data)
                , new TypeToken<SingleResult<Object>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);

    }
    /**
     *
     * 验证登入密码
     *
     *
     */
    public static void verifyLoginPassword(int doctorId,String password, Response.Listener<SingleResult<VerifyPassword>> listener, Response.ErrorListener errorListener)
    {
        // The login password is URL-encoded so that characters such as '&', '=' or '+' reach the
        // server as part of the password instead of splitting or changing the query.
        Map<String, Object> data = new HashMap<>();
        data.put("doctorId",doctorId);
        data.put("password",URLEncoder.encode(password));
        GsonRequest<SingleResult<VerifyPassword>> mRequest = new GsonRequest<SingleResult<VerifyPassword>>(Request.Method.GET, get80Url_new("/clinic/doctorInfo/verifyLoginPassword",data)
                , new TypeToken<SingleResult<VerifyPassword>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);

    }

    public static void unbindBankCard(int id, Response.Listener<SingleResult<Object>> listener, Response.ErrorListener errorListener)
    {
        // The card id goes under the key "dataId".
        Map<String, Object> data = new HashMap<>();
        data.put("dataId",id);
        GsonRequest<SingleResult<Object>> mRequest = new GsonRequest<SingleResult<Object>>(Request.Method.GET, get80Url_new("/clinic/doctorInfo/unbindBankCard",data)
                , new TypeToken<SingleResult<Object>>()
        {
        }.getType(), listener, errorListener, false);
        MyApp.getInstance().addRequest(mRequest);

    }
}
