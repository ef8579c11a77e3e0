/*
 * Shows a full-width time picker anchored to the bottom of the screen and reports the chosen hour
 * and minute to a listener. onCreate seeds hours and minutes from the picker's current time, and
 * the picker's change listener keeps them updated. Confirming passes them to clickRight, and
 * cancelling calls clickLeft. Both buttons dismiss the dialog whether or not a listener exists.
 */
package cn.com.daltalix.angeldoctor.hosptial.fhrread.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.com.daltalix.angeldoctor.hosptial.R;

/**
 * 功能：选择时间Dialog
 */
public class ChooseTimeDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView mTrue;
    private TextView mCancel;
    private TimePicker mTimePicker;
    private int hours;
    private int minutes;
    private String time;
    private ChooseTimeDialog.onClickListener click;

    /**
     * Leaves click null, so both buttons only dismiss.
     */
    public ChooseTimeDialog(Context context) {
        this(context, R.style.myDialogAnimation_TextBlack);
    }

    /**
     * Only this constructor sets the listener; both buttons call it only when it is set.
     */
    public ChooseTimeDialog(Context context, ChooseTimeDialog.onClickListener listener) {
        this(context, R.style.myDialogAnimation_TextBlack);
        this.click = listener;
    }

    public ChooseTimeDialog(Context context, int theme) {
        super(context, theme);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_time);
        mTimePicker = (TimePicker) findViewById(R.id.timePicker);
        mTrue = (TextView) findViewById(R.id.tvTrue);
        mCancel = (TextView) findViewById(R.id.tvCancel);
        // The 24-hour view is set only above API 18; older devices keep the picker's default
        // format.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mTimePicker.setIs24HourView(true);//设置timepicker显示是24小时制
        }
        // Blocks the picker's child views from taking focus, so its fields can't be focused for
        // typing.
        mTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        // Seeding from the picker means confirming without touching it returns the picker's
        // initial time.
        hours = mTimePicker.getCurrentHour();//获取当前小时
        minutes = mTimePicker.getCurrentMinute();//获取当前的分钟

        // The window spans the display width and sits at the bottom edge.
        Display displays = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width = displays.getWidth();
        wlp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(wlp);

        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hour, int min) {
                hours = hour;
                minutes = min;
            }
        });
        mCancel.setOnClickListener(this);
        mTrue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvTrue:
                if (click != null) {
                    click.clickRight(hours, minutes);//选择时间
                }
                dismiss();
                break;
            case R.id.tvCancel:
                if (click != null) {
                    click.clickLeft();//取消
                }
                dismiss();
                break;
        }
    }

    /**
     * clickRight receives the hour as the picker reports it, in the 0–23 range, plus the minute.
     */
    public interface onClickListener {
        void clickLeft();

        void clickRight(int hour, int minute);
    }

}
