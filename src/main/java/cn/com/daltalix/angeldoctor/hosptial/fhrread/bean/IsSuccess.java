package cn.com.daltalix.angeldoctor.hosptial.fhrread.bean;

/*
	记录成功失败
 */
public class IsSuccess {

	/**
	 * 状态:0,1 0失败
	 * 
	 */
	public int status;

}
