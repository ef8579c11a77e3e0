/*
 * Live chart view that collects fetal heart rate samples and optional toco samples, keeping a
 * second visible copy that is the one drawn. Once the visible data exceeds a window of
 * startScrollTime minutes, it recomputes scrollOffset and animates a scroll. It keeps a running
 * sum and count of non-zero heart rates for getAverage, and stores marker records for notify, auto
 * and wake-up events. onDraw passes scrollOffset in minutes to BaseChartView's helpers for labels,
 * curves and markers. The three-argument constructor restyles the paints that init creates, using
 * XML attributes.
 */
package com.daltalix.chart;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;

import com.daltalix.chart.detail.FetalRecords;

import java.util.ArrayList;
import java.util.List;

public class FHRAndTocoChartLineView extends BaseChartView{
    private static final int DEFAULT_DATA_LINE_COLOR = Color.parseColor("#6d696a");
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#333333");

    private Paint textPaint;
    private Paint linePaint;

    private ArrayList<Integer> fhrData;
    private ArrayList<Integer> tocoData;
    ArrayList<Integer> fhrVisibleData;  //可以直接画出来的数据
    ArrayList<Integer> tocoVisibleData;  //可以直接画出来的数据

    private ArrayList<FetalRecords> notifyRecords;
    private ArrayList<FetalRecords> wakeUpRecords;
    private ArrayList<FetalRecords> autoRecords;

    private int average = 0;
    private double sum = 0;
    private int count = 0;
    private int startScrollTime = 3;  //向后滚动的时间：分钟
    private int intervalTime=1; //滚动的时间段:分钟
    private int scrollOffset= 0; //初始无需滚动


    public FHRAndTocoChartLineView(Context context) {
        super(context);
    }

    /**
     * Passes 0 to the three-argument constructor, so the XML color and width attributes read there
     * are applied here too.
     */
    public FHRAndTocoChartLineView(Context context, AttributeSet attrs ) {
        this(context, attrs, 0);
    }

    public FHRAndTocoChartLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Colors and width fall back to the same defaults that init set when the attributes are
        // absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FHRAndTocoChartLineView, defStyleAttr, 0);
        int lineColor = typedArray.getColor(R.styleable.FHRAndTocoChartLineView_adDataLineColor, DEFAULT_DATA_LINE_COLOR);
        float lineWidth = typedArray.getDimension(R.styleable.FHRAndTocoChartLineView_adDataLineWidth, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getDisplayMetrics()));
        int textColor = typedArray.getColor(R.styleable.FHRAndTocoChartLineView_adMinuteTextColor, DEFAULT_TEXT_COLOR);
        typedArray.recycle(); // recycle is needed

        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);
        textPaint.setColor(textColor);
    }

    @Override
    protected void init(){
        super.init();
        DisplayMetrics displayMetrics = getDisplayMetrics();

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        textPaint = new Paint(linePaint);
        textPaint.setColor(DEFAULT_TEXT_COLOR);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, displayMetrics));

        float lineWidth =TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(DEFAULT_DATA_LINE_COLOR);
    }

    //设置滚动起始时间
    public void setStartScrollTime(int startScrollTime) {
        this.startScrollTime = startScrollTime;
    }

    //设置滚动间隔时间
    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    /**
     * Records a toco value of 0 alongside the heart rate.
     */
    public void addData(int HR){
        addData(HR,0);
    }


    public void addData(int HR,int toco){
        if(fhrData==null){
            fhrData = new ArrayList<>();
            fhrVisibleData = new ArrayList<>();
        }
        // The toco lists are created on the first call that sees isHaveToco true. Samples added
        // before that have no toco entry, so the two lists can differ in length.
        if(isHaveToco() && tocoData==null){
            tocoData = new ArrayList<>();
            tocoVisibleData = new ArrayList<>();
        }

        fhrData.add(HR);
        if(tocoData!=null){
            tocoData.add(toco);
        }
        //大于窗口大小 满足滚动
        if(fhrVisibleData.size() > getWindowSize()){
            scrollOffset = getCurrentTime()-(startScrollTime-intervalTime);
            animateScroll();
        }

        fhrVisibleData.add(HR);//动画
        if(tocoVisibleData != null){
            tocoVisibleData.add(toco);
        }

        // Zero readings are left out of sum and count, so the average covers only non-zero
        // samples.
        if(HR != 0) {
            sum += HR;
            ++count;
        }
        invalidate();
    }
    /**
     * 滚动
     */
    private void animateScroll (){
        // The animator counts from one interval's worth of points, intervalTime times
        // PER_MIN_POINT, down to 0 over 400 ms. Each value goes to the listener together with the
        // full step.
        int step = intervalTime * PER_MIN_POINT;
        ValueAnimator lrAnim = new ValueAnimator();
        lrAnim.setDuration(400);
        lrAnim.setObjectValues(step, 0);
        lrAnim.setInterpolator(new LinearInterpolator());
        lrAnim.setEvaluator(new IntEvaluator());
        lrAnim.addUpdateListener(new LineViewAnimatorListener(this, step));
        lrAnim.start();
    }


    public void notify(ArrayList<FetalRecords> notifyRecord){
        this.notifyRecords = notifyRecord;
        invalidate();
    }

    public void notifyAuto(ArrayList<FetalRecords> autoRecords){
        this.autoRecords = autoRecords;
        invalidate();
    }

    /**
     * 唤醒
     */
    public void weakUp(ArrayList<FetalRecords> wakeUpRecords){
        this.wakeUpRecords = wakeUpRecords;
        invalidate();
    }

    public int getAverage(){
        // Before any non-zero sample, count is 0, and 0.0/0 is NaN, which casts to 0. The division
        // is in double, so it never throws.
        average =  (int) (sum/count);
        return average;
    }

    public void clean(){
        if(fhrData!=null)fhrData.clear();
        if(tocoData!=null) tocoData.clear();

        if(fhrVisibleData!=null) fhrVisibleData.clear();
        if(tocoVisibleData!=null) tocoVisibleData.clear();

        if(notifyRecords!=null)notifyRecords.clear();
        if(autoRecords!=null) autoRecords.clear();

        // Resets the scroll and running totals so the next addData starts from an unscrolled,
        // empty state.
        scrollOffset = 0;   //初始无需滚动
        sum = 0;
        average = 0;
        count = 0;

        // A layout pass is requested as well as a redraw, so the cleared view can be measured
        // again.
        requestLayout();
        invalidate();
    }

    /**
     * 根据数据个数计算
     * 返回当前的时间值：单位分钟
     */
    private int getCurrentTime(){
        // Integer division gives whole minutes only; 2.5 minutes of samples count as 2.
        return fhrData.size()/(PER_MIN_POINT);
    }

    public boolean isFirst(){
        return (fhrData == null) || fhrData.size()==0;
    }

    public List<Integer> getFhrData(){
        return fhrData;
    }

    public List<Integer> getTocoData(){
        return tocoData;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Labels are drawn first and markers last, so markers appear on top of the curves. Every
        // helper gets the same minute offset.
        drawTimeLabels(canvas,textPaint,scrollOffset);//调用从baseChartView绘制纵坐标和底部时间
        drawLineChar(canvas);  //绘制曲线动画数据
        drawBottomMarkers(canvas, linePaint, autoRecords,scrollOffset);
        drawTopMarkers(canvas, linePaint, notifyRecords,scrollOffset);
        drawWakeUpMarkers(canvas, linePaint, wakeUpRecords,scrollOffset);
    }

    public boolean getDataList(){
        // This is true once more than half a minute of samples has arrived.
        return fhrData!=null && fhrData.size() > PER_MIN_POINT* 0.5f;
    }

    public boolean isOneMinuteData(){
        return fhrData!=null && fhrData.size() >= PER_MIN_POINT;
    }

    private int getWindowSize(){
        return startScrollTime * PER_MIN_POINT;
    }

    public boolean isLongerThanMinute(int minute){
        return  fhrData!=null && fhrData.size() >= minute*PER_MIN_POINT;
    }

    /**
     * 是否是平线
     */
    public boolean isOneMinuteDataAbnormal(){
        // This holds only at the moment the sample count equals exactly one minute and the summed
        // readings are still zero.
        return fhrData!=null && fhrData.size() == PER_MIN_POINT && sum == 0;
    }

    public void drawLineChar(Canvas canvas) {
        this.drawCurve(canvas, this.linePaint, this.fhrVisibleData, true);
        this.drawCurve(canvas, this.linePaint, this.tocoVisibleData, false);
    }

    @Override
    protected Paint getTextPaint() {
        return textPaint;
    }

    public void restView() {
        if(fhrData!=null){
            fhrData.clear();
            average = 0;
            count = 0;
            sum = 0;
        }
        // Scrolls this view back to x = 0 and keeps the current y.
        scrollTo(0,getScrollY());
        invalidate();
    }
}
