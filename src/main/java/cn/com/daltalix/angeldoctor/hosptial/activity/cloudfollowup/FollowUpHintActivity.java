/*
 * Shows a dialog that cannot be dismissed, telling the user their account was logged in on another
 * phone, and offers two choices. "Re-login" sends a broadcast with the re-login action. "Exit"
 * opens the main screen with the extra main.extra set to "exit". Both buttons finish this
 * activity, so it exists only to host the dialog.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity.cloudfollowup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.com.daltalix.angeldoctor.hosptial.activity.MainActivity_;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

public class FollowUpHintActivity extends FragmentActivity implements ISimpleDialogListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both cancel flags are off, so the dialog closes only through one of its two buttons.
        SimpleDialogFragment
                .createBuilder(this, getSupportFragmentManager())
                .setTitle("下线通知")
                .setMessage("您的帐号于另一台手机上登录。")
                .setCancelableOnTouchOutside(false)
                .setCancelable(false)
                .setPositiveButtonText("重新登录")
                .setNegativeButtonText("退出")
                .setRequestCode(1111)
                .showAllowingStateLoss();
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // 1111 is the request code given to the dialog in onCreate.
        if (requestCode == 1111) {
            Intent intent = new Intent("cn.com.daltalix.angeldoctor.jks.ImAnewLogin");
            sendBroadcast(intent);
        }
        finish();
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
        if (requestCode == 1111) {
            Intent intent = new Intent(this, MainActivity_.class);
            intent.putExtra("main.extra", "exit");
            startActivity(intent);
        }
        finish();
    }

    /**
     * No neutral button is configured, so this is never used.
     */
    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }
}
