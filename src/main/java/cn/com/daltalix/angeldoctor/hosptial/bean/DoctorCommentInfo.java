package cn.com.daltalix.angeldoctor.hosptial.bean;

/**
 * One patient comment on a doctor: id, rating, commenter name, text, time and image.
 */
public class DoctorCommentInfo {
	public int id;
	public int satisfaction;// 3非常有帮助 2有所帮助 1没有帮助
	public String name;
	public String content;
	public String addTime;
	public String userImg;

}
