/*
 * Popup content laid out from popwindow_advisory; its report and close text views are wired only
 * through setClick.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.popwindow_advisory)
public class AdvisoryPopView extends RelativeLayout {

    @ViewById
    TextView tvReport;
    @ViewById
    TextView tvClose;

    public AdvisoryPopView(Context context) {
        super(context);
    }

    public void setClick(OnClickListener click) {
        tvReport.setOnClickListener(click);
        tvClose.setOnClickListener(click);
    }


}
