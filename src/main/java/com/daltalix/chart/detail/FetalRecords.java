package com.daltalix.chart.detail;

/**
 * A moment of a recording (minutes and seconds from its start), placed on the chart's time axis.
 */
public interface FetalRecords {
  int getMinutes();

  int getSeconds();
}
