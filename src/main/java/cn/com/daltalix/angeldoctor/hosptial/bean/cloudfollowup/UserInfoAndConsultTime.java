/*
 * Extends ConsultTime with a user's contact, identity-card and profile fields, so a single object
 * carries the user together with the expire and freeDays values.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean.cloudfollowup;

import java.io.Serializable;

public class UserInfoAndConsultTime extends ConsultTime implements Serializable {


    public String mobile;
    public String idCard;
    public String cardType;
    public String cardNo;
    public String patIndexNo;
    public String name;
    public String userPhoto;
    public int six;
    public int age;
    public int userType;//洗牙用户为1，普通用户为0
    public boolean auth;//是否实名认证
    /**
     * Reads userType, not a separate flag, and returns true only when userType is 1.
     */
    public boolean isTsUser() {
        return userType==1;
    }
}
