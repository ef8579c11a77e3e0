/*
 * Abstract contract for a selectable city: display name, initial-letter key and id.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean;

public abstract  class BaseCityInfo {

	public abstract String getName();

	public abstract String getPY();

	public abstract String getId();
}
