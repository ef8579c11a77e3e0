/*
 * Holds one point, with x and y coordinates and a boolean flag.
 */
package cn.com.daltalix.angeldoctor.hosptial.fhrread.bean;

public class VOCFhrLocation {

	public int x,y;
	
	public boolean flag;
}
