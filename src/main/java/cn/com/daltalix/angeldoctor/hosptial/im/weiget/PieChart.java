/*
 * Draws a pie chart with a legend from the PieChartBean list given to setDate, which also redraws
 * the view. onDraw fits a square pie into the left half, draws the slices clockwise from the top,
 * and then stacks the legend rows to the right of the pie, centred vertically. Each bean supplies
 * a slice size in percent, a colour resource id and a label.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import cn.com.daltalix.angeldoctor.hosptial.im.bean.PieChartBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Pie chart of a few slices: the pie on the left, a legend (colour and label of each slice) on the
 * right. A slice's angle is its share in percent.
 */
public class PieChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private List<PieChartBean> data = new ArrayList<>();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDate(List<PieChartBean> data) {
        this.data = data == null ? new ArrayList<PieChartBean>() : data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        // The pie's side is the smaller of half the width and the full height, minus vertical
        // padding. A 400 x 150 px view with no padding gets a 150 px pie; a side of zero or less
        // draws nothing.
        float size = Math.min(getWidth() / 2f, getHeight()) - getPaddingTop() - getPaddingBottom();
        if (size <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = (getHeight() - size) / 2f;
        oval.set(left, top, left + size, top + size);

        // -90 degrees is the top of the circle, and drawArc sweeps clockwise from there; a bean
        // with angle 25 covers 90 degrees.
        float start = -90f;
        paint.setStyle(Paint.Style.FILL);
        for (PieChartBean bean : data) {
            float sweep = bean.angle * 360f / 100f;
            paint.setColor(ContextCompat.getColor(getContext(), bean.color));
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }

        float textSize = 12 * density;
        float square = 10 * density;
        float legendX = left + size + 16 * density;
        float lineHeight = textSize * 1.8f;
        // The legend block is centred on the view's middle: with three rows, each 1.8 text sizes
        // tall, the first row starts 1.5 rows above the centre.
        float legendY = getHeight() / 2f - lineHeight * data.size() / 2f;
        paint.setTextSize(textSize);
        for (PieChartBean bean : data) {
            paint.setColor(ContextCompat.getColor(getContext(), bean.color));
            float cy = legendY + lineHeight / 2f;
            canvas.drawRect(legendX, cy - square / 2f, legendX + square, cy + square / 2f, paint);
            paint.setColor(0xFF666666);
            // The label's baseline sits a third of the text size below the row centre, so the
            // glyphs sit roughly level with the colour square.
            canvas.drawText(bean.valuer == null ? "" : bean.valuer, legendX + square + 6 * density, cy + textSize / 3f, paint);
            legendY += lineHeight;
        }
    }
}
