package cn.com.daltalix.angeldoctor.hosptial.im.bean;

/**
 * The doctor's remark on a patient (getDoctorFansRemark). Boxed fields, since the server may leave
 * them out.
 */
public class FemarkeInfo {
    public Integer id;//备注id
    public String remark;//备注内容
    public Boolean showFlag;//是否共享给团队成员
}
