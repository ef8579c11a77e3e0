package cn.com.daltalix.angeldoctor.hosptial.im.bean;

/**
 * One slice of PieChart: its share in percent, colour resource and label.
 */
public class PieChartBean {
    public float angle;
    public int color;
    public String valuer;
}
