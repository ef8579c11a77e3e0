/*
 * FrameLayout for replaying a recording. It inflates a scroll view, a play chart and a ruler,
 * binds the ruler to the chart and makes the ruler as tall as the chart. Scroll callbacks and
 * touch events from the scroll view go to objects built on this chart. getBitmap renders the chart
 * into a bitmap, writes it as a PNG to the given path and then recycles it.
 * getTimePositionByScrollX maps a scroll offset to a 0..1 fraction of the wave width.
 */
package com.daltalix.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.daltalix.chart.ruler.ObserveHorizontalScrollView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ADFetalHeartPlayChart extends FrameLayout {
    boolean scrollFlag;
    ObserveHorizontalScrollView horizontalScrollView;
    ScrollListener scrollListener;
    private boolean inflated = false;
    private FHRAndTocoPlayChartView playChartView;
    private FHRAndTocoRulerChartView rulerView;

    public ADFetalHeartPlayChart(Context context) {
        super(context);
    }

    public ADFetalHeartPlayChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADFetalHeartPlayChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static ADFetalHeartPlayChart build(Context context) {
        ADFetalHeartPlayChart chart = new ADFetalHeartPlayChart(context);
        // Needed for charts created in code, because the child views are only inflated and found
        // inside onFinishInflate.
        chart.onFinishInflate();
        return chart;
    }

    @Override
    protected void onFinishInflate() {
        if(!this.inflated) {
            this.inflated = true;
            inflate(this.getContext(), this.getLayout(), this);
            this.horizontalScrollView = (ObserveHorizontalScrollView)this.findViewById(R.id.angelDoctor_hsv);
            this.playChartView = (FHRAndTocoPlayChartView)this.findViewById(R.id.angelDoctor_playChartView);
            this.rulerView = (FHRAndTocoRulerChartView)this.findViewById(R.id.angelDoctor_rulerView);
            // The existing params object is changed in place, so the new ruler height takes effect
            // at the next layout pass.
            MarginLayoutParams params = (MarginLayoutParams) rulerView.getLayoutParams();
            params.height = playChartView.getViewHeight();//传入ruleview高度
            this.rulerView.setIsNeedGuildLine(true);
            this.playChartView.bindView(this.rulerView);

            // Unlike the live chart, the listeners are bound inside the guard, so they are set
            // only once.
            this.bindScrollCallbacks();
        }

        super.onFinishInflate();
    }

    /**
     * Subclasses can return another layout, but it must contain the three ids looked up above or
     * the casts and calls there fail.
     */
    protected int getLayout() {
        return R.layout.layout_ad_fetal_heart_paly;
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setRatio(float allWaveHeight , float toCoWaveHeight){
        playChartView.setRatio(allWaveHeight,toCoWaveHeight);
    }

    public void setNeedGuildLine(boolean isNeedGuildLine){
        this.rulerView.setIsNeedGuildLine(isNeedGuildLine);
    }

    public void addData(ArrayList<Integer> HRList, ArrayList<Integer> tocoList){
        playChartView.addData(HRList,tocoList);
    }

    public FHRAndTocoPlayChartView getPlayChartView() {
        return playChartView;
    }

    public FHRAndTocoRulerChartView getRulerView() {
        return this.rulerView;
    }

    public HorizontalScrollView getHorizontalView() {
        return this.horizontalScrollView;
    }

    private void bindScrollCallbacks() {
        this.horizontalScrollView.setCallbacks(new RulerScrollForwarder(this));
        this.horizontalScrollView.setOnTouchListener(new ChartTouchListener2(this));
    }

    public void getBitmap(String path){
        Bitmap bitmapByView = this.getBitmapByView();
        this.saveBitmap(bitmapByView, (new File(path)).getPath());
        // Recycling happens right after saving, so the bitmap is never handed out and must not be
        // touched afterwards.
        this.recycleBitmap(bitmapByView);
    }

    private Bitmap getBitmapByView() {
        // The bitmap spans the play chart's full capture width, not just the visible part. RGB_565
        // uses 2 bytes per pixel with no alpha, so 3000 by 600 px takes about 3.6 MB.
        Bitmap bitmapRuler = Bitmap.createBitmap(playChartView.getCaptureWidth(),playChartView.getViewHeight(), Bitmap.Config.RGB_565);
        // The white background is set on the live play view and stays after the capture.
        playChartView.setBackgroundColor(Color.WHITE);
        Canvas rulerCanvas = new Canvas(bitmapRuler);
        rulerCanvas.drawColor(Color.TRANSPARENT);
        // Both flags are set on every draw into this canvas.
        rulerCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // The scroll view is drawn first and the ruler on top at the same origin, so the ruler
        // covers the left edge of the image.
        horizontalScrollView.draw(rulerCanvas);
        rulerView.draw(rulerCanvas);
        return bitmapRuler;
    }

    /**
     * Returns the path when the PNG was written and flushed, or null if any step threw.
     */
    private String saveBitmap(Bitmap bitmap, String path) {
        FileOutputStream os = null;

        try {
            os = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.flush();
        } catch (Exception e) {
            path = null;
        } finally {
            try {
                // If opening the file failed, os is null, and the exception raised here is
                // swallowed as well.
                os.close();
            } catch (Exception ignored) {
            }

        }

        return path;
    }

    private void recycleBitmap(Bitmap bitmap) {
        // The check keeps an already recycled bitmap from being recycled again.
        if(bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

    }

    /**
     * Zero when the play view is missing, which makes getTimePositionByScrollX return 0.
     */
    private float getViewWidth() {
        return this.playChartView == null?0.0F:this.playChartView.getWaveWidth();
    }

    /**
     * For example, scrollX 300 over a 1200 px wave gives 0.25, and a negative overscroll gives 0.
     */
    float getTimePositionByScrollX(int scrollX) {
        float ratio = 0.0F;
        if(this.getViewWidth() != 0.0F) {
            ratio = (float)scrollX / this.getViewWidth();
            if(ratio < 0.0F) {
                ratio = 0.0F;
            } else if(ratio > 1.0F) {
                ratio = 1.0F;
            }
        }
        return ratio;
    }
}
