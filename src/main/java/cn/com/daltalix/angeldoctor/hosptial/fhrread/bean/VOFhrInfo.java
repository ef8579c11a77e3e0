/*
 * Groups baseline values, a list of VOCFhrLocation points and a VOFhrScore summary.
 */
package cn.com.daltalix.angeldoctor.hosptial.fhrread.bean;

import java.util.List;

public class VOFhrInfo {

	public Integer[] baselines;

	public List<VOCFhrLocation> vocFhrLocation;

	public VOFhrScore voFhrScore;
}
