/*
 * Carries whether a consultation period has expired and how many free days remain; it is
 * Serializable so it can be passed whole between components.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean.cloudfollowup;

import java.io.Serializable;

public class ConsultTime implements Serializable {

    /**
     * expire : false
     * freeDays : 0
     */

    public boolean expire;//是否过期
    public int freeDays;//剩余天数，0为没有时间
}
