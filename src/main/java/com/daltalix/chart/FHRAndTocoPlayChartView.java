/*
 * Replays a stored FHR and TOCO recording as a wide, scrollable chart: addData hands over whole
 * sample lists, and the measured width grows by getWaveWidth() so every sample gets an x position.
 * onDraw adds, over the grid from the parent, minute labels, the FHR, TOCO and baseline curves,
 * manual fetal-move markers at the top, automatic ones at the bottom and the accel/decel points.
 * Lists given by the caller are stored by reference, and each setter invalidates so the next frame
 * uses them. The first crude and labelled column is index 6, the same column from which
 * xPositionOf places samples.
 */
package com.daltalix.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.daltalix.chart.detail.ChartPoint;
import com.daltalix.chart.detail.FetalRecords;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FHRAndTocoPlayChartView extends FHRAndTocoChartView {
    public static final String TAG = "Robin.PCV";
    private ArrayList<Integer> fhrData, tocoData;
    private Paint dataLinePaint, baseLinePaint, fetalMovePaint;


    private static final int defaultDataLineColor = Color.parseColor("#333333");
    private static final int defaultBaseLineColor = Color.parseColor("#0da5e8");
    private static final int defaultAccelDecelColor = Color.parseColor("#83D279");


    private List<Integer> baseLineList;
    private Bitmap accelDecelBitmap;
    private List<ChartPoint> accelDecelPoints;
    private boolean drawEnabled;
    private ArrayList<FetalRecords> fetalMoveData;
    private ArrayList<FetalRecords> fetalMoveDataAuto;
    protected float scaleFactor = 0.66F;


    public FHRAndTocoPlayChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // These attributes are read after the parent constructors have read theirs; the default
        // data line width is 1dp converted to pixels.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FHRAndTocoPlayChartView, defStyle, 0);
        int dataLineColor = a.getColor(R.styleable.FHRAndTocoPlayChartView_adPlayDataLineColor, defaultDataLineColor);
        float dataLineWidth = a.getDimension(R.styleable.FHRAndTocoPlayChartView_adPlayDataLineWidth,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getDisplayMetrics()));
        int baseLineColor = a.getColor(R.styleable.FHRAndTocoPlayChartView_adPlayBaseLineColor, defaultBaseLineColor);

        a.recycle();
        dataLinePaint.setColor(dataLineColor);
        dataLinePaint.setStrokeWidth(dataLineWidth);
        baseLinePaint.setColor(baseLineColor);
    }

    public FHRAndTocoPlayChartView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.adChartViewStyle);

    }

    public FHRAndTocoPlayChartView(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        DisplayMetrics dm = this.getDisplayMetrics();
        dataLinePaint = new Paint();
        fetalMovePaint = new Paint();
        dataLinePaint.setAntiAlias(true);
        fetalMovePaint.setAntiAlias(true);
        dataLinePaint.setStrokeWidth(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, getDisplayMetrics()));
        dataLinePaint.setColor(defaultDataLineColor);
        fetalMovePaint.setStrokeWidth(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, dm));

        // The baseline paint copies the antialiased 1dp data paint here, so a width read later
        // from attributes changes only the data line.
        baseLinePaint = new Paint(dataLinePaint);
        baseLinePaint.setColor(defaultBaseLineColor);
        fetalMovePaint.setColor(defaultAccelDecelColor);
    }


    public void setDraw(boolean draw) {
        drawEnabled = draw;
    }

    public boolean isDraw() {
        return drawEnabled;
    }


    public void addData(ArrayList<Integer> fhrData, ArrayList<Integer> tocoData) {
        this.fhrData = fhrData;
        this.tocoData = tocoData;
        // The measured width depends on the FHR sample count through getWaveWidth, so a new layout
        // is requested before the repaint.
        requestLayout();
        invalidate();
        this.drawEnabled = true;
    }

    public void addFetalMoveData(ArrayList<FetalRecords> fetalMoveData) {
        this.fetalMoveData = fetalMoveData;
        invalidate();
    }

    public void addFetalMoveDataAuto(ArrayList<FetalRecords> fetalMoveDataAuto) {
        this.fetalMoveDataAuto = fetalMoveDataAuto;
        invalidate();
    }

    public float getWaveWidth() {
        // For n samples the curve covers n - 1 steps of getPerX(): 241 samples give 240 *
        // getPerX() pixels.
        if (fhrData == null) {
            return 0;
        }
        return getPerX() * (fhrData.size() - 1);
    }

    public void setDataLineColor(int dataLineColor) {
        dataLinePaint.setColor(dataLineColor);
        invalidate();
    }


    public void setBaseLineList(ArrayList<Integer> baseLineList) {
        this.baseLineList = baseLineList;
        requestLayout();
        invalidate();
    }

    public void setBaseLineList(Integer[] baseLineList) {
        // Arrays.asList wraps the array, so later writes to the array show on the next draw, and
        // the list cannot change size.
        this.baseLineList = Arrays.asList(baseLineList);
        requestLayout();
        invalidate();
    }

    /**
     * 设置加速减速区点集
     */
    public void setAccelDecelPoints(List<ChartPoint> chartPointList) {
        this.accelDecelPoints = chartPointList;
        invalidate();
    }

    public void setAccelDecelBitmap(Bitmap bitmap) {
        this.accelDecelBitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, final int heightMeasureSpec) {
        // Both measure specs are ignored: width is the base width plus the wave width, and height
        // follows from the base width alone.
        int realWidth = super.getViewWidth();
        int realHeight = this.heightForWidth(realWidth);
        setMeasuredDimension((int) (realWidth + getWaveWidth()), realHeight);
    }

    @Override
    protected int getBaseViewWidth() {
        // Parent code gets the width without the wave here, since getViewWidth in this class
        // includes it.
        return super.getViewWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Later calls paint over earlier ones, so markers and points sit above the curves, which
        // sit above the grid.
        super.onDraw(canvas);
        drawTimeLabels(canvas, textPaint, 0);
        drawLineChar(canvas);
        drawTopMarkers(canvas, dataLinePaint, fetalMoveData, 0);
        drawBottomMarkers(canvas, fetalMovePaint, fetalMoveDataAuto, 0);
        drawPoints(canvas, dataLinePaint, accelDecelBitmap, accelDecelPoints, 0);
    }

    @Override
    protected int getLeftSpaceNumber() {
        // Minute labels are offset by half the base column count; formatLabel adds this to each
        // label's minute.
        return mHorzontalCount / 2;
    }

    @Override
    protected boolean isCrudeLine(int index) {
        // Crude columns are 6, 9, 12 and so on: one every three columns from the column where
        // samples begin.
        return index >= 6 && index % 3 == 0;
    }

    @Override
    protected boolean isLabelIndex(int index) {
        return index >= 6 && index % 3 == 0;
    }

    @Override
    protected String formatLabel(int labelIndex, int leftSpaceNumber) {
        // Column 6 reads leftSpaceNumber min, column 9 one more, and so on; with leftSpaceNumber
        // 10, column 12 reads 12min.
        return ((labelIndex - 6) / 3 + leftSpaceNumber) + "min";
    }

    /**
     * Left empty, so neither the ruler's nor the grid's drawScale call draws a scale in this view.
     */
    @Override
    protected void drawScale(Canvas canvas) {
        //画独立的刻度不要
    }

    @Override
    public int getVerticalLineNumber() {
        // With data, one column per 40 samples plus 13: 240 samples give 6 + 13 = 19 lines; before
        // data arrives the base column count is used.
        return fhrData != null ? fhrData.size() / 40 + 13 : mHorzontalCount;
    }

    @Override
    protected float xPositionOf(int seriesPosition) {
        // Sample 0 lands one getPerX() step right of column 6, and each later sample one more step
        // right.
        return getPerX() * (seriesPosition + 1) + remainderWidth + unitWidth * 6;
    }

    public void drawLineChar(Canvas canvas) {
        // The flag is true for the series on the FHR scale, FHR and baseline, and false for TOCO.
        drawCurve(canvas, dataLinePaint, fhrData, true);
        drawCurve(canvas, dataLinePaint, tocoData, false);
        drawCurve(canvas, baseLinePaint, baseLineList, true);
    }

    @Override
    public void restView() {
        scrollTo(0, this.getScrollY());
        invalidate();
    }

    @Override
    public int getViewWidth() {
        // The grid's band and horizontal lines use this width, so they span the whole replay.
        return (int) (super.getViewWidth() + this.getWaveWidth());
    }

    /**
     * 截屏宽度
     */
    public int getCaptureWidth() {
        // The wave plus 90 unit widths, capped at the full view width: with unitWidth 10 and a
        // 1000-pixel wave that is 1900 pixels unless the view is narrower.
        int captureWidth = (int) this.getWaveWidth() + unitWidth * 30 * 3;
        return getViewWidth() < captureWidth ? getViewWidth() : captureWidth;
    }

    public int getViewHeight() {
        // Height comes from the base width only, matching onMeasure.
        return this.heightForWidth(super.getViewWidth());
    }

    @Override
    public Bitmap ToBitmap() {
        invalidate();
        buildDrawingCache(true);
        return getDrawingCache(true);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (accelDecelBitmap != null) {
            // This recycles the bitmap the caller passed in and drops it, so a view attached again
            // draws the plain markers until setAccelDecelBitmap gives a new one.
            accelDecelBitmap.recycle();
            accelDecelBitmap = null;
        }
    }
}
