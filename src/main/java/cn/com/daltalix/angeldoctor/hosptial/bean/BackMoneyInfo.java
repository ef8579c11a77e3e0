/*
 * Refund record: id, order number, time, a status string and the refunded amount as a double.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean;

public class BackMoneyInfo {
	public String id;
	public String orderNo;
	public String addTime;
	/** 状态 */
	public String serviceType;
	/** 退款金额 */
	public double buyCost ;
}
