package cn.com.daltalix.angeldoctor.hosptial.fhrread.bean;

import com.daltalix.chart.detail.FetalRecords;

/**
 * One fetal-movement mark of a recording, parsed from the record's fetalMoveValue JSON: the time
 * from the start of the recording in minutes and seconds.
 */
public class FetalRecord implements FetalRecords {
    public int minutes;
    public int seconds;

    @Override
    public int getMinutes() {
        return minutes;
    }

    @Override
    public int getSeconds() {
        return seconds;
    }
}
