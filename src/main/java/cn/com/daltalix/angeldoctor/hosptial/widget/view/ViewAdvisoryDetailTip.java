/*
 * Shows a single line of tip text inside the view_advisorydetail_tip layout.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_advisorydetail_tip)
public class ViewAdvisoryDetailTip extends RelativeLayout {

    public ViewAdvisoryDetailTip(Context context) {
        super(context);
    }

    @ViewById
    TextView tvTip;

    /**
     * tvTip is bound only after the layout is inflated, so calling this earlier would fail.
     */
    public void setTip(String tip) {
        tvTip.setText(tip);
    }
}
