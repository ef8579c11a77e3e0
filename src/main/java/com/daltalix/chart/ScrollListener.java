package com.daltalix.chart;

/**
 * Scroll position of a chart while it is dragged and once it settles, as a fraction (0..1) of the
 * wave width.
 */
public interface ScrollListener {
  void onScroll(float position);

  void onScrollStop(float position);
}
