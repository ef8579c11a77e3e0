package cn.com.daltalix.angeldoctor.hosptial.bean;

import java.util.List;

/**
 * Settled income grouped by year, each year holding monthly totals; also two counts and a bank
 * card flag.
 */
public class IncomePayedInfo {

	public List<YearIncomeDetail> list;

	public class YearIncomeDetail {
		public String totoalSettleMoney;
		public String year;
		public List<MonthIncomeDetail> monthsums;
	}

	public class MonthIncomeDetail {
		public String month;
		public String settleAccountTime;
		public String totoalSettleMoney;// 年度汇总 本月
	}

	public int noSetting;
	public int hasSetting;
	public boolean isBindBankCard;
}
