/*
 * Lays out and draws a fetal heart rate chart on a grid, with an optional toco band below it, and
 * gives subclasses the coordinate maps and drawing helpers they need. onMeasure makes the height a
 * ratio of the width. onLayout then splits the width into mHorzontalCount columns of unitWidth,
 * three per minute, and splits the height into rows of unitHeight. timeToX, xPositionOf, fhrToY
 * and tocoToY turn times, sample indexes and values into pixels from those sizes. Most setters
 * also pass their change to the view given to bindView, then request a new layout and redraw.
 */
package com.daltalix.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.daltalix.chart.detail.ChartPoint;
import com.daltalix.chart.detail.FetalRecords;

import java.util.ArrayList;
import java.util.List;

public class BaseChartView extends View
{
  /**
   * Minutes per screen when the adOneScreenMinute attribute is absent; times ONE_MINUTE_THREE this
   * gives 12 columns.
   */
  public static final int DEFAULT_ONE_SCREEN_MINUTE = 4;
  public static final int ONE_MINUTE_THREE = 3;
  /**
   * Samples per minute, i.e. two per second, which is why timeToX spaces each second two sample
   * steps apart.
   */
  public static final int PER_MIN_POINT = 120;
  public static final String TAG = "Terry.Base";
  private Matrix matrix;
  private BaseChartView linkedView;
  protected int minutesTextHeight;
  /**
   * heightForWidth uses tocoRatio while the toco band is shown and nonTocoRatio otherwise.
   */
  protected float tocoRatio = 0.76F;
  protected float nonTocoRatio = 0.66F;
  public int paddingTop = 10;
  public int paddingBottom = 30;
  /**
   * Rows added by setMidFlag; tocoToY shifts the toco band down by this many rows.
   */
  public int MID_TEXT_LENGTH = 0;
  /**
   * Rows used with toco: 21 for heart rate and 10 for toco, plus MID_TEXT_LENGTH; this initializer
   * and setMidFlag keep the two fields in step.
   */
  public int VERTICALCOUNT = 31 + MID_TEXT_LENGTH;

  /**
   * When positive, getMeasureWidht returns this instead of the screen width.
   */
  private int fixViewWidth = 0;

  /**
   * Number of grid columns across the view, three per minute shown.
   */
  public int mHorzontalCount = 12;
  private boolean haveToco = true;

  protected int unitHeight = 0;
  protected int unitWidth = 0;

  /**
   * Pixels left over after dividing the width into whole columns; every x position is offset right
   * by this amount.
   */
  protected int remainderWidth = 0;

  private Bitmap fetalMoveBitmap = null;
  private Bitmap wakeUpBitmap = null;

  public BaseChartView(Context context)
  {
    super(context);
    matrix = new Matrix();
    init();
  }

  /**
   * Toggling toco changes both the height ratio and the row count, so a new layout is needed as
   * well as a redraw.
   */
  public void setHaveToco(boolean haveToco) {
    this.haveToco = haveToco;
    if (this.linkedView != null)
      this.linkedView.setHaveToco(haveToco);
    requestLayout();
    invalidate();
  }

  /**
   * Unlike the other setters, this one does not update the bound view.
   */
  public void setMidFlag(int flag){
    MID_TEXT_LENGTH = flag;
    VERTICALCOUNT = 31 + MID_TEXT_LENGTH;
    requestLayout();
    invalidate();
  }

  /**
   * Stores the view that setHaveToco, setRatio, setOneScreenMinute and setFixViewWidth also
   * update; null stops that propagation.
   */
  public void bindView(BaseChartView chartView)
  {
    this.linkedView = chartView;
  }

  public BaseChartView(Context context, AttributeSet paramAttributeSet, int paramInt)
  {
    super(context, paramAttributeSet, paramInt);
    matrix = new Matrix();
    // init runs before the attributes below are read, so it sees the field defaults.
    init();
    // Only the toco ratio and minutes per screen come from XML; nonTocoRatio keeps its field
    // default.
    TypedArray localTypedArray = context.obtainStyledAttributes(paramAttributeSet, R.styleable.FHRAndTocoBaseChartView, paramInt, 0);
    this.tocoRatio = localTypedArray.getFloat(R.styleable.FHRAndTocoBaseChartView_adTocoRate, 0.76F);
    this.mHorzontalCount = (localTypedArray.getInteger(R.styleable.FHRAndTocoBaseChartView_adOneScreenMinute, DEFAULT_ONE_SCREEN_MINUTE) * ONE_MINUTE_THREE);
    localTypedArray.recycle();
  }

  public BaseChartView(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }

  protected void init()
  {
  }

  public void setFetalMoveBitmap(Bitmap paramBitmap)
  {
    this.fetalMoveBitmap = paramBitmap;
  }

  public void setFetalMoveBitmap(@DrawableRes int resid)
  {
    this.fetalMoveBitmap = BitmapFactory.decodeResource(getResources(), resid);
  }

  public void setWakeUpBitmap(@DrawableRes int resid)
  {
    this.wakeUpBitmap = BitmapFactory.decodeResource(getResources(), resid);
  }

  public void setRatio(float no_toco_ratio, float toco_ratio)
  {
    this.tocoRatio = toco_ratio;
    this.nonTocoRatio = no_toco_ratio;
    requestLayout();
    invalidate();
    if (this.linkedView != null)
      this.linkedView.setRatio(no_toco_ratio, toco_ratio);
  }

  public void setOneScreenMinute(int paramInt)
  {
    // For example, 5 minutes gives 15 columns.
    this.mHorzontalCount = (paramInt * ONE_MINUTE_THREE);
    requestLayout();
    invalidate();
    if (this.linkedView != null)
      this.linkedView.setOneScreenMinute(paramInt);
  }
  
  protected Rect measureTextBounds(Paint paint, String string) {
    Rect bounds = new Rect();
    paint.getTextBounds(string, 0, string.length(), bounds);
    return bounds;
  }

  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
    // The height spec is ignored: a 1000 px width gives 760 px with toco and 660 px without.
    int viewHeight = heightForWidth(viewWidth);
    setMeasuredDimension(viewWidth, viewHeight);
  }

  protected int heightForWidth(int viewWidth)
  {
    int i;
    if (isHaveToco()) {
      i = (int)(viewWidth * this.tocoRatio);
    }
    else
      i = (int)(viewWidth * this.nonTocoRatio);
    return i;
  }

  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    int viewWidth = getBaseViewWidth();
    // With a 1000 px width and 12 columns, the remainder is 4 and unitWidth is 83. The height,
    // less paddings and the label band, is split into getHorzontalCount rows by integer division,
    // so leftover pixels stay unused at the bottom.
    this.remainderWidth = (viewWidth % this.mHorzontalCount);
    minutesTextHeight = getMinutesTextHeight();
    this.unitHeight = ((getHeight() - (this.paddingTop + this.paddingBottom + minutesTextHeight)) / getHorzontalCount());
    this.unitWidth = ((viewWidth - this.remainderWidth) / this.mHorzontalCount);
  }

  protected int getBaseViewWidth() {
    return getWidth();
  }

  private int getMinutesTextHeight() {
    // Room for the minute labels: twice the measured text height plus 8 px, using the paint from
    // getTextPaint.
    return measureTextBounds(getTextPaint(), "1mins").height() * 2 + 8;
  }

  // Horizontal distance between two data points: one minute spans three columns and holds 120 points.
  public float getPerX() {
    // Before the first layout unitWidth is 0, so the column width is worked out from
    // getMeasureWidht instead; with unitWidth 83 the step is 83 * 3 / 120 = 2.075.
    if (this.unitWidth == 0) {
      int viewWidth = getMeasureWidht();
      this.remainderWidth = (viewWidth%this.mHorzontalCount);
      this.unitWidth = ((viewWidth - this.remainderWidth) / this.mHorzontalCount);
    }
    return this.unitWidth * ONE_MINUTE_THREE / (float) PER_MIN_POINT;
  }

  protected float xPositionOf(int index)
  {
    // Sample index 0 lands one sample step past the first column: with remainder 4 and unitWidth
    // 83 that is 2.075 + 4 + 83 = 89.075.
    return getPerX() * (index + 1) + this.remainderWidth + this.unitWidth;
  }

  protected float timeToX(FetalRecords paramFetalRecords, int paramInt)
  {
    int minute = paramFetalRecords.getMinutes();
    int second = paramFetalRecords.getSeconds();
    // paramInt is the minute at the left edge. With remainder 4 and unitWidth 83, a record at 2:30
    // with paramInt 1 gives 249 + 87 + 30 * 4.15 = 460.5.
    int left = this.remainderWidth + this.unitWidth * getLeftSpaceNumber();
    return (minute - paramInt) * this.unitWidth * ONE_MINUTE_THREE + left + second * (2.0F * getPerX());
  }

  protected void drawTopMarkers(Canvas canvas, Paint paint, ArrayList<FetalRecords> fetalRecordsList, int paramInt)
  {
    if (fetalRecordsList != null) {
      // Without a bitmap each marker is a rectangle 6 px wide and 12 px tall; with a bitmap, the
      // image is centred on the time by half its width.
      int width = 3;
      if (this.fetalMoveBitmap != null) {
        width = this.fetalMoveBitmap.getWidth() / 2;
      }
      for (int index = 0; index < fetalRecordsList.size(); index++) {
        FetalRecords fetalRecords = fetalRecordsList.get(index);
        float position = timeToX(fetalRecords, paramInt);
        // This sits 20 px above the row-20 line that drawBottomMarkers uses.
        float yPosition = 20.0F * this.unitHeight + this.paddingTop - 20.0F;
        if (this.fetalMoveBitmap == null)
          canvas.drawRect(position - width, yPosition, position + width, yPosition + 12.0F, paint);
        else
          canvas.drawBitmap(this.fetalMoveBitmap, position - width, yPosition - width, paint);
      }
    }
  }

  protected void drawBottomMarkers(Canvas canvas, Paint paint, ArrayList<FetalRecords> fetalRecordsList, int paramInt)
  {
    if (fetalRecordsList != null) {
      int width = 3;
      if (this.fetalMoveBitmap != null) {
        width = this.fetalMoveBitmap.getWidth() / 2;
      }
      for (int index = 0; index < fetalRecordsList.size(); index++) {
        FetalRecords fetalRecords = fetalRecordsList.get(index);
        float position = timeToX(fetalRecords, paramInt);
        float yPosition = this.paddingTop + 20 * this.unitHeight;
        if (this.fetalMoveBitmap == null)
          canvas.drawRect(position - width, yPosition, position + width, yPosition + 12.0F, paint);
        else
          canvas.drawBitmap(this.fetalMoveBitmap, position - width, yPosition - width, paint);
      }
    }
  }

  protected void drawWakeUpMarkers(Canvas canvas, Paint paint, ArrayList<FetalRecords> fetalRecordsList, int paramInt)
  {
    if (fetalRecordsList != null) {
      int width = 3;
      if (this.wakeUpBitmap != null) {
        width = this.wakeUpBitmap.getWidth() / 2;
      }
      for (int index = 0; index < fetalRecordsList.size(); index++) {
        FetalRecords fetalRecords = fetalRecordsList.get(index);
        float position = timeToX(fetalRecords, paramInt);
        // Row 18, two rows above the bottom markers.
        float yPosition = this.paddingTop + 18 * this.unitHeight;
        if (this.wakeUpBitmap == null)
          canvas.drawRect(position - width, yPosition, position + width, yPosition + 12.0F, paint);
        else
          canvas.drawBitmap(this.wakeUpBitmap, position - width, yPosition - width, paint);
      }
    }
  }

  protected void drawPoints(Canvas canvas, Paint paint, Bitmap bitmap, List<ChartPoint> list, int paramInt)
  {
    int indicatorHeight = 6;
    int indicatorWidth = 3;

    if (list != null) {
      if (bitmap != null) {
        // Bitmap sizes replace the default 3 by 6 indicator; the rectangle fallback still uses a
        // fixed 12 px height.
        indicatorWidth = bitmap.getWidth() / 2;
        indicatorHeight = bitmap.getHeight();
      }
      for (int index = 0; index < list.size(); index++) {
        ChartPoint chartPoint = list.get(index);
        float position = timeToX(chartPoint, paramInt);
        float yPosition = fhrToY(chartPoint.getY());
        // Status 1 draws the bitmap with its bottom edge on the value; any other status draws it
        // rotated 180 degrees so that it hangs below the value.
        if (bitmap == null)
          canvas.drawRect(position - indicatorWidth, yPosition, position + indicatorWidth, yPosition + 12.0F, paint);
        else if (chartPoint.getStatus() == 1)
          canvas.drawBitmap(bitmap, position - indicatorWidth, yPosition - indicatorHeight, paint);
        else {
          // other statuses draw the marker flipped upside down
          this.matrix.reset();
          // The translate puts the top-left corner at the value, and the pivot is the centre of
          // that box, so the flipped image stays in place; the reset above clears the previous
          // point's transform.
          this.matrix.setTranslate(position - indicatorWidth, yPosition);
          this.matrix.postRotate(180.0F, position, yPosition + indicatorHeight / 2);
          canvas.drawBitmap(bitmap, this.matrix, paint);
        }
      }
    }
  }

  /**
   * Columns left empty before the minute at paramInt; timeToX uses this, while xPositionOf always
   * assumes one.
   */
  protected int getLeftSpaceNumber() {
    return 1;
  }

  protected void drawTimeLabels(Canvas canvas, Paint paint, int paramInt)
  {
    // Labels go on every third column starting at 1, i.e. each whole minute, but index 1 is
    // skipped. The first label is therefore at column 4 and reads paramInt+1 min, at 4 * 83 + 4 =
    // 336, where timeToX puts that minute at 0 seconds (249 + 87).
    for (int index = 0; index < getVerticalLineNumber(); index++)
      if (isLabelIndex(index))
        if (index != 1)
        {
          String timeLabel = formatLabel(index, paramInt);
          Rect bounds = new Rect();
          paint.getTextBounds(timeLabel, 0, timeLabel.length(), bounds);
          float xPosition = this.remainderWidth + this.unitWidth * index - bounds.width() / 2;
          // The baseline sits below row 21, the bottom of the heart rate area, inside the band
          // reserved by minutesTextHeight.
          float yPosition =  21 * this.unitHeight + this.paddingTop;
          canvas.drawText(timeLabel, xPosition, yPosition + bounds.height() * 1.5F + 4.0F, paint);
        }
  }

  protected boolean isLabelIndex(int paramInt)
  {
    return paramInt % 3 == 1;
  }

  protected String formatLabel(int paramInt1, int paramInt2)
  {
    // The addition runs before the concatenation, so column 7 with paramInt 2 yields 4min.
    return paramInt1 / 3 + paramInt2 + "min";
  }

  protected int fhrToY(int paramInt)
  {
    // 240 bpm maps to the top padding and each 10 bpm is one row down, so 30 bpm reaches row 21;
    // with unitHeight 22, a value of 140 gives 10 * 22 + 10 = 230.
    return (int)((24.0F - paramInt * 1.0F / 10.0F) * this.unitHeight + this.paddingTop);
  }

  // Values are clamped to 0..100 and drawn in the area below the minute labels.
  protected int tocoToY(int value)
  {
    if (value < 0) value = 0;
    if (value > 100) value = 100;
    // The band starts below the 21 heart rate rows, the MID_TEXT_LENGTH rows and the label band;
    // 100 is its top and each 10 units is one row. For example, unitHeight 22, label band 30 and
    // value 50 give 10 + 462 + 30 + 110 = 612.
    return (int)((100 - value) * this.unitHeight / 10.0F + (this.paddingTop + (this.MID_TEXT_LENGTH + 21) * this.unitHeight + this.minutesTextHeight));
  }

  protected void drawCurve(Canvas canvas, Paint paint, List<Integer> list, boolean isFhr)
  {
    int pointFront = 0;
    int pointEnd = 0;
    float xValueFront = 0.0F;
    float yValueFront = 0.0F;
    float xValueEnd = 0.0F;
    float yValueEnd = 0.0F;
    if (list != null) {
      for (int index = 0; index < list.size(); index++) {
        // Each pass shifts the previous end point into the front slot, so a segment joins samples
        // index-1 and index; the first sample only primes the pair.
        pointFront = pointEnd;
        xValueFront = xValueEnd;
        yValueFront = yValueEnd;
        pointEnd = list.get(index).intValue();
        xValueEnd = xPositionOf(index);
        if (isFhr)
          yValueEnd = fhrToY(pointEnd);
        else
          yValueEnd = tocoToY(pointEnd);
        if (index >= 1) {
          // skip segments that touch missing values or jump too far
          if (isFhr) {
            // These checks use the raw values, before tocoToY clamps them; for example, FHR 140
            // followed by 175 differs by 35 and is not joined.
            if ((pointFront == 0) || (pointEnd == 0) || (Math.abs(pointFront - pointEnd) > 30))
              continue;
          }
          else if ((pointFront < 0) || (pointEnd < 0))
            continue;
          canvas.drawLine(xValueFront, yValueFront, xValueEnd, yValueEnd, paint);
        }
      }
    }
  }

  public int getVerticalLineNumber() {
    // The number of vertical grid lines equals the column count, while getHorzontalCount returns
    // the row count.
    return this.mHorzontalCount;
  }

  public int getHorzontalCount() {
    // 21 heart rate rows alone, or VERTICALCOUNT rows when toco is shown.
    int horizontalCount = 21;
    if (isHaveToco()) {
      horizontalCount = this.VERTICALCOUNT;
    }
    return horizontalCount;
  }

  public boolean isHaveToco() {
    return this.haveToco;
  }

  public int getViewWidth() {
    return getMeasureWidht();
  }

  public int getMeasureWidht() {
    // fixViewWidth wins when set; otherwise this is the full screen width from the display
    // metrics, not the view's laid-out width.
    return this.fixViewWidth > 0 ? this.fixViewWidth : getDisplayMetrics().widthPixels;
  }

  protected Paint getTextPaint() {
    // A new default Paint on each call; subclasses can override it to measure labels with their
    // own text settings.
    return new Paint();
  }

  public DisplayMetrics getDisplayMetrics() {
    return getResources().getDisplayMetrics();
  }

  public void setFixViewWidth(int fixViewWidth) {
    this.fixViewWidth = fixViewWidth;
    if (this.linkedView != null) {
      this.linkedView.setFixViewWidth(this.fixViewWidth);
    }
    requestLayout();
    invalidate();
  }

  public Bitmap ToBitmap() {
    invalidate();
    // buildDrawingCache(true) asks for an auto-scaled cache, and getDrawingCache(true) returns
    // that same cache.
    buildDrawingCache(true);
    return getDrawingCache(true);
  }
}
