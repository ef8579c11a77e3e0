package cn.com.daltalix.angeldoctor.hosptial.bean;

/**
 * One saved quick-reply text of a doctor, with ids and creation time.
 */
public class DoctorShortcutReplyInfo {
	public int id;
	public int doctorId;
	public String content;
	public String addTime;
}
