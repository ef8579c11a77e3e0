/*
 * Full-screen loading placeholder that inflates layout_loading_view, centres its content on the
 * all_bg background and runs the frame animation of imageViewLoading. The animation starts once
 * the views are bound. After that it is started or stopped whenever the visibility changes.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.daltalix.angeldoctor.hosptial.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 自定义的加载页面
 *
 */
@EViewGroup(R.layout.layout_loading_view)
public class LoadingView extends LinearLayout {


    @ViewById
    ImageView imageViewLoading;
    private AnimationDrawable animationDrawable;

    public LoadingView(Context context) {
        super(context);
        _initView();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        _initView();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _initView();
    }


    /**
     * setBackground needs API 16, and the annotation only keeps lint from flagging the call.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void _initView() {
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        setBackground(new ColorDrawable(getContext().getResources().getColor(R.color.all_bg)));
    }

    @AfterViews
    void afterView() {
        // The cast needs the image in layout_loading_view to be an animation drawable.
        animationDrawable = (AnimationDrawable) imageViewLoading.getDrawable();
        animationDrawable.start();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only VISIBLE restarts the animation, while both INVISIBLE and GONE stop it. This relies
        // on afterView having already set animationDrawable.
        if (visibility == View.VISIBLE)
            animationDrawable.start();
        else
            animationDrawable.stop();
    }
}
