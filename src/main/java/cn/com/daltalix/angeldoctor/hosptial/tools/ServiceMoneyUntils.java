package cn.com.daltalix.angeldoctor.hosptial.tools;

import java.util.ArrayList;

/**
 * Preset prices offered on the service price screens, written the way ServiceMoneyAdapter reads
 * them back (the amount is the number before "元").
 */
public class ServiceMoneyUntils {

    /**
     * 图文咨询 (yuan per consultation).
     */
    public static ArrayList<String> getCunsultingMoney() {
        return list("5元", "10元", "20元", "30元", "50元", "100元");
    }

    /**
     * 私人医生: week price and month price, separated by a space (week 10-200, month 40-800).
     */
    public static ArrayList<String> getDoctorMoney() {
        return list("10元/周 40元/月", "20元/周 60元/月", "30元/周 100元/月", "50元/周 150元/月",
                "100元/周 300元/月");
    }

    /**
     * 加号 (yuan per appointment, 1-200).
     */
    public static ArrayList<String> getPlusMoney() {
        return list("10元/次", "20元/次", "30元/次", "50元/次", "100元/次");
    }

    /**
     * 胎心判图 (yuan per reading, two digits at most).
     */
    public static ArrayList<String> getFhrRead() {
        return list("5元/次", "10元/次", "20元/次", "30元/次");
    }

    private static ArrayList<String> list(String... items) {
        ArrayList<String> list = new ArrayList<String>();
        for (String item : items) {
            list.add(item);
        }
        return list;
    }
}
