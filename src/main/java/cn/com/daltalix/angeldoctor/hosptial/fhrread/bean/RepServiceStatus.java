package cn.com.daltalix.angeldoctor.hosptial.fhrread.bean;

/**
 * amount is an int, unlike the float income totals.
 */
public class RepServiceStatus {

	/**
	 * 状态:1 待抢 2服务中 3待评估 4完成 5 完成但处方待审核 6 中断 7处方未通过 8处方审核通过
	 * */
	public int status;
	
	/**
	 * 价格
	 */
	public int amount;

}
