/*
 * Draws a scrollable weight chart with one column per entry of the safe-weight list, a shaded band
 * for each entry's allowed range, and dots joined by grey lines for recorded weights.
 * setSafeWeightList must run before measuring or drawing: it collects every range bound and
 * average into the sorted doubleList and derives num, the value step between horizontal grid rows.
 * drawbg, drawLine and drawLineChar all map a weight to a y coordinate with the same formula,
 * using doubleList.get(0) as the bottom value and num as the step. Column i is centred at
 * minHorizontal / 2 + minHorizontal * i, so with minHorizontal 100 the third column sits at x =
 * 250.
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
import android.view.View;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.IWeightState;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.ListForCart;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.SaveWeightDetail;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.WeightSimpleInfo;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.tools.TimeHelper;
import cn.com.daltalix.angeldoctor.hosptial.tools.Tools;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WeightChartViewNew extends BaseLineView {
    /**
     * Source of columns, x-axis date labels, range band and points; read by onMeasure and every
     * draw method without a null check.
     */
    private List<ListForCart> mSafeWeightList;
    List<Integer> integerList;
    /**
     * Sorted values from all range bounds and averages; element 0 is the value at the bottom grid
     * row.
     */
    public List<Double> doubleList;
    // 怀孕标识
    public static final int PREGNANCY = 1;
    //宝宝标识
    public static final int HASBABY = 2;
    // 开始数据
    private float startData;
    /**
     * Most recent detail given to addData, used to spot a repeat of the same test date.
     */
    private SaveWeightDetail LastDetail;
    private String endDate;//预产期
    private List<WeightSimpleInfo> lists;

    private int mBmiState = 0;
    private int mPregnancyState = 0;
    private int mBaseWeight = 0;
    private int userHeight = 0;
    private IWeightState iWeightState;
    public boolean chart = false;
    private final int defaultVerticalNubers = 6;
    /**
     * Weight difference between adjacent grid rows; 0 makes every y mapping fall back to
     * paddingTop.
     */
    double num;
    public static final float[] HASBABYNormalRange = {18.5f, 25};


    // 为true时，区间路径从第一个有效点开始
    public boolean isShow = true;
    public WeightChartViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SaveWeightDetail getLastDetail() {
        return LastDetail;
    }

    public void setIsdueration(String endDate) {
        this.endDate = endDate;
    }

    public WeightChartViewNew(Context context) {
        super(context);

        afterinit();
    }

    public WeightChartViewNew(Context context, boolean charLine) {
        super(context, charLine);
        afterinit();
    }

    public interface onClickView {
        void setPosition(float x,float y,int position);
    }

    public onClickView onClickView;

    public void setOnClickView(WeightChartViewNew.onClickView onClickView) {
        this.onClickView = onClickView;
    }
    public WeightChartViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public WeightChartViewNew(Context context, boolean charLine, List<ListForCart> SafeWeightList) {
        super(context, charLine);
        this.chart = charLine;
        this.mSafeWeightList = SafeWeightList;
        afterinit();
    }

    /**
     * Rebuilds doubleList from both range bounds and the recorded average of each entry, skipping
     * missing ones, then splits the span into verticalCount - 1 steps. With values 50 to 65 and 6
     * rows, num = 15 / 5 = 3, giving labels 50, 53, 56, 59, 62, 65. With one value v, the step is
     * (v - 20) / (verticalCount - 1). With no values, num keeps its previous value.
     */
    public void setSafeWeightList(List<ListForCart> safeWeightList) {
        this.mSafeWeightList = safeWeightList;
        doubleList = new ArrayList<Double>();
        for (int i = 0; i < mSafeWeightList.size(); i++) {
            if (mSafeWeightList.get(i).range == null || mSafeWeightList.get(i).range.size() == 0) {

            } else {
                doubleList.add(mSafeWeightList.get(i).range.get(0));
                doubleList.add(mSafeWeightList.get(i).range.get(1));
            }
            if (mSafeWeightList.get(i).record == null) {

            }else {
                doubleList.add(mSafeWeightList.get(i).record.averageValue);
            }
        }
        Collections.sort(doubleList);
        // Only the first two range values are read, so each range is expected to hold a lower and
        // an upper bound.
        if (doubleList.size() > 1) {
            num = (doubleList.get(doubleList.size() - 1) - doubleList.get(0)) / (verticalCount - 1);
        } else if (!doubleList.isEmpty()) {
            num = (doubleList.get(doubleList.size() - 1) - 20) / (verticalCount - 1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // Up to six entries get a fixed width of six columns; more entries take getWaveWidth(), so
        // the chart can be scrolled horizontally.
        if (mSafeWeightList.size() <= 6){
            setMeasuredDimension(Math.round(minHorizontal * 6), height);
        }else {
            setMeasuredDimension(Math.round(getWaveWidth()), height);
        }

    }

    /**
     * Replaces the simple-info list with a copy of the given list and redraws; a null argument
     * changes nothing.
     */
    public void addData(List<WeightSimpleInfo> lists) {
        if (null != lists) {
            if (this.lists == null)
                this.lists = new ArrayList<>();
            this.lists.clear();
            this.lists.addAll(lists);
            invalidate();
        }

    }

    /**
     * Appends one record; if it has the same test date as the previous detail, it replaces the
     * last element instead, so repeated saves on one day keep a single point.
     */
    public void addData(SaveWeightDetail info) {
        if (lists == null)
            lists = new ArrayList<>();
        else {
            if (null != LastDetail && TextUtils.equals(LastDetail.getTestDate(), info.getTestDate())) {
                lists.remove(lists.size() - 1);
            }
        }

        lists.add(info.getSimple());
        LastDetail = info;

        invalidate();
    }

    @Override
    public int getVerticalLineNumber() {
            // One x-axis date label is drawn per safe-weight entry.
            return mSafeWeightList.size();


    }
    private void afterinit() {
        // Six grid rows; this count also sets the divisor for num.
        setVerticalCount(6);
        setHorzontalCount(7);
    }
    @Override
    protected void drawLine(Canvas canvas) {
        // Draws the y-axis labels; label i goes on row verticalCount - 1 - i, so i = 0, the
        // smallest value, sits on the bottom grid line.
        minVertical = (getHeight() - (paddingTop + paddingBottom)) / verticalCount;

            for (int i = 0; i < verticalCount; i++) {
                getPoint();
                getText();
                String text = getVerticalString( i);

                Rect bounds = new Rect();
                paint.getTextBounds(text, 0, text.length(), bounds);
                L.d("----text---"+text+"y:"+(paddingTop + (verticalCount - 1 - i) * minVertical + bounds.height()/2));
                canvas.drawText(text, 0,(paddingTop + (verticalCount - 1 - i) * minVertical + bounds.height()/2) , paint);
                // The axis line at x = 70 is drawn once, spanning from the top grid row to the
                // bottom one.
                if (i == 0){
                    canvas.drawLine(70,paddingTop,70,paddingTop + (verticalCount - 1) * minVertical,paint);
                }
            }
    }
    public void setPregnancyState(int mPregnancyState) {
        this.mPregnancyState = mPregnancyState;
        // Only the HASBABY state resets the column count and reinitialises; any other value only
        // stores the state.
        if (this.mPregnancyState == HASBABY) {
            setHorzontalCount(7);
            init();
        }
    }

    // 画背景图 上下区间
    @Override
    protected void drawbg(Canvas canvas) {
        minVertical = (getHeight() - (paddingTop + paddingBottom))/ verticalCount;
        float offset = startData - mBaseWeight;

        // Row height is the usable height divided by verticalCount, so the bottom grid row is at
        // paddingTop + (verticalCount - 1) * minVertical.
        float startBottomY = (verticalCount - 1)*minVertical + paddingTop;
        float defaultX = padding_Left_Right/2+minHorizontal;

        getAreaCharColor();
        Path p = new Path();
        isShow = true;
        float dy = minVertical/3.0f;
        // First pass walks left to right along each entry's upper bound (range.get(1)). The second
        // pass walks back along the lower bound (range.get(0)), so closing the path outlines the
        // band between them. Entries with no range, or with a record whose currentIdentity is not
        // 0, are left out of both passes.
        for (int i = 0;i<mSafeWeightList.size();i++) {
            ListForCart mp = mSafeWeightList.get(i);
            float x = minHorizontal / 2 + minHorizontal * (i);
            if (mp.range == null||mp.range.isEmpty()||mp.record != null&&mp.record.currentIdentity != 0){

            }else {
                float y ;
                double yValue;
                if (num==0){
                    yValue = paddingTop;
                }else {
                    // Maps a value to its row: with min 50, num 3 and 6 rows, an upper bound of 62
                    // gives paddingTop + (5 - 4) * minVertical, one row below the top.
                    yValue = paddingTop+(verticalCount - 1 - ((mp.range.get(1) - doubleList.get(0))) / num)* minVertical;
                }
                BigDecimal b = new BigDecimal(yValue);
                // Rounds the pixel position half-up to one decimal before drawing.
                y = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                if (isShow){
                    isShow = false;
                    p.moveTo(x, y);
                }
                L.d("x ----> " + x + " - y ----> " + y);
                p.lineTo(x,y);
            }

        }
        for (int i = mSafeWeightList.size()-1;i>=0;i--) {
            ListForCart mp =mSafeWeightList.get(i);
            float x = minHorizontal / 2 + minHorizontal * (i);
            if (mp.range == null||mp.range.isEmpty()||mp.record != null&&mp.record.currentIdentity != 0){

            }else {
                float y ;
                double yValue;
                if (num==0){
                    yValue = paddingTop;
                }else {
                    yValue = paddingTop+(verticalCount - 1 - ((mp.range.get(0) - doubleList.get(0))) / num)* minVertical;
                }
                BigDecimal b = new BigDecimal(yValue);
                y = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                L.d("x ----> " + x + " - y ----> " + y);
                p.lineTo(x,y);
            }

        }

        p.close();
        paint.setColor(Color.parseColor("#F0FAF6"));
        canvas.drawPath(p, paint);
        // i % 1 is always 0, so every row gets a grid line.
        for (int i = 0; i < verticalCount; i++) {
            if (i%1==0) {
                getHeightLine();
                if (mSafeWeightList.size() <= 6){
                    // For up to six entries the grid ends at 6 * minHorizontal, the same width
                    // onMeasure gives the view.
                    canvas.drawLine(padding_Left_Right/2, paddingTop+ i* minVertical, minHorizontal * 5+ minHorizontal / 2+minHorizontal / 2, paddingTop + i * minVertical, paint);
                }else {
                    canvas.drawLine(padding_Left_Right/2, paddingTop+ i* minVertical, minHorizontal / 2+minHorizontal / 2+getWaveWidth() + Math.round(getWidth()) - padding_Left_Right, paddingTop + i * minVertical, paint);
                }

            }

        }
        for (int j = 0; j < getVerticalLineNumber(); j++) {
            if (j % 1 == 0) {
                getHeightLine();
                getText();
                getText();
                String text = getSepreateString( j);
                Rect bounds = new Rect();
                paint.getTextBounds(text, 0, text.length(), bounds);
                    paint.setTextAlign(Paint.Align.CENTER);
                    // Each date is centred under its column and placed just below the bottom grid
                    // row.
                    canvas.drawText(text, minHorizontal / 2 + minHorizontal * j, paddingTop + (verticalCount - 1) * minVertical + bounds.height() + 5, paint);
            }
        }


    }
    // 分几栏
    private int getSepreateNumber() {
        // Returns 3 in the PREGNANCY state and 7 in every other state.
        return mPregnancyState == PREGNANCY ? 3 : 7;
    }

    private String getSepreateString(int tem) {

        return mSafeWeightList.get(tem).date;

    }
    /**
     * The label for row i is the bottom value plus i steps, rounded half-up to one decimal;
     * returns an empty string before any data has been set.
     */
    public String getVerticalString(int i) {
        if (doubleList.isEmpty())
            return "";
        BigDecimal b = new BigDecimal(doubleList.get(0) + num * i);
        return i == 0 ? "" + b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() : b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + "";
    }
    /**
     * Adds through the decimal string forms, so add(0.1f, 2) returns 2.1 without binary float
     * noise.
     */
    public static float add(float v1, int v2){
        BigDecimal b1 = new BigDecimal(Float.toString(v1));
        BigDecimal b2 = new BigDecimal(Integer.toString(v2));
        return b1.add(b2).floatValue();
    }

    private void drawVerticalLine(String text, Canvas canvas, int i) {
        canvas.drawLine(padding_Left_Right / 2 + minHorizontal * i, paddingTop, padding_Left_Right / 2 + minHorizontal * i, paddingTop + verticalCount * minVertical, paint);
    }


    /**
     * 画标识线和点
     *
     * @param canvas
     */

    @Override
    protected void drawLineChar(Canvas canvas) {
        getLineCharColor();

        float startWeight ;

        float endWeight = 0;
        if (mPregnancyState == PREGNANCY) {
            startWeight = (startData - 6.0f);
        } else {
            startWeight = (startData - 18.0f);
        }

        if (mPregnancyState == PREGNANCY) {
            endWeight = startData + 30;

        } else {
            endWeight = startData + 18;
        }

        // Collects the indices of entries that have a record, so lines join consecutive recorded
        // points even when entries without a record lie between them.
        integerList = new ArrayList<Integer>();
        for (int i = 0;i<mSafeWeightList.size();i++) {
            ListForCart mp = mSafeWeightList.get(i);
            if (mp.record != null){
                integerList.add(i);
            }

        }
        //画线
        for (int i = 0; i< integerList.size()-1; i++) {
            ListForCart mp =mSafeWeightList.get(integerList.get(i));
            ListForCart mpnext = mSafeWeightList.get(integerList.get(i+1));

            if (mp.record == null||mpnext.record == null){

            }else {
                float y;
                double yValue;
                if (num==0){
                    yValue = paddingTop;
                }else {
                    yValue = paddingTop+(verticalCount - 1 - ((mp.record.averageValue - doubleList.get(0))) / num)* minVertical;

                }
                BigDecimal b = new BigDecimal(yValue);
                y = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                float ys;
                double ysValue;
                if (num==0){
                    ysValue = paddingTop;
                }else {
                    ysValue = paddingTop+(verticalCount - 1 - ((mpnext.record.averageValue - doubleList.get(0))) / num)* minVertical;

                }
                BigDecimal bs = new BigDecimal(ysValue);
                ys = bs.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                paint.setColor(Color.parseColor("#C9C9C9"));
                canvas.drawLine(minHorizontal/2+minHorizontal*integerList.get(i), y,minHorizontal/2+minHorizontal*integerList.get(i+1),ys,paint);

            }
        }

        paint.setStyle(Paint.Style.FILL);
        //画点
        for (int j = 0; j < mSafeWeightList.size(); j++) {
            getLineCharColor();

            ListForCart mp =mSafeWeightList.get(j);
            if (mp.record == null){

            }else {
                float y;
                double yValue;
                if (num==0){
                    yValue = paddingTop;
                }else {
                    yValue = paddingTop+(verticalCount - 1 - ((mp.record.averageValue - doubleList.get(0))) / num)* minVertical;

                }

                BigDecimal b = new BigDecimal(yValue);
                y = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                switch (mp.record.colorState){
                    case  0 : //过低
                        paint.setColor(Color.parseColor("#FBAB2D"));
                        break;
                    case 1 ://正常
                        paint.setColor(Color.parseColor("#6ACDA2"));
                        break;
                    case 2 : //过高
                        paint.setColor(Color.parseColor("#FC524D"));
                        break;
                }
                // Each point is a filled circle of radius 6 at its column centre.
                canvas.drawCircle(minHorizontal/2+minHorizontal*j,y,6.0f,paint);
            }

        }

    }


    @Override
    public void getHeightLine() {
        getPaint(1.5f, this.getDarkColor());
    }

    @Override
    public void getLightLine() {
        getPaint(1.0f, this.getLightColor());
    }

    public void getPoint() {
        getPaint(1.0f, this.getPointColor());
    }

    public void getTextColor() {
        getPaint(1.0f, getResources().getColor(R.color.text_color_black_666666));
    }

    /**
     * One third of a row height is used as the pixel height per weight unit in getY.
     */
    public float getPerVerticalWidth() {
        return minVertical * 1.0f / 3;
    }

    /**
     * Pregnancy adds a seventh of a column per test day to the test-week column. The baby state
     * counts days from a reference date built by TimeHelper with a -28 offset, based on endDate
     * when it is set; if date handling throws, the day count stays 0.
     */
    public float getX(WeightSimpleInfo info) {
        if (mPregnancyState == PREGNANCY) {
            return this.getHorizontal() * (info.getTestWeek() + 1) + this.getHorizontal() / 7f * info.getTestDay();
        } else if (mPregnancyState == HASBABY) {
            int tem = 0;
            try {

                if (TextUtils.isEmpty(endDate)) {

                    tem = TimeHelper.daysBetween(TimeHelper.parseTimeStr(-28), info.getTestDate());
                } else {

                    tem = TimeHelper.daysBetween(TimeHelper.parseTimeStr(endDate, -28), info.getTestDate());
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return this.getHorizontal() * (tem + 1) + padding_Left_Right / 2f;
        } else {
            return this.getHorizontal() * (info.getTestWeek() + 1);
        }
    }

    /**
     * Measures downward from a top value above startData: 30 above in PREGNANCY, 18 above in
     * HASBABY. For example, with startData 50 and weight 62 in PREGNANCY, the point lies 18 units,
     * or 6 rows, below paddingTop.
     */
    public float getY(WeightSimpleInfo info) {
        L.d("minVertical---->" + minVertical);
        int tem = (int) info.weight;
        L.d("(startData + 40 - tem)---->" + (startData + 40 - tem));
        float y = 0;
        if (mPregnancyState == PREGNANCY) {
            y = paddingTop + (startData + 30 - info.weight) * this.getPerVerticalWidth();
        } else if (mPregnancyState == HASBABY) {
            y = paddingTop + (startData + 18 - info.weight) * this.getPerVerticalWidth();
        } else {
            y = minVertical * (startData + 22 - tem) / 2 - this.getPerVerticalWidth() * (info.weight - tem) + paddingTop;
        }
        return y;
    }

    public void getLineCharColor() {
        paint.setAntiAlias(true); // 消除锯齿
        getPaint(Tools.dp2px(getContext(), 1), getResources()
                .getColor(R.color.normal_chart));
    }

    public void getAreaCharColor() {
        paint.setAntiAlias(true); // 消除锯齿
        getPaint(Tools.dp2px(getContext(), 1), getResources()
                .getColor(R.color.normal_area));


    }


    public int getHorizontal() {
        return minHorizontal;
    }

    @Override
    protected int getPointColor() {
        return this.getContext().getResources().getColor(R.color.point1);
    }

    @Override
    public List<?> getList() {
        return lists;
    }

    @Override
    public void scrollTo() {
        if (lists != null && lists.size() > 0) {
            this.scrollTo((int) getX(lists.get(0)), 0);
        }

    }

    /**
     * Returns the centre x of column Size.
     */
    public int getScroll(int Size) {
        return minHorizontal / 2 + minHorizontal * Size;
    }

    /**
     * In identity 1, offsets by one column per day from EDC to the test date, but only within 0 to
     * 28 days, otherwise 0. Other identities use Size columns. If date parsing throws, the result
     * stays 0.
     */
    public int getScroll(int Size, WeightSimpleInfo info, int currentIdentyfy, String EDC) {
        int tem = 0;
        if (currentIdentyfy == 1) {
            try {
                tem = TimeHelper.daysBetween(EDC, info.getTestDate());
                L.d("days---->" + tem);
                if (tem >= 0 && tem <= 28) {
                    tem = minHorizontal * tem;
                } else {
                    tem = 0;
                }
            } catch (Exception e) {

            }
        } else {
            tem = minHorizontal * Size;
        }
        return tem;
    }

    /**
     * In identity 1, a test 0 to 28 days before the current time scrolls to column 28 minus that
     * gap, so a test today gives 28 columns. Any other gap, or a parsing exception, gives 0.
     */
    public int getScroll(int Size, WeightSimpleInfo info, int currentIdentyfy) {
        int tem = 0;
        if (currentIdentyfy == 1) {
            try {
                tem = TimeHelper.daysBetween(info.getTestDate(), TimeHelper.parseTimeStr());
                if (tem >= 0 && tem <= 28) {
                    tem = minHorizontal * (28 - tem);
                } else {
                    tem = 0;
                }
            } catch (Exception e) {

            }
        } else {
            tem = minHorizontal * Size;
        }
        return tem;
    }


}
