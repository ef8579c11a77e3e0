package cn.com.daltalix.angeldoctor.hosptial.im.bean;

import java.util.List;

/**
 * Table of abnormal blood sugar readings of a report, one row per day.
 */
public class SugarList {
    public List<SugarDay> list;

    /**
     * One day's readings, each in its slot column (SugarRecord.testTimeState).
     */
    public static class SugarDay {
        public String testDate;
        public List<SugarChart.SugarRecord> records;
    }
}
