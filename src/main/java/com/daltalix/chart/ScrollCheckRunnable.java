/*
 * Polls the chart's scroll view every 5 ms for a ChartTouchListener. Once scrollX equals the value
 * seen on the previous run, it calls onScrollSettled; otherwise it reposts checkRunnable and
 * records the new offset.
 */
package com.daltalix.chart;

class ScrollCheckRunnable
  implements Runnable
{
  final ChartTouchListener tracker;

  ScrollCheckRunnable(ChartTouchListener paramChartTouchListener)
  {
    this.tracker = paramChartTouchListener;
  }

  public void run()
  {
    if (this.tracker.lastScrollX == this.tracker.chart.scrollView.getScrollX()) {
      this.tracker.onScrollSettled(this.tracker.chart.scrollView);
      return;
    }
    this.tracker.chart.postDelayed(this.tracker.checkRunnable, 5L);
    this.tracker.lastScrollX = this.tracker.chart.scrollView.getScrollX();
  }
}
