/*
 * Fills three cells per blood pressure reading: the date, then systolic and diastolic pressure.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.activity.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.im.bean.PressureChart;

import java.util.List;

/**
 * Blood pressure table of the health report: date, systolic, diastolic (mmHg).
 */
public class SheetXueyaAdapter extends BaseSheetAdapter<PressureChart> {

    public SheetXueyaAdapter(List<PressureChart> data, Context context) {
        super(data, 3);
    }

    @Override
    void bind(TextView[] cells, PressureChart item) {
        cells[0].setText(item.testTimeMd);
        // A missing value leaves the cell empty instead of showing "null"; a reading of 120 shows
        // as "120".
        cells[1].setText(item.pressureHeight == null ? "" : String.valueOf(item.pressureHeight));
        cells[2].setText(item.pressureLow == null ? "" : String.valueOf(item.pressureLow));
    }
}
