/*
 * Base for chart views whose width is set by slot spacing rather than by the parent. init divides
 * the screen width into horzontalCount equal slots, and onMeasure makes the view that spacing
 * times the subclass's getVerticalLineNumber wide. onDraw calls drawLine when the view is built
 * with charLine true, and otherwise calls drawbg then drawLineChar. The get* helpers only
 * reconfigure one shared Paint, so each subclass draw uses whatever the last helper left.
 * daysBetween is a static day-count utility.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.tools.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @desc 基础曲线表
 *
 */
public abstract class BaseLineView extends View {
    /**
     * Every helper changes this same object, and getArea and getText leave the stroke width from
     * the previous call in place.
     */
    protected Paint paint = new Paint(); // 画笔
    protected int verticalCount = 3;// 垂直线数量
    protected int horzontalCount = 5; // 横轴个数
    protected float minVertical = 0; //代表0
    protected int minHorizontal = 0; //每个水平轴 间隔距离
    /**
     * Pixels left over when the screen width does not split evenly into horzontalCount slots.
     */
    protected int padding_Left_Right = 0; // 重新确定 每个梯段 的水平间距
    protected int paddingTop = 30;
    protected int paddingBottom = 0;

    /**
     * Set only by the two-argument constructor, after init has run, and read on every onDraw.
     */
    private boolean charLine = false;

    public BaseLineView(Context context) {
        super(context);
        init();
    }

    public BaseLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public BaseLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public BaseLineView(Context context, boolean charLine) {
        this(context);
        this.charLine = charLine;
    }

    protected void init() {

        // For a 1081-pixel screen and 5 slots, the remainder is 1 and minHorizontal is (1081-1)/5
        // = 216. A count of 0 makes the modulo throw ArithmeticException.
        padding_Left_Right = getScreenWidth() % horzontalCount;
        minHorizontal = (getScreenWidth() - padding_Left_Right) / (horzontalCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width ignores widthMeasureSpec: 216 spacing with 10 vertical lines gives 2160
        // pixels. The height takes the size from the spec whatever its mode.
        setMeasuredDimension(Math.round(getWaveWidth()), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (charLine){
            drawLine(canvas);
        }else{
            drawbg(canvas);
            drawLineChar(canvas);
        }

    }

    // 设置  横轴数量
    protected void setHorzontalCount(int mcount) {
        // Calls init again so minHorizontal matches the new count before the next measure.
        this.horzontalCount = mcount;
        init();
    }

    // 设置 竖轴数量
    protected void setVerticalCount(int mcount) {
        this.verticalCount = mcount;
        init();
    }

    //获取水平线
    public void getHeightLine() {
        paint.setStrokeWidth(1);
        // The same colour as getGuidelines but with a thinner stroke; getLightLine uses the 7a
        // alpha form of this colour.
        paint.setColor(Color.parseColor("#fe296a"));
    }

    //获取分割线
    public void getGuidelines() {
        paint.setStrokeWidth(1.5f);
        paint.setColor(Color.parseColor("#fe296a"));
    }

    //获取浅色分割线
    public void getLightLine() {
        paint.setStrokeWidth(1);
        paint.setColor(Color.parseColor("#7afe296a"));
    }

    //设置画笔宽度和颜色
    public void getPaint(float f, int c) {
        paint.setStrokeWidth(f);
        paint.setColor(c);
    }

    //设置区域画笔
    public void getArea() {
        paint.setColor(Color.parseColor("#7aa8fbae"));
    }

    //设置文字画笔
    public void getText() {
        paint.setColor(Color.parseColor("#6d696a"));
        // 10dp is converted to pixels so that the text keeps its size across screen densities.
        paint.setTextSize(Tools.dp2px(getContext(), 10));
    }

    // 获取屏幕的宽度
    public int getScreenWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    // 横轴 间距 * 垂直轴的数量
    public float getWaveWidth() {
        // Uses the subclass's line count, so a subclass must give a stable value before measuring.
        return minHorizontal * getVerticalLineNumber();
    }

    /**
     * 画背景
     */
    protected abstract void drawbg(Canvas canv);

    /**
     * 画图
     */
    protected abstract void drawLineChar(Canvas canv);

    /**
     * 画图
     */
    protected abstract void drawLine(Canvas canv);

    /**
     * 获取垂直线数量
     */
    public abstract int getVerticalLineNumber();

    /**
     * 滚动
     */
    public abstract void scrollTo();

    /**
     * 获取数据
     */
    public abstract List<?> getList();



    protected int getDarkColor() {
        return getContext().getResources().getColor(R.color.line_Dark);
    }

    protected int getLightColor() {
        return getContext().getResources().getColor(R.color.line_Light);
    }

    protected int getPointColor() {
        return getContext().getResources().getColor(R.color.point);
    }

    public static int daysBetween(Calendar smdate,String bdate){
        long between_days=0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar cal = Calendar.getInstance();
            // Formatting and re-parsing as yyyy-MM-dd drops the time of day, so an afternoon
            // smdate and a bdate on the next day give 1.
            cal.setTime(sdf.parse(sdf.format(new Date(smdate.getTimeInMillis()))));
            long time1 = cal.getTimeInMillis();
            cal.setTime(sdf.parse(bdate));
            long time2 = cal.getTimeInMillis();
            // The gap is rounded to whole days, so a daylight-saving hour does not change it. A
            // bdate two days later gives 2, and an earlier one gives a negative count.
            between_days=Math.round((time2 - time1)/(1000d*3600*24));
            L.d("between_days----->"+between_days);
        } catch (ParseException e) {
            // If either parse fails, between_days is still 0, so the method returns 0.
            e.printStackTrace();
        }
        // A long outside the int range would make this parse throw NumberFormatException.
        return Integer.parseInt(String.valueOf(between_days));
    }

}
