package cn.com.daltalix.angeldoctor.hosptial.im.bean;

import java.util.List;

/**
 * Weight readings of a time range (weight/list), for the report table.
 */
public class WeightList {
    public List<WeightSimpleInfo> list;
}
