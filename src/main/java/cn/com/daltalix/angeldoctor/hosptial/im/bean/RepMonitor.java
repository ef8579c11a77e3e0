package cn.com.daltalix.angeldoctor.hosptial.im.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of hospital fetal-monitor reports (feldsherRecord/hospitalReportList), with the report
 * settings that go along with it.
 */
public class RepMonitor {
    public int count;//报告总数
    public int reportType;//报告类型
    public boolean isShowSeries;//是否显示报告系列
    public int doctorSignature;//是否需要医生签字
    public int monitorResult;//医生是否已签字
    public List<HospitalDoctors> signatureList;//可签字的医生
    public List<ResultBean> result;

    /**
     * A doctor who may sign reports. Passed between screens as Serializable.
     */
    public static class HospitalDoctors implements Serializable {
        public String name;
    }

    /**
     * One report.
     */
    public static class ResultBean {
        public int id;//报告id
        public int recordId;//监测记录id
        public int userId;//孕妇id
        public String realName;//孕妇姓名
        public long createTime;//监测时间（毫秒）
        public String monitorTime;//监测时长
        public String hospitalName;//报告来源
        public String pdfUrl;//报告pdf
        public int recheckType;//0 不可复审
        public int isRecheck;//1 已复审
        public String recheckReportUrl;//复审报告pdf
    }
}
