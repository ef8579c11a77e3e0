/*
 * Passes each new horizontal offset of the scroll view to one RulerScrollListener. setCallbacks
 * replaces any earlier listener, and while it is null no reports are made.
 */
package com.daltalix.chart.ruler;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that reports each scroll change to its callbacks.
 */
public class ObserveHorizontalScrollView extends HorizontalScrollView {

  private RulerScrollListener callbacks;

  public ObserveHorizontalScrollView(Context context) {
    super(context);
  }

  public ObserveHorizontalScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ObserveHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setCallbacks(RulerScrollListener callbacks) {
    this.callbacks = callbacks;
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    // The base class handles the change first. Then only the new scrollX goes out, and the
    // vertical and old offsets are dropped.
    super.onScrollChanged(l, t, oldl, oldt);
    if (callbacks != null) {
      callbacks.onRulerScroll(l);
    }
  }
}
