/*
 * Builds and queues Volley requests for the follow-up server. Each public method fills an ArrayMap
 * of parameters and hands it to get or post, along with a Gson TypeToken naming the reply type.
 * Those two helpers build a GsonListRequest and add it through MyApp. Replies go to the caller's
 * listeners or, for methods that take none, to SingleObjectVolleyListener and VolleyErrorListener
 * built with the same path constant. Some methods first post a ShowLoading event on MyApp's BUS,
 * before the request is queued.
 */
package cn.com.daltalix.angeldoctor.hosptial.unit;

import android.support.v4.util.ArrayMap;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.bean.SingleResult;
import com.android.volley.tool.SingleObjectVolleyListener;
import com.android.volley.tool.VolleyErrorListener;
import com.android.volley.toolbox.GsonListRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.bean.cloudfollowup.BindInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.cloudfollowup.ConsultTime;
import cn.com.daltalix.angeldoctor.hosptial.bean.cloudfollowup.PsCloudUrl;
import cn.com.daltalix.angeldoctor.hosptial.bean.cloudfollowup.PsUserList;
import cn.com.daltalix.angeldoctor.hosptial.bean.cloudfollowup.UserInfoAndConsultTime;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.ShowLoading;

/**
 * Calls to the cloud follow-up (PS) server. GET calls carry their parameters and ps_token in the
 * query (UrlPs.get_ps_url), POST calls as form fields. Each request is tagged with its path; the
 * calls without a listener post their reply on the app bus under that path.
 */
public class PsNetInterface {

    /**
     * Each path serves as the URL path given to UrlPs.get_ps_url, as the request tag, and as the
     * key for the path-keyed listeners; USER_LIST is used by both a GET and a POST method, so both
     * kinds of request carry the same tag.
     */
    public static final String IS_BIND = "/doctor/isBindDocVisitorAccount.do";
    public static final String BIND = "/doctor/bindDocVisitorAccount.do";
    public static final String CANCEL_BIND = "/doctor/cancelBindDocVisitorAccount.do";
    public static final String USER_LIST = "/doctor/getysfuserlist.do";
    public static final String USER_AND_CONSULT_TIME = "/doctor/getUserAndConsultTime.do";
    public static final String SET_CONSULT_TIME = "/doctor/setConsultTime.do";
    public static final String INVITE_REGISTER = "/doctor/inviteRegister.do";
    public static final String DOC_LIST_URL = "/doctor/getDocListUrl.do";
    public static final String MEDICAL_RECORD_URL = "/doctor/getMedicalRecordUrl.do";

    /**
     * Sends an empty parameter map, so the URL holds only what UrlPs.get_ps_url builds from the
     * path.
     */
    public static void IsBindCloudFollowUp(Response.Listener<SingleResult<BindInfo>> listener,
                                           Response.ErrorListener errorListener) {
        get(IS_BIND, new ArrayMap<String, Object>(), new TypeToken<SingleResult<BindInfo>>() {
        }.getType(), listener, errorListener);
    }

    public static void bindCloudFollowUp(String userName, String password,
                                         Response.Listener<SingleResult<BindInfo>> listener,
                                         Response.ErrorListener errorListener) {
        // Posted before the request is queued, so the loading event goes out even if the request
        // then fails; this method posts nothing to end it.
        MyApp.getInstance().BUS.post(new ShowLoading("正在绑定..."));
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("userName", userName);
        // The credentials travel as POST form fields built in post, not in the URL.
        params.put("password", password);
        post(BIND, params, new TypeToken<SingleResult<BindInfo>>() {
        }.getType(), listener, errorListener);
    }

    /**
     * Takes no listeners, so the outcome is reported only through the CANCEL_BIND-keyed listeners;
     * no parameters beyond the empty map are sent.
     */
    public static void cancelBindCloudFollowUp() {
        get(CANCEL_BIND, new ArrayMap<String, Object>(), new TypeToken<SingleResult<?>>() {
        }.getType(), new SingleObjectVolleyListener<SingleResult<?>>(CANCEL_BIND), new VolleyErrorListener(CANCEL_BIND));
    }

    public static void queryUserList(ArrayMap<String, Object> params,
                                     Response.Listener<SingleResult<PsUserList>> listener,
                                     Response.ErrorListener errorListener) {
        get(USER_LIST, params, new TypeToken<SingleResult<PsUserList>>() {
        }.getType(), listener, errorListener);
    }

    /**
     * Same path as queryUserList but sent as POST, so params become form fields, with every value
     * turned into text by String.valueOf.
     */
    public static void searchUserListPost(ArrayMap<String, Object> params,
                                          Response.Listener<SingleResult<PsUserList>> listener,
                                          Response.ErrorListener errorListener) {
        post(USER_LIST, params, new TypeToken<SingleResult<PsUserList>>() {
        }.getType(), listener, errorListener);
    }

    public static void getUserAndConsultTime(String chatId) {
        // Delegates to the overload below with listeners keyed by USER_AND_CONSULT_TIME, so
        // callers without listeners of their own send the same request.
        getUserAndConsultTime(chatId, new SingleObjectVolleyListener<SingleResult<UserInfoAndConsultTime>>(USER_AND_CONSULT_TIME),
                new VolleyErrorListener(USER_AND_CONSULT_TIME));
    }

    public static void getUserAndConsultTime(String chatId,
                                             Response.Listener<SingleResult<UserInfoAndConsultTime>> listener,
                                             Response.ErrorListener errorListener) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("chatId", chatId);
        get(USER_AND_CONSULT_TIME, params, new TypeToken<SingleResult<UserInfoAndConsultTime>>() {
        }.getType(), listener, errorListener);
    }

    /**
     * days: the free consultation days (-1 without limit).
     */
    public static void setUserConsultTime(String chatId, String days) {
        // days stays a String and is sent exactly as given, with no check of its value here.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("chatId", chatId);
        params.put("days", days);
        get(SET_CONSULT_TIME, params, new TypeToken<SingleResult<ConsultTime>>() {
        }.getType(), new SingleObjectVolleyListener<SingleResult<ConsultTime>>(SET_CONSULT_TIME),
                new VolleyErrorListener(SET_CONSULT_TIME));
    }

    public static void inviteRegister(String chatId, Response.Listener<SingleResult<?>> listener,
                                      Response.ErrorListener errorListener) {
        // As in bindCloudFollowUp, the loading event is posted first, and the reply goes only to
        // the caller's listeners.
        MyApp.getInstance().BUS.post(new ShowLoading("正在邀请..."));
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("chatId", chatId);
        get(INVITE_REGISTER, params, new TypeToken<SingleResult<?>>() {
        }.getType(), listener, errorListener);
    }

    /**
     * The education and questionnaire pages of the patient of chatId.
     */
    public static void getDocUrl(String chatId) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("chatId", chatId);
        get(DOC_LIST_URL, params, new TypeToken<SingleResult<PsCloudUrl>>() {
        }.getType(), new SingleObjectVolleyListener<SingleResult<PsCloudUrl>>(DOC_LIST_URL),
                new VolleyErrorListener(DOC_LIST_URL));
    }

    /**
     * The medical record page of the patient of chatId, found by the patient's card data.
     */
    public static void getMedicalRecordUrl(String chatId, UserInfoAndConsultTime patient) {
        MyApp.getInstance().BUS.post(new ShowLoading("正在加载..."));
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("chatId", chatId);
        // patient must not be null, since all four of its fields are read here; a field that is
        // null is put into the map as null.
        params.put("idCard", patient.idCard);
        params.put("cardType", patient.cardType);
        params.put("cardNo", patient.cardNo);
        params.put("patIndexNo", patient.patIndexNo);
        get(MEDICAL_RECORD_URL, params, new TypeToken<SingleResult<PsCloudUrl>>() {
        }.getType(), new SingleObjectVolleyListener<SingleResult<PsCloudUrl>>(MEDICAL_RECORD_URL),
                new VolleyErrorListener(MEDICAL_RECORD_URL));
    }

    private static <T> void get(String path, ArrayMap<String, Object> params, Type type,
                                Response.Listener<T> listener, Response.ErrorListener errorListener) {
        GsonListRequest<T> request = new GsonListRequest<T>(Request.Method.GET,
                UrlPs.get_ps_url(path, params), type, listener, errorListener, false);
        // The tag is set before the request is queued, so the request carries it from the moment
        // the queue holds it.
        request.setTag(path);
        MyApp.getInstance().addRequest(request);
    }

    private static <T> void post(String path, ArrayMap<String, Object> params, Type type,
                                 Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Copies params into a String-valued map because form fields must be text; String.valueOf
        // turns a null value into the text null, so {days=null} sends days as the four letters
        // null.
        Map<String, String> form = new ArrayMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            form.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // Put in after the copy, so it replaces any ps_token key the caller placed in params.
        form.put("ps_token", UrlPs.getPsToken());
        // No parameters go to get_ps_url here, because for POST everything travels in the form
        // attached just below.
        GsonListRequest<T> request = new GsonListRequest<T>(Request.Method.POST,
                UrlPs.get_ps_url(path, null), type, listener, errorListener, false);
        // The form is attached before addRequest, since the request may be sent as soon as it is
        // queued.
        request.setPostParams(form);
        request.setTag(path);
        MyApp.getInstance().addRequest(request);
    }
}
