/*
 * Holds a list of report entries together with one report type code, which applies to all of them,
 * and an autonomy flag.
 */
package cn.com.daltalix.angeldoctor.hosptial.fhrread.bean;

import java.util.ArrayList;

public class RepList {
	/**
	 * 报告类型：1 krebs评分；2 fischer评分；3 accog评分
	 */
	public static final String TYPE_KREBS = "1";

	public static final String TYPE_FISCHER = "2";

	public static final String TYPE_ACCOG = "3";

	/**
	 * Codes 4 and 5 follow the three scored types and, like them, are strings, compared as text
	 * with reportType.
	 */
	public static final String TYPE_SIMPLE = "4";

	public static final String TYPE_SIMPLE_1 = "5";

	public ArrayList<Rep> result;

	public String reportType;

	public boolean isAutonomy;

	public class Rep {
		public int id;
		public String realName;
		public String createTime;
		public int recordId;
		public String pdfUrl;

	}
}
