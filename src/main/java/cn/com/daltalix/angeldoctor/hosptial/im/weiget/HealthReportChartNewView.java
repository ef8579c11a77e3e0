/*
 * Draws a scrollable blood-sugar chart from a SugarChart. setSugarChart builds the value axis
 * (doubleList and the step num), and onMeasure, drawbg, drawLine and drawLineChar all read it, so
 * it has to run before the view is laid out or drawn. drawbg paints two background bands, the grid
 * and one date under each column; drawLine adds the value labels and the left axis; drawLineChar
 * joins the recorded readings, colours each dot by sugarState and draws dashed lines at the normal
 * range. Column i is centred at minHorizontal/2 + minHorizontal*i, and a value v lands at y =
 * paddingTop + (verticalCount-1 - (v - doubleList[0])/num) * minVertical. A separate weight path
 * (addData, getX, getY, scrollTo, getScroll) keeps weight entries whose positions depend on the
 * pregnancy state.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.IWeightState;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.SaveWeightDetail;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.SugarChart;
import cn.com.daltalix.angeldoctor.hosptial.im.bean.WeightSimpleInfo;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.tools.TimeHelper;
import cn.com.daltalix.angeldoctor.hosptial.tools.Tools;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HealthReportChartNewView extends BaseLineView {

    public static final int PREGNANCY = 1; //怀孕中
    public static final int HASBABY = 2;  // 已生产
    public final static float[] HASBABYNormalRange = { 18.5F, 25   };
    private final int defaultVerticalNubers = 6;
    private int mBmiState = 0;
    private int mPregnancyState = 0;
    private int mBaseWeight = 0;
    public float hight;// 正常范围最高值
    public float low;//正常范围最低值
    private int userHeight = 0;
    /**
     * Private and only initialised to 0, so every startData offset in drawbg, drawLineChar and
     * getY reduces to its constant.
     */
    private float startData = 0;
    private String endDate;
    private List<WeightSimpleInfo> lists;
    /**
     * Last detail passed to addData(SaveWeightDetail); its test date decides whether the next
     * detail replaces the last list item.
     */
    private SaveWeightDetail LastDetail;
    private SugarChart mSugarChart;
    private IWeightState iWeightState;

    public boolean chart = false;
    public boolean isShow = true;
    public boolean isShow1 = true;
    List<Integer> integerList ;
    /**
     * Range strings picked in setSugarChart by the testTimeState of the last recorded entry; a
     * state outside 0 to 6 leaves the previous values.
     */
    public String minX;
    public String manX;

    public SaveWeightDetail getLastDetail() {
        return LastDetail;
    }

    /**
     * endDate is read only by the HASBABY branch of getX; when it is empty or null, getX calls the
     * parseTimeStr overload that takes no date.
     */
    public void setIsdueration(String endDate) {
        this.endDate = endDate;
    }

    public float getHight() {
        return hight;
    }

    public void setHight(float hight) {
        this.hight = hight;
    }

    public float getLow() {
        return low;
    }

    public void setLow(float low) {
        this.low = low;
    }

    public interface onClickView{
        void setPosition(float x , float y ,int position);
    }

    public onClickView onClickView;
    public void setOnClickView(onClickView onClickView) {
        this.onClickView = onClickView;
    }

    /**
     * Call this before the view is measured or drawn. onMeasure, drawbg and drawLineChar read
     * mSugarChart and doubleList without null checks.
     */
    public void setSugarChart(SugarChart sugarChart) {
        mSugarChart = sugarChart;
        // A fresh list on each call, so a new chart keeps no axis values from the previous one.
        doubleList = new ArrayList<>();
        List<Double> list = new ArrayList<>();
        List<String> dateList = new ArrayList<>();
        ArrayList<Integer> clr = new ArrayList<>();
        int i = 0;
            for(i = 0; i< mSugarChart.list.size(); i++){

                // Only entries with a record count; the switch below runs for each of them, so the
                // last recorded entry decides minX and manX.
                if(mSugarChart.list.get(i).record != null){
                    list.add(mSugarChart.list.get(i).record.averageValue);
                    dateList.add(mSugarChart.list.get(i).showDate);
                   // States 0, 2 and 4 take the beforeMeal range, 1, 3 and 5 the afterMeal range,
                   // and 6 the beforeSleep range. Each range list must hold at least two items.
                   switch (mSugarChart.list.get(i).record.testTimeState){
                       case 0 :
                       case 2 :
                       case 4:
                           minX = mSugarChart.range.beforeMeal.get(0);
                           manX = mSugarChart.range.beforeMeal.get(1);
                           break;
                       case 1:
                       case 3:
                       case 5:
                           minX = mSugarChart.range.afterMeal.get(0);
                           manX = mSugarChart.range.afterMeal.get(1);
                           break;
                       case 6:
                           minX = mSugarChart.range.beforeSleep.get(0);
                           manX = mSugarChart.range.beforeSleep.get(1);
                           break;

                   }
                   // Same state-to-colour mapping that drawLineChar uses for the dots.
                   switch (mSugarChart.list.get(i).record.sugarState){
                       case 0:
                           clr.add(Color.parseColor("#FBAB2D"));
                           break;
                       case 1:
                           clr.add(Color.parseColor("#57DEA6"));
                           break;
                       case 2:
                           clr.add(Color.parseColor("#FC524D"));
                           break;
                   }

                    Log.e("Entry", mSugarChart.list.get(i).record.averageValue + ";" + num + ";" + mSugarChart.list.get(i).showDate);
                }
            }


        // The bounds are fixed whatever the readings: after sorting, doubleList is [0, 15], so
        // doubleList.get(0) is 0 in every formula below.
        doubleList.add(15d);
        doubleList.add(0d);
        Collections.sort(doubleList);
        StringBuffer strData = new StringBuffer();
        for (int j = 0; j < doubleList.size(); j++) {
            strData.append(doubleList.get(j) + ";");
        }
        Log.e("stringBuffer", strData.toString());
        // With two bounds this branch is taken. For verticalCount 6, as afterinit sets it, num =
        // (15 - 0) / 5 = 3, which gives labels 0, 3, 6, 9, 12 and 15.
        if(doubleList.size()>1){
            num = (doubleList.get(doubleList.size() -1)-doubleList.get(0) )/ (verticalCount - 1);
        }else {
            num = (doubleList.get(doubleList.size() -1) - 20 )/ (verticalCount - 1);
        }


    }
    /**
     * Sorted axis bounds; index 0 is the value on the bottom grid line.
     */
    public List<Double> doubleList ;
    /**
     * With num 3, a reading of 7.5 sits 7.5 / 3 = 2.5 rows above the bottom line.
     */
    double num ;// 分割线 数值差
    public HealthReportChartNewView(Context context) {
        super(context);
        afterinit();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Six or fewer entries get a fixed width of six columns (minHorizontal * 6); more entries
        // use getWaveWidth so the content can scroll. The height is the spec size in every mode.
        if(mSugarChart.list.size()<=6){
            setMeasuredDimension(Math.round(minHorizontal*defaultVerticalNubers),View.MeasureSpec.getSize(heightMeasureSpec));
        }else {
            setMeasuredDimension(Math.round(getWaveWidth()),View.MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    /**
     * Replaces the weight entries with a copy of the given list and redraws; null is ignored and
     * the old data stays.
     */
    public void addData(List<WeightSimpleInfo> weightInfoList) {
        if (weightInfoList == null) {
            return;
        }
        if (lists == null) {
            lists = new ArrayList<>();
        }
        lists.clear();
        lists.addAll(weightInfoList);
        invalidate();
    }

    /**
     * Appends one entry; when its test date equals the previous detail's, the last list item is
     * replaced instead, so repeated saves on one day keep one point. On the first call the list is
     * created and nothing is removed. data must not be null.
     */
    public void addData(SaveWeightDetail data) {
        if (lists == null) {
            lists = new ArrayList<>();
        } else {
            if (LastDetail != null && TextUtils.equals(LastDetail.getTestDate(), data.getTestDate())) {
                lists.remove(lists.size() - 1);
            }
        }
        lists.add(data.getSimple());
        LastDetail = data;
        invalidate();
    }



    @Override
    public int getVerticalLineNumber() {
        // One vertical column for each chart entry, whether or not it has a record.
        return mSugarChart.list.size();
    }

    /**
     * Six value rows and seven horizontal divisions. Only the constructors that call this set
     * them; the two AttributeSet constructors keep the base view's counts.
     */
    private void afterinit() {
        setVerticalCount(defaultVerticalNubers);
        setHorzontalCount(7);
    }

    public HealthReportChartNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HealthReportChartNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HealthReportChartNewView(Context context, boolean isDrawTimes) {
        super(context, isDrawTimes);
        afterinit();
    }

    /**
     * Stores the chart but builds neither doubleList nor num, so setSugarChart must still run
     * before drawing.
     */
    public HealthReportChartNewView(Context context, boolean isDrawTimes, SugarChart sugarChart) {
        super(context, isDrawTimes);
        chart = isDrawTimes ;
        mSugarChart = sugarChart;
        afterinit();
    }



    @Override
    protected void drawLine(Canvas canvas) {
        // The padded height is split into verticalCount rows, but lines use only rows 0 to
        // verticalCount-1, which leaves one row below the bottom line for the date labels.
        minVertical = (getHeight() - (paddingTop + paddingBottom)) / verticalCount;
        for (int i = 0; i < verticalCount; i++) {
                getPoint();
                getText();
                String text = getVerticalString(i);
                Rect bound = new Rect();
                paint.getTextBounds(text, 0, text.length(), bound);
                L.d("----text---" + text + "y:" + paddingTop + (verticalCount - 1 - i) * minVertical + bound.height() / 2);
                paint.setTextAlign(Paint.Align.CENTER);
                // Label i goes on row verticalCount-1-i, so i = 0, the lowest value, sits on the
                // bottom line; adding half the text height centres it on the line.
                canvas.drawText(text, 10, paddingTop + (verticalCount - 1 - i) * minVertical + bound.height() / 2, paint);
                if (i == 0){
                    // The left axis is drawn only once, at x = 40, from the top line to the bottom
                    // line.
                    canvas.drawLine(40, paddingTop,40 , paddingTop + minVertical *(verticalCount - 1), paint);
                }
        }
    }

    /**
     * Only HASBABY changes the layout here: it sets seven horizontal divisions and reruns the base
     * init(). PREGNANCY is read later by getX, getY, drawLineChar and getSepreateNumber.
     */
    public void setPregnancyState(int State) {
        mPregnancyState = State;
        if (mPregnancyState == HASBABY) {
            setHorzontalCount(7);
            init();
        }
    }

    @Override
    protected void drawbg(Canvas canvas) {
        // Same row height formula as in drawLine, so the grid and the labels line up whichever of
        // the two runs first.
        minVertical = (getHeight() - (paddingTop + paddingBottom)) / verticalCount;
        float base = startData - mBaseWeight;
        float top = paddingTop + (verticalCount - 1) * minVertical;
        float left = ( padding_Left_Right / 2) + minHorizontal;

        getAreaCharColor();
        Path outerPath = new Path();
        Path innerPath = new Path();
        float gap = minVertical / 3.0f;
        int i ;
        isShow = true;
        isShow1 = true;
        // 上边界沿 139/89 从左到右，下边界沿 90/60 从右到左，围成两块背景区域
        for(i = 0;i < mSugarChart.list.size();i++){
            SugarChart.SugarChartList info = mSugarChart.list.get(i);
            // Column centre for entry i, the same x at which drawLineChar places the dots.
            float xs = (minHorizontal / 2) + (minHorizontal * i );
            // Top edge of the outer band at value 139, mapped with the shared value-to-y formula
            // and rounded half up to whole pixels. For example, value 6 with num 3 and
            // verticalCount 6 gives row 5 - 2 = 3, so y = paddingTop + 3 * minVertical.
            double ys = paddingTop + (verticalCount - 1 - ((139 - doubleList.get(0)) / num )) * minVertical;
             float y = (new BigDecimal(ys)).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
            // moveTo runs only while the public flags are still true. drawbg sets them back to
            // true before each pass.
            if(isShow){
                isShow = false;
                outerPath.moveTo(xs, y);
            }
            double yes = paddingTop + (verticalCount - 1 - ((89 - doubleList.get(0)) / num )) * minVertical;
            float ye = (new BigDecimal(yes)).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
            if(isShow1){
                isShow1 = false;
                innerPath.moveTo(xs,ye);
            }
            L.d("x ----> " + xs + " - y ----> " +  y) ;
            outerPath.lineTo(xs,y);
            innerPath.lineTo(xs,ye);
        }
        // Walking right to left along the lower edges (90 and 60) lets close() join the last point
        // to the first, so each path becomes one closed band. An empty list leaves both paths
        // empty.
        for(i = mSugarChart.list.size() -1;i >= 0;i--){
            SugarChart.SugarChartList info = mSugarChart.list.get(i);
            float xs = (minHorizontal / 2) + (minHorizontal * i );
                double ys = paddingTop + (verticalCount - 1 - ((90 - doubleList.get(0)) / num )) * minVertical;
            float y = (new BigDecimal(ys)).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
            L.d("x ----> " + xs + " - y ----> " +  y) ;
            outerPath.lineTo(xs,y);
            double yes = paddingTop + (verticalCount - 1 - ((60 - doubleList.get(0)) / num )) * minVertical;
            float ye = (new BigDecimal(yes)).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
            L.d("x ----> " + xs + " - y ----> " +  y) ;
            innerPath.lineTo(xs,ye);
        }
        outerPath.close();
        innerPath.close();
        // The inner band is painted after the outer one, so it covers it where they overlap.
        paint.setColor(Color.parseColor("#EEFCF6"));
        canvas.drawPath(outerPath,paint);
        paint.setColor(Color.parseColor("#FFF9F2"));
        canvas.drawPath(innerPath,paint);

        for (i = 0; i < verticalCount; i++) {
            getHeightLine();
            // For short charts the lines end at 5 * minHorizontal + minHorizontal/2 +
            // minHorizontal/2 = 6 * minHorizontal, the width onMeasure gives; longer charts draw
            // past getWidth() + getWaveWidth().
            if(mSugarChart.list.size()<=6){
                canvas.drawLine( padding_Left_Right / 2, paddingTop + i * minVertical, (minHorizontal * 5 ) +(minHorizontal / 2 ) + ( minHorizontal / 2 ) , paddingTop + i * minVertical, paint);
            }else {
                canvas.drawLine(padding_Left_Right / 2, paddingTop + i * minVertical,  Math.round(getWidth())+getWaveWidth() +(minHorizontal / 2 ) + ( minHorizontal / 2 ) -padding_Left_Right, paddingTop + i * minVertical, paint);
            }
        }

        for (i = 0; i <getVerticalLineNumber(); i++) {
           if(i >= 0){
               getHeightLine();

               getText();
               getText();

                String text = getSepreateString(i);
                Rect bound = new Rect();
                paint.getTextBounds(text, 0, text.length(), bound);


                paint.setTextAlign(Paint.Align.CENTER);
                // The date sits a text height plus 5 px below the bottom grid line, in the spare
                // row left by the minVertical formula.
                canvas.drawText(text,(minHorizontal / 2 ) + (minHorizontal * i) ,  paddingTop+(verticalCount - 1) * minVertical+bound.height()+5, paint);

            }
        }
    }

    /**
     * 分割间隔
     *
     * @return 怀孕中为 3，否则为 7
     */
    private int getSepreateNumber() {

        return mPregnancyState == PREGNANCY ? 3 : 7;
    }

    private String getSepreateString(int i) {
        // Returns the entry's showDate unchanged; entries without a record still get their date.
        return mSugarChart.list.get(i).showDate;

    }

    public String getVerticalString(int i) {
         // Row i shows the bottom value plus i steps, rounded half up to an integer: with num 2.5,
         // i = 1 gives 2.5, which rounds to 3.
         BigDecimal b= new BigDecimal(doubleList.get(0)+(num*i));
        Log.e("BigDecimal", b.setScale(0,BigDecimal.ROUND_HALF_UP).intValue()+"doubleList:"+doubleList.get(0)+"num:"+num+"position:"+i);
        return b.setScale(0, BigDecimal.ROUND_HALF_UP).intValue()+"";
    }


    /**
     * Both values pass through their decimal string forms before the add, so add(0.1f, 2) adds the
     * decimal 0.1 to 2 and returns the float nearest 2.1.
     */
    public static float add(float v1, int v2) {
        BigDecimal b1 = new BigDecimal(Float.toString(v1));
        BigDecimal b2 = new BigDecimal(Integer.toString(v2));
        return b1.add(b2).floatValue();
    }

    private void drawVerticalLine(String text, Canvas canvas, int i) {
        float x = ( padding_Left_Right / 2 ) + (minHorizontal * i);
        // Runs from the top line down to paddingTop + verticalCount * minVertical, one row below
        // the bottom grid line.
        canvas.drawLine(padding_Left_Right / 2 + minHorizontal * i, paddingTop, padding_Left_Right / 2+minHorizontal *i , paddingTop+minVertical * verticalCount, paint);
    }

    @Override
    protected void drawLineChar(Canvas canvas) {
        getLineCharColor();
        float top;
        float bottom;
        if(mPregnancyState == PREGNANCY){
           bottom  = startData - 6;
        }else {
           bottom = startData - 18;
        }
        if(mPregnancyState == PREGNANCY){
            top = startData + 30;
        }else {
            top = startData + 18;
        }
        // Indices of the entries that have a record, so connector lines skip the entries without
        // one.
        integerList = new ArrayList<>();
        for(int z = 0; z < mSugarChart.list.size(); z++){
            SugarChart.SugarChartList info = mSugarChart.list.get(z);
            if(info.record != null){
                integerList.add(z);
            }
        }

        float ys = 0;
       float ye = 0;
        int j;
        // One segment for each pair of consecutive recorded entries: records at 0, 2 and 3 give
        // segments 0→2 and 2→3. With fewer than two records nothing is drawn.
        for( j = 0 ; j< integerList.size()-1 ;j++){
            SugarChart.SugarChartList info = mSugarChart.list.get(integerList.get(j));
            SugarChart.SugarChartList infoNext = mSugarChart.list.get(integerList.get(j+1));
            if(info.record != null && infoNext.record != null) {
                // A zero step would divide by zero, so the point is pinned to the top padding
                // instead.
                if (num == 0)
                    ys = paddingTop;
                else {
                    double Y1 = paddingTop + ((verticalCount - 1) - ((info.record.averageValue - (double) doubleList.get(0)) / num)) * minVertical;
                    // Segment ends are rounded to one decimal place, while the dots are rounded to
                    // whole pixels.
                    ys =(new BigDecimal(Y1)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                }

                if (num == 0)
                    ye = paddingTop;
                else {
                    double Y2 = paddingTop + ((verticalCount - 1) - ((infoNext.record.averageValue - (double) doubleList.get(0)) / num)) * minVertical;
                     ye = (new BigDecimal(Y2)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                }
                paint.setColor(Color.parseColor("#C9C9C9"));
                canvas.drawLine(minHorizontal / 2 + integerList.get(j) * minHorizontal, ys, minHorizontal / 2 + integerList.get(j+1) * minHorizontal, ye, paint);
            }
        }


        // The dots below are filled.
        paint.setStyle(Paint.Style.FILL);
        for(j = 0 ; j<mSugarChart.list.size(); j++) {
            if (mSugarChart.list.get(j).record != null) {
                switch (mSugarChart.list.get(j).record.testTimeState) {
                    case 0:
                    case 2:
                    case 4:
                        // parseFloat throws on non-numeric range strings. low and hight end up as
                        // the range of the last recorded entry, overwriting any value set through
                        // setLow or setHight.
                        low = Float.parseFloat(mSugarChart.range.beforeMeal.get(0));
                        hight = Float.parseFloat(mSugarChart.range.beforeMeal.get(1));
                        break;
                    case 1:
                    case 3:
                    case 5:
                        low = Float.parseFloat(mSugarChart.range.afterMeal.get(0));
                        hight =  Float.parseFloat(mSugarChart.range.afterMeal.get(1));
                        break;
                    case 6:
                        low = Float.parseFloat(mSugarChart.range.beforeSleep.get(0));
                        hight = Float.parseFloat(mSugarChart.range.beforeSleep.get(1));
                        break;

                }
            }
                // Resets the paint before each dot; the sugarState switch then overrides the
                // colour, and states outside 0 to 2 keep the line colour.
                getLineCharColor();
            SugarChart.SugarChartList info = mSugarChart.list.get(j);

            if (info.record != null) {
                switch (info.record.sugarState) {
                    case 0:
                        paint.setColor(Color.parseColor("#FBAB2D"));
                        break;
                    case 1:
                        paint.setColor(Color.parseColor("#57DEA6"));
                        break;
                    case 2:
                        paint.setColor(Color.parseColor("#FC524D"));
                        break;

                }
                // Same value-to-y mapping as the segments, so each dot lands on the segment ends.
                double Y = paddingTop + ((verticalCount - 1) - ((info.record.averageValue - (double) doubleList.get(0)) / num)) * minVertical;
                float y1 = (new BigDecimal(Y)).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
                canvas.drawCircle(minHorizontal / 2 + minHorizontal * j, y1, 6, paint);
            }
        }
        // Dashed limit lines (3 px on, 2 px off): red at hight and yellow at low, both running
        // from x = 0 past the centre of the last column.
        double Y3 = paddingTop + ((verticalCount - 1) - ((hight - (double) doubleList.get(0)) / num)) * minVertical;
        float upperLimitY = (new BigDecimal(Y3)).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
        paint.setColor(Color.parseColor("#FC524D"));
        paint.setPathEffect(new DashPathEffect(new float[] { 3.0f, 2.0f }, 0));
        canvas.drawLine(0,upperLimitY,  ( minHorizontal / 2) + (minHorizontal * mSugarChart.list.size()),upperLimitY, paint);


        double Y2 = paddingTop + ((verticalCount - 1) - ((low - (double)doubleList.get(0)) / num)) * minVertical;
        float lowerLimitY = (new BigDecimal(Y2)).setScale( 0, BigDecimal.ROUND_HALF_UP).floatValue();
        paint.setColor(Color.parseColor("#FFCD67"));
        paint.setPathEffect(new DashPathEffect(new float[] { 3.0f, 2.0f }, 0));
        canvas.drawLine(0, lowerLimitY,(minHorizontal / 2) + (minHorizontal * mSugarChart.list.size()),lowerLimitY, paint);


    }


    @Override
    public void getHeightLine() {
        // Grid paint: 1.5 px wide, dark colour.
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
        // One third of a row; getY uses it as the height of one weight unit, so a reading one unit
        // higher sits a third of a row further up.
        return minVertical * 1.0f / 3;
    }

    public float getX(WeightSimpleInfo sampleInfo) {
        float x = 0;
        if (mPregnancyState == PREGNANCY) {
            // One column per pregnancy week, with each day adding a seventh of a column: with
            // minHorizontal 70, week 2 day 3 gives 70 * 3 + 10 * 3 = 240.
            x = (getHorizontal() ) * (sampleInfo.getTestWeek()+1) + (getHorizontal()/7.0f) * sampleInfo.getTestDay();
        } else if (mPregnancyState == HASBABY) {
            int days = 0;
            try {
                if (TextUtils.isEmpty(endDate)) {
                    // Counts the days from the date TimeHelper.parseTimeStr gives for an offset of
                    // -28 (or for endDate with that offset) to the test date; one column per day,
                    // shifted by half the side padding.
                    days = TimeHelper.daysBetween(TimeHelper.parseTimeStr(-28), sampleInfo.getTestDate());
                } else {
                    days = TimeHelper.daysBetween(TimeHelper.parseTimeStr(endDate, -28), sampleInfo.getTestDate());
                }
            } catch (Exception e) {
                // On a parse failure days stays 0, so the entry lands in the first day column.
                e.printStackTrace();
            }
            x = (getHorizontal() ) * (days+1)  +  (padding_Left_Right / 2f);
        } else {
            x = (getHorizontal() ) * (sampleInfo.getTestWeek()+1) ;

        }
        return x;
    }

    public float getY(WeightSimpleInfo sampleInfo) {
        L.d("minVertical---->" + minVertical);
        int tem = (int) sampleInfo.weight;
        L.d("(startData + 40 - tem)---->" + (startData + 40 - tem));
        float y = 0;
        if (mPregnancyState == PREGNANCY) {
            // In both pregnancy states one weight unit is a third of a row, counted down from a
            // top value of startData + 30 (pregnant) or startData + 18 (postpartum).
            y = paddingTop + getPerVerticalWidth() * (startData + 30 - sampleInfo.weight);
        } else if (mPregnancyState == HASBABY) {
            y = paddingTop + getPerVerticalWidth() * (startData + 18 - sampleInfo.weight);
        } else {
            // Whole units take half a row each and the fractional part a third of a row per unit:
            // weight 20.5 gives tem 20, (22 - 20) / 2 = 1 row, minus a sixth of a row.
            y = paddingTop + minVertical * (startData + 22 - tem) / 2 - getPerVerticalWidth() * (sampleInfo.weight - tem);
        }
        return y;
    }

    public void getLineCharColor() {
        paint.setAntiAlias(true);
        // Stroke width is 1 dp converted to pixels, so lines keep the same physical width on every
        // screen density.
        getPaint(Tools.dp2px(getContext(), 1), getResources().getColor(R.color.normal_chart));
    }

    public void getAreaCharColor() {
        paint.setAntiAlias(true);
        getPaint(Tools.dp2px(getContext(), 1), getResources().getColor(R.color.normal_area));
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
        // Returns the list that addData fills, not a copy; it is null until addData first runs.
        return lists;
    }

    @Override
    public void scrollTo() {
        // Scrolls so the first weight entry's x is at the left edge; without entries the scroll
        // position is left unchanged.
        if (lists != null && lists.size() > 0)
            scrollTo((int) getX(lists.get(0)), 0);
    }

    public int getScroll(int index) {

        // Centre x of column index, the same position used for the dots and the date labels.
        return (minHorizontal / 2) + (minHorizontal * index) ;
    }

    public int getScroll(int index, WeightSimpleInfo sampleInfo, int mPregnancyState, String endDate) {

        int result = 0;
        // The state passed in, not the field, chooses the branch (1 is PREGNANCY). For an entry 0
        // to 28 days after endDate, the offset is one column per day; outside that window, or when
        // parsing fails, the result is 0.
        if (mPregnancyState == 1) {
            try {
                int days = TimeHelper.daysBetween(endDate, sampleInfo.getTestDate());
                L.d("days---->" + days);
                if (days >= 0 && days <= 28) {
                    result = (minHorizontal * days) ;
                }

            } catch (Exception e) {

            }
        } else {
            result = (minHorizontal * index) ;

        }
        return result;
    }

    public int getScroll(int index, WeightSimpleInfo sampleInfo, int mPregnancyState) {

        int result = 0;
        if (mPregnancyState == 1) {
            try {
                // Counts days from the test date to the date parseTimeStr() returns; within 0 to
                // 28 days the offset counts back from column 28, so 0 days gives 28 columns and 28
                // days gives 0.
                int days = TimeHelper.daysBetween(sampleInfo.getTestDate(), TimeHelper.parseTimeStr());
                if (days >= 0 && days <= 28) {
                    result = (minHorizontal * ((28 - days))) ;
                }

            } catch (Exception e) {

            }
        } else {
            result = (minHorizontal * index) ;
        }
        return result;
    }
}
