package cn.com.daltalix.angeldoctor.hosptial.bean;

/**
 * 日期 + 收入 + 来源的基础类
 */
public class BillInfo {

    /**
     * Holds one day's total as a string, the day text and the doctor's id and name.
     */
    public String countMoney;
    public String dayStr;
    public int docId;
    public String docName;
}
