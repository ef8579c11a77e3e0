package cn.com.daltalix.angeldoctor.hosptial.bean;

/**
 * Holds one record for display: record type name, user name, test time, result text and result
 * image URL.
 */
public class CaseDetails {

  public  String recordTypeName;
    public  String userName;
    public  String testTime;
    public  String resultContent;
    public String resultImgUrl;
}
