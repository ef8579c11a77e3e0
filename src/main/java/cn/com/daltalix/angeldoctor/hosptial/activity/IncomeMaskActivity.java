/*
 * Shows a one-time overlay layout and, when the user taps ivIKnow, saves "has_enter_myincomepage"
 * as true in preferences before closing.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.tools.PreferencesUtils;

public class IncomeMaskActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_mask);
        findViewById(R.id.ivIKnow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written only on this tap; leaving with Back finishes the screen
                // without saving it.
                PreferencesUtils.putBoolean(IncomeMaskActivity.this, "has_enter_myincomepage", true);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
