/*
 * Trims the line view's visible data as a ValueAnimator counts down. Each time the animated
 * integer falls, one point per step is removed from the front of fhrVisibleData and, when present,
 * tocoVisibleData, and then the view is redrawn. For example, a drop from 118 to 115 removes three
 * points from each list.
 */
package com.daltalix.chart;

import android.animation.ValueAnimator;

class LineViewAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final int startValue;

    final FHRAndTocoChartLineView lineView;
    int currentValue;

    LineViewAnimatorListener(FHRAndTocoChartLineView paramFHRAndTocoChartLineView, int paramInt)
    {
        this.lineView = paramFHRAndTocoChartLineView;
        this.startValue = paramInt;
        this.currentValue = this.startValue;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator paramValueAnimator) {
        int value = ((Integer)paramValueAnimator.getAnimatedValue()).intValue();
        // A frame reporting 120 changes nothing, not even currentValue.
        if (value == 120) {
            return;
        }
        // drop one leading point from each series per step the animation advanced
        while (this.currentValue > value) {
            this.lineView.fhrVisibleData.remove(0);
            if (this.lineView.tocoVisibleData != null) {
                this.lineView.tocoVisibleData.remove(0);
            }
            this.currentValue -= 1;
        }
        // If the value rose instead, nothing is removed and the tracker simply jumps up to it.
        this.currentValue = value;
        this.lineView.invalidate();
    }
}
