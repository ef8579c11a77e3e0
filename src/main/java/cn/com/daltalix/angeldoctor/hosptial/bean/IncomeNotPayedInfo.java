package cn.com.daltalix.angeldoctor.hosptial.bean;

import java.util.List;

/**
 * Unsettled income grouped by month: each group holds a time, a sum and its settlement rows, plus
 * two counts.
 */
public class IncomeNotPayedInfo {

    public List<MonthIncomeDetail2> list;
    /**
     * Inner classes; each MonthIncomeDetail2 owns its own list of IncomeDetailsInfo rows.
     */
    public class MonthIncomeDetail2 {
        public String orderTime;
        public String sum;
        public List<IncomeDetailsInfo> doctorSettleList;
    }
    public class IncomeDetailsInfo {
        public String addTime;
        public String settleTypeValue;
        public String settleMoney;
    }
    public int noSetting;
    public int hasSetting;


}
