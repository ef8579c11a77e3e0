/*
 * A dialog that shows the loading layout centered at half the screen width, with a text view whose
 * text and colour can be set once the dialog has been created.
 */
package com.daltalix.fhrinstruments.im.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.daltalix.fhrinstruments.im.R;

public class LoadingDialog extends Dialog {
    private TextView textView;

    public LoadingDialog(Context context) {
        this(context, R.style.myDialog);
    }

    /**
     * The small flag is ignored; this behaves exactly like the single-argument constructor.
     */
    public LoadingDialog(Context context, boolean small) {
        this(context);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);
        int width = getContext().getResources().getDisplayMetrics().widthPixels;

        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        // On a 1080 px wide screen the dialog is 540 px wide.
        wlp.width = (int) (width * .5);
        wlp.gravity = Gravity.CENTER;
        getWindow().setAttributes(wlp);
        textView = (TextView) findViewById(R.id.loading_text);
    }

    public void showText(String strText) {
        // textView is assigned in onCreate, which runs on the first show, so calling this earlier
        // throws a NullPointerException.
        textView.setText(strText);
    }

    public void setTextColor(int colorRsc){
        // Takes a colour resource id, not a colour value, and resolves it through the context's
        // resources.
        textView.setTextColor(getContext().getResources().getColor(colorRsc));
    }
}
