package cn.com.daltalix.angeldoctor.hosptial.bean;

/**
 * Doctor entry for a list: id, name, image, department and title, plus an isAll flag.
 */
public class DoctorListInfo {

	public int id;
	public String name;
	public String imgUrl;
	public String majorName;
	public String titleName;

	/**
	 * false unless set, and printed by toString along with the other fields.
	 */
	public boolean isAll = false;

	@Override
	public String toString() {
		return "DoctorListInfo{" +
				"id=" + id +
				", name='" + name + '\'' +
				", imgUrl='" + imgUrl + '\'' +
				", majorName='" + majorName + '\'' +
				", titleName='" + titleName + '\'' +
				", isAll=" + isAll +
				'}';
	}
}
