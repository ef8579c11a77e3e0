/*
 * FrameLayout that inflates the live chart layout and wires its scroll view, scrolling line view
 * and ruler together. onFinishInflate inflates only once, guarded by inflated. It sizes both chart
 * views to the screen width minus padding and routes the line view's full-scroll events to a
 * listener built on this chart. build does the same for charts created in code. The scroll view's
 * callbacks and touch listener are also built on this chart, and toWaveRatio turns a scroll offset
 * into a 0..1 position along the wave.
 */
package com.daltalix.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.daltalix.chart.ruler.ObserveHorizontalScrollView;

public class ADFetalHeartChart extends FrameLayout {
    boolean scrollFlag;
    ScrollListener scrollListener;
    ObserveHorizontalScrollView scrollView;
    private boolean inflated = false;
    private FHRAndTocoScrollLineView lineView;

    FullScrollListener fullScrollListener;

    public ADFetalHeartChart(Context context) {
        super(context);
    }

    public ADFetalHeartChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADFetalHeartChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static ADFetalHeartChart build(Context context) {
        ADFetalHeartChart chart = new ADFetalHeartChart(context);
        // No XML inflation happens for a view created in code, so the chart's children only exist
        // once this call has run.
        chart.onFinishInflate();
        return chart;
    }

    @Override
    protected void onFinishInflate() {
        // The flag makes a repeated call skip inflation, so the child views are not added twice.
        if(!this.inflated) {
            this.inflated = true;
            inflate(this.getContext(), this.getLayout(), this);
            this.scrollView = (ObserveHorizontalScrollView)this.findViewById(R.id.angelDoctor_hsv);
            this.lineView = (FHRAndTocoScrollLineView)this.findViewById(R.id.angelDoctor_chartView);
            FHRAndTocoRulerChartView rulerView = (FHRAndTocoRulerChartView)this.findViewById(R.id.angelDoctor_rulerView);
            this.lineView.bindView(rulerView);

            // Uses the screen width, not this view's measured width. For example, a 1080 px screen
            // with 20 px padding on each side gives 1040.
            int mWidth = getResources().getDisplayMetrics().widthPixels- getPaddingLeft()-getPaddingRight();
            lineView.setFixViewWidth(mWidth);
            rulerView.setFixViewWidth(mWidth);

            lineView.setFullScrollListener(new FetalHeartChartListener(this));
        }

        // This runs on every call, outside the guard, and replaces both listeners with new
        // instances. scrollView must already be found, so inflation has to come first.
        this.bindScrollCallbacks();
        super.onFinishInflate();
    }

    public void setFullScrollListener(FullScrollListener fullScrollListener){
        this.fullScrollListener = fullScrollListener;
    }

    protected int getLayout() {
        return R.layout.layout_ad_fetal_heat;
    }

    /**
     * lineView is only set by onFinishInflate, so this and the other setters below need inflation
     * to have happened first.
     */
    public void setRatio(float allWaveHeight , float toCoWaveHeight){
        lineView.setRatio(allWaveHeight,toCoWaveHeight);
    }

    public void setHaveToco(boolean haveToco) {
        lineView.setHaveToco(haveToco);
    }

    public FHRAndTocoScrollLineView getLineView() {
        return this.lineView;
    }

    public View getScrollView() {
        return this.scrollView;
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    private void bindScrollCallbacks() {
        this.scrollView.setCallbacks(new ScrollCallbacks(this));
        this.scrollView.setOnTouchListener(new ChartTouchListener(this));
    }

    /**
     * Clamps scrollX divided by the wave width to 0..1. For example, 500 of 2000 gives 0.25, 2500
     * gives 1, and a zero width gives 0.
     */
    final float toWaveRatio(int scrollX) {
        float ratio = 0.0F;
        if(this.lineView.getWaveWidth() != 0.0F) {
            ratio = (float)scrollX / this.lineView.getWaveWidth();
            if(ratio < 0.0F) {
                ratio = 0.0F;
            } else if(ratio > 1.0F) {
                ratio = 1.0F;
            }
        }

        return ratio;
    }
}
