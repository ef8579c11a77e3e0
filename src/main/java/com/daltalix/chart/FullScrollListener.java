package com.daltalix.chart;

/**
 * Told when a chart's data was replaced (onDataChanged) and when live data filled the visible
 * window so the chart grew by a minute (onFullScroll).
 */
public interface FullScrollListener {
  void onDataChanged();

  /** Listeners that only follow data changes need not handle this. */
  default void onFullScroll() {
  }
}
