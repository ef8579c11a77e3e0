package cn.com.daltalix.angeldoctor.hosptial.bean;

/**
 * One income entry for a list: amount, time, type, a tag or description, and its year-or-month
 * group.
 */
public class IncomeInfo {
	public int id;
	public String money;
	public String time;
	public int type;
	public String tag;

	/** 类型： 加号服务，胎心监护 */
	public String desc;
	public String yearOrMonth;


	public IncomeInfo() {
	}

	/**
	 * Sets tag but leaves desc null; the first parameter is yearOrMonth.
	 */
	public IncomeInfo(String yearOrMonth,String money,  String time, int type, String tag) {
		this.yearOrMonth = yearOrMonth;
		this.money = money;
		this.time = time;
		this.type = type;
		this.tag = tag;
	}

	/**
	 * Sets desc but leaves tag null. The int first parameter is what tells this overload apart
	 * from the other one, which takes five arguments too.
	 */
	public IncomeInfo(int type, String money, String time, String desc,String yearOrMonth) {
		this.money = money;
		this.time = time;
		this.type = type;
		this.desc = desc;
		this.yearOrMonth= yearOrMonth;
	}
}
