/*
 * Two-button bottom sheet. Tapping the natural_birth view passes its trimmed text to the OnSave
 * listener and then cancels the dialog. Tapping the caesarean_birth view only cancels. setOnSave
 * must be called before the first view can be tapped, because its handler calls onSave without a
 * null check.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;

/**
 * 绑定银行卡
 */
public class BingBankCardDialog extends BaseDialog implements View.OnClickListener {
    Context context;
    TextView unbindView;
    TextView cancelView;

    public BingBankCardDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public BingBankCardDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;

    }

    public BingBankCardDialog(Context context) {
        // Uses the FoodMotionDialogAnimation style in place of the base default. The two-argument
        // constructor has already stored context.
        this(context, R.style.FoodMotionDialogAnimation);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already set the content view, so the findViewById calls in
        // initButtons can resolve the layout's views.
        initButtons();
    }
    private void initButtons() {
        unbindView=(TextView) findViewById(R.id.natural_birth);
        cancelView=(TextView) findViewById(R.id.caesarean_birth);
        unbindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSave.onUnbind(unbindView.getText().toString().trim());
                // cancel rather than dismiss, so any OnCancelListener given to the three-argument
                // constructor runs as well.
                cancel();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cancel();
            }
        });
    }
    @Override
    public int getLayout() {
        return R.layout.bing_bank_card_dialog;
    }

    @Override
    public void onClick(View v) {

    }
    public interface OnSave{
        public void onUnbind(String label);
    }
    public OnSave onSave;
    public void setOnSave(OnSave onSave){
        this.onSave=onSave;
    }
    @Override
    public void windowDeploy(){
        Display displays = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width = displays.getWidth();
        wlp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(wlp);
    }
}
