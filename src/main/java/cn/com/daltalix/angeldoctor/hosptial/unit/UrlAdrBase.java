/*
 * Builds signed request URLs for the mobile API. Each public method names a remote method and
 * packs its arguments. GetParams turns alternating key/value arguments into a JSON object,
 * URL-encodes its text and encrypts it with DES under METHOD_KEY. GetUrl then joins SERVER_HEAD, a
 * handler path, the method, the params and an MD5 sign. Every public builder catches any exception
 * from these steps, prints its stack trace and returns an empty string, so a failed build reaches
 * the caller as "" rather than as an exception. The class holds only constants, so calls need no
 * particular order.
 */
package cn.com.daltalix.angeldoctor.hosptial.unit;

import cn.com.daltalix.angeldoctor.hosptial.bean.request.RegistDoctorInfo;
import cn.com.daltalix.angeldoctor.hosptial.bean.request.RequestEditUserInfo;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;

import com.android.volley.encrypt.DES;
import com.android.volley.encrypt.MD5;

import java.net.URLEncoder;

import org.json.JSONObject;

public class UrlAdrBase {

    /**
     * Base of every URL from GetUrl, which appends "handler.do" or "v3/handler.do" straight after
     * it, so the value has to keep its trailing slash.
     */
    public static final String SERVER_HEAD = "http://mobile.clinic-service.example/mobile/api/";
    /**
     * Placed at both ends of the text that GetUrl hashes into the sign argument.
     */
    public static final String SIGNED_KEYS = "YOUR_SIGN_KEY";
    /**
     * DES key that GetParams uses to encrypt the URL-encoded JSON parameters.
     */
    public static final String METHOD_KEY = "YOUR_KEY";

    /**
     * Format patterns with one %s slot; e.g. getClinicString("update_user_info") yields
     * "jumper.clinic.update_user_info".
     */
    public static final String CLINIC = "jumper.clinic.%s";
    public static final String DOCTOR = "jumper.doctor.%s";
    public static final String CONSULTANT = "jumper.consultant.%s";

    /**
     * Host of the PS server; UrlPs.get_ps_url appends the interface path to it with no separator
     * added.
     */
    public static final String SERVER_HEAD_PS = "http://ps.clinic-service.example";


    public static String getClinicString(String sub){
        return String.format(CLINIC, sub);
    }

    public static String getDoctorString(String sub){
        return String.format(DOCTOR, sub);
    }

    public static String getConsultantString(String sub){
        return String.format(CONSULTANT, sub);
    }

    /**
     * 获取Params字符串
     *
     * @param data Json数据，形如：param1标识，param1内容，param2标识，param2内容
     * @return 加密后的Params字符串
     * @throws Exception
     */
    private static String GetParams(Object... data) throws Exception {
        // Keys come from data[index].toString() and values from data[index + 1]; with no arguments
        // the object stays empty and json is "{}".
        JSONObject obj = new JSONObject();
        // Steps two at a time, so callers must pass key/value pairs; an odd count reads past the
        // end and throws ArrayIndexOutOfBoundsException, which the public builders catch and turn
        // into "".
        for (int index = 0; index < data.length; index++, index++) {
            // accumulate rather than put: a key given twice becomes a JSON array holding both
            // values instead of the later one replacing the earlier.
            obj.accumulate(data[index].toString(), data[index + 1]);
        }
        String json = obj.toString();

        // The JSON is URL-encoded as UTF-8 before encryption, so the encrypted text is of the
        // encoded form, not of the raw JSON.
        return DES.Encrypt(URLEncoder.encode(json, "utf-8"), METHOD_KEY);
    }

    /**
     * 获取完整的URL地址
     *
     * @param V3     是否使用V3接口
     * @param Method 接口名称，形如：jumper.login.user.register
     * @param Params 接口参数加密后的字符串
     * @return 完整的接口地址
     * @throws Exception
     */
    private static String GetUrl(boolean V3, String Method, String Params) throws Exception {
        // V3 picks the handler path: true gives SERVER_HEAD + "v3/handler.do", false gives
        // SERVER_HEAD + "handler.do".
        String urlHead = SERVER_HEAD;
        if (V3) {
            urlHead += "v3/handler.do";
        } else {
            urlHead += "handler.do";
        }

        String url;
        // The sign covers exactly the arguments present in the URL: without Params both the signed
        // text and the URL leave out "params".
        if (Params == null) {
            String Sign = MD5.getMd5Value(SIGNED_KEYS + "method" + Method + SIGNED_KEYS);
            url = urlHead + "?method=" + Method + "&sign=" + Sign;
        } else {
            // Signed text is SIGNED_KEYS + "method" + Method + "params" + Params + SIGNED_KEYS;
            // e.g. for "jumper.helper.sms.get" and params text P it is SIGNED_KEYS +
            // "methodjumper.helper.sms.getparams" + P + SIGNED_KEYS. Params goes into the URL as
            // given, with no further encoding here.
            String Sign = MD5.getMd5Value(SIGNED_KEYS + "method" + Method + "params" + Params + SIGNED_KEYS);
            url = urlHead + "?method=" + Method + "&params=" + Params + "&sign=" + Sign;
        }

        L.e("====================== url ======================");
        L.d(url);

        return url;
    }

    /**
     * 获取完整的URL地址
     *
     * @param Method 接口名称，形如：jumper.login.user.register
     * @param Params 接口参数加密后的字符串
     * @return 完整的接口地址
     * @throws Exception
     */
    private static String GetUrl(String Method, String Params) throws Exception {
        // Always uses the non-V3 handler; the consultant calls use the three-argument form with
        // true instead.
        return GetUrl(false, Method, Params);
    }


    /**
     * 提交图片文件
     */
    public static String image_upload() {
        String Method;
        String Params;
        // url starts empty and is returned unchanged if any step below throws; each builder below
        // follows the same pattern.
        String url = "";
        try {
            Method = "jumper.interaction.image.upload";
            // Sends the single pair a=a, so the URL takes the form with a params argument and a
            // sign over it.
            Params = UrlAdrBase.GetParams(
                    "a", "a");
            url = UrlAdrBase.GetUrl(Method, Params);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return url;
    }


    /**
     * 修改用户信息（昵称、省份、城市）
     *
     * @param user_id   int    用户唯一标识id
     * @param nick_name string 用户昵称
     * @param province  int    省份id
     * @param city      int    城市id
     */
    public static String update_user_info(String user_id, String nick_name, int province, int city) {

        String Method;
        String Params;
        String url = "";
        try {
            // Method becomes "jumper.clinic.update_user_info".
            Method = getClinicString("update_user_info");
            // user_id goes in as a JSON string because it is passed as a String, while province
            // and city go in as JSON numbers.
            Params = UrlAdrBase.GetParams(
                    "user_id", user_id,
                    "nick_name", nick_name,
                    "province", province,
                    "city", city
            );
            url = UrlAdrBase.GetUrl(Method, Params);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return url;
    }

    /**
     * 用户登录接口
     *
     * @param user_name   string 用户名
     * @param password    string 登录密码
     * @param mobile_type int    客户端类型
     */
    public static String user_login(String user_name, String password, int mobile_type) {
        String Method;
        String Params;
        String url = "";
        try {
            // Method becomes "jumper.doctor.docuser.login"; the password is carried inside the
            // DES-encrypted params, not as its own query argument.
            Method = getDoctorString("docuser.login");
            Params = UrlAdrBase.GetParams(
                    "user_name", user_name,
                    "password", password,
                    "mobile_type", mobile_type
            );
            url = UrlAdrBase.GetUrl(Method, Params);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return url;
    }

    /**
     * 版本更新接口
     */
    public static String get_app_version() {
        String Method;
        String Params;
        String url = "";
        try {
            Method = "jumper.helper.version.get";
            // phone_type has the same fixed value, 4, on every call.
            Params = UrlAdrBase.GetParams(
                    "phone_type", 4
            );
            url = UrlAdrBase.GetUrl(Method, Params);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return url;
    }


    /**
     * 获取咨询列表
     *
     * @param doctor_id  int 医生id
     * @param page_index int 当前页码
     * @param page_size  int 分页大小
     * @param type       int 咨询信息类型
     */
    public static String get_advisory_list(int doctor_id, int page_index, int page_size, int type) {

        String Method;
        String Params;
        String url = "";
        try {
            // Method becomes "jumper.consultant.doctor.getlist"; like every consultant call here
            // it goes through the V3 handler, so the URL starts with SERVER_HEAD +
            // "v3/handler.do".
            Method = getConsultantString("doctor.getlist");
            Params = UrlAdrBase.GetParams(
                    "doctor_id", doctor_id,
                    "page_index", page_index,
                    "page_size", page_size,
                    "type", type
            );
            url = UrlAdrBase.GetUrl(true, Method, Params);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return url;
    }

    /**
     * 获取医生每月账单列表
     *
     * @param doctor_id  int 医生id
     * @param page_index int 当前页码
     * @param page_size  int 分页大小
     */
    public static String get_bill_list(int doctor_id, int page_index, int page_size) {

        String Method;
        String Params;
        String url = "";
        try {
            // Clinic method "jumper.clinic.doctor.getdoctorevermonthbill", sent on the non-V3
            // handler, unlike the consultant lists.
            Method = getClinicString("doctor.getdoctorevermonthbill");
            Params = UrlAdrBase.GetParams(
                    "doctor_id", doctor_id,
                    "page_index", page_index,
                    "page_size", page_size
            );
            url = UrlAdrBase.GetUrl(Method, Params);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return url;
    }

    /**
     * 获取具体单条咨询
     */
    public static String get_advisory_detail(int problem_id, int page_index, int page_size) {

        String Method;
        String Params;
        String url = "";
        try {
            // Method becomes "jumper.consultant.doctor.getdetail"; problem_id picks the
            // consultation and the paging values are sent with it.
            Method = getConsultantString("doctor.getdetail");
            Params = UrlAdrBase.GetParams(
                    "problem_id", problem_id,
                    "page_index", page_index,
                    "page_size", page_size
            );
            url = UrlAdrBase.GetUrl(true, Method, Params);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return url;
    }

    /**
     * 追加咨询内容
     *
     * @param problem_id int     问题id
     * @param content    string  内容
     * @param file_url   string  文件地址
     * @param length     int     时长
     * @param talker     int     发送者
     */
    public static String add_advisory(int problem_id, String content, String file_url, int length, int talker) {

        String Method;
        String Params;
        String url = "";
        try {
            // Method becomes "jumper.consultant.continue"; all five keys are passed to GetParams
            // on every call.
            Method = getConsultantString("continue");
            Params = UrlAdrBase.GetParams(
                    "problem_id", problem_id,
                    "content", content,
                    "file_url", file_url,
                    "length", length,
                    "talker", talker
            );
            url = UrlAdrBase.GetUrl(true, Method, Params);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return url;
    }

    /**
     * 关闭咨询
     *
     * @param problem_id int 问题id
     */
    public static String close_advisory(int problem_id) {

        String Method;
        String Params;
        String url = "";
        try {
            // Closing a consultation is sent as the remote method "jumper.consultant.delete" on
            // the V3 handler.
            Method = getConsultantString("delete");
            Params = UrlAdrBase.GetParams(
                    "problem_id", problem_id
            );
            url = UrlAdrBase.GetUrl(true, Method, Params);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return url;
    }

    /**
     * 处理咨询
     *
     * @param doctor_id  int 医生id
     * @param problem_id int 问题id
     * @param type       int 需要处理的动作
     */
    public static String handle_advisory(int doctor_id, int problem_id, int type) {

        String Method;
        String Params;
        String url = "";
        try {
            Method = getConsultantString("doctor.handle");
            // type selects the action and is passed through as given, next to both ids.
            Params = UrlAdrBase.GetParams(
                    "doctor_id", doctor_id,
                    "problem_id", problem_id,
                    "type", type
            );
            url = UrlAdrBase.GetUrl(true, Method, Params);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return url;
    }

    /**
     * 获取手机验证码
     *
     * @param mobile string 手机号码
     * @param type   int    接口类型
     */
    public static String get_phone_code(String mobile, int type) {

        String Method;
        String Params;
        String url = "";
        try {
            Method = "jumper.helper.sms.get";
            // Besides mobile and type, every call adds the fixed pair flag=a.
            Params = UrlAdrBase.GetParams(
                    "mobile", mobile,
                    "type", type,
                    "flag", "a"
            );
            url = UrlAdrBase.GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 注册用户
     */
    public static String register(RegistDoctorInfo doctor) {

        String Method;
        String Params;
        String url = "";
        try {
            Method = "jumper.doctor.docuser.add";
            // The params text is taken whole from doctor.getJson() instead of GetParams, so
            // whatever that returns is signed and put in the URL as is; a null doctor throws
            // NullPointerException here, which the catch turns into "".
            Params = doctor.getJson();
            url = UrlAdrBase.GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String reset_password(String user_name, String password, String verfied_code) {

        String Method;
        String Params;
        String url = "";
        try {
            // This call sends the user name under "username", while user_login sends it under
            // "user_name"; the method is "jumper.clinic.doctor.resetDoctorPassword".
            Method = getClinicString("doctor.resetDoctorPassword");
            Params = UrlAdrBase.GetParams(
                    "username", user_name,
                    "password", password,
                    "verfied_code", verfied_code
            );
            url = UrlAdrBase.GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String get_hospital_bycityname(String cityname) {

        String Method;
        String Params;
        String url = "";
        try {
            Method = "jumper.hospital.hospital.getlistbycity";
            // Hospitals are looked up by the city's name text, sent under "city_name".
            Params = UrlAdrBase.GetParams(
                    "city_name", cityname
            );
            url = UrlAdrBase.GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 根据省份、城市获取相关的医院
     *
     * @param privince_id 省份id
     * @param city_id     城市id
     * @param keywords    医院名称关键字
     */
    public static String get_hospital(String privince_id, String city_id, String keywords) {

        String Method;
        String Params;
        String url = "";
        try {
            Method = "jumper.doctor.docuser.gethospital";
            // The ids are Strings here, so they appear as quoted JSON strings rather than numbers.
            Params = UrlAdrBase.GetParams(
                    "privince_id", privince_id,
                    "city_id", city_id,
                    "keywords", keywords
            );
            url = UrlAdrBase.GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 获取科室
     *
     * @param hosiptalId 医院id
     */
    public static String get_hospital_major(String hosiptalId) {

        String Method;
        String Params;
        String url = "";
        try {
            Method = "jumper.doctor.docuser.gethospitalmajor";
            // The single argument is sent under the key "hospital_id".
            Params = UrlAdrBase.GetParams("hospital_id", hosiptalId);
            url = UrlAdrBase.GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 获取医生职称
     */
    public static String get_doctor_title() {

        String Method;
        String Params;
        String url = "";
        try {
            Method = "jumper.doctor.docuser.getdoctortitle";
            // a=a gives a non-empty params argument, as in image_upload.
            Params = UrlAdrBase.GetParams(
                    "a", "a"
            );
            url = UrlAdrBase.GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 获取省城市地区
     */
    public static String get_prov_and_city() {

        String Method;
        String Params;
        String url = "";
        try {
            Method = "jumper.helper.country.get";
            // Same a=a pair as get_doctor_title, for the method "jumper.helper.country.get".
            Params = UrlAdrBase.GetParams(
                    "a", "a"
            );
            url = UrlAdrBase.GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String edit_user_info(RequestEditUserInfo editInfo) {

        String Method;
        String Params;
        String url = "";
        try {
            Method = getClinicString("doctor.updatepersonalinformation");
            // As in register, getJson() supplies the params text directly; the method is
            // "jumper.clinic.doctor.updatepersonalinformation".
            Params = editInfo.getJson();
            url = UrlAdrBase.GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * @param keyword   搜索关键字
     * @param id        医生id
     * @param pagesize  分页大小
     * @param currentPageIndex  当前页码
     */
    public static String search_Record_health(String keyword,int id, int pagesize, int currentPageIndex) {

        String Method;
        String Params;
        String url = "";
        try {
            Method = "jumper.doctor.testRecord.searchRecord";
            // Argument order differs from the keys sent: id goes to doctor_id, currentPageIndex to
            // page_index and pagesize to page_size.
            Params = UrlAdrBase.GetParams("doctor_id", id ,"keyword" ,keyword ,"page_index", currentPageIndex, "page_size", pagesize);
            url = UrlAdrBase.GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * @param id        用户id
     * @param pagesize  分页大小
     * @param currentPageIndex  当前页码
     */
    public static String get_user_health_Record(int id, int pagesize, int currentPageIndex) {

        String Method;
        String Params;
        String url = "";
        try {
            Method = "jumper.doctor.testRecord.userTestRecord";
            // id is sent as user_id here, whereas get_health_Record sends its id as doctor_id.
            Params = UrlAdrBase.GetParams("user_id", id ,"page_index", currentPageIndex, "page_size", pagesize);
            url = UrlAdrBase.GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }


    /**
     * @param id        医生id
     * @param pagesize  分页大小
     * @param currentPageIndex  当前页码
     */
    public static String get_health_Record(int id, int pagesize, int currentPageIndex) {

        String Method;
        String Params;
        String url = "";
        try {
            Method = "jumper.doctor.testRecord.testRecordList";
            // id is sent as doctor_id, with the same paging keys as get_user_health_Record.
            Params = UrlAdrBase.GetParams("doctor_id", id ,"page_index", currentPageIndex, "page_size", pagesize);
            url = UrlAdrBase.GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }




    /**
     * 确认时间修改
     *
     * @param appoint_id   预约id
     * @param doctor_id    医生id
     * @param appoint_time 预约时间
     */
    public static String appoint_confirmTime(int appoint_id, int doctor_id, String appoint_time) {

        String Method;
        String Params;
        String url = "";
        try {
            Method = "jumper.doctor.appoint.confirmTime";
            // appoint_time is sent as the caller's string, in whatever format it already has.
            Params = UrlAdrBase.GetParams("appoint_id", appoint_id,  "doctor_id", doctor_id, "appoint_time", appoint_time);
            url = UrlAdrBase.GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 拒绝预约
     *
     * @param appoint_id
     *            预约id
     */
    public static String appoint_refuseAppoint(int appoint_id) {

        String Method;
        String Params;
        String url = "";
        try {
            Method = "jumper.doctor.appoint.refuseAppoint";
            // Only appoint_id is sent; no doctor id goes with the refusal.
            Params = UrlAdrBase.GetParams("appoint_id", appoint_id);
            url = UrlAdrBase.GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }


    /**
     * @param keyword   搜索关键字
     * @param id        医生id
     * @param pagesize  分页大小
     * @param currentPageIndex  当前页码
     */
    public static String search_appoint_Record(String keyword,int id, int pagesize, int currentPageIndex) {

        String Method;
        String Params;
        String url = "";
        try {
            Method = "jumper.doctor.appoint.getSearch";
            // Same key mapping as search_Record_health, sent to "jumper.doctor.appoint.getSearch".
            Params = UrlAdrBase.GetParams("doctor_id", id ,"keyword" ,keyword ,"page_index", currentPageIndex, "page_size", pagesize);
            url = UrlAdrBase.GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }



    /**
     * @param today        今天时间
     * @param id        医生id
     * @param pagesize  分页大小
     * @param currentPageIndex  当前页码
     */
    public static String getListToday(int today, int id, int pagesize, int currentPageIndex) {

        String Method;
        String Params;
        String url = "";
        try {
            Method = "jumper.doctor.appoint.getList";
            // The int today is sent under the key appoint_time; page_size is listed before
            // page_index, which changes only the order the keys are added.
            Params = UrlAdrBase.GetParams("appoint_time", today, "doctor_id", id ,"page_size", pagesize, "page_index", currentPageIndex);
            url = UrlAdrBase.GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 获取电子病历
     * @param userid   用户id
     * @param pagesize  分页大小
     * @param currentPageIndex  当前页码
     */
    public static String get_eletronic_Record_Detail(int userid, int pagesize, int currentPageIndex) {

        String Method;
        String Params;
        String url = "";
        try {
            Method = "jumper.doctor.eletronic.getRecordDetail";
            // userid is sent as user_id together with the paging keys.
            Params = UrlAdrBase.GetParams("user_id", userid, "page_size", pagesize, "page_index", currentPageIndex);
            url = UrlAdrBase.GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }


    /**
     * 获取历史预约列表
     *
     * @param id        用户id
     * @param doc_id        医生id
     * @param pagesize  分页大小
     * @param currentPageIndex  当前页码
     */
    public static String getListhistory(int id, int doc_id, int pagesize, int currentPageIndex) {

        String Method;
        String Params;
        String url = "";
        try {
            Method = "jumper.doctor.appoint.historyList";
            // Sends both id as user_id and doc_id as doctor_id, plus the paging keys.
            Params = UrlAdrBase.GetParams( "user_id", id ,"doctor_id", doc_id, "page_index", currentPageIndex, "page_size", pagesize);
            url = UrlAdrBase.GetUrl(Method, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }
}
