/*
 * Inflates the shared title-bar layout into itself and keeps references to its back view, title
 * text and right-hand more area. Back first gets a listener that finishes the hosting activity;
 * setBackListener replaces that listener entirely. setMoreImg shows the image and hides the text.
 * setMoreImgAction puts the click on the whole more container rather than the image alone.
 */
package com.daltalix.fhrinstruments.im.views.customview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltalix.fhrinstruments.im.R;

/**
 * 标题栏：左侧返回（txt_back 可放文字），中间标题，右侧更多（图片 img_more 或文字 txt_more）
 * <p>
 * Back finishes the hosting activity until setBackListener replaces it.
 */
public class TemplateTitle extends RelativeLayout {

    private View backView;
    private TextView titleView;
    private View moreView;
    private ImageView moreImgView;
    private TextView moreTextView;

    public TemplateTitle(Context context) {
        // Delegates, so both constructors inflate and bind the same way.
        this(context, null);
    }

    public TemplateTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.image_title, this);
        backView = findViewById(R.id.title_back);
        titleView = (TextView) findViewById(R.id.title);
        moreView = findViewById(R.id.btn_more);
        moreImgView = (ImageView) findViewById(R.id.img_more);
        moreTextView = (TextView) findViewById(R.id.txt_more);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A view built with a wrapped context does not see an Activity here, and back then
                // does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setBackListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    /**
     * 右侧显示图片（替代文字）
     */
    public void setMoreImg(int resId) {
        moreImgView.setImageResource(resId);
        moreImgView.setVisibility(View.VISIBLE);
        moreTextView.setVisibility(View.GONE);
    }

    public void setMoreImgAction(OnClickListener listener) {
        moreView.setOnClickListener(listener);
    }
}
