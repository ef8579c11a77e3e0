/*
 * Serializable city that implements BaseCityInfo by returning city_name, abbrev and id.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean;

import java.io.Serializable;

public class CityInfo extends BaseCityInfo implements Serializable {

	/** 城市名称 */
	public String city_name;

	/** 城市首字母 */
	public String abbrev;

	/**
	 * 城市id
	 */
	public String id;

	/** 省份id */
	public String province_id;

	@Override
	public String getName() {
		return city_name;
	}

	@Override
	public String getPY() {
		return abbrev;
	}

	@Override
	public String getId() {
		return id;
	}

	/**
	 * Returns only the city name, so any view that renders the object through toString shows the
	 * plain name.
	 */
	@Override
	public String toString() {
		return city_name;
	}
}
