/*
 * Renders one schedule row: the weekday name, then either a "begin ~ end" range or the no-schedule
 * text. As an @EViewGroup, AndroidAnnotations inflates the layout and binds the two TextViews into
 * a generated subclass. setView is usable only once that binding has happened.
 */
package cn.com.daltalix.angeldoctor.hosptial.fhrread.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.ServiceTimeBean;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_fhr_service_time)
public class FhrServiceTimeItem extends LinearLayout {

    /**
     * Bound by AndroidAnnotations to the layout views whose ids match these field names.
     */
    @ViewById
    TextView tvServiceDate, tvServiceTime;

    public FhrServiceTimeItem(Context context) {
        super(context);
    }

    public FhrServiceTimeItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setView(ServiceTimeBean bean) {
        tvServiceDate.setText(bean.weekName);
        // Only isService equal to 1 counts as scheduled, showing for example "08:00 ~ 12:00". Any
        // other value shows the no-schedule text.
        if (bean.isService == 1) {
            tvServiceTime.setText(bean.beginTime + " ~ " + bean.endTime);
        } else {
            tvServiceTime.setText("无排班");
        }
    }
}
