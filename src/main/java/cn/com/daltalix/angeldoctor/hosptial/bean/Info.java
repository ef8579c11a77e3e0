package cn.com.daltalix.angeldoctor.hosptial.bean;

/**
 * Pair of an int msg and a msgbox string.
 */
public class Info {
	public int msg;
	public String msgbox;
}
