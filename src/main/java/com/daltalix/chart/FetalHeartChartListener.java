/*
 * On a data change, posts a ChartRefreshRunnable to run later on the scroll view's thread, then
 * passes the event on to the chart's fullScrollListener if one is set.
 */
package com.daltalix.chart;

class FetalHeartChartListener implements FullScrollListener {
  final ADFetalHeartChart chart;

  FetalHeartChartListener(ADFetalHeartChart paramADFetalHeartChart) {
    this.chart = paramADFetalHeartChart;
  }

  public void onDataChanged() {
    this.chart.scrollView.post(new ChartRefreshRunnable(this));
    if (this.chart.fullScrollListener != null) this.chart.fullScrollListener.onDataChanged();
  }
}
