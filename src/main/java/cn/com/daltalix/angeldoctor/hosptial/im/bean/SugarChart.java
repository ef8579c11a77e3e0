package cn.com.daltalix.angeldoctor.hosptial.im.bean;

import java.util.List;

/**
 * Blood sugar chart data of one time slot (getSugarListGroupByTimeForChart_single): a column per
 * day and the normal ranges.
 */
public class SugarChart {
    public List<SugarChartList> list;
    public Range range;

    /**
     * Normal range [low, high] for each kind of slot, as text numbers.
     */
    public static class Range {
        public List<String> beforeMeal;
        public List<String> afterMeal;
        public List<String> beforeSleep;
    }

    /**
     * One day; record is null when nothing was measured that day.
     */
    public static class SugarChartList {
        public String showDate;
        public SugarRecord record;
    }

    /**
     * One reading: testTimeState is the slot (0..6: before/after breakfast, lunch, dinner, before
     * sleep), sugarState 0 low, 1 normal, 2 high.
     */
    public static class SugarRecord {
        public Double averageValue;
        public int testTimeState;
        public int sugarState;
    }
}
