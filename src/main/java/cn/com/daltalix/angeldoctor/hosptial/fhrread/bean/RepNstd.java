/*
 * Holds one monitoring record response: references to the record's raw, contraction and heart rate
 * files, fetal movement counts and timings from the button and the band, and the pregnant user's
 * profile.
 */
package cn.com.daltalix.angeldoctor.hosptial.fhrread.bean;

public class RepNstd {

	public int recordId;

    public Record record;

    public int id;

    public User user;

	public String weeks;

	public class Record {
		public int id;
		public String addTime;
		public String rawFiles;

		/**
		 * 宫缩
		 */
		public String uterusRecord;
		/**
		 * 心率
		 */
		public String recordFiles;
		/**按钮计数*/
        public int autoFetalMoveTimes;
        /**按钮计时*/
        public String autoFetalMoveValue;
        /**手环计数*/
        public int fetalMoveTimes;
        /**手环计时*/
        public String fetalMoveValue;
        /**按钮手环数据*/
        public String commentInfo;
	}

    public class User {
        public String realname;
        public String userImg;
        public String mobile;

		/**
		 * 年龄
		 */
		public int age;

		/**
		 * 孕周
		 */
		public int pregnantWeek;

		/**
		 * Kept as text alongside the integer pregnantWeek; the two are separate fields.
		 */
		public String gestationalWeeks;

    }
}
