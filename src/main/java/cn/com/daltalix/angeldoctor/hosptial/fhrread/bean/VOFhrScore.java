/*
 * Holds a flat score summary, filled by FhrScoreAdapter.getVOFhrScore, with six value and score
 * pairs and a total.
 */
package cn.com.daltalix.angeldoctor.hosptial.fhrread.bean;

public class VOFhrScore {
	
	/**
	 * Sum of every row's score in the adapter, including rows that fill no pair below.
	 */
	public int totalScore;

	/**
	 * 胎心率基线
	 * */
	public int basal;
	
	public int basalScore;
	
	/**
	 * 振幅变异
	 * */
	public int bpmVar;
	
	public int bpmVScore;
	
	/**
	 * 周期变异
	 * */
	public int freqVar;
	
	public int freqVScore;
	
	/**
	 * 加速
	 * */
	public int numAcc;
	
	public int numAccScore;
	
	/**
	 * 减速
	 * */
	public int numDec;
	
	public int numDecScore;
	
	/**
	 * 胎动
	 * */
	public int numFetalMove;
	
	public int numFetalMoveScore;

}
