/*
 * Builds a popup window whose content is an AdvisoryPopView made by AdvisoryPopView_.build, sized
 * to wrap its content, with one click listener shared by that view's two text views. Callers
 * construct it with an Activity, then must call initAdvisoryPopWindow before showing it, because
 * only that call sets the content view.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget.popView;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.com.daltalix.angeldoctor.hosptial.widget.view.AdvisoryPopView;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.AdvisoryPopView_;

public class AdvisoryPopWindow extends PopupWindow {

    public Activity mActivity;

    public AdvisoryPopWindow(Activity context) {
        this.mActivity = context;
    }

    void setBackgroud() {
        this.setFocusable(true);
        // The color has zero alpha, so the popup has no visible backing behind its content view.
        this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
    }

    private AdvisoryPopView popView;

    public void initAdvisoryPopWindow(View.OnClickListener onclick) {
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        popView = AdvisoryPopView_.build(mActivity);
        this.setContentView(popView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroud();
        // Runs after build returns, when the view's text fields have been looked up; setClick
        // dereferences both of them.
        popView.setClick(onclick);
    }
}
