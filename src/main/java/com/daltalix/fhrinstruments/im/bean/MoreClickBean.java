/*
 * Entry of the more panel with a type code, a drawable id and a label. The private no-arg
 * constructor means every entry must supply all three.
 */
package com.daltalix.fhrinstruments.im.bean;

public class MoreClickBean {
	/**
	 * 1相片，2视频，3音频，4文件      5处方
	 */
	public int type;
	public int imgId;
	public String text;
	private MoreClickBean(){}
	public MoreClickBean(int type,int imgId,String text){
		this.type=type;
		this.imgId=imgId;
		this.text=text;
	}
}
