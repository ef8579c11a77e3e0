package com.daltalix.chart.detail;

/**
 * A marked point of the chart: its time, its y value and a status (drawn only when positive).
 */
public interface ChartPoint extends FetalRecords {
  int getY();

  int getStatus();
}
