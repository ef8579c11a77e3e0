/*
 * Shows a notice of how long remains before the user's question is closed, and hides itself when
 * its image is tapped. The two child views are bound by annotation from advisory_view_remaintime,
 * so setViews can only be used once that binding has happened.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 剩余时间
 *
 */
@EViewGroup(R.layout.advisory_view_remaintime)
public class RemainTimeView extends RelativeLayout {

    @ViewById
    ImageView remaintime_img;
    @ViewById
    TextView remaintime_tv;

    public RemainTimeView(Context context) {
        super(context);
    }

    public void setViews(int time) {
        remaintime_tv.setText(time + "小时之后将关闭您的问题");
    }

    /**
     * Expects "hours,minutes": "2,30" shows the hours text with 2, and "0,45" shows the minutes
     * text with 45. A non-numeric first part throws NumberFormatException, and a string with no
     * comma and 0 hours throws ArrayIndexOutOfBoundsException.
     */
    public void setViews(String time) {
        String[] times = time.split(",");
        if (Integer.parseInt(times[0]) >= 1) {
            remaintime_tv.setText(times[0] + "小时之后将关闭您的问题");
        } else {
            remaintime_tv.setText(times[1] + "分钟之后将关闭您的问题");
        }
    }

    @Click
    void remaintime_img() {
        // GONE also takes the view out of layout, so its space is given back to the parent.
        this.setVisibility(View.GONE);
    }
}
