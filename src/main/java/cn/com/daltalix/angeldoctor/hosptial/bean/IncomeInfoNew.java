package cn.com.daltalix.angeldoctor.hosptial.bean;

/**
 * Income summary: amounts as strings, detail page URLs and the doctor id.
 */
public class IncomeInfoNew {

    public String yedMoney;
    public String notBillDetailUrl;
    public String allMoney;
    public int doctorId;
    public String isBillDetailUrl;


    /**
     * Default to the string "0.0", not null, when no value is set.
     */
    public String isBillMoney = "0.0";
    public String notBillMoney = "0.0";

    public String profitDetailUrl;
}
