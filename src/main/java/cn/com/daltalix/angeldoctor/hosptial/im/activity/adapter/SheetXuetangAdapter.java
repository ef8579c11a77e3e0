package cn.com.daltalix.angeldoctor.hosptial.im.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.im.bean.SugarChart;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.SugarList;

import java.util.List;

/**
 * Blood sugar table of the health report: the date, then one cell per time slot (0..6), in the
 * colour of the reading's state (low orange, normal green, high red).
 */
public class SheetXuetangAdapter extends BaseSheetAdapter<SugarList.SugarDay> {

    private static final int[] STATE_COLORS = {
            Color.parseColor("#FBAB2D"), Color.parseColor("#57DEA6"), Color.parseColor("#FC524D")
    };

    public SheetXuetangAdapter(List<SugarList.SugarDay> data, Context context) {
        super(data, 8);
    }

    @Override
    void bind(TextView[] cells, SugarList.SugarDay item) {
        cells[0].setText(item.testDate);
        if (item.records == null) {
            return;
        }
        for (SugarChart.SugarRecord record : item.records) {
            if (record.testTimeState < 0 || record.testTimeState > 6 || record.averageValue == null) {
                continue;
            }
            TextView cell = cells[record.testTimeState + 1];
            cell.setText(String.valueOf(record.averageValue));
            if (record.sugarState >= 0 && record.sugarState < STATE_COLORS.length) {
                cell.setTextColor(STATE_COLORS[record.sugarState]);
            }
        }
    }
}
