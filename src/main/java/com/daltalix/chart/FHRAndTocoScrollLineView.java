/*
 * Draws a live FHR and TOCO trace that grows as samples arrive through addData or refreshData,
 * which also keep a sum and count of nonzero FHR values for getAverage. windowMinutes sets the
 * width: each minute past startScrollTime adds three columns through getWaveWidth and
 * getVerticalLineNumber. When the sample count reaches the end of the window, windowMinutes grows,
 * requestLayout remeasures and, except on a full refresh, FullScrollListener.onFullScroll is
 * called. onDraw paints the parent's grid, minute labels, the two curves, and manual, automatic
 * and wake-up fetal-move markers. clean resets data, markers and window, while restView clears
 * only samples and counters.
 */
package com.daltalix.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.daltalix.chart.detail.FetalRecords;

import java.util.ArrayList;
import java.util.List;

public class FHRAndTocoScrollLineView extends FHRAndTocoChartView {
    public static final String TAG = "Robin.SLV";

    private Paint dataLinePaint;

    private Paint textPaint2, autoMovePaint;

    FullScrollListener fullScrollListener;

    private ArrayList<Integer> fhrData, tocoData;

    private ArrayList<FetalRecords> fetalMoveData, fetalMoveDataWake, fetalMoveDataAuto;

    private static final int defaultTextColor = Color.parseColor("#6d696a");
    private static final int defaultMinuteTextColor = Color.parseColor("#333333");
    private static final int defaultAutoMoveColor = Color.parseColor("#83D279");

    /**
     * Running totals over nonzero FHR samples only; zeros are left out of the average.
     */
    private int averageValue = 0;
    private double valueSum = 0;
    private int nonZeroCount = 0;

    /**
     * The chart widens only once windowMinutes passes this value; with both at 3 the wave width is
     * 0.
     */
    private int startScrollTime = 3;
    private int intervalTime = 1;
    /**
     * Minutes the chart is sized for; it starts at 3, only grows while data arrives, and clean
     * sets it back to 3.
     */
    private int windowMinutes = 3;
    private int fetalMoveMode = 0;//0:胎动，1：自动胎动

    private boolean scrollEnabled = true;

    private int sampleCounter = 0;

    public FHRAndTocoScrollLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FHRAndTocoChartLineView, defStyle, 0);
        // When the attribute is missing, the data line takes the grey default rather than the
        // colour init set; minute labels use textPaint2.
        int dataLineColor = a.getColor(R.styleable.FHRAndTocoChartLineView_adDataLineColor, defaultTextColor);
        float dataLineWidth = a.getDimension(R.styleable.FHRAndTocoChartLineView_adDataLineWidth,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getDisplayMetrics()));
        int minuteTextColor = a.getColor(R.styleable.FHRAndTocoChartLineView_adMinuteTextColor, defaultMinuteTextColor);
        a.recycle();
        dataLinePaint.setColor(dataLineColor);
        dataLinePaint.setStrokeWidth(dataLineWidth);
        textPaint2.setColor(minuteTextColor);
    }

    public FHRAndTocoScrollLineView(Context context) {
        super(context);
    }

    public FHRAndTocoScrollLineView(Context context, AttributeSet attrs) {
        // This delegates to the three-argument constructor, so this class's attributes are read.
        this(context, attrs, R.attr.adChartViewStyle);
    }

    @Override
    protected void init() {
        super.init();
        DisplayMetrics dm = getDisplayMetrics();
        dataLinePaint = new Paint();
        autoMovePaint = new Paint();
        dataLinePaint.setAntiAlias(true);
        autoMovePaint.setAntiAlias(true);
        // textPaint2 copies dataLinePaint right after antialias is set, before its stroke and
        // colour, so it shares only the antialias.
        textPaint2 = new Paint(dataLinePaint);

        textPaint2.setColor(defaultTextColor);
        textPaint2.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 10, dm));
        dataLinePaint.setStrokeWidth(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, dm));

        autoMovePaint.setStrokeWidth(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        dataLinePaint.setColor(defaultMinuteTextColor);
        autoMovePaint.setColor(defaultAutoMoveColor);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, final int heightMeasureSpec) {
        int realWidth = super.getViewWidth();
        int realHeight = this.heightForWidth(realWidth);
        // Both specs are ignored; raising windowMinutes and calling requestLayout widens the view
        // by 3 * unitWidth per minute.
        setMeasuredDimension((int) this.getWaveWidth() + realWidth, realHeight);
        Log.w(TAG, String.format("--onMeasure ---- width = %d,height = %d", realWidth, realHeight));
    }

    @Override
    protected int getBaseViewWidth() {
        return super.getViewWidth();
    }


    @Override
    public int getViewWidth() {
        return (int) (super.getViewWidth() + this.getWaveWidth());
    }

    public float getWaveWidth() {
        // Three columns per minute past startScrollTime: windowMinutes 5 with startScrollTime 3
        // gives 6 * unitWidth.
        return unitWidth * 3 * (windowMinutes - startScrollTime);
    }

    @Override
    public int getVerticalLineNumber() {
        // Adds the same three columns per extra minute, so the grid stays as wide as the wave.
        return mHorzontalCount + 3 * (windowMinutes - startScrollTime);
    }


    public void setFullScrollListener(FullScrollListener fullScrollListener) {
        this.fullScrollListener = fullScrollListener;
    }

    public void setStartScrollTime(int startScrollTime) {
        // No requestLayout is made here, so the width changes at the next layout pass.
        this.startScrollTime = startScrollTime;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void addData(int fhrData) {
        addData(fhrData, 0);
    }

    public void addData(int fhrData, int tocoData) {
        if (this.fhrData == null) {
            this.fhrData = new ArrayList<>();
        }

        // The TOCO list is created only while isHaveToco() is true; until then TOCO values are
        // dropped and only FHR samples are kept.
        if (isHaveToco() && this.tocoData == null) {
            this.tocoData = new ArrayList<>();
        }

        this.fhrData.add(fhrData);
        if (this.tocoData != null) {
            this.tocoData.add(tocoData);
        }

        if (fhrData != 0) {
            valueSum += fhrData;
            nonZeroCount++;
        }

        // Checked with ==, so this fires once as the count hits windowMinutes * PER_MIN_POINT;
        // windowMinutes then rises by one and the next threshold is a minute later, e.g. 3 *
        // PER_MIN_POINT then 4 * PER_MIN_POINT.
        if (this.fhrData.size() == windowMinutes * PER_MIN_POINT) {
            windowMinutes++;
            requestLayout();
            if (fullScrollListener != null) {
                fullScrollListener.onFullScroll();
            }
        }
        invalidate();
    }

    public void refreshData(List<Integer> fhrList, List<Integer> tocoList, boolean refreshAll) {
        if (this.fhrData == null) {
            this.fhrData = new ArrayList<>();
        }

        if (isHaveToco() && this.tocoData == null) {
            this.tocoData = new ArrayList<>();
        }

        // A full refresh empties the stored samples and counters before the new lists are
        // appended.
        if (refreshAll) {
            this.fhrData.clear();
            if (this.tocoData != null) {
                this.tocoData.clear();
            }
            valueSum = 0;
            nonZeroCount = 0;
        }

        // Samples added here update valueSum and nonZeroCount in the same way as addData.
        for (Integer value : fhrList) {
            if (value != null && value != 0) {
                valueSum += value;
                nonZeroCount++;
            }
        }
        // addAll copies the elements into this view's own lists, so the caller's lists stay
        // separate.
        this.fhrData.addAll(fhrList);
        if (this.tocoData != null) {
            this.tocoData.addAll(tocoList);
        }

        if (refreshAll) {
            // Whole minutes plus one: 5 * PER_MIN_POINT + 10 samples give 6. The window only grows
            // here, and a ScrollLineRunnable is posted to run 100 ms later instead of the listener
            // call.
            int totalWindowMinutes = this.fhrData.size() / PER_MIN_POINT + 1;
            if (totalWindowMinutes >= windowMinutes) {
                windowMinutes = totalWindowMinutes;
                requestLayout();
                postDelayed(new ScrollLineRunnable(this), 100L);
            }
        } else if (this.fhrData.size() >= windowMinutes * PER_MIN_POINT) {
            // One append may cross several minutes, so the threshold uses >= and windowMinutes is
            // recomputed from the size rather than incremented.
            windowMinutes = this.fhrData.size() / PER_MIN_POINT + 1;
            requestLayout();
            if (fullScrollListener != null) {
                fullScrollListener.onFullScroll();
            }
        }

        invalidate();
    }

    public void notify(ArrayList<FetalRecords> fetalMoveData) {
        this.fetalMoveData = fetalMoveData;
        fetalMoveMode = 0;
        invalidate();
    }

    public void notifyAuto(ArrayList<FetalRecords> fetalMoveDataAuto) {
        this.fetalMoveDataAuto = fetalMoveDataAuto;
        fetalMoveMode = 1;
        invalidate();
    }

    public void wakeUp(ArrayList<FetalRecords> fetalMoveDataWake) {
        this.fetalMoveDataWake = fetalMoveDataWake;
        invalidate();
    }


    public int getAverage() {
        // Integer part of the mean of nonzero samples; with none, 0.0 / 0 is NaN and the int cast
        // turns it into 0.
        averageValue = (int) (valueSum / nonZeroCount);
        return averageValue;
    }

    public void fix(int start, int end) {
        int fixCount = 0;
        // Walks back from end - 1 to start + 1, zeroing each sample equal to the one before and
        // stopping at the first change, so a trailing run keeps only its first value: 140, 150,
        // 150, 150 with start 0 and end 4 becomes 140, 150, 0, 0. Needs fhrData non-null, start >=
        // 0 and end <= size; the running sum and count are left as they were.
        for (int i = end - 1; i > start; i--) {
            if (fhrData.get(i).intValue() == fhrData.get(i - 1).intValue()) {
                fhrData.set(i, 0);
                fixCount++;
            } else {
                break;
            }
        }
        if (fixCount > 0) {
            invalidate();
        }
    }

    public void clean() {
        if (fhrData != null) {
            // The fetal-move lists are the caller's own, as stored by notify, notifyAuto and
            // wakeUp, so they are cleared for the caller too.
            fhrData.clear();
        }
        if (this.tocoData != null) {
            this.tocoData.clear();
        }
        if (fetalMoveData != null) {
            fetalMoveData.clear();
        }
        if (fetalMoveDataAuto != null) {
            fetalMoveDataAuto.clear();
        }
        if (fetalMoveDataWake != null) {
            fetalMoveDataWake.clear();
        }
        // Setting windowMinutes back to 3 shrinks the wave width, which is why a new layout is
        // requested.
        windowMinutes = 3;
        valueSum = 0;
        averageValue = 0;
        nonZeroCount = 0;
        requestLayout();
        invalidate();
    }

    private int getCurrentTime() {
        // Whole minutes recorded, rounded down; fhrData must be non-null.
        return fhrData.size() / PER_MIN_POINT;
    }

    public boolean isFirst() {
        return fhrData == null || fhrData.size() == 0;
    }

    public List<Integer> getFhrData() {
        // Returns the stored list itself, so changes through it show in the next draw.
        return fhrData;
    }

    public List<Integer> getTocoData() {
        return tocoData;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTimeLabels(canvas, textPaint2, 0);
        drawLineChar(canvas);
        drawTopMarkers(canvas, dataLinePaint, fetalMoveData, 0);
        drawBottomMarkers(canvas, autoMovePaint, fetalMoveDataAuto, 0);
        drawWakeUpMarkers(canvas, dataLinePaint, fetalMoveDataWake, 0);
    }

    public boolean getDataList() {
        // True once more than 60 FHR samples are stored.
        return fhrData != null && fhrData.size() > 60.0F;
    }

    public boolean isOneMinuteData() {
        return fhrData != null && fhrData.size() >= PER_MIN_POINT;
    }

    public boolean isLongerThanMinute(int minute) {
        return fhrData != null && fhrData.size() >= PER_MIN_POINT * minute;
    }

    public boolean isOneMinuteDataAbnormal() {
        // True when exactly one minute of samples is stored and their nonzero values sum to 0, as
        // when every sample was 0.
        return fhrData != null && fhrData.size() == PER_MIN_POINT && valueSum == 0;
    }


    public void drawLineChar(Canvas canvas) {
        drawCurve(canvas, dataLinePaint, fhrData, true);
        drawCurve(canvas, dataLinePaint, tocoData, false);
    }

    @Override
    protected Paint getTextPaint() {
        return textPaint2;
    }

    @Override
    public void restView() {
        // The FHR and TOCO lists and the average counters are reset; windowMinutes stays as it is.
        if (fhrData != null) {
            fhrData.clear();
            averageValue = 0;
            nonZeroCount = 0;
            valueSum = 0;
        }
        if (tocoData != null) {
            tocoData.clear();
        }
        // Scrolls back to the left edge while keeping the vertical offset.
        scrollTo(0, this.getScrollY());
        invalidate();
    }
}
