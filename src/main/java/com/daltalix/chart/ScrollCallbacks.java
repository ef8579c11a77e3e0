package com.daltalix.chart;

import com.daltalix.chart.ruler.RulerScrollListener;

class ScrollCallbacks
  implements RulerScrollListener
{
  final ADFetalHeartChart chart;

  ScrollCallbacks(ADFetalHeartChart paramADFetalHeartChart)
  {
    this.chart = paramADFetalHeartChart;
  }

  public void onRulerScroll(int paramInt)
  {
    // Forwards only while the finger is down (scrollFlag), not for programmatic scrolls.
    if ((this.chart.scrollListener != null) && (this.chart.scrollFlag))
      this.chart.scrollListener.onScroll(this.chart.toWaveRatio(paramInt));
  }
}
