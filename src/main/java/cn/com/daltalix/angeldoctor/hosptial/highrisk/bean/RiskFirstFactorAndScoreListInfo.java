/*
 * One row of the risk list that getRiskFirstFactorAndScoreListInfo parses; every field stays as
 * the server's string.
 */
package cn.com.daltalix.angeldoctor.hosptial.highrisk.bean;

public class RiskFirstFactorAndScoreListInfo {
    public String name;
    public String idCard;
    public String telephone;
    public String age;
    public String hisId;
    public String healthNum;
    public String pregnancyPeriod;
    public String grade;
    public String factor;

    /**
     * Requires pregnancyPeriod to be set; rewrites it in place, e.g. 12+3 becomes 12周3, and
     * returns 12周3天, so repeated calls give the same text.
     */
    public String getPregnancyPeriod() {
        if(pregnancyPeriod.contains("+")){
            pregnancyPeriod = pregnancyPeriod.replace("+", "周");
        }
        return pregnancyPeriod + "天";
    }
}
