/*
 * Fills three cells per weight row: the test date, the pregnancy age as week and day, and the
 * weight in kilograms.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.activity.adapter;

import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.im.bean.WeightSimpleInfo;

import java.util.List;

/**
 * Weight table of the health report: date, pregnancy week and day, weight.
 */
public class SheetAdapter extends BaseSheetAdapter<WeightSimpleInfo> {

    public SheetAdapter(List<WeightSimpleInfo> data) {
        super(data, 3);
    }

    @Override
    void bind(TextView[] cells, WeightSimpleInfo item) {
        cells[0].setText(item.getTestDate());
        // The day is cast to int before it is joined, so week 12 with day 3.0 shows as "12周3天".
        cells[1].setText(item.getTestWeek() + "周" + (int) item.getTestDay() + "天");
        cells[2].setText(item.weight + "kg");
    }
}
