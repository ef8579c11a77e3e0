/*
 * Displays a doctor service message card. initView inflates item_message_doctservice and keeps
 * references to its text and image views, and callers fill the card through the show methods after
 * construction. Each show method writes one view; the image is loaded from a URL with Glide.
 */
package com.daltalix.fhrinstruments.im.model.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltalix.fhrinstruments.im.R;

/**
 * 医生服务消息
 * <p>
 */

public class ServiceView extends MessageViewGroup {


    /**
     * These fields are assigned in initView during the superclass constructor, so they have no
     * initializers: an initializer would run afterwards and reset them to null.
     */
    private TextView tv_dcoinfo;
    private TextView tv_typeName;

    private TextView tv_content;
    private ImageView iv_doctIcon;

    public ServiceView(Context context) {
        super(context);
    }

    public ServiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ServiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ServiceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public View initView() {
        // super sets context, which the inflate below needs.
        super.initView();
        View view = View.inflate(context, R.layout.item_message_doctservice, null);
        iv_doctIcon = ((ImageView) view.findViewById(R.id.iv_doctIcon));
        RelativeLayout rl_alls = ((RelativeLayout) view.findViewById(R.id.rl_alls));
        tv_content = ((TextView) view.findViewById(R.id.tv_content));
        tv_dcoinfo = ((TextView) view.findViewById(R.id.tv_dcoinfo));
        tv_typeName = ((TextView) view.findViewById(R.id.tv_typeName));
        return view;
    }

    public void showTitle(String title) {
        tv_content.setText(title);
    }

    public void showMealTypeInfo(String mealTypeInfo) {
        tv_typeName.setText(mealTypeInfo);
    }

    public void showDoctorInfo(String info) {
        // A null info hides the doctor line; any other value, including an empty string, shows it.
        if (info == null) {
            tv_dcoinfo.setVisibility(View.GONE);
        } else {
            tv_dcoinfo.setVisibility(View.VISIBLE);
            tv_dcoinfo.setText(info);
        }
    }

    public void showServiceImage(String shareImgUrl) {
        // If the URL fails to load, the default picture resource is shown instead.
        Glide.with(context).load(shareImgUrl).error(R.mipmap.pic_default_111).into(iv_doctIcon);
    }
}
