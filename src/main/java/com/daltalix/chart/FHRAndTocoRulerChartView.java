/*
 * Draws the vertical scale of the FHR and TOCO chart over BaseChartView: an axis at the second
 * column with dots and value labels, plus an optional guide line and an optional mid text. The FHR
 * area has 21 rows from paddingTop, labelled every third row in steps of 30. When isHaveToco() is
 * true, the TOCO area starts MID_TEXT_LENGTH rows and minutesTextHeight pixels lower. Paints are
 * created in init, then recoloured or resized by the constructor from style attributes, and the
 * setters change state and invalidate.
 */
package com.daltalix.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

public class FHRAndTocoRulerChartView extends BaseChartView {



    /**
     * crudeLinePaint draws the axis, dots and guide line; textPaint draws scale labels and is
     * handed out by getTextPaint.
     */
    protected Paint textPaint, crudeLinePaint, midTextPaint;
    private String midText;
    private boolean writeMid;

    private static final int defaultTextColor = Color.parseColor("#6d696a");
    private static final int defaultCrudeLineColor = Color.parseColor("#fe296a");

    /**
     * When set, onMeasure takes its width from getMeasureWidht() and onDraw adds the guide line.
     */
    private boolean needGuildLine;

    public FHRAndTocoRulerChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Each missing attribute keeps the default already set in init; the text size default is
        // 10sp converted to pixels.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FHRAndTocoRulerChartView, defStyle, 0);

        int textColor = a.getColor(R.styleable.FHRAndTocoRulerChartView_adTextPaintColor, defaultTextColor);
        int crudeLineColor = a.getColor(R.styleable.FHRAndTocoRulerChartView_adCrudeLineColor, defaultCrudeLineColor);
        float textSize = a.getDimension(R.styleable.FHRAndTocoRulerChartView_adTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getDisplayMetrics()));
        a.recycle();

        textPaint.setColor(textColor);
        crudeLinePaint.setColor(crudeLineColor);
        textPaint.setTextSize(textSize);
    }

    public FHRAndTocoRulerChartView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.adChartViewStyle);
    }

    public FHRAndTocoRulerChartView(Context context) {
        super(context);
    }


    public void setIsNeedGuildLine(boolean needGuildLine) {
        this.needGuildLine = needGuildLine;
        invalidate();
    }

    @Override
    protected void init() {
        super.init();
        DisplayMetrics dm = getDisplayMetrics();
        textPaint = new Paint();

        textPaint.setAntiAlias(true);
        crudeLinePaint = new Paint(textPaint);

        textPaint.setColor(defaultTextColor);
        textPaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 10, dm));
        midTextPaint = new Paint();
        midTextPaint.setAntiAlias(true);
        crudeLinePaint = new Paint(textPaint);

        midTextPaint.setColor(defaultTextColor);
        midTextPaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 12, dm));

        // crudeLinePaint was copied from the antialiased textPaint, so only its stroke and colour
        // need setting here.
        crudeLinePaint.setStrokeWidth(1);
        crudeLinePaint.setColor(defaultCrudeLineColor);
    }

    public void setTextPaintColor(int textColor) {
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setIsWriteMid(boolean isWriteMid) {
        this.writeMid = isWriteMid;
        invalidate();
    }

    public void setMidText(String midText) {
        this.midText = midText;
        invalidate();
    }

    public void setCrudeLineColor(int crudeColor) {
        crudeLinePaint.setColor(crudeColor);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, final int heightMeasureSpec) {
        if (needGuildLine) {
            int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
            // The raw spec int, mode bits included, is compared: unless it equals
            // getMeasureWidht(), that value replaces the spec's size, and height follows from the
            // chosen width.
            if (widthMeasureSpec != super.getMeasureWidht()) {
                widthSize = super.getMeasureWidht();
            }
            setMeasuredDimension(widthSize, heightForWidth(widthSize));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The base draws first; the scale, guide line and mid text follow and sit above it.
        super.onDraw(canvas);
        Log.e("drawLine", "drawLine-----------------");
        drawScale(canvas);
        if (needGuildLine) {
            drawTopBottomMarkers(canvas);
        }
        if (writeMid) {
            drawMidTime(canvas);
        }
    }


    protected void drawScale(Canvas canvas) {

        //FHR
        float startXPosition = remainderWidth + unitWidth;
        // The axis stands one column in, at remainderWidth + unitWidth; its FHR part runs 21 rows
        // down.
        float startYPosition = paddingTop;
        float stopXPosition = remainderWidth + unitWidth;
        float stopYPosition = paddingTop + unitHeight * 21;
        //画竖线
        canvas.drawLine(startXPosition, startYPosition, stopXPosition, stopYPosition, crudeLinePaint);

        //TOCO
        if (isHaveToco()) {
            // The TOCO axis runs from row 21 + MID_TEXT_LENGTH to row VERTICALCOUNT, both pushed
            // down by minutesTextHeight.
            startYPosition = paddingTop + unitHeight * (21 + MID_TEXT_LENGTH) + minutesTextHeight;
            stopYPosition = paddingTop + unitHeight * VERTICALCOUNT + minutesTextHeight;
            canvas.drawLine(startXPosition, startYPosition, stopXPosition, stopYPosition, crudeLinePaint);
        }


        //-----------------------------画坐标刻度-----------------------------
        for (int i = 0; i <= 21; i++) {
            // Every third FHR row gets a dot and a value: (8 - i / 3) * 30 gives 240 at row 0, 210
            // at row 3 and 30 at row 21.
            if (i % 3 == 0) {
                /// 画FHR
                float x = remainderWidth + unitWidth;
                float y = paddingTop + unitHeight * i;
                canvas.drawCircle(x, y, 5, crudeLinePaint);
                String text = "" + (8 - i / 3) * 30;
                Rect rect = new Rect();
                textPaint.getTextBounds(text, 0, text.length(), rect);
                // Labels are right-aligned 8 pixels left of the axis; adding half the text height
                // to the baseline centres them on the dot.
                canvas.drawText(text, x - rect.width() - 8, y + rect.height() / 2, textPaint);
            }

        }

        if (isHaveToco()) {
            // 画toco
            for (int i = 21 + MID_TEXT_LENGTH; i <= VERTICALCOUNT; i = i + 2) {
                float x, y;
                String text;
                // 画圆点
                x = remainderWidth + unitWidth;
                // Every second TOCO row from its top gets a dot; the labels read 100, 80, 60 and
                // so on, 10 per row.
                y = paddingTop + unitHeight * i + minutesTextHeight;
                canvas.drawCircle(x, y, 5, crudeLinePaint);

                // 画文字
                text = "" + (100 - (i - 21 - MID_TEXT_LENGTH) * 10);
                Rect rect = new Rect();
                textPaint.getTextBounds(text, 0, text.length(), rect);
                canvas.drawText(text, x - rect.width() - 8, y + rect.height() / 2, textPaint);
            }
        }


    }


    /**
     * 画引导线
     */
    protected void drawTopBottomMarkers(Canvas canvas) {
        // The guide stands at remainderWidth + 6 * unitWidth, the column where the play view's
        // samples start; a circle caps it at y = 2 and its FHR part runs 22 rows, one past the FHR
        // grid.
        float circleCenterX = remainderWidth + unitWidth * 6;
        float circleCenterY = getHeight() - 5;
        canvas.drawCircle(circleCenterX, 2, 6, crudeLinePaint);
        float y = paddingTop;
        canvas.drawLine(circleCenterX, y, circleCenterX, y + 22 * unitHeight, crudeLinePaint);
        if (isHaveToco()) {
            // The TOCO part starts one row above the TOCO area and ends in a dot 5 pixels above
            // the view bottom.
            canvas.drawLine(circleCenterX, y + (21 + MID_TEXT_LENGTH - 1) * unitHeight + minutesTextHeight, circleCenterX, circleCenterY, crudeLinePaint);
            canvas.drawCircle(circleCenterX, circleCenterY, 5, crudeLinePaint);
        }


    }

    /**
     * 画时间
     */
    public void drawMidTime(Canvas canvas) {
        // Nothing is drawn for null or empty text.
        if (TextUtils.isEmpty(midText)) {
            return;
        }
        // The baseline sits 22.2 rows plus minutesTextHeight below paddingTop, inside the mid
        // band, and is raised 2 more pixels when drawn.
        float textCenterY = paddingTop + 22.2F * unitHeight + minutesTextHeight;

        Rect rect = new Rect();
        midTextPaint.getTextBounds(midText, 0, midText.length(), rect);

        // The text is centred on x = 6 * unitWidth by shifting it left by half its measured width.
        float textLeft = (6 * unitWidth) - rect.width() / 2;
        canvas.drawText(midText, textLeft, textCenterY - 2, midTextPaint);
    }

    @Override
    protected Paint getTextPaint() {
        return textPaint;
    }

    public void restView() {
        // Scrolls back to the left edge while keeping the vertical offset.
        scrollTo(0, this.getScrollY());
        invalidate();
    }

    @Override
    public Bitmap ToBitmap() {
        invalidate();
        buildDrawingCache(true);
        return getDrawingCache(true);
    }
}
