package cn.com.daltalix.angeldoctor.hosptial.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import cn.com.daltalix.angeldoctor.hosptial.R;

/**
 * Asks for the login password before bank card details are shown. Both buttons (btn_cancle,
 * btn_sure) go to the LeaveMyDialogListener, which reads the input through getEditView() and
 * closes the dialog itself.
 */
public class BingBankPwdDailog extends BaseDialog implements View.OnClickListener {
    private final LeaveMyDialogListener mListener;
    private EditText mEditText;

    public BingBankPwdDailog(Context context, LeaveMyDialogListener listener) {
        super(context, R.style.myDialog);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEditText = (EditText) findViewById(R.id.ui_bank_pwd_input);
        findViewById(R.id.btn_cancle).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    public EditText getEditView() {
        return mEditText;
    }

    @Override
    public int getLayout() {
        return R.layout.ui_dialog_bank_pwd;
    }

    /** Centred, four fifths of the screen wide, instead of the base class's bottom sheet. */
    @Override
    public void windowDeploy() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width = getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5;
        wlp.gravity = Gravity.CENTER;
        getWindow().setAttributes(wlp);
    }

    @Override
    public void onClick(View v) {
        mListener.onClick(v);
    }

    public interface LeaveMyDialogListener {
        void onClick(View view);
    }
}
