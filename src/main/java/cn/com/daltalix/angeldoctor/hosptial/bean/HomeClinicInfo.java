package cn.com.daltalix.angeldoctor.hosptial.bean;

/**
 * Home clinic tile: image and text values, unread count and type.
 */
public class HomeClinicInfo {

	public Integer image;
	public Integer text;
	public int unread;

	/**
	 * 分类
	 * 1.加号服务
	 * 2 私人医生
	 */
	public int type;
}
