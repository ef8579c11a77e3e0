package cn.com.daltalix.angeldoctor.hosptial.im.bean;

/**
 * A saved weight reading with its short form for the charts.
 */
public class SaveWeightDetail {
    public String testDate;
    public WeightSimpleInfo simple;

    public String getTestDate() {
        return testDate;
    }

    public WeightSimpleInfo getSimple() {
        return simple;
    }
}
