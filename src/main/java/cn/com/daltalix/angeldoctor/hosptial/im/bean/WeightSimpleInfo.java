package cn.com.daltalix.angeldoctor.hosptial.im.bean;

/**
 * One weight reading: date, pregnancy week and day of that week, weight in kg.
 */
public class WeightSimpleInfo {
    public String testDate;//yyyy-MM-dd
    public int testWeek;
    public float testDay;
    public float weight;

    public String getTestDate() {
        return testDate;
    }

    public int getTestWeek() {
        return testWeek;
    }

    public float getTestDay() {
        return testDay;
    }
}
