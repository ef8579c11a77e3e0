/*
 * Maps the report tags used as raw identifiers to their Chinese display names and back, using two
 * string switches that pair the same eight values. getReportName produces the text to show, and
 * getReportEName recovers the tag from that text. For example, "ReportUltrasound" becomes "B超报告"
 * and "B超报告" becomes "ReportUltrasound" again. A pair added or changed in one switch must be
 * mirrored in the other, or the round trip returns null.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.constant;

import android.text.TextUtils;

/**
 * 用于获取不同报告标记的帮助类
 */
public final class ReportRedTag {
    /**
     * 胎心监护报告
     */
    public static final String ReportBaby = "ReportBaby";
    /**
     * 体重营养报告
     */
    public static final String ReportWeight = "ReportWeight";
    /**
     * 心电报告
     */
    public static final String ReportEcg = "ReportEcg";
    /**
     * 产检报告
     */
    public static final String ReportPrenatal = "ReportPrenatal";
    /**
     * B超
     */
    public static final String ReportUltrasound = "ReportUltrasound";
    /**
     * 乳腺报告
     */
    public static final String ReportMammaryGland = "ReportMammaryGland";
    /**
     * 家庭医生报告
     */
    public static final String ReportHomeDoctor = "ReportHomeDoctor";

    /**
     * 胎心解读
     */
    public static final String ReportFHR = "ReportFHR";

    /**
     * 根据报告标记原生名称来获取报告中文名称
     * @param type 报告类型
     * @return 报告中文名称
     */
    public static String getReportName(String type) {
        // An empty or null tag yields the generic label "报告数据" rather than null, so callers still
        // get text to display.
        if (TextUtils.isEmpty(type)) {
            return "报告数据";
        }
        String reportName = null;
        switch (type) {
            case ReportBaby:
                reportName = "胎心监护报告";
                break;
            case ReportWeight:
                reportName = "体重营养报告";
                break;
            case ReportEcg:
                reportName = "心电报告";
                break;
            case ReportPrenatal:
                reportName = "产检报告";
                break;
            case ReportUltrasound:
                reportName = "B超报告";
                break;
            case ReportMammaryGland:
                reportName = "乳腺报告";
                break;
            case ReportHomeDoctor:
                reportName = "家庭医生报告";
                break;
            case ReportFHR:
                reportName = "胎心解读";
                break;
            // Any other non-empty tag falls here and yields null; string switches compare exactly,
            // so even a case variant such as "reportbaby" matches nothing.
            default:
                reportName = null;
                break;
        }
        return reportName;
    }


    /**
     * 根据报告中文名称来获取报告标记原生名称
     * @param type 报告类型
     * @return 报告标记原生名称
     */
    public static String getReportEName(String type) {
        String reportName;
        // Unlike getReportName there is no empty check here: a null argument makes the string
        // switch throw NullPointerException, while an empty string reaches default and returns
        // null.
        switch (type) {
            case "胎心监护报告":
                reportName = "ReportBaby";
                break;
            case "体重营养报告":
                reportName = "ReportWeight";
                break;
            case "心电报告":
                reportName = "ReportEcg";
                break;
            case "产检报告":
                reportName = "ReportPrenatal";
                break;
            case "B超报告":
                reportName = "ReportUltrasound";
                break;
            case "乳腺报告":
                reportName = "ReportMammaryGland";
                break;
            case "家庭医生报告":
                reportName = "ReportHomeDoctor";
                break;
            case "胎心解读":
                reportName = "ReportFHR";
                break;
            default:
                reportName = null;
                break;
        }
        return reportName;
    }
}
