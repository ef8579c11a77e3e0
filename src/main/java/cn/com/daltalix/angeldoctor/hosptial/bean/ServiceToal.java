/*
 * Pairs a check flag with a boxed total that stays null until set.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean;

public class ServiceToal {
    public boolean isCheck;
    public Integer total;
}
