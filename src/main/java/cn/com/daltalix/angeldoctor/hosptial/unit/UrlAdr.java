/*
 * Builds request URLs for the clinic mobile API and for partner hospital pages, and sends nothing
 * itself. Most builders pick an API method name, usually through getClinicString or
 * getDoctorString, and pass key/value pairs to GetParams. GetParams turns them into JSON,
 * URL-encodes it and runs it through DES.Encrypt with METHOD_KEY. GetUrl then adds an
 * MD5.getMd5Value sign and joins everything onto SERVER_HEAD plus "handler.do". The 4hY/4Hy
 * builders put the encrypted params, or the raw doctor id, after a host taken from HomePagePo, and
 * getRestUrl builds an unencrypted query string. Every method is static and only constants are
 * shared; builders with a try return "" on failure, except getImUrl, which returns null.
 */
package cn.com.daltalix.angeldoctor.hosptial.unit;

import android.support.v4.util.ArrayMap;

import cn.com.daltalix.angeldoctor.hosptial.bean.HomePagePo;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;

import com.android.volley.encrypt.DES;
import com.android.volley.encrypt.MD5;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * Each public builder returns the finished URL as a String and sends no request.
 */
public class UrlAdr {
    /**
     * GetUrl appends "handler.do" straight onto this, so the trailing slash here is the only
     * separator between the two.
     */
    public static final String SERVER_HEAD = "http://mobile.clinic-service.example/mobile/api/";
    /**
     * Used as the DES.Encrypt key by both GetParams overloads and nowhere else, so changing it
     * changes every encrypted params value built here.
     */
    public static final String METHOD_KEY = "<DES_KEY>";
    /**
     * GetUrl places this before and after the signed text, so changing it changes every sign
     * value.
     */
    public static final String SIGNED_KEYS = "<SIGN_KEY>";
    /**
     * The single %s takes the API method, so "doctor.getclinichomepage" becomes
     * "jumper.clinic.doctor.getclinichomepage".
     */
    public static final String CLINIC = "jumper.clinic.%s";
    /**
     * Same scheme for getDoctorString: "docuser.certification" becomes
     * "jumper.doctor.docuser.certification".
     */
    public static final String DOCTOR = "jumper.doctor.%s";

    /**
     * 增加{@link #CLINIC} 和 {@link #DOCTOR} ，使用{@link #getClinicString(String)}或{@link #getDoctorString(String)} 方法 ，
     * 免于直接写jumper.clinic.***和jumper.doctor.***的问题
     * 例如getClinicString("doctor.getclinichomepage")
     */
    public static String getClinicString(String apiMethod) {
        // A null apiMethod does not throw here; String.format prints it as "null", giving
        // "jumper.clinic.null".
        return String.format(CLINIC, apiMethod);
    }

    /**
     * Counterpart of getClinicString for the jumper.doctor prefix; certification_url is the only
     * builder here that uses it.
     */
    public static String getDoctorString(String apiMethod) {
        return String.format(DOCTOR, apiMethod);
    }

    /**
     * 参数按键、值成对传入，转成json后URL编码并DES加密
     */
    private static String GetParams(Object... object) throws Exception {
        // Arguments alternate key, value, key, value. An odd count makes object[i + 1] throw
        // ArrayIndexOutOfBoundsException, which each caller's catch turns into its failure value.
        // With no arguments the loop never runs and the JSON is "{}".
        String Params = "";
        JSONObject jsonObject = new JSONObject();
        // i moves by two on each pass, so object[i] is always a key and object[i + 1] its value.
        for (int i = 0; i < object.length; i++, i++) {
            // accumulate is used rather than put, so a repeated key turns the value into a JSON
            // array instead of replacing it. Keys go through toString, so a null key throws.
            jsonObject.accumulate(object[i].toString(), object[i + 1]);
        }
        Params = jsonObject.toString();
        // Encoding runs before encryption, so DES.Encrypt receives the percent-escaped JSON. For
        // example, {"doctor_id":5} becomes %7B%22doctor_id%22%3A5%7D.
        Params = DES.Encrypt(URLEncoder.encode(Params, "utf-8"), METHOD_KEY);
        return Params;
    }

    /**
     * Map-based overload, used only by getImUrl. Gson writes the ArrayMap as a JSON object, and by
     * default it leaves out entries whose value is null. The same encode-then-encrypt step
     * follows.
     */
    private static String GetParams(ArrayMap<String, Object> map) throws Exception {
        String Params = "";


        Gson g = new Gson();

        Params = g.toJson(map);
        L.e("====================== Params ======================");
        L.e(Params);
        Params = DES.Encrypt(URLEncoder.encode(Params, "utf-8"), METHOD_KEY);
        return Params;
    }


    /**
     * The signed text is SIGNED_KEYS on both sides of the literal field names and values, joined
     * with no separators. The sign therefore covers exactly the method and params strings that
     * appear in the URL.
     */
    private static String GetUrl(String Method, String Params) throws Exception {
        String urlHead = SERVER_HEAD;
        urlHead += "handler.do";
        String url, Sign;
        // A null Params drops both the params query field and the word "params" from the signed
        // text.
        if (Params == null) {
            Sign = MD5.getMd5Value(SIGNED_KEYS + "method" + Method + SIGNED_KEYS);
            url = urlHead + "?method=" + Method + "&sign=" + Sign;
        } else {
            // Example: with K for SIGNED_KEYS, method M and params P, the text hashed is K +
            // "method" + M + "params" + P + K.
            Sign = MD5.getMd5Value(SIGNED_KEYS + "method" + Method + "params"
                    + Params + SIGNED_KEYS);
            // Params is appended as DES.Encrypt returned it, with no further URL encoding, and the
            // query order is always method, params, sign.
            url = urlHead + "?method=" + Method + "&params=" + Params + "&sign=" + Sign;
        }
        L.e("====================== url ======================");
        L.d(url);
        return url;
    }

    /**
     * @param param  自定义参数
     * @return RestFul url
     */
    public static String getRestUrl(String serverHead, String project, String mathodName, Map<String, Object> param) {
        // A null param map and an empty one both end with no query string.
        String parems = "";
        if (param != null) {
            parems = getRestParams(param);
        }
        String url = serverHead +
                project +
                mathodName +
                parems;
        L.d("RESTURL---\n" + url);
        return url;
    }

    /**
     * Puts '?' before the first entry and '&' before each later one, in the map's iteration order.
     * Keys and values are not URL-encoded, and a null value is written as "null". An empty map
     * yields "", so no '?' appears.
     */
    private static String getRestParams(Map<String, Object> param) {
        StringBuffer url = new StringBuffer();
        int i = 0;
        for (Map.Entry<String, Object> entry : param.entrySet()) {
            url.append(i == 0 ? '?' : '&');
            url.append(entry.getKey());
            url.append('=');
            url.append(entry.getValue());
            i++;
        }
        return url.toString();
    }

    /*************************** 更新用户信息update_user_info ***************************
     */
    public static String update_user_info(String user_id, String nick_name, int province, int city) {
        // The catch only prints the stack trace, so "" is what the caller gets when GetParams or
        // GetUrl throws. The same try-and-return pattern repeats in the builders below.
        String url = "";
        // Resolves to "jumper.clinic.update_user_info".
        String Method = getClinicString("update_user_info");
        try {
            // province and city are ints, so they become JSON numbers, while user_id and nick_name
            // become JSON strings.
            String Params = GetParams("user_id", user_id, "nick_name", nick_name, "province", province, "city", city);
            url = GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /*************************** 图片上传 ****************************
     */
    public static String image_upload() {
        String url = "";
        // The full method name is written out, so neither the clinic nor the doctor pattern is
        // applied.
        String Method = "jumper.interaction.image.upload";
        try {
            // The single "a": "a" pair gives a non-null encrypted params value, so GetUrl takes
            // the branch that signs and sends params.
            String Params = GetParams("a", "a");
            url = GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    /*************************** 获取健康院url ***************************
     * @param info 传入jiankangyuan首页数据
     * @return 访问链接
     */
    public static String getJiankangUrl4hY(HomePagePo info) {
        // Unlike the other partner builders, this one encrypts nothing and has no catch. doctorId
        // goes into mcs_token as it is, and a null partnerInfor or hypatData throws
        // NullPointerException to the caller.
        return info.partnerInfor.hypatData.mcsHostUrl + "/doctor/noticeList.do?mcs_token=" + info.doctorId;
    }

    /*************************** 获取健康院产检随访url ***************************
     * @param info 健康院合作信息
     * @return 访问地址
     */
    public static String getPatientReviewsUrl4hY(HomePagePo.PartnerInfo info) {
        String url = "";
        try {
            // A null info or hypatData throws inside the try, so this builder returns "" instead
            // of failing.
            String Params = GetParams("mcs_set_id", info.hypatData.setId, "mcs_hopital_id", info.hypatData.partnerHopitalId);
            // mcs_token carries the DES.Encrypt output appended directly. The path is the same
            // noticeList.do that getJiankangUrl4hY uses.
            url = info.hypatData.mcsHostUrl + "/doctor/noticeList.do?mcs_token=" + Params;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    /*************************** 获取医院 产后访视url ***************************
     * @param po 首页数据
     * @return 访问地址
     */
    public static String getPostpartumVisitUrl4Hy(HomePagePo po) {
        String url = "";
        try {
            // Adds doctor_id to the two keys used by getPatientReviewsUrl4hY. A null anywhere in
            // po.partnerInfor.hypatData is caught and yields "".
            String Params = GetParams("mcs_set_id", po.partnerInfor.hypatData.setId, "mcs_hopital_id",
                    po.partnerInfor.hypatData.partnerHopitalId, "doctor_id", po.doctorId);
            // Differs from getPatientReviewsUrl4hY only in the getPFVInfoList.do path and the
            // extra doctor_id.
            url = po.partnerInfor.hypatData.mcsHostUrl + "/doctor/getPFVInfoList.do?mcs_token=" + Params;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    /*************************** 获取最新消息url *****************************
     * @param type 消息type，为3:跳转url；4:跳转id
     * @param id   消息id：type为3时，此参数为url地址，type为4时，此参数为id值
     */
    public static String getPushUrl(int type, String id) {
        String url = "";
        // A fixed method name, not built with getClinicString.
        String Method = "jumper.helper.push.url";
        try {
            // type is sent as a JSON number and id as a JSON string, whichever of the two meanings
            // above type selects.
            String Params = GetParams("type", type, "id", id);
            url = GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /*************************** 首页  ***************************
     * @param doctor_id 医生id
     * @return 请求url
     */
    public static String home_page_url(int doctor_id) {
        String url = "";
        // Becomes "jumper.clinic.doctor.getclinichomepage", the example given in the
        // getClinicString doc.
        String Method = getClinicString("doctor.getclinichomepage");
        try {
            // Many builders below share this single doctor_id form and differ only in the method
            // name.
            String Params = GetParams("doctor_id", doctor_id);
            url = GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /*************************** 医生接单设置 ***************************
     * @param doctor_id 医生id
     * @return 请求url
     */
    public static String clinic_setting_url(int doctor_id) {
        String url = "";
        String Method = getClinicString("doctor.getClinicSettingsInfo");
        try {
            String Params = GetParams("doctor_id", doctor_id);
            url = GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /*************************** 医生接排行 ***************************
     */
    public static String current_ranking_url(int doctor_id) {
        String url = "";
        String Method = getClinicString("doctor.getcurrentranking");
        try {
            String Params = GetParams("doctor_id", doctor_id);
            url = GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /*************************** 获取服务包请求url ***************************
     * 电话服务包 视频问诊服务包
     *
     * @param doctor_id    医生id
     * @param service_type 1：电话服务包，2：视频问诊服务包
     * @return 请求url
     */
    public static String doctor_service_url(int doctor_id, int service_type) {
        String url = "";
        String Method = getClinicString("doctor.getDoctorService");
        try {
            // service_type goes out as given; nothing here limits it to 1 or 2.
            String Params = GetParams("doctor_id", doctor_id, "service_type", service_type);
            url = GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /*************************** 获取旗下医生排行请求url *****************************
     * @param doctor_id  传入本医生Id
     * @param page_index 页码
     * @param page_size  每页数量
     * @return 请求url
     */
    public static String private_doctor_list_url(int doctor_id, int page_index, int page_size) {
        String url = "";
        String Method = getClinicString("doctor.getPrivateDoctorList");
        try {
            // page_index and page_size are passed through unchecked; a zero or negative value is
            // sent as it is.
            String Params = GetParams("doctor_id", doctor_id, "page_index", page_index, "page_size", page_size);
            url = GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /************************* 获取各个评论等级人数url ***********************
     * @param doctor_id 本医生id
     * @return 请求url
     */
    public static String doctor_comment_num_url(int doctor_id) {
        String url = "";
        String Method = getClinicString("doctor.getDoctorCommentNumInfo");
        try {
            String Params = GetParams("doctor_id", doctor_id);
            url = GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /*************************** 获取评论详情 *****************************
     * @param doctor_id  医生id
     * @param page_index 页数
     * @param page_size  每页数量
     * @return 请求url
     */
    public static String doctor_comment_list_url(int doctor_id, int page_index, int page_size) {
        String url = "";
        String Method = getClinicString("doctor.getDoctorCommentList");
        try {
            // Uses the same three paging keys as private_doctor_list_url.
            String Params = GetParams("doctor_id", doctor_id, "page_index", page_index, "page_size", page_size);
            url = GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /*************************** 添加或更新擅长，教育经历，学术成果 *******************************
     * @param doctor_id   医生id
     * @param expert      擅长
     * @param education   教育经历用换行符
     * @param achievement 学术成果用换行符,
     * @return 请求url
     */
    public static String add_doctor_expert_url(int doctor_id, String expert, String education, String achievement) {
        String url = "";
        String Method = getClinicString("doctor.addDoctorExpert");
        try {
            // education and achievement are sent as single strings, and the line breaks inside
            // them are escaped as \n in the JSON text.
            String Params = GetParams("doctor_id", doctor_id, "expert", expert, "education", education, "achievement", achievement);
            url = GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /*************************** 获取智能回复列表 *******************************
     * @param doctor_id 医生id
     */
    public static String doctor_shortcut_reply_list_url(int doctor_id) {
        String url = "";
        String Method = getClinicString("doctor.getDoctorShortcutReplyList");
        try {
            String Params = GetParams("doctor_id", doctor_id);
            url = GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /*************************** 新增回复内容 *******************************
     * @param doctor_id 医生id
     * @param content   回复内容
     */
    public static String add_doctor_shortcut_reply_url(int doctor_id, String content) {
        String url = "";
        String Method = getClinicString("doctor.addDoctorShortcutReply");
        try {
            // content reaches the request only inside the encrypted params, after JSON escaping
            // and URL encoding.
            String Params = GetParams("doctor_id", doctor_id, "content", content);
            url = GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /*************************** 更新回复内容 *******************************
     * @param id      智能回复id
     * @param content 新回复内容
     */
    public static String update_doctor_shortcut_reply_url(int id, String content) {
        String url = "";
        String Method = getClinicString("doctor.updateDoctorShortcutReply");
        try {
            // Keyed by the reply id alone, with no doctor_id, unlike the add and remove builders.
            String Params = GetParams("id", id, "content", content);
            url = GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /*************************** 删除回复内容 *******************************
     * @param doctor_id 医生id
     * @param id        智能回复id
     */
    public static String remove_doctor_shortcut_reply_url(int doctor_id, int id) {
        String url = "";
        String Method = getClinicString("doctor.removeDoctorShortcutReply");
        try {
            // Both ids are ints, so both are sent as JSON numbers.
            String Params = GetParams("doctor_id", doctor_id, "id", id);
            url = GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /*************************** 医生收益 *******************************
     */
    public static String doctor_profit_info_url(int doctor_id) {
        String url = "";
        String Method = getClinicString("doctor.getDoctorProfitInfo");
        try {
            String Params = GetParams("doctor_id", doctor_id);
            url = GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /*************************** 医生有票金额  ***************************
     * @param doctor_id 当前医生id
     * @return 返回url
     */
    public static String getSumAllDoctorSettle(int doctor_id) {
        String url = "";
        String Method = getClinicString("doctor.getSumAllDoctorSettle");
        try {
            String Params = GetParams("doctor_id", doctor_id);
            url = GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /*************************** 未结算订单  ***************************
     * @param doctor_id 当前医生id
     * @return 返回url
     */
    public static String getNoSettingDetailList(int doctor_id) {
        String url = "";
        String Method = getClinicString("doctor.getNoSettingDetailList");
        try {
            String Params = GetParams("doctor_id", doctor_id);
            url = GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /*************************** 月结算明细接口  ***************************
     * @param doctor_id 当前医生id
     * @return 返回url
     */
    public static String getMonthSettingDetail(int doctor_id, String year, String month) {
        String url = "";
        String Method = getClinicString("doctor.getMonthSettingDetail");
        try {
            // year and month are Strings here, so they go out as JSON strings, whereas the profit
            // list and detail builders send them as numbers.
            String Params = GetParams("doctor_id", doctor_id, "year", year, "month", month);
            url = GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }


    /*************************** 医生收益列表 *******************************
     */
    public static String doctor_profit_list_info_url(int doctor_id, int page_year, int page_month, int page_size) {
        String url = "";
        String Method = getClinicString("doctor.getDoctorProfitListInfo");
        try {
            // Uses the keys page_year and page_month, not year and month as the detail builder
            // below does.
            String Params = GetParams("doctor_id", doctor_id, "page_year", page_year, "page_month", page_month, "page_size", page_size);
            url = GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /*************************** 医生收益详情 *******************************
     */
    public static String doctor_profit_detail_info_url(int doctor_id, int year, int month, int page_index, int page_size) {
        String url = "";
        String Method = getClinicString("doctor.getDoctorProfitDetailInfo");
        try {
            // Five pairs, all ints, so every value is a JSON number.
            String Params = GetParams("doctor_id", doctor_id, "year", year, "month", month, "page_index", page_index, "page_size", page_size);
            url = GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /*************************** 明星医生 *******************************
     */
    public static String star_doctor_url(int doctor_id, int page_index, int page_size) {
        String url = "";
        String Method = getClinicString("doctor.getstardoctor");
        try {
            String Params = GetParams("doctor_id", doctor_id, "page_index", page_index, "page_size", page_size);
            url = GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }


    /*************************** 添加/更新服务信息 *******************************
     */
    public static String add＿or_update_doctor_service_url(int doctor_id, int service_type, int service_cost, int service_cost_month, String begin_time, String end_time, int status) {
        String url = "";
        String Method = getClinicString("doctor.addOrUpdateDoctorService");
        try {
            // Seven pairs, fourteen arguments. begin_time and end_time go out as strings and the
            // other five as numbers.
            String Params = GetParams("doctor_id", doctor_id, "service_type", service_type, "service_cost", service_cost, "service_cost_month", service_cost_month, "begin_time", begin_time, "end_time", end_time, "status", status);
            url = GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /*************************** 职业证书 ***************************
     */
    public static String certification_url(String doctor_id, String certification_url) {
        String url = "";
        // The only use of the jumper.doctor prefix here, giving
        // "jumper.doctor.docuser.certification". doctor_id is a String in this builder, so it is
        // sent as a JSON string.
        String Method = getDoctorString("docuser.certification");
        try {
            String Params = GetParams("doctor_id", doctor_id, "certification_url", certification_url);
            url = GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /********************* 获取医生认证信息列表  *********************************
     */
    public static String verify_info_url(int doctor_id) {
        String url = "";
        String Method = getClinicString("doctor.verifyInfo");
        try {
            String Params = GetParams("doctor_id", doctor_id);

            url = GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /********************* 获取服务规范  ********************
     * @return 请求url
     */
    public static String clinic_rule_list_url() {
        String url = "";
        String Method = getClinicString("doctor.getClinicRuleList");
        try {
            // With no arguments the JSON is "{}", so GetUrl still receives a non-null params value
            // and signs it.
            String Params = GetParams();
            url = GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /*******************获取孕妈档案详情  ***************************
     * @param user_id 孕期用户id
     * @return 请求url
     */
    public static String pregnant_data_url(int user_id) {
        String url = "";
        String Method = getClinicString("doctor.getPregnantData");
        try {
            String Params = GetParams("user_id", user_id);
            url = GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /*************************** 获取患者就诊记录 *******************************
     */
    public static String user_record_set_url(int user_id, int page_index, int page_size) {
        String url = "";
        String Method = getClinicString("doctor.getUserRecordSet");
        try {
            String Params = GetParams("user_id", user_id, "page_index", page_index, "page_size", page_size);
            // Keyed by user_id rather than doctor_id, like pregnant_data_url.
            url = GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /*****************************意见反馈  ******************************
     * status 反馈来源:0-ios用户反馈请求 1-Andriod用户反馈请求,2-ios医生反馈请求,3-Andriod医生反馈请求
     * contact_way 可填写qq、微信号、手机号、邮箱地址等
     */
    public static String user_feedback(String feedback, String contact_way) {
        String url = "";
        // The bare method name "user_feedback" is used, not run through getClinicString.
        String method = "user_feedback";
        try {
            // status is fixed at 3, the Android-doctor source in the list above.
            String params = GetParams("content", feedback, "status", 3, "contact_way", contact_way);
            url = GetUrl(method, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /******************************根据搜索条件获取病历列表  ******************************
     *
     * @param doctor_id 医生id
     * @param page_index 页码（非必须)
     * @param page_size 每页数量（非必须)
     */
    public static String health_record_list_url(int doctor_id, int page_index, int page_size) {
        String url = "";
        String method = getClinicString("doctor.getHealthRecordList");
        try {
            // The paging values are marked optional above, but these ints are always sent; 0 goes
            // out as 0 and is not left out.
            String params = GetParams("doctor_id", doctor_id, "page_index", page_index, "page_size", page_size);
            url = GetUrl(method, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /******************************查询已经绑定银行卡信息  ******************************
     *
     * @param id 当前医生id
     */
    public static String bank_card_info(int id) {
        String url = "";
        // The bank builders use bank.* names under the jumper.clinic prefix, and the id argument
        // goes under the key doctor_id.
        String method = getClinicString("bank.getbankcardinfo");
        try {
            String Params = GetParams("doctor_id", id);
            url = GetUrl(method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /******************************校验密码******************************
     * 解绑或修改银行卡前调用，校验通过提示用户如果修改银行卡信息会有延迟
     *
     * @param id       当前医生id
     * @param password 要验证的密码
     */
    public static String verify_pass(int id, String password) {
        String url = "";
        String method = getClinicString("bank.validatebeforemodify");
        try {
            // password travels inside the params value, after JSON escaping, URL encoding and
            // DES.Encrypt.
            String params = GetParams("doctor_id", id, "password", password);
            url = GetUrl(method, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /******************************修改银行卡信息******************************
     *
     * @param id                当前医生，传修改用户的身份证、银行卡信息一致id，以保证正确性
     * @param real_name         用户真实名称
     * @param id_card_number    身份证号
     * @param bank_card_number  银行卡号
     * @param bank_info         银行所在地，格式用#符号填写例如：南充#四川#中国
     */
    public static String update_bank(int id, String real_name, String id_card_number, String bank_card_number, String bank_info) {
        String url = "";
        String method = getClinicString("bank.modifybankcardinfo");
        try {
            // Uses the same five keys as bind_bank_card; only the method name differs. The '#'
            // separators in bank_info become %23 during URL encoding, before encryption.
            String params = GetParams("doctor_id", id, "real_name", real_name, "id_card_number", id_card_number, "bank_card_number", bank_card_number, "bank_info", bank_info);
            url = GetUrl(method, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /******************************绑定银行卡信息******************************
     *
     * @param id                当前医生id
     * @param real_name         用户真实名称
     * @param id_card_number    身份证号
     * @param bank_card_number  银行卡号
     * @param bank_info         银行所在地，格式用#符号填写例如：南充#四川#中国
     */
    public static String bind_bank_card(int id, String real_name, String id_card_number, String bank_card_number, String bank_info) {
        String url = "";
        String method = getClinicString("bank.bindbankcard");
        try {
            // Same payload as update_bank, sent under the bank.bindbankcard method.
            String params = GetParams("doctor_id", id, "real_name", real_name, "id_card_number", id_card_number, "bank_card_number", bank_card_number, "bank_info", bank_info);
            url = GetUrl(method, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }


    /*******************************获取聊天的url*********************************
     * 参数有误时返回null
     */
    public static String getImUrl(String method, ArrayMap<String, Object> param) {
        // Starts as null rather than "", and the catch leaves it null, so a failure here differs
        // from the "" the other builders return. The method name is used exactly as given, with no
        // prefix added.
        String url = null;
        try {
            // A null map gives the JSON text "null", which is still URL-encoded and encrypted and
            // does not throw.
            String params = GetParams(param);
            url = GetUrl(method, params);
        } catch (Exception e) {
            L.e("获取im参数异常" + e.getMessage());
        }
        return url;
    }

}
