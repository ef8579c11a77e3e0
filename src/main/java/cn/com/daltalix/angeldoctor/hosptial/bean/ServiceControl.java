/*
 * Describes one service by name, with an on/off flag, id and remark.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean;

public class ServiceControl {

    public String name;
    public boolean openFlag;
    public int id;
    public String remark;
}
