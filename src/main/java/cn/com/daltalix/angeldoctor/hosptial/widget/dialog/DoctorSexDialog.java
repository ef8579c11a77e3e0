/*
 * Two-button bottom sheet for choosing sex. Each button passes its own trimmed label to
 * OnSave.onSexChosen and then cancels. The caller therefore receives the text shown in the layout
 * rather than a numeric code. setOnSave must be called before showing, because both click handlers
 * call onSave without a null check.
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
 * 选择性别
 */
public class DoctorSexDialog extends BaseDialog implements View.OnClickListener {
    Context context;
    TextView maleView;
    TextView femaleView;

    public DoctorSexDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public DoctorSexDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;

    }

    public DoctorSexDialog(Context context) {
        // Applies the FoodMotionDialogAnimation style. The context is already stored by the
        // two-argument constructor.
        this(context, R.style.FoodMotionDialogAnimation);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initButtons();
    }

    private void initButtons() {
        // The first choice is the view with id natural_birth and the second is caesarean_birth, as
        // the layout names them.
        maleView = (TextView) findViewById(R.id.natural_birth);
        femaleView = (TextView) findViewById(R.id.caesarean_birth);
        maleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSave.onSexChosen(maleView.getText().toString().trim());
                // cancel also runs any OnCancelListener given to the three-argument constructor,
                // after the label has been reported.
                cancel();
            }
        });
        femaleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSave.onSexChosen(femaleView.getText().toString().trim());
                // Same order as the first button: report the label, then cancel.
                cancel();
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.doctor_sex_dialog;
    }

    @Override
    public void onClick(View v) {

    }

    public interface OnSave {
        public void onSexChosen(String sex);
    }

    public OnSave onSave;

    public void setOnSave(OnSave onSave) {
        this.onSave = onSave;
    }

    @Override
    public void windowDeploy() {
        Display displays = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width = displays.getWidth();
        wlp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(wlp);
    }
}
