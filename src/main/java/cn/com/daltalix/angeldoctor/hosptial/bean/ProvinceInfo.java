/*
 * Represents a province with its nested city list, exposing id, name and abbreviation through the
 * BaseCityInfo getters; toString returns only the name, so anything that prints the object shows
 * just that.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean;

import java.util.ArrayList;

/**
 * 省份
 */
public class ProvinceInfo extends BaseCityInfo {

    public String id;
    public String province_name;
    public String abbrev;
    public ArrayList<CityInfo> city_list;

    @Override
    public String getName() {
        return province_name;
    }

    @Override
    public String getPY() {
        return abbrev;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return province_name;
    }
}
