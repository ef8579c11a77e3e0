/*
 * Holds a status code and a URL as two public fields.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean;

public class SingleItem {

    public int status;
    public String url;
}
