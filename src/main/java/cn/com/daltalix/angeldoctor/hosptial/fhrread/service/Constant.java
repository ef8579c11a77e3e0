/*
 * Collects the path strings for request addresses. PROJECT is the segment that both
 * Url.getRecordUrl overloads insert after the base address. Every other constant is a relative
 * path beginning with "/", shaped to follow PROJECT as the path argument of those builders.
 */
package cn.com.daltalix.angeldoctor.hosptial.fhrread.service;

public class Constant {

    /**
     * Of the builders in Url, only the getRecordUrl overloads use this value; the getRecordUrlNew
     * ones write "/hospital" in its place.
     */
    public static final String PROJECT = "/clinic";

    /**
     * Each method path starts with a slash and has none at the end, because the builders join
     * base, segment and path by plain concatenation.
     */
    public static final String METHOD_RECORD_LIST = "/record/list";

    public static final String METHOD_RECORD_DETAILS = "/record/details";

    public static final String METHOD_RECORD_COUNT = "/record/count";

    public static final String METHOD_RECORD_NSTD = "/record/nstd";

    public static final String METHOD_RECORD_ORDER = "/record/order";

    /**服务**/
    public static final String METHOD_RECORD_SAVE = "/record/save";
    /**
     * 设置医生为周群中服务
     */
    public static final String METHOD_RECORD_SERVICESTATUS = "/record/serviceStatus";

    public static final String METHOD_RECORD_REPORT = "/record/report";

    public static final String METHOD_RECORD_AUTONOMYNST = "/record/autonomyNst";


    /**
     * 收益
     **/
    public static final String METHOD_RECORD_INCOME = "/record/income";

    /**
     * 拒绝服务
     **/
    public static final String METHOD_RECORD_REFUSENST = "/record/v5.4.2/refuseNst";
    /**
     * 设置客服时间
     */
    public static final String METHOD_SET_SERVICE_TIME = "/record/saveDoctorServieTime";
    /**
     * 获取客服时间
     */
    public static final String METHOD_GET_SERVICE_TIME = "/record/doctorServieTimeList";

    /**
     * 生成胎监报告
     */
    public static final String METHOD_CREATE_HOSPITAL_REPORT = "/record/generateHospitalReport";
    /**
     * 获取胎监报告列表
     */
    public static final String METHOD_HOSPITAL_RECORD_LIST = "/record/hospitalReportList";

    /**
     * 获取医生在线自助胎监类型
     */
    public static final String METHOD_GET_SERVICE_TYPE = "/record/isDocHosNst";
    /**
     * 查看胎心
     */
    public static final String METHOD_HEARTRATE_LIST = "/heartrate/list";
}
