/*
 * Holds the fields of a report-creation request as public strings, with no checks or defaults, and
 * prints them all in toString.
 */
package cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.request;

public class CreateReportInfo {
    public String reportType;
    public String heartrateId;
    public String consumerId;
    public String items;
    public String doctorId;
    public String score;
    public String remarks;
    public String hospitalRemarksName;

    @Override
    public String toString() {
        // A null field prints as the text null inside its quotes, for example score='null'.
        return "CreateReportInfo{" +
                "reportType='" + reportType + '\'' +
                ", heartrateId='" + heartrateId + '\'' +
                ", consumerId='" + consumerId + '\'' +
                ", items='" + items + '\'' +
                ", doctorId='" + doctorId + '\'' +
                ", score='" + score + '\'' +
                ", remarks='" + remarks + '\'' +
                ", hospitalRemarksName='" + hospitalRemarksName + '\'' +
                '}';
    }
}
