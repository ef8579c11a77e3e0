/*
 * Reports whether a password matched, with an error count and a seconds value.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean;

public class VerifyPassword {

    public boolean rightFlag;
    public int errorCount;
    public int second;

}
