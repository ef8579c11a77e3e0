/*
 * Wraps one text view from its layout and lets a host attach its click handler. setClickListener
 * needs the generated subclass to have bound tvPickProblem first, otherwise that field is null.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 首页的挑选问题
 */
@EViewGroup(R.layout.advisory_view_pickproblem)
public class PickProblemView extends RelativeLayout {

    @ViewById
    TextView tvPickProblem;

    public PickProblemView(Context context) {
        super(context);
    }

    public void setClickListener(View.OnClickListener listener){
        tvPickProblem.setOnClickListener(listener);
    }
}
