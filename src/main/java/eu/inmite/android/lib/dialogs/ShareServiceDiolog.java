/*
 * Builds a confirm and cancel dialog whose title, body text, icon caption, confirm label and two
 * image URLs come through setters and are applied when the dialog is created. init binds the views
 * and copies each value into them, loading images with Glide. Button taps go to an Interface
 * callback.
 */
package eu.inmite.android.lib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;

import com.bumptech.glide.Glide;

public class ShareServiceDiolog extends Dialog implements View.OnClickListener {
    String mIconContent;
    String icon;
    String text;
    String title;
    String packicon;
    String DoctIcon;
    Context mContext;
    String PositiveText;
    String NegativeText;

    public void setPackIcon(String packIconUrl) {
        this.packicon = packIconUrl;
    }

    public void setDoctIcon(String doctIcon) {
        this.DoctIcon = doctIcon;
    }

    ImageView iv_icon ,iv_packIcon;
    TextView tv_title, tv_content, tv_context, tv_cancel, tv_confirm;

    /**
     * PositiveText, when given, replaces the confirm button label; the other constructor keeps the
     * layout's label.
     */
    public ShareServiceDiolog(@NonNull Context context, String PositiveText) {
        super(context);
        mContext = context;
        this.PositiveText = PositiveText;

    }

    public ShareServiceDiolog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public void seTitle(String mtitle) {
        title = mtitle;
    }

    public void setContext(String mtext) {
        // This text is shown in tv_content, which init makes visible only when it is set;
        // setIconContent fills tv_context instead.
        text = mtext;
    }

    public void setIcon(String mIcon) {
        icon = mIcon;
    }
    public void setIconContent(String mIconContent) {
        this.mIconContent = mIconContent;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_dialog_4);
        Window dialogWindow = getWindow();
        //设置背景透明
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Taps outside are ignored; the back key still cancels, since Dialog is cancelable by
        // default.
        this.setCanceledOnTouchOutside(false);
        // Setters must run before the dialog is first shown: onCreate runs once, so later changes
        // never reach the views.
        init();
    }

    public void init() {
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_context = (TextView) findViewById(R.id.tv_context);
        tv_content = (TextView) findViewById(R.id.tv_content);
        iv_packIcon = (ImageView)findViewById(R.id.iv_packIcon);
        tv_confirm.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        // Each value is applied only when non-null, so unset fields keep the layout's defaults.
        if (PositiveText != null) {
            tv_confirm.setText(PositiveText);
        }
        if (title != null) {
            tv_title.setText(title);
        }
        if (text != null) {
            tv_content.setText(text);
            tv_content.setVisibility(View.VISIBLE);
        }
        if (mIconContent != null) {
            tv_context.setText(mIconContent);
        }
        if (icon != null) {
            // Glide loads the URL asynchronously and shows pic_default_1 if loading fails.
            Glide.with(mContext).load(icon).error(R.mipmap.pic_default_1).into(iv_icon);
        }
        if (packicon !=null){
            Glide.with(mContext).load(packicon).error(R.mipmap.pic_default_1).into(iv_packIcon);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            // setInterface must be called before either button is tapped, since mInterface is used
            // here with no null check.
            mInterface.onPositiveClick();
        } else if (v.getId() == R.id.tv_cancel) {
            mInterface.onNegativeClick();
        }
    }


    Interface mInterface;

    public void setInterface(Interface mInterface) {
        this.mInterface = mInterface;
    }

    /**
     * The dialog calls these methods but does not dismiss itself, so an implementation can call
     * dismiss.
     */
    public interface Interface {
        void onPositiveClick();

        void onNegativeClick();
    }

}
