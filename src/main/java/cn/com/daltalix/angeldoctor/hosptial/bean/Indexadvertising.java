package cn.com.daltalix.angeldoctor.hosptial.bean;

/**
 * Home page ad entry: image, link, title, type, hospitals, order, publish settings and hit count.
 */
public class Indexadvertising {

	public int id;
	public String pubHospitalIds;
	public String imgUrl;
	/**
	 * 1:纯图片，2:跳转文章，3：跳转词条
	 */
	public int type;
	public int hospitalId;
	public String title;
	public String sort;
	/** 发布状态 1 立即发布 2即将发布*/
	public int publishType;
	/** 发布时间 1开始  2 结束 3 立即发布 */
	public int publishStatus;

	public int hits;
	public String hrefUrl;

	public String imgTitle;
}
