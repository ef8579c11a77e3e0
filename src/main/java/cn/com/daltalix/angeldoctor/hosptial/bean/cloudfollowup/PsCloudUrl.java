/*
 * Plain holder for three URL strings, url, wjurl and xjurl, with no logic of its own.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean.cloudfollowup;

public class PsCloudUrl {

    public String url;
    public String wjurl;
    public String xjurl;

}
