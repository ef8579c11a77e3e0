/*
 * Tells the scroll line view's fullScrollListener that data changed; being a Runnable, it can be
 * posted to run later, and it does nothing when no listener is set.
 */
package com.daltalix.chart;

class ScrollLineRunnable
  implements Runnable
{
  final FHRAndTocoScrollLineView scrollLineView;

  ScrollLineRunnable(FHRAndTocoScrollLineView paramFHRAndTocoScrollLineView)
  {
    this.scrollLineView = paramFHRAndTocoScrollLineView;
  }

  public void run()
  {
    if (this.scrollLineView.fullScrollListener != null)
      this.scrollLineView.fullScrollListener.onDataChanged();
  }
}
