/*
 * Polls the play chart's horizontal scroll view every 5 ms after a touch ends. When two successive
 * reads of scrollX match, the scroll counts as settled and the listener reports it; otherwise the
 * runnable reposts itself and stores the new offset.
 */
package com.daltalix.chart;

class ScrollSettleRunnable
  implements Runnable
{
  final ChartTouchListener2 listener;

  ScrollSettleRunnable(ChartTouchListener2 paramChartTouchListener2)
  {
    this.listener = paramChartTouchListener2;
  }

  public void run()
  {
    // lastScrollX still holds the value from the last poll of an earlier release, so a view that
    // has not moved settles on the first run.
    if (this.listener.lastScrollX == this.listener.chart.horizontalScrollView.getScrollX()) {
      this.listener.onScrollSettled(this.listener.chart.horizontalScrollView);
      return;
    }
    this.listener.chart.postDelayed(this.listener.settleRunnable, 5L);
    this.listener.lastScrollX = this.listener.chart.horizontalScrollView.getScrollX();
  }
}
