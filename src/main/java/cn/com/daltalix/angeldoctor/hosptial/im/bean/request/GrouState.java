/*
 * Holds only a public cover URL string, with no logic.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.bean.request;

public class GrouState {
    public String coverUrl;
}
