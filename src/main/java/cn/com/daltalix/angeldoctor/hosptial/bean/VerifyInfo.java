package cn.com.daltalix.angeldoctor.hosptial.bean;

/**
 * 认证状态
 */
public class VerifyInfo {
    public int applyTimes;
    public int id;
    public int status;
    public String certificationUrl;

    //1 - 默认状态（未点击认证按键，未提交个人信息），2 - 审批中 3 - 审批失败（可多次提交申请） 4 - 认证成功
}
