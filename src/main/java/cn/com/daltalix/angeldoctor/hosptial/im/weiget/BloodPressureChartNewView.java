/*
 * Draws a scrollable blood pressure chart. Each PressureChart reading becomes a column with a
 * systolic point and a diastolic point, joined to the next reading by line segments and drawn over
 * shaded normal bands and labelled grid rows. setPressureList builds the sorted value list and the
 * value-per-row step that every y calculation shares, so it must run before drawing. In drawbg,
 * drawLine and drawLineChar a value v maps to y = paddingTop + (verticalCount - 1 - (v - min) /
 * num) * minVertical, rounded half-up. A separate WeightSimpleInfo list, filled by the addData
 * overloads, feeds getList and scrollTo, which position by the weight-style getX.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.IWeightState;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.PressureChart;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.SaveWeightDetail;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.WeightSimpleInfo;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.tools.TimeHelper;
import cn.com.daltalix.angeldoctor.hosptial.tools.Tools;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BloodPressureChartNewView extends BaseLineView {
    public static final float[] HASBABYNormalRange = new float[]{18.5F, 25.0F};

    public onClickView onClickView;
    /**
     * Every systolic and diastolic value plus the fixed 139 and 60, sorted ascending; index 0 is
     * the bottom of the scale and the last entry is the top.
     */
    public List<Integer> doubleList;
    public static final int PREGNANCY = 1;
    public static final int HASBABY = 2;  //哺乳期
    private final int defaultVerticalNubers = 6;// 默认数值刻度数
    private int mBmiState = 0;
    private int mPregnancyState = 0;
    private int mBaseWeight = 0;
    private int userHeight = 0;
    private String endDate;
    private List<PressureChart> mPressureList;
    private SaveWeightDetail LastDetail;
    private IWeightState iWeightState;
    private List<WeightSimpleInfo> lists;
    /**
     * Value step between adjacent grid rows, computed in setPressureList and used by every y
     * conversion and row label.
     */
    double num;

    private float startData = 0;
    public boolean chart = false;

    public BloodPressureChartNewView(Context context) {
        super(context);
        afterinit();
    }

    /**
     * Unlike the constructors that call afterinit, the attribute constructors leave the row and
     * column counts to BaseLineView and leave mPressureList unset until setPressureList runs.
     */
    public BloodPressureChartNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BloodPressureChartNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BloodPressureChartNewView(Context context, boolean charLine) {
        super(context, charLine);
        afterinit();
    }

    /**
     * Stores the list but does not build doubleList or num, so setPressureList is still needed
     * before drawing.
     */
    public BloodPressureChartNewView(Context context, boolean charLine, List<PressureChart> pressureList) {
        super(context, charLine);
        chart = charLine;
        mPressureList = pressureList;
        afterinit();
    }

    public SaveWeightDetail getLastDetail() {
        return LastDetail;
    }

    /**
     * getX uses endDate as the base date for HASBABY positions; when it is empty getX falls back
     * to TimeHelper.parseTimeStr(-28).
     */
    public void setIsdueration(String endDate) {
        this.endDate = endDate;
    }


    public void setOnClickView(onClickView onClickView) {
        this.onClickView = onClickView;
    }

    //设置数据
    public void setPressureList(List<PressureChart> pressureList) {
        this.mPressureList = pressureList;
        doubleList = new ArrayList<>();

        // Each reading adds two values, its systolic and its diastolic pressure.
        int q = 0;
        for (q = 0; q < mPressureList.size(); q++) {
            doubleList.add(mPressureList.get(q).pressureHeight);
            doubleList.add(mPressureList.get(q).pressureLow);
        }
        // The fixed 139 and 60 keep both normal bands inside the scale and make max minus min
        // nonzero, so num stays positive whenever verticalCount exceeds 1.
        doubleList.add(139);
        doubleList.add(60);
        Collections.sort(doubleList);
        StringBuffer stringBuffer = new StringBuffer();
        for (q = 0; q < doubleList.size(); q++) {
            stringBuffer.append(doubleList.get(q) + ";");
        }
        Log.e("stringBuffer", stringBuffer.toString());

        // Example: readings 150/95 and 120/80 with 6 rows give [60, 80, 95, 120, 139, 150] and num
        // = (150 - 60) / 5 = 18, so the labels read 60, 78, 96, 114, 132, 150.
        if (doubleList.size() > 1) {
            num = (double) (doubleList.get(doubleList.size() - 1) - doubleList.get(0)) / (verticalCount - 1);
        } else {
            num = (double) (doubleList.get(doubleList.size() - 1) - 20) / (verticalCount - 1);
        }
    }

    /**
     * 重新实现父类方法。用于绘制自定义View的实际大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Six or fewer readings take a fixed six-column width, which matches the grid length drawn
        // in drawbg; more readings use getWaveWidth. Height is the parent's spec size, and
        // mPressureList must already be set.
        if (mPressureList.size() <= 6) {
            setMeasuredDimension(Math.round(minHorizontal * 6), View.MeasureSpec.getSize(heightMeasureSpec));
        } else {
            setMeasuredDimension(Math.round(getWaveWidth()), View.MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    public void addData(List<WeightSimpleInfo> lists) {
        // A null list is ignored; otherwise the contents are replaced, not appended.
        if (lists == null)
            return;
        if (this.lists == null)
            this.lists = new ArrayList<>();
        this.lists.clear();
        this.lists.addAll(lists);
        invalidate();
    }

    public void addData(SaveWeightDetail info) {

        if (lists == null)
            lists = new ArrayList<>();
        else if (LastDetail != null && !lists.isEmpty() && TextUtils.equals(LastDetail.getTestDate(), info.getTestDate())) {
            lists.remove(lists.size() - 1);
        }
        lists.add(info.getSimple());
        LastDetail = info;
        invalidate();
    }

    /**
     * 获取横轴日期刻度数量
     */
    @Override
    public int getVerticalLineNumber() {
        // One date column per reading.
        return mPressureList.size();
    }

    private void afterinit() {
        setVerticalCount(6);
        setHorzontalCount(7);
    }

    @Override
    protected void drawLine(Canvas canvas) {
        // The height between paddings is split into verticalCount rows, but the scale spans only
        // verticalCount - 1 of them, leaving one row below the bottom line for the date labels.
        minVertical = (getHeight() - (paddingTop + paddingBottom)) / verticalCount;
        for (int i = 0; i < verticalCount; i++) {
            getPoint();
            getText();
            // Row i counts up from the bottom, so i = 0 sits on the bottom grid line with the
            // smallest label; adding half the text height centres the label on its line.
            String text = getVerticalString(i);
            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);
            L.d("----text---" + text + "y:" + paddingTop + (verticalCount - 1 - i) * minVertical + bounds.height() / 2);
            canvas.drawText(text, 0, paddingTop + (verticalCount - 1 - i) * minVertical + bounds.height() / 2, paint);
            // The y axis is drawn once, at a fixed x of 70, from the top row down to the bottom
            // row.
            if (i == 0)
                canvas.drawLine(70, paddingTop, 70, paddingTop + (verticalCount - 1) * minVertical, paint);
        }
    }

    public void setPregnancyState(int state) {
        mPregnancyState = state;
        // Only HASBABY resets the column count and reruns the base init; other states just store
        // the value for getX, getY and getSepreateNumber.
        if (mPregnancyState == HASBABY) {
            setHorzontalCount(7);
            init();
        }
    }

    //填充背景予以
    @Override
    protected void drawbg(Canvas canvas) {
        minVertical = (getHeight() - (paddingTop + paddingBottom)) / verticalCount;
        float add = startData - mBaseWeight;
        float mGestationalWeekLeft = paddingTop + ((verticalCount - 1) * minVertical);//底部
        float startX = padding_Left_Right / 2 + minHorizontal;
        getAreaCharColor();
        Path p = new Path();
        Path p1 = new Path();
        isShow = true;
        isShow1 = true;
        float perVertical = minVertical / 3.0F;
        // 上边界
        for (int i = 0; i < mPressureList.size(); i++) {
            PressureChart info = mPressureList.get(i);

            float x = minHorizontal / 2 + minHorizontal * i;
            double temp = (139 - doubleList.get(0));
            double divide = temp / num;
            double dy = (verticalCount - 1 - divide);
            dy = dy * minVertical;
            dy += paddingTop;
            BigDecimal b = new BigDecimal(dy);
            float y = b.setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();

            // The isShow flags, reset above, turn the first vertex into a moveTo so each path
            // starts fresh; every later vertex is a lineTo.
            if (isShow) {
                isShow = false;
                p.moveTo(x, y);
            }
            double dy1 = paddingTop + (verticalCount - 1 - (89 - doubleList.get(0)) / num) * minVertical;
            float y1 = new BigDecimal(dy1).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
            if (isShow1) {
                isShow1 = false;
                p1.moveTo(x, y1);
            }
            L.d("x ----> " + x + " - y ----> " + y);
            p.lineTo(x, y);
            p1.lineTo(x, y1);
        }
        // 下边界，反向闭合区域
        for (int i = mPressureList.size() - 1; i >= 0; i--) {
            PressureChart info = mPressureList.get(i);
            float x = minHorizontal / 2 + minHorizontal * i;
            double dy = paddingTop + (verticalCount - 1 - (90 - doubleList.get(0)) / num) * minVertical;
            float y = new BigDecimal(dy).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
            L.d("x ----> " + x + " - y ----> " + y);
            p.lineTo(x, y);
            double dy1 = paddingTop + (verticalCount - 1 - (60 - doubleList.get(0)) / num) * minVertical;
            float y1 = new BigDecimal(dy1).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
            L.d("x ----> " + x + " - y ----> " + y);
            p1.lineTo(x, y1);
        }
        p.close();
        p1.close();
        paint.setColor(Color.parseColor("#EEFCF6"));
        canvas.drawPath(p, paint);//收缩压正常区间
        paint.setColor(Color.parseColor("#FFF9F2"));
        canvas.drawPath(p1, paint);//舒张压正常区间

        // One horizontal grid line per row. With six or fewer readings it ends at 6 *
        // minHorizontal, the measured width; otherwise it extends past getWaveWidth by the view
        // width minus the side padding.
        for (int i = 0; i < verticalCount; i++) {
            getHeightLine();
            if (mPressureList.size() <= 6) {
                int tX = minHorizontal * 5;
                canvas.drawLine(padding_Left_Right / 2, paddingTop + i * minVertical, minHorizontal / 2 + minHorizontal / 2 + tX, paddingTop + i * minVertical, paint);

            } else {
                float endX = getWaveWidth() + Math.round(getWidth()) - padding_Left_Right;
                canvas.drawLine(padding_Left_Right / 2, paddingTop + i * minVertical, minHorizontal / 2 + minHorizontal / 2 + getWaveWidth() + Math.round(getWidth()) - padding_Left_Right, paddingTop + i * minVertical, paint);
            }
        }
        // Date labels come from testTimeMd and are centred under each column, 5 pixels below the
        // bottom row; the CENTER alignment stays set on the shared paint afterwards.
        for (int i = 0; i < getVerticalLineNumber(); i++) {
            if (i < 0)
                continue;
            getHeightLine();
            getText();
            getText();
            String text = getSepreateString(i);
            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, minHorizontal / 2 + minHorizontal * i, paddingTop + (verticalCount - 1) * minVertical + bounds.height() + 5, paint);
        }
    }

    private int getSepreateNumber() {
        // 3 in PREGNANCY and 7 in every other state.
        return mPregnancyState == PREGNANCY ? 3 : 7;
    }

    private String getSepreateString(int position) {
        return mPressureList.get(position).testTimeMd;
    }

    public String getVerticalString(int position) {
        // The label for row i is min + num * i, rounded half-up. With no readings the list is [60,
        // 139] and num is 15.8 on 6 rows, so the labels are 60, 76, 92, 107, 123, 139.
        BigDecimal b = new BigDecimal(doubleList.get(0) + num * position);
        return b.setScale(0, BigDecimal.ROUND_HALF_UP).intValue() + "";
    }

    /**
     * Works on the decimal string form of v1 rather than its binary float value, so for example
     * add(0.1F, 2) sums 0.1 and 2 exactly before converting back to float.
     */
    public static float add(float v1, int v2) {
        BigDecimal b1 = new BigDecimal(Float.toString(v1));
        BigDecimal b2 = new BigDecimal(Integer.toString(v2));
        return b1.add(b2).floatValue();
    }

    private void drawVerticalLine(String text, Canvas canvas, int i) {
        // Vertical line at the left edge of column i, spanning verticalCount rows, one row further
        // down than the horizontal grid.
        canvas.drawLine(padding_Left_Right / 2 + minHorizontal * i, paddingTop, padding_Left_Right / 2 + minHorizontal * i, paddingTop + (verticalCount) * minVertical, paint);
    }

    @Override
    protected void drawLineChar(Canvas canvas) {

        getLineCharColor();
        float wMax = startData - 6;
        if (mPregnancyState != PREGNANCY)
            wMax = startData - 18;
        float wmin = startData + 30;
        if (mPregnancyState != PREGNANCY)
            wmin = startData + 18;
        //添加曲线
        for (int i = 0; i < mPressureList.size() - 1; i++) {
            PressureChart info = mPressureList.get(i);
            PressureChart next = mPressureList.get(i + 1);
            double temp = (info.pressureHeight - doubleList.get(0));
            double divide = temp / num;
            double dy = (verticalCount - 1 - divide);
            dy = dy * minVertical;
            dy += paddingTop;
            BigDecimal b = new BigDecimal(dy);
            float y = b.setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
            double temps = (next.pressureHeight - doubleList.get(0));
            double dys = (verticalCount - 1 - temps / num) * minVertical + paddingTop;
            BigDecimal bs = new BigDecimal(dys);
            float ys = bs.setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
            paint.setColor(Color.parseColor( "#C9C9C9"));
            canvas.drawLine(minHorizontal / 2 + minHorizontal * i, y, minHorizontal / 2 + (i + 1) * minHorizontal, ys, paint);
            double temp1 = (info.pressureLow - doubleList.get(0));
            double dy1 = (verticalCount - 1 - temp1 / num) * minVertical + paddingTop;
            BigDecimal b1 = new BigDecimal(dy1);
            float y1 = b1.setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
            double temps1 = (next.pressureLow - doubleList.get(0));
            double dys1 = (verticalCount - 1 - temps1 / num) * minVertical + paddingTop;
            BigDecimal bs1 = new BigDecimal(dys1);
            float ys1 = bs1.setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
            paint.setColor(Color.parseColor("#C2BCFD"));
            canvas.drawLine(minHorizontal / 2 + minHorizontal * i, y1, minHorizontal / 2 + (i + 1) * minHorizontal, ys1, paint);
        }
        // FILL makes the point circles solid.
        paint.setStyle(Paint.Style.FILL);
        //画点
        for (int i = 0; i < mPressureList.size(); i++) {
            getLineCharColor();
            PressureChart info = mPressureList.get(i);
            //高压
            double temp = (info.pressureHeight - doubleList.get(0));
            double dy = (verticalCount - 1 - temp / num) * minVertical + paddingTop;
            BigDecimal b = new BigDecimal(dy);
            float y = b.setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
            paint.setColor(Color.parseColor("#6ACDA2"));
            // Dots of radius 6 share their x with the column labels, at the centre of column i.
            canvas.drawCircle(minHorizontal / 2 + minHorizontal * i, y, 6, paint);
            //低压
            double temp1 = (info.pressureLow - doubleList.get(0));
            double dy1 = (verticalCount - 1 - temp1 / num) * minVertical + paddingTop;
            BigDecimal b1 = new BigDecimal(dy1);
            float y1 = b1.setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
            paint.setColor(Color.parseColor("#FBAB2D"));
            canvas.drawCircle(minHorizontal / 2 + minHorizontal * i, y1, 6, paint);
        }
    }

    @Override
    public void getHeightLine() {
        getPaint(1.5f, getDarkColor());
    }

    @Override
    public void getLightLine() {
        getPaint(1, getLightColor());
    }

    public void getPoint() {
        getPaint(1, getPointColor());
    }

    public void getTextColor() {
        getPaint(1, getResources().getColor(R.color.text_color_black_666666));
    }


    public float getPerVerticalWidth() {
        return minVertical * 1.0F / 3.0F;
    }

    public float getX(WeightSimpleInfo info) {
        float x;
        if (mPregnancyState == PREGNANCY) {
            // PREGNANCY uses one column per week plus a seventh of a column per day, shifted one
            // column right; for example, week 2, day 3 with minHorizontal 70 gives 70 * 3 + 10 * 3
            // = 240.
            x = getHorizontal() * (info.getTestWeek() + 1) + getHorizontal() / 7.0F * info.getTestDay();
        } else if (mPregnancyState == HASBABY) {
            // day stays 0 if the date arithmetic throws, which places the point in the first day
            // column.
            int day = 0;
            try {
                if (TextUtils.isEmpty(endDate))
                    day = TimeHelper.daysBetween(TimeHelper.parseTimeStr(-28), info.getTestDate());
                else
                    day = TimeHelper.daysBetween(TimeHelper.parseTimeStr(endDate, -28), info.getTestDate());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // HASBABY uses one column per day counted from the TimeHelper date with a -28 offset,
            // based on endDate when it is set, plus half the side padding.
            x = getHorizontal() * (day + 1) + padding_Left_Right / 2.0F;
        } else {
            x = getHorizontal() * (1 + info.getTestWeek());
        }

        return x;
    }

    public float getY(WeightSimpleInfo info) {
        L.d("minVertical---->" + minVertical);
        int tem = (int) info.weight;
        L.d("(startData + 40 - tem)---->" + (startData + 40 - tem));
        // PREGNANCY and HASBABY move a point a third of a row per weight unit from the reference
        // startData + 30 or startData + 18. Other states use half a row per whole unit below
        // startData + 22 and subtract a third of a row for the fractional part.
        float y = mPregnancyState == PREGNANCY ? (startData + 30 - info.weight) * getPerVerticalWidth() + paddingTop :
                (mPregnancyState == HASBABY ? (startData + 18 - info.weight) * getPerVerticalWidth() + paddingTop : minVertical * (startData + 22 - tem) / 2 - getPerVerticalWidth()
                        * (info.weight - tem) + paddingTop);

        return y;
    }

    public void getLineCharColor() {
        paint.setAntiAlias(true);
        getPaint(Tools.dp2px(getContext(), 1.0F), getResources().getColor(R.color.normal_chart));
    }

    public void getAreaCharColor() {
        paint.setAntiAlias(true);
        getPaint(Tools.dp2px(getContext(), 1.0F), getResources().getColor(R.color.normal_area));
    }

    public int getHorizontal() {
        return minHorizontal;
    }

    @Override
    protected int getPointColor() {
        return getContext().getResources().getColor(R.color.point1);
    }

    @Override
    public List<?> getList() {
        return lists;
    }

    @Override
    public void scrollTo() {
        // Nothing to scroll to when the list is null or empty; otherwise the view scrolls
        // horizontally to the first entry's x.
        if (lists == null || lists.size() <= 0)
            return;
        scrollTo((int) getX(lists.get(0)), 0);
    }

    public int getScroll(int week) {
        // Centre x of column week, the same x used for the reading points.
        return minHorizontal / 2 + minHorizontal * week;
    }

    public int getScroll(int week, WeightSimpleInfo bean, int currentIdentyfy, String endDate) {
        // Identity 1 maps the day offset from endDate to column left edges; offsets outside 0 to
        // 28, and parse failures, return 0, the start of the chart.
        if (currentIdentyfy == 1) {
            try {
                int days = TimeHelper.daysBetween(endDate, bean.getTestDate());
                L.d("days---->" + days);

                if (days < 0 || days > 28) {
                    return 0;
                }
                return minHorizontal * days;
            } catch (Exception e) {
                return 0;
            }
        }
        return minHorizontal * week;
    }

    public int getScroll(int week, WeightSimpleInfo bean, int currentIdentyfy) {
        if (currentIdentyfy == 1) {
            try {
                // Counts days back from today, so a reading 28 days old scrolls to 0 and one from
                // today to 28 columns; one from 3 days ago gives minHorizontal * 25.
                int days = TimeHelper.daysBetween(bean.getTestDate(), TimeHelper.parseTimeStr());
                if (days < 0 || days > 28) {
                    return 0;
                }
                return minHorizontal * (28 - days);
            } catch (Exception e) {
                return 0;
            }
        }
        return minHorizontal * week;
    }

    /**
     * Path-start markers for drawbg, reset there before each pass.
     */
    public boolean isShow = true, isShow1 = true;

    public interface onClickView {

        void setPosition(float x, float y, int i);

    }


}
