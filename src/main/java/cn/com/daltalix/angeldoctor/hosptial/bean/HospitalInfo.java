package cn.com.daltalix.angeldoctor.hosptial.bean;

import java.io.Serializable;

/**
 * Serializable hospital with id and name.
 */
public class HospitalInfo implements Serializable {
	public int id;
	public String name;



	/**
	 * Returns only the name, so a list shown through toString displays hospital names.
	 */
	@Override
	public String toString() {
		return name;
	}
}
