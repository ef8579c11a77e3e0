/*
 * Report screen whose only behaviour is a right-side top-bar button that shows a ReportType
 * RemindDialog; the dialog's click listener dismisses it and closes the screen.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.view.View;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.widget.dialog.RemindDialog;

import com.android.volley.bean.Result;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 举报
 */
@EActivity(R.layout.activity_report_user)
public class ReportUserActivity extends TopBaseActivity {

    /**
     * Kept as a field because the anonymous listener passed to the dialog's constructor must reach
     * the dialog; by the time that click fires, the field has been assigned.
     */
    private RemindDialog dialog;

    @Override
    public void onResult(Result<?> result) {

    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }

    @AfterViews
    void afterViews() {
        setBackOn();
        setTopTitle(getString(R.string.consultation_report_title));
        setRight(R.mipmap.more_btn_finish, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog = new RemindDialog(ReportUserActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        finish();
                    }
                }, RemindDialog.DialogType.ReportType);
                // Showing a dialog on a finishing activity fails with a bad window token, so this
                // check skips that case.
                if (!isFinishing() && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
    }
}
