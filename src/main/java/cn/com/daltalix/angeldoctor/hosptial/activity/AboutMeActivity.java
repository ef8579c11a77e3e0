/*
 * Shows a static about page. Once the views are bound, it turns on the back control, sets the
 * title and puts the app's version name into tv_version.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;

import com.android.volley.bean.Result;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_about_me)
public class AboutMeActivity extends TopBaseActivity {

    @ViewById
    TextView tv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs after view injection, so tv_version is already bound here. Reading it from onCreate
     * instead would find it still null.
     */
    @AfterViews
    void afterView() {
        setBackOn();
        setTopTitle(getString(R.string.about_me));
        tv_version.setText(MyApp.getInstance().getVersionName());
    }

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

}
