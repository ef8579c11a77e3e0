package cn.com.daltalix.angeldoctor.hosptial.fhrread.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;

/**
 * Shows a centred, full-width message dialog with a confirm button and an optional cancel button.
 * Cancel dismisses the dialog. Confirm only notifies the listener and leaves the dialog open, so
 * closing it is up to the caller. setButtonType and setTextView use views looked up in onCreate,
 * so they work only after the dialog has been created, for example by show().
 */
public class SubmitServiceDialog extends Dialog implements View.OnClickListener {
    private TextView tvCancelRefund, tvSureRefund, textView, tvVerticalLine;
    private OnClickListener mRefundListener;

    /**
     * Only this constructor sets the listener; the confirm button skips the call when none is set.
     */
    public SubmitServiceDialog(@NonNull Context context, OnClickListener mListener) {
        this(context, R.style.myDialog);
        this.mRefundListener = mListener;
    }

    public SubmitServiceDialog(@NonNull Context context) {
        this(context, R.style.myDialog);
    }

    public SubmitServiceDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_submit_service_time);
        tvCancelRefund = (TextView) findViewById(R.id.tvCancelRefund);
        tvSureRefund = (TextView) findViewById(R.id.tvSureRefund);
        textView = (TextView) findViewById(R.id.textView);
        tvVerticalLine = (TextView) findViewById(R.id.tvVerticalLine);
        Display displays = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width = displays.getWidth();
        wlp.gravity = Gravity.CENTER;
        getWindow().setAttributes(wlp);

        tvSureRefund.setOnClickListener(this);
        tvCancelRefund.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancelRefund:
                dismiss();
                break;
            // The dialog stays open after confirming; nothing here calls dismiss.
            case R.id.tvSureRefund:
                if (mRefundListener != null) {
                    mRefundListener.onClick();
                }
                break;
        }
    }

    /**
     * Type 0 shows the cancel button and the divider. Any other value hides both, leaving confirm
     * as the only button.
     */
    public void setButtonType(int type) {
        if (type == 0) {
            tvVerticalLine.setVisibility(View.VISIBLE);
            tvCancelRefund.setVisibility(View.VISIBLE);
        } else {
            tvCancelRefund.setVisibility(View.GONE);
            tvVerticalLine.setVisibility(View.GONE);
        }
    }

    public void setTextView(String remindMsg) {
        textView.setText(remindMsg);
    }

    /**
     * Inside this class the simple name OnClickListener means this interface, which is why
     * View.OnClickListener is spelled out in full.
     */
    public interface OnClickListener {
        void onClick();
    }


}
