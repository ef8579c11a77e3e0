/*
 * Tracks touches on the play chart so that scroll callbacks follow user drags. A press sets the
 * chart's scrollFlag, which RulerScrollForwarder checks before reporting. A release clears the
 * flag and, 5 ms later, starts ScrollSettleRunnable, which polls until the scroll offset holds
 * still and then calls onScrollSettled to report the stop time.
 */
package com.daltalix.chart;

import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

class ChartTouchListener2
  implements View.OnTouchListener
{
  final ADFetalHeartPlayChart chart;
  int lastScrollX = 0;
  Runnable settleRunnable = new ScrollSettleRunnable(this);

  ChartTouchListener2(ADFetalHeartPlayChart paramADFetalHeartPlayChart)
  {
    this.chart = paramADFetalHeartPlayChart;
  }

  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // Returning false always leaves the event to the scroll view.
    if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
      this.chart.scrollFlag = true;
      return false;
    }
    if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP) {
      this.chart.postDelayed(this.settleRunnable, 5L);
      this.chart.scrollFlag = false;
    }

	return false;
  }

  final void onScrollSettled(Object paramObject)
  {
    // The chart converts the final offset into a time before it reaches onScrollStop.
    int i = ((HorizontalScrollView)paramObject).getScrollX();
    if (this.chart.scrollListener != null)
      this.chart.scrollListener.onScrollStop(this.chart.getTimePositionByScrollX(i));
  }
}
