package cn.com.daltalix.angeldoctor.hosptial.bean;

/**
 * Counts of comments per kind for a doctor.
 */
public class DoctorCommentNumInfo {
	public int professional;
	public int help;
	/**
	 * 没有帮助
	 */
	public int noHelp;
}
