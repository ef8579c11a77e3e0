package com.daltalix.chart;

import android.view.View;

class ChartRefreshRunnable
  implements Runnable
{
  final FetalHeartChartListener listener;

  ChartRefreshRunnable(FetalHeartChartListener paramFetalHeartChartListener)
  {
    this.listener = paramFetalHeartChartListener;
  }

  public void run()
  {
    // After the data was replaced and laid out again, the newest samples are shown.
    this.listener.chart.scrollView.fullScroll(View.FOCUS_RIGHT);
  }
}
