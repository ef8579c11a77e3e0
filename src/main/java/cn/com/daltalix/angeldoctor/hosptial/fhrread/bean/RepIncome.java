/*
 * Holds an income report: one entry per date with that day's total and its billing entries by
 * service type, plus totals for all time and for the detail period. Dates are kept as the strings
 * received.
 */
package cn.com.daltalix.angeldoctor.hosptial.fhrread.bean;

import java.util.ArrayList;

public class RepIncome {

	public ArrayList<Rep> result;
	/**
	 * 所有时间的累积收入
	 */
	public float total;

	/**
	 * 明细时间的累积收入
	 */
	public float detailsTotal;

	public class Rep {
		/**
		 * 日期
		 */
		public String date;
		/**
		 * 该天的总收入
		 */
		public float total;

		public ArrayList<Rep1> result;

		/**
		 * Returns the date string unchanged.
		 */
		public String getData(){
			return date;
		}

		public class Rep1 {
			/**
			 * id
			 */
			public int id;
			/**
			 * 当日的服务类型
			 */
			public int serviceType;
			/**
			 * 日期
			 */
			public String billingDate;
			/**
			 * 针对当日
			 * 当日服务类型对应的收入
			 */
			public float billingAmount;

			/**
			 * Returns the billing date string unchanged.
			 */
			public String getBillingData(){
				return billingDate;
			}
		}
	}

}
