package cn.com.daltalix.angeldoctor.hosptial.bean;

/**
 * Profit summary: whether a bank card is bound, total revenue and this month's amount.
 */
public class DoctorProfitInfo {

	public boolean bindBank;
	public int total_revenue;
	public int this_month_account;
}
