/*
 * A date and time picker dialog: BaseDialog supplies the layout from getLayout, and onCreate finds
 * a DatePicker and a 24-hour TimePicker, adjusts their spinner sizes, and seeds them from the
 * fields the constructors stored. The pickers' listeners copy each change into the public year,
 * monthOfYear, dayOfMonth, hours and minutes fields, and the right button passes those fields to
 * OnDateChangeListener. mDatePicker and the other views are assigned only in initView, so
 * setMinDate, setMaxDate, setData, setMinData, setstartTime and setNotKnowPreDate must be called
 * after the dialog is created. The static daysBetween helpers count whole calendar days and also
 * back the optional range check enabled by setCheckRight.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.tools.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeDailogs extends BaseDialog implements View.OnClickListener {
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;
    private ImageButton btnLeft, btnRight;
    private TextView tvTitle;
    /**
     * These hold the current selection, and monthOfYear is zero-based as DatePicker reports it;
     * getSelectDateString adds one when it builds its text.
     */
    public int year, monthOfYear, dayOfMonth, hours, minutes;
    private OnDateChangeListener onDateChangedListener;
    private String startTime;
    private int maxDif;
    private Context context;
    /**
     * timeShow hides the TimePicker and dateShow hides the DatePicker; timeShow is tested first,
     * so it wins when both are set.
     */
    private boolean timeShow, dateShow;
    /**
     * Stays false until setCheckRight is called; when true, the confirm button checks startTime
     * against the selection before calling back.
     */
    private boolean checkRight = false;
    /**
     * Defaults to true, so initView caps the DatePicker at the current moment unless a constructor
     * passes false.
     */
    private boolean maxDate = true;
    private TextView tvNotKnowContent;
    private LinearLayout llNotknowpredate;

    /**
     * Only the fields change here; initView reads them when it runs, so after creation this alters
     * what confirm reports but not what the picker shows.
     */
    public void setNum(int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.monthOfYear = monthOfYear;
        this.dayOfMonth = dayOfMonth;
    }

    public TimeDailogs(Context context, int theme) {
        super(context, theme);
    }

    public TimeDailogs(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Only this constructor and the ones chaining to it store context, which the Toast in onClick
     * and the pre-ICS recolouring read.
     */
    public TimeDailogs(Context context) {
        this(context, R.style.myDialogAnimation_TextBlack);
        this.context = context;
    }

    public TimeDailogs(Context context, int year, int monthOfYear, int dayOfMonth, int hours, int minutes, OnDateChangeListener onDateChangedListener) {
        this(context);
        this.year = year;
        this.monthOfYear = monthOfYear;
        this.dayOfMonth = dayOfMonth;
        this.hours = hours;
        this.minutes = minutes;
        this.onDateChangedListener = onDateChangedListener;
    }

    public TimeDailogs(Context context, int year, int monthOfYear, int dayOfMonth, OnDateChangeListener onDateChangedListener, boolean timeShow) {
        this(context);
        this.year = year;
        this.monthOfYear = monthOfYear;
        this.dayOfMonth = dayOfMonth;
        this.onDateChangedListener = onDateChangedListener;
        this.timeShow = timeShow;
    }

    public TimeDailogs(Context context, int year, int monthOfYear, int dayOfMonth, OnDateChangeListener onDateChangedListener, boolean timeShow, boolean maxDate) {
        this(context);
        this.year = year;
        this.monthOfYear = monthOfYear;
        this.dayOfMonth = dayOfMonth;
        this.onDateChangedListener = onDateChangedListener;
        this.timeShow = timeShow;
        this.maxDate = maxDate;
    }

    public TimeDailogs(Context context, int year, int monthOfYear, int dayOfMonth, OnDateChangeListener onDateChangedListener, boolean timeShow, boolean dateShow, boolean maxDate) {
        this(context);
        this.year = year;
        this.monthOfYear = monthOfYear;
        this.dayOfMonth = dayOfMonth;
        this.onDateChangedListener = onDateChangedListener;
        this.timeShow = timeShow;
        this.dateShow = dateShow;
        this.maxDate = maxDate;
    }

    public TimeDailogs(Context context, int hours, int minutes, OnDateChangeListener onDateChangedListener, boolean timeShow, boolean dateShow, boolean maxDate) {
        this(context);
        this.hours = hours;
        this.minutes = minutes;
        this.onDateChangedListener = onDateChangedListener;
        this.timeShow = timeShow;
        this.dateShow = dateShow;
        this.maxDate = maxDate;
    }

    public TimeDailogs(Context context, boolean showUrl) {
        this(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        resizePikcer(mDatePicker);
        resizePikcer(mTimePicker);
    }

    private void initView() {
        btnLeft = (ImageButton) findViewById(R.id.btnLeft);
        btnRight = (ImageButton) findViewById(R.id.btnRight);
        tvTitle = (TextView) findViewById(R.id.txtTitle);
        tvNotKnowContent = (TextView) findViewById(R.id.tvNotKnowContent);
        llNotknowpredate = (LinearLayout) findViewById(R.id.llNotknowpre);
        mDatePicker = (DatePicker) findViewById(R.id.datePicker1);
        mDatePicker.setBackgroundColor(Color.WHITE);
        mTimePicker = (TimePicker) findViewById(R.id.timePicker1);
        mTimePicker.setIs24HourView(true);
        // Blocking descendant focus keeps the NumberPickers' inner text fields from taking focus
        // when the dialog opens.
        mDatePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mTimePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // Relies on the platform picker hierarchy: the first child is a LinearLayout whose first
        // child is the spinner row; a different structure fails the casts.
        LinearLayout dpContainer = (LinearLayout) mDatePicker.getChildAt(0);
        LinearLayout dpSpinner = (LinearLayout) dpContainer.getChildAt(0);

        LinearLayout tpContainer = (LinearLayout) mTimePicker.getChildAt(0);
        if (timeShow) {
            mTimePicker.setVisibility(View.GONE);
        } else if (dateShow) {
            mDatePicker.setVisibility(View.GONE);
        } else {
            // Resizing is done only when both pickers are visible and the screen is narrower than
            // 720 pixels.
            if (getContext().getResources().getDisplayMetrics().widthPixels < 720) {

                // 对DatePicker进行大小调整
                int padding = Tools.dp2px(getContext(), 10);
                int length = 5;
                // Fits five columns plus six paddings across the screen; at 480 px wide and
                // padding 15 px, width = (480 - 90) / 5 = 78 px.
                int width = (int) ((getContext().getResources().getDisplayMetrics().widthPixels - padding * 6) * 1.0f / (length));
                for (int i = 0; i < dpSpinner.getChildCount(); i++) {
                    View view = dpSpinner.getChildAt(i);
                    if (view instanceof NumberPicker) {
                        NumberPicker numPicker = (NumberPicker) view;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Only the first date column gets a left margin, so the row starts one
                        // padding in from the edge and each column keeps one padding on its right.
                        params.leftMargin = i == 0 ? padding : 0;
                        params.rightMargin = padding;
                        numPicker.setLayoutParams(params);
                    }
                }

                // 进行时间Picker
                for (int i = 0; i < tpContainer.getChildCount(); i++) {
                    View view = tpContainer.getChildAt(i);
                    if (view instanceof LinearLayout) {
                        LinearLayout tpSpinner = (LinearLayout) view;
                        for (int j = 0; j < tpSpinner.getChildCount(); j++) {
                            View viewCounter = tpSpinner.getChildAt(j);
                            if (viewCounter instanceof NumberPicker) {
                                NumberPicker tpCounter = (NumberPicker) viewCounter;
                                // Time columns lose one padding of width and all margins, 63 px in
                                // the example above, because they sit inside their own nested
                                // spinner layouts.
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width - padding, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.leftMargin = 0;
                                params.rightMargin = 0;
                                tpCounter.setLayoutParams(params);
                            }
                        }
                    }
                }
            }
        }
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        Log.e("hhhhhhhhhh", year + ":" + monthOfYear + ":" + dayOfMonth);
        // getDates copies every scroll into the fields, so confirm always reports the latest date
        // rather than the constructor values.
        mDatePicker.init(year, monthOfYear, dayOfMonth, new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                getDates(year, monthOfYear, dayOfMonth);
            }
        });
        // hours and minutes keep the passed values until the user scrolls, after which the
        // listener keeps them current.
        mTimePicker.setCurrentHour(hours);
        mTimePicker.setCurrentMinute(minutes);
        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                hours = hourOfDay;
                minutes = minute;
            }
        });

        // On API 15 and lower the spinner texts and buttons of both pickers are recoloured to
        // blue_dark by walking each NumberPicker's children.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            for (int i = 0; i < dpSpinner.getChildCount(); i++) {
                View view = dpSpinner.getChildAt(i);
                if (view instanceof NumberPicker) {
                    NumberPicker numPicker = (NumberPicker) view;
                    for (int j = 0; j < numPicker.getChildCount(); j++) {
                        View v = numPicker.getChildAt(j);
                        if (v instanceof EditText) {
                            EditText et = (EditText) v;
                            et.setTextColor(context.getResources().getColor(R.color.blue_dark));
                        } else if (v instanceof Button) {
                            Button btn = (Button) v;
                            btn.setTextColor(context.getResources().getColor(R.color.blue_dark));
                        }
                    }
                }
            }
            // Assumes the first child of the time container is the spinner row holding the hour
            // and minute pickers and the separator TextView.
            LinearLayout tpSpinner = (LinearLayout) tpContainer.getChildAt(0);
            for (int i = 0; i < tpSpinner.getChildCount(); i++) {
                View v = tpSpinner.getChildAt(i);
                if (v instanceof NumberPicker) {
                    NumberPicker numPicker = (NumberPicker) v;
                    for (int j = 0; j < numPicker.getChildCount(); j++) {
                        View v1 = numPicker.getChildAt(j);
                        if (v1 instanceof EditText) {
                            EditText et = (EditText) v1;
                            et.setTextColor(context.getResources().getColor(R.color.blue_dark));
                        } else if (v1 instanceof Button) {
                            Button btn = (Button) v1;
                            btn.setTextColor(context.getResources().getColor(R.color.blue_dark));
                        }
                    }
                } else if (v instanceof TextView) {
                    TextView tv = (TextView) v;
                    tv.setTextColor(context.getResources().getColor(R.color.blue_dark));
                }
            }
        }
        if (maxDate) {
            mDatePicker.setMaxDate(System.currentTimeMillis());
        }

    }

    public void setMinDate(long minDate) {
        mDatePicker.setMinDate(minDate);
    }

    public void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setMaxDate(long maxDate) {
        mDatePicker.setMaxDate(maxDate);
    }

    /**
     * Max is set before min; an IllegalArgumentException is only printed, so a failing call keeps
     * whichever bound was applied before it.
     */
    public void setData(long maxDate, long minDate) {
        try {
            mDatePicker.setMaxDate(maxDate);
            mDatePicker.setMinDate(minDate);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Midnight today in the default time zone, obtained by formatting now as yyyy-MM-dd and
     * parsing it back; if parsing fails the Calendar still holds the current time and that is
     * returned.
     */
    public static Long getTodyZeroClockMillions() {
        Calendar calendar2 = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = sdf.format(new Date());
        try {
            calendar2.setTime(sdf.parse(dateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar2.getTime().getTime();
    }

    public void setMinData(long minDate) {
        mDatePicker.setMinDate(minDate);
    }

    public void toNormal() {
    }

    /**
     * Besides updating the fields, this re-initialises the visible picker with the new date and a
     * fresh listener.
     */
    public void setstartTime(int year, int mMonthOfYear, int mDayOfMonth) {
        this.year = year;
        this.monthOfYear = mMonthOfYear;
        this.dayOfMonth = mDayOfMonth;
        mDatePicker.init(year, mMonthOfYear, mDayOfMonth, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                getDates(year, monthOfYear, dayOfMonth);
            }
        });
    }

    void getDates(int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.monthOfYear = monthOfYear;
        this.dayOfMonth = dayOfMonth;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_timers;
    }

    /**
     * The left button closes without calling back; the right button calls back and closes, unless
     * the range check rejects the selection.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLeft:
                dismiss();
                break;
            case R.id.btnRight:
                if (checkRight) {
                    try {
                        // Absolute values make the direction irrelevant: with startTime ten days
                        // before the selection and maxDif 7, 10 > 7, so a toast is shown and the
                        // dialog stays open.
                        if (Math.abs(daysBetween(startTime, getSelectDateString())) > Math.abs(maxDif)) {
                            Toast.makeText(context, "与当前日期相差不可大于" + Math.abs(maxDif) + "天", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            onDateChangedListener.onDateChange(year, monthOfYear, dayOfMonth, hours, minutes);
                            dismiss();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    onDateChangedListener.onDateChange(year, monthOfYear, dayOfMonth, hours, minutes);
                    dismiss();
                }
                break;
        }
    }

    public String getSelectDateString() {
        // Month and day are not zero-padded, e.g. monthOfYear 0 and dayOfMonth 5 give a string
        // ending in -1-5, which the lenient yyyy-MM-dd parser in daysBetween still accepts.
        return year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
    }

    /**
     * Enables the confirm-time check; startTime must be in yyyy-MM-dd form for daysBetween to
     * parse it.
     */
    public void setCheckRight(String startTime, int maxDif) {
        this.checkRight = true;
        this.startTime = startTime;
        this.maxDif = maxDif;
    }

    /**
     * monthOfYear is zero-based and hours is 0 to 23, matching the 24-hour TimePicker.
     */
    public interface OnDateChangeListener {
        public void onDateChange(int year, int monthOfYear, int dayOfMonth, int hours, int minutes);
    }

    /**
     * Empty or null content keeps the layout's text; the row is made visible and clickable in
     * every case.
     */
    public void setNotKnowPreDate(String content, View.OnClickListener on) {
        if (!TextUtils.isEmpty(content)) {
            tvNotKnowContent.setText(content);
        }
        llNotknowpredate.setVisibility(View.VISIBLE);
        llNotknowpredate.setOnClickListener(on);
    }

    public static int daysBetween(Date smdate, Date bdate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // Formatting and reparsing drops the time of day, so two moments on the same calendar day
        // give 0.
        smdate = sdf.parse(sdf.format(smdate));
        bdate = sdf.parse(sdf.format(bdate));
        Calendar cal = Calendar.getInstance();
        cal.setTime(smdate);
        long time1 = cal.getTimeInMillis();
        cal.setTime(bdate);
        long time2 = cal.getTimeInMillis();
        // Rounding absorbs daylight-saving shifts: a 23-hour gap between midnights gives 0.958
        // days, which rounds to 1.
        long between_days = Math.round((time2 - time1) / (1000d * 3600 * 24));

        // The result is positive when the second date is later; a gap beyond int range would throw
        // NumberFormatException.
        return Integer.parseInt(String.valueOf(between_days));
    }

    /**
     * 日期相减
     */
    public static int daysBetween(String smdate, String bdate) throws ParseException {
        // parse reads only the leading date text, so any time part after yyyy-MM-dd is ignored.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(sdf.parse(smdate));
        long time1 = cal.getTimeInMillis();
        cal.setTime(sdf.parse(bdate));
        long time2 = cal.getTimeInMillis();
        long between_days = Math.round((time2 - time1) / (1000d * 3600 * 24));

        return Integer.parseInt(String.valueOf(between_days));
    }

    /**
     * 对datepicker微调
     */
    public void resizePikcer(FrameLayout tp) {
        // With three pickers the first gets 16% and the others 13.5% of the screen width minus 100
        // px; at 1080 px that is 156 px and 132 px. It expects two or three pickers.
        float[] sizeAdapter = null;

        List npList = findNumberPicker(tp);
        if (npList.size() == 3) {
            sizeAdapter = new float[]{0.160f, 0.135f, 0.135f};
        } else if (npList.size() == 2) {
            sizeAdapter = new float[]{0.135f, 0.135f};
        }

        for (int i = 0; i < npList.size(); i++) {
            NumberPicker np = (NumberPicker) npList.get(i);
            resizeNumberPicker(np, sizeAdapter[i]);
        }
    }

    /**
     * 得到viewGroup里面的numberpicker组件
     */
    private List findNumberPicker(ViewGroup viewGroup) {
        // Depth-first search that returns the first nested LinearLayout's pickers as soon as one
        // holds any, so only one row is collected; a null group yields an empty list.
        List npList = new ArrayList();
        View child = null;
        if (null != viewGroup) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                child = viewGroup.getChildAt(i);
                if (child instanceof NumberPicker) {
                    npList.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    List result = findNumberPicker((ViewGroup) child);
                    if (result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return npList;
    }

    // 调整numberpicker大小
    private void resizeNumberPicker(NumberPicker np, float sizeAdapter) {
        // Width and margins are raw pixels, not dp, so the spacing is the same pixel count at
        // every screen density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) ((np.getContext().getResources().getDisplayMetrics().widthPixels - 50 * 2) * sizeAdapter),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 0, 5, 0);
        np.setLayoutParams(params);
    }

}
