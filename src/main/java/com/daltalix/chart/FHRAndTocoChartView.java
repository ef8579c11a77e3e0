/*
 * Paints the FHR and TOCO grid over what the ruler parent draws: a tinted band, then vertical
 * lines, then horizontal lines, and then the parent's scale again. Positions come from the
 * inherited unitWidth, unitHeight, remainderWidth and paddingTop. The FHR area is 21 rows tall,
 * and when isHaveToco() is true a TOCO area follows below a band of MID_TEXT_LENGTH rows plus
 * minutesTextHeight pixels. Paints are built in init and afterwards only recoloured by the
 * constructor and the setters, which invalidate to repaint.
 */
package com.daltalix.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

public class FHRAndTocoChartView extends FHRAndTocoRulerChartView {
    private Paint thinLinePaint;
    private Paint normalAreaPaint;

    private static final int defaultThinLineColor = Color.parseColor("#7afe296a");

    private static final int defaultNormalAreaColor = Color.parseColor("#7aa8fbae");


    public FHRAndTocoChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FHRAndTocoChartView, defStyle, 0);
        int normalAreaColor = a.getColor(R.styleable.FHRAndTocoChartView_adNormalAreaColor, defaultNormalAreaColor);
        int thinLineColor = a.getColor(R.styleable.FHRAndTocoChartView_adThinLineColor, defaultThinLineColor);
        thinLinePaint.setColor(thinLineColor);
        normalAreaPaint.setColor(normalAreaColor);
        a.recycle();
    }

    public FHRAndTocoChartView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.adChartViewStyle);
    }

    public FHRAndTocoChartView(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        thinLinePaint = new Paint();
        // The band paint copies the thin paint before the 1-pixel stroke is set, so that stroke
        // applies only to thin lines.
        normalAreaPaint = new Paint(thinLinePaint);

        thinLinePaint.setStrokeWidth(1);
        thinLinePaint.setColor(defaultThinLineColor);
        normalAreaPaint.setColor(defaultNormalAreaColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The grid painted next would cover the scale the parent drew, so drawScale runs again
        // last to keep the axis, dots and labels on top.
        super.onDraw(canvas);
        drawBackground(canvas);
        drawScale(canvas);
    }

    private void drawBackground(Canvas canvas) {
        drawNormalArea(canvas);
        drawVerticalLines(canvas);
        drawHorizontalLines(canvas);
    }

    private void drawNormalArea(Canvas canvas) {
        // Rows 8 to 13 of the FHR area, which the parent's scale labels 160 down to 110 (row i
        // reads 240 - 10 * i); the band spans getViewWidth(), which the scrolling subclasses
        // widen.
        int top = unitHeight * 8;
        Rect normalRect = new Rect(0, top + paddingTop, getViewWidth(), unitHeight * 13 + paddingTop);
        canvas.drawRect(normalRect, normalAreaPaint);
    }


    private void drawVerticalLines(Canvas canvas) {
        // Columns start at remainderWidth; with isCrudeLine as defined here, columns 1, 4, 7 and
        // so on are crude.
        for (int i = 0; i < getVerticalLineNumber(); i++) {
            int startXPosition = remainderWidth + unitWidth * i;
            int startYPosition = paddingTop;
            int stopYPosition = paddingTop + unitHeight * 21;
            // 画出FHR的竖线
            canvas.drawLine(startXPosition, startYPosition, startXPosition, stopYPosition, isCrudeLine(i) ? crudeLinePaint : thinLinePaint);

            if (!isHaveToco()) {
                continue;
            }

            // The TOCO segment starts MID_TEXT_LENGTH rows plus minutesTextHeight pixels under the
            // FHR bottom and runs 10 rows down.
            startYPosition = stopYPosition + unitHeight * MID_TEXT_LENGTH + minutesTextHeight;
            stopYPosition = startYPosition + unitHeight * 10;
            // 画出TOCO的竖线
            canvas.drawLine(startXPosition, startYPosition, startXPosition, stopYPosition, isCrudeLine(i) ? crudeLinePaint : thinLinePaint);
        }
    }
    public void setThinLineColor(int thinColor) {
        thinLinePaint.setColor(thinColor);
        invalidate();
    }

    public void setNormalAreaColor(int color) {
        normalAreaPaint.setColor(color);
        invalidate();
    }

    protected boolean isCrudeLine(int index) {
        return index % 3 == 1;
    }

    private void drawHorizontalLines(Canvas canvas) {

        int i = 0;
        int lineNumber;
        if (!isHaveToco()) {
            lineNumber = 21;
        } else {
            lineNumber = VERTICALCOUNT;
        }
        for (; i <= lineNumber; i++) {
            int startXPosition = 0;
            int startYPosition = paddingTop + unitHeight * i;
            int stopXPosition = getViewWidth();
            int stopYPosition = paddingTop + unitHeight * i;

            if (i == 21) {
                canvas.drawLine(startXPosition, startYPosition, stopXPosition, stopYPosition, (i % 3 == 0 ? crudeLinePaint : thinLinePaint));
            }

            // TOCO rows are shifted down by minutesTextHeight and are crude every second row
            // counted from 21 + MID_TEXT_LENGTH; rows inside the mid band get no line.
            if (i >= (21 + MID_TEXT_LENGTH) && isHaveToco()) {
                canvas.drawLine(startXPosition, startYPosition + minutesTextHeight, stopXPosition, stopYPosition + minutesTextHeight, ((i - 21 - MID_TEXT_LENGTH) % 2 == 0 ? crudeLinePaint : thinLinePaint));
            } else if (i < 21) {
                // FHR rows above the bottom edge are crude at 0, 3, ..., 18 and thin otherwise.
                canvas.drawLine(startXPosition, startYPosition, stopXPosition, stopYPosition, (i % 3 == 0 ? crudeLinePaint : thinLinePaint));
            }
        }

    }

    @Override
    public void restView() {
        scrollTo(0, getScrollY());
        invalidate();
    }

    @Override
    public Bitmap ToBitmap() {
        invalidate();
        buildDrawingCache(true);
        return getDrawingCache(true);
    }
}
