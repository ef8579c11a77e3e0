/*
 * Has the same shape as RepIncome, except that billingDate is a long; getData turns it into
 * display text.
 */
package cn.com.daltalix.angeldoctor.hosptial.fhrread.bean;

import cn.com.daltalix.angeldoctor.hosptial.tools.TimeHelper;

import java.util.ArrayList;

public class RepNotIncome {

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
			public long billingDate;
			/**
			 * 针对当日
			 * 当日服务类型对应的收入
			 */
			public float billingAmount;

			/**
			 * Formats the numeric billingDate through TimeHelper.parseTimeStr2; the format is set
			 * there.
			 */
			public String getData(){
				return TimeHelper.parseTimeStr2(billingDate);
			}
		}
	}

}
