/*
 * Draws a white ruler for a value range (60 to 200 by default), with every size converted from dp
 * or sp through the display metrics. init derives the interval count, pixel sizes and paints from
 * mSmall and mLarge. setMinMax reruns init, then requests layout and a redraw. onMeasure reports a
 * fixed size from getViewWidth and getViewHeight, whatever the parent offers, and the width grows
 * with the range plus one screen width. Getters expose the tick spacing, the minimum value and the
 * line width so that callers can map positions to values.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import cn.com.daltalix.angeldoctor.hosptial.R;

import java.text.DecimalFormat;

/**
 * Horizontal ruler with one tick per unit from mSmall to mLarge, spaced mTickSpacing px apart.
 * Labels sit on every 10th tick and on the last one. Half a screen width of blank space lies
 * before the first tick and after the last.
 */
public class FhrScoreTaixinlvRulerView extends View {
    /**
     * Overwritten by each label in onDraw and by getViewHeight; tick i = 0 is always labelled, so
     * each draw pass sets it before drawing its first line.
     */
    private float textHeight;//测量的其实是字体的高度
    private float textWidth;//刻度值文字的宽度
    private float textRulerPadding;//字体占用的空间,我们规定为线再占用15dp

    private float mTextSize = 0;//刻度值大小
    private float mTickLength;//刻度尺外形高度
    private float mReduction;//刻度尺的两个刻度线宽度的缩减量
    private float mTickSpacing;//两个刻度线的间距
    private float mLineWidth;//刻度线的宽度
    private float mLarge = Default_Large;//最大刻度值
    private float mSmall = Default_Min;//最小刻度值
    /**
     * Counts intervals, not lines: the range 60 to 200 gives 140, and onDraw draws 141 ticks, from
     * i = 0 to 140 inclusive.
     */
    private int mAllLineNumber;//理论上最大最小刻度值之间刻度线的总数

    private TextPaint mTextPaint;
    private Paint topAndBottomLinePaint;//画顶部和底部的线
    private Paint centerLinePaint;//画中间的线

    private int LineColorDepth;//深色,用于画刻度
    private int LineColorLight;//浅色,用于画顶部和底部的线
    private int centerLineColor;//中间宫缩线的颜色

    /**
     * Display width in pixels, reread on each init; it supplies a blank margin of half a screen on
     * each side of the ticks.
     */
    private int screenWidth;

    //最大刻度值和最小刻度值的默认值
    private static final float Default_Large = 200;
    private static final float Default_Min = 60;

    public FhrScoreTaixinlvRulerView(Context context, int width) {
        super(context);
        init(null, 0);
    }

    public FhrScoreTaixinlvRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public FhrScoreTaixinlvRulerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public float getTickSpacing() {
        return mTickSpacing;
    }

    public float getmSmall() {
        return mSmall;
    }

    public float getmLineWidth() {
        return mLineWidth;
    }

    private void init(AttributeSet attrs, int defStyle) {
        mAllLineNumber = (int) (mLarge - mSmall);//理论上最大最小刻度值之间刻度线的总数
        screenWidth = this.getContext().getResources().getDisplayMetrics().widthPixels;
        setBackgroundColor(Color.WHITE);//设置此视图的背景颜色
        //TypedValue.applyDimension的意思就是,核算不同的font像素,使不论在什么样的font像素下都保持原来的大小,
        DisplayMetrics dm = this.getContext().getResources().getDisplayMetrics();
        //dm获取不同的尺寸,显示不同的宽度，如果不转换,将不同的dp单位,全都变成了相同的px值
        //获取刻度线的文字的高度和宽度
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, dm);//屏幕密度和字体大小影响了刻度值的大小
        mTickLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, dm);//刻度线的高度
        mReduction = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, dm);
        mTickSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, dm);//两个刻度线的间距7dp
        mLineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, dm);//刻度线的宽度
        textRulerPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm);//字体占用的空间,我们规定为线再占用15dp
        // Rounding to whole pixels keeps every tick at an integer multiple from the first, e.g.
        // 7dp at density 2.625 is 18.375px, which becomes 18.
        mTickSpacing = Math.round(mTickSpacing);//每两个刻度直接的间距
        Log.d("rulerview", "------mlineWidth----" + mLineWidth);
        Log.d("rulerview", "------mTickSpacing----" + mTickSpacing);

        // Set up a default TextPaint object
        mTextPaint = new TextPaint();//文本画笔
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);//会在图形图像的边缘留下锯齿状痕迹，如果开启了本标志，会让边缘平滑一些
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        Resources rs = getContext().getResources();
        LineColorDepth = rs.getColor(R.color.fhrscore_ruler_line_depth);
        LineColorLight = rs.getColor(R.color.fhrscore_ruler_line_light);
        centerLineColor = rs.getColor(R.color.fhrscore_ruler_center_line);

        topAndBottomLinePaint = new Paint();
        topAndBottomLinePaint.setColor(LineColorLight);
        topAndBottomLinePaint.setStyle(Paint.Style.STROKE);
        topAndBottomLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, dm));

        centerLinePaint = new Paint();
        centerLinePaint.setColor(centerLineColor);
        centerLinePaint.setStyle(Paint.Style.STROKE);
        // At density 2 this is (84 - 4 * 18) / 3 = 4px.
        centerLinePaint.setStrokeWidth((mTickLength - 4 * mReduction) / 3);

        invalidateTextPaintAndMeasurements();
    }

    //刷新数据
    public void setMinMax(int min, int max) {
        // If max is below min, the interval count goes negative, so onDraw draws no ticks and
        // getViewWidth falls below the screen width.
        mSmall = min;
        mLarge = max;
        init(null, 0);
        // The measured width depends on the range, so a new layout pass is needed, and the
        // labels change even when the width does not.
        requestLayout();
        invalidate();
    }

    private void invalidateTextPaintAndMeasurements() {
        mTextPaint.setTextSize(mTextSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingLeft = this.getPaddingLeft();
        int paddingTop = getPaddingTop();
        //首先画刻度值，后画线
        //1::设置绘制的文字的x和y方向的起止位置
        int Xpos = paddingLeft + screenWidth / 2;
        for (int i = 0; i <= mAllLineNumber; i++) {
            float startx = Xpos + i * mTickSpacing;//这相当于初始位置：这个位置要满足第一个=左padding+1/2视图宽度

            //画刻度值
            if (i % 10 == 0 || i == mAllLineNumber) {
                float value = i + mSmall;
                DecimalFormat df = new DecimalFormat();
                // Pattern "0" prints the value with no decimal places and no grouping separator.
                df.applyPattern("0");// 将格式应用于格式化器
                String s = df.format(value);// 给定的数字进行格式化
                mTextPaint.setColor(this.getContext().getResources().getColor(R.color.text_color_black_666666));
                //测量一串文本并将结果封装到所提供的结果中，
                //文本测量矩形被放置在与(0，0)相关的位置。start是第一个字形簇的索引，end是要测量的最后一个字形簇之后的索引。
                Rect rect = new Rect();
                mTextPaint.getTextBounds(s, 0, s.length(), rect);
                textHeight = rect.height();//测量的其实是字体的高度
                textWidth = mTextPaint.measureText(s);
                //画刻度值(通过循环次数画文字)
                canvas.drawText(s, startx - textWidth / 2, paddingTop + textRulerPadding + textHeight / 2, mTextPaint);
            }
            //画刻度线=刻度值需要15dp的padding+实际刻度值的高度+减4mTickLength
            float startY = (float) paddingTop + textRulerPadding + textHeight;
            float stopY = startY + mTickLength;

            // Unlabelled ticks lose mReduction at both ends, so at 42dp long with a 9dp reduction
            // they are 24dp tall and centered on the labelled ones.
            if (i % 10 != 0 && i != mAllLineNumber) {
                //如果不是下标符合成整数倍10的就在刻度值以上空出9dp(缩减的刻度线高度)
                startY = startY + mReduction;
                stopY = stopY - mReduction;
            }
            // The text paint is reused for drawing lines; each label sets its own color again
            // before drawing, so this color does not leak into the text.
            mTextPaint.setColor(LineColorDepth);
            mTextPaint.setStrokeWidth(mLineWidth);
            canvas.drawLine(startx, startY, startx, stopY, mTextPaint);
        }
    }

    public int getViewWidth() {
        // e.g. 140 intervals at 18px with no padding gives 2520, and a 1080px screen makes the
        // result 3600.
        int width = (int) (mAllLineNumber * mTickSpacing
                + getPaddingLeft() + getPaddingRight());
        return screenWidth + width;
    }

    public int getViewHeight() {
        String s = "0";
        Rect rect = new Rect();
        mTextPaint.getTextBounds(s, 0, s.length(), rect);
        textHeight = rect.height();
        float startY = (float) getPaddingTop() + textRulerPadding + textHeight;
        float stopY = startY + mTickLength;
        // Uses the bounds of "0" as the label height and adds 14 raw pixels of bottom space, which
        // are not scaled by density.
        return (int) (stopY + 14);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both measure specs are ignored, so the view takes this size even when the parent offers
        // less.
        int measuredWidth = getViewWidth();
        int measuredHeight = getViewHeight();
        setMeasuredDimension(measuredWidth, measuredHeight);

    }
}
