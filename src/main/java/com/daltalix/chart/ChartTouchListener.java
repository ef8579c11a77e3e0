package com.daltalix.chart;

import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

class ChartTouchListener
  implements View.OnTouchListener
{
  final ADFetalHeartChart chart;
  int lastScrollX = 0;
  Runnable checkRunnable = new ScrollCheckRunnable(this);

  ChartTouchListener(ADFetalHeartChart paramADFetalHeartChart)
  {
    this.chart = paramADFetalHeartChart;
  }

  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // The event is always left to the scroll view.
    if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
      this.chart.scrollFlag = true;
      return false;
    }
    if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP) {
      // A fling goes on after the finger lifts; ScrollCheckRunnable waits until scrollX stops.
      this.chart.postDelayed(this.checkRunnable, 5L);
      this.chart.scrollFlag = false;
    }
    return false;
  }

  final void onScrollSettled(Object paramObject)
  {
    int i = ((HorizontalScrollView)paramObject).getScrollX();
    if (this.chart.scrollListener != null)
      this.chart.scrollListener.onScrollStop(this.chart.toWaveRatio(i));
  }
}
