package cn.com.daltalix.angeldoctor.hosptial.fhrread.bean;

/**
 * 服务数量
 *
 **/
public class RepCount {

	/**
	 * 服务数量
	 */
	public int count;

}
