package cn.com.daltalix.angeldoctor.hosptial.bean;

import java.util.List;

/**
 * Wraps one page of AdvisoryInfoNew entries (PageInfo with total and list) together with
 * last-message, report-time and monitor-related fields for the same screen.
 */
public class AdvisoryInfoNewNew {

    public String lastTime;

    public int doctorSystemImg;
    public PageInfo pageInfo;
    public String lastMsg;
    public int monitorSystemMsg;
    /**
     * Defaults to false until set.
     */
    public boolean isShowMonitorSystem = false;
    public String reportTime;
    public int doctorAdminId;

    /**
     * Non-static inner class; total is the overall count, while list holds only the entries of
     * this page.
     */
    public class  PageInfo{
        public int total;

        public List<AdvisoryInfoNew> list;

        @Override
        public String toString() {
            return "PageInfo{" +
                    "total=" + total +
                    ", list=" + list +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Prints pageInfo through PageInfo.toString, which prints each entry through
        // AdvisoryInfoNew.toString.
        return "AdvisoryInfoNewNew{" +
                "lastTime='" + lastTime + '\'' +
                ", doctorSystemImg=" + doctorSystemImg +
                ", pageInfo=" + pageInfo +
                ", lastMsg='" + lastMsg + '\'' +
                ", monitorSystemMsg=" + monitorSystemMsg +
                ", isShowMonitorSystem=" + isShowMonitorSystem +
                ", reportTime='" + reportTime + '\'' +
                ", doctorAdminId=" + doctorAdminId +
                '}';
    }


}
