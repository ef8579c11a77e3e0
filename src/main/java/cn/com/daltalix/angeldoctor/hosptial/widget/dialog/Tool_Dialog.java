package cn.com.daltalix.angeldoctor.hosptial.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.com.daltalix.angeldoctor.hosptial.R;

/**
 * Bottom dialog asking whether to delete the long-pressed item. Neither button closes it by
 * itself: the Interface callbacks decide, so setInterface must be called before it is shown.
 */
public class Tool_Dialog extends BaseDialog implements View.OnClickListener {
    private Interface mInterface;

    public Tool_Dialog(Context context) {
        super(context);
    }

    public void setInterface(Interface anInterface) {
        mInterface = anInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.ui_tool_delete).setOnClickListener(this);
        findViewById(R.id.ui_tool_cancel).setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.ui_dialog_tool;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ui_tool_delete) {
            mInterface.onPositiveClick();
        } else {
            mInterface.onNegativeClick();
        }
    }

    public interface Interface {
        void onPositiveClick();

        void onNegativeClick();
    }
}
