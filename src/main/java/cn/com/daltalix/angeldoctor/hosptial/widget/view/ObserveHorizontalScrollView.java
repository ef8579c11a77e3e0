/*
 * Extends HorizontalScrollView so that one listener at a time gets the new horizontal offset
 * whenever the scroll position moves, whether by a drag, a fling or a call such as scrollTo.
 * setCallbacks replaces any earlier listener, and setting null stops the reports.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that reports every change of its horizontal scroll position to its
 * Callbacks.
 */
public class ObserveHorizontalScrollView extends HorizontalScrollView {
    private Callbacks mCallbacks;

    public ObserveHorizontalScrollView(Context context) {
        super(context);
    }

    public ObserveHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObserveHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallbacks(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mCallbacks != null) {
            // Only the new scrollX is passed on. The vertical offsets and the old positions are
            // dropped, and nothing is sent while no callbacks are set.
            mCallbacks.onScrollChanged(l);
        }
    }

    public interface Callbacks {
        void onScrollChanged(int scrollX);
    }
}
