package cn.com.daltalix.angeldoctor.hosptial.im.bean;

import java.util.List;

/**
 * One day of the weight chart of a report (weightListForCartByReport): the suggested range and the
 * reading, if any.
 */
public class ListForCart {
    public String date;
    public List<Double> range;//[低, 高]
    public ForCart record;

    /**
     * currentIdentity 0 pregnant, 1 delivered, 2 preparing; colorState picks the point colour.
     */
    public static class ForCart {
        public Double averageValue;
        public int currentIdentity;
        public int colorState;
    }
}
