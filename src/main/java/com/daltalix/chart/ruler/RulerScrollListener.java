package com.daltalix.chart.ruler;

/**
 * Horizontal scroll position (scrollX) reported by ObserveHorizontalScrollView.
 */
public interface RulerScrollListener {
  void onRulerScroll(int scrollX);
}
