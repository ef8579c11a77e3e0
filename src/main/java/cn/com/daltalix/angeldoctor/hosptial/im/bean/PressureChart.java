package cn.com.daltalix.angeldoctor.hosptial.im.bean;

/**
 * One blood pressure reading for the report chart and table.
 */
public class PressureChart {
    public Integer pressureHeight;//收缩压（高压）
    public Integer pressureLow;//舒张压（低压）
    public String testTimeMd;//测量日期，如 "06-18"
}
