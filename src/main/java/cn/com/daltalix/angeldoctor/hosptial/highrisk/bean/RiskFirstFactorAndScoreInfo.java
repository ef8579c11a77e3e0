/*
 * Single risk record that getRiskFirstFactorAndScoreInfo parses from the server's SingleResult,
 * with every field kept as the string the server sent.
 */
package cn.com.daltalix.angeldoctor.hosptial.highrisk.bean;

public class RiskFirstFactorAndScoreInfo {

    public String name;
    public String telephone;
    public String age;
    public String chatId;
    public String establishHospital;
    public String expectedDate;
    public String finallyCareDate;
    public String careNum;
    public String riskFactor;
    public String riskCase;
    public String userId;
    public String week;
    public String tsNo;
}
