/*
 * Serializable bank card record for a doctor: bank name and icon, card number, account holder's
 * real name and ID card number, and the record id.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean;

import java.io.Serializable;

public class BankInfo implements Serializable {

	/**
	 * Fixed at 1L, so serialized instances stay readable after edits as long as this value is left
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	public String bank;
	public String icon;
	public String bankCardNumber;

	public String realName;

	public String idCardNumber;

	public int doctorId;
	public int id;
	public String bankInfo;


}
