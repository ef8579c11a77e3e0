/*
 * Passes ruler scroll offsets to the chart's scrollListener as time positions, but only while
 * scrollFlag is set, which the chart's touch handling does between press and release.
 */
package com.daltalix.chart;

import com.daltalix.chart.ruler.RulerScrollListener;

class RulerScrollForwarder
  implements RulerScrollListener
{
  final ADFetalHeartPlayChart chart;

  RulerScrollForwarder(ADFetalHeartPlayChart paramADFetalHeartPlayChart)
  {
    this.chart = paramADFetalHeartPlayChart;
  }

  public void onRulerScroll(int paramInt)
  {
    if ((this.chart.scrollListener != null) && (this.chart.scrollFlag))
      this.chart.scrollListener.onScroll(this.chart.getTimePositionByScrollX(paramInt));
  }
}
