/*
 * Holds one SMS verification code with its sequence number, phone and send time.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean;

public class PhoneCode {

    public String code;     //短信验证码
    public int id;          // 短信验证码序号
    public String mobile;   //手机号码
    public String addTime;  //　发出验证码的时间(短信发送时间)
}
