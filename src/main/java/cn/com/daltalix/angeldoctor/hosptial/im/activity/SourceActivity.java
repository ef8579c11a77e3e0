/*
 * Shows the 素材库 screen; the content comes from the activity_source layout, and this class only
 * sets the title and back button once the views are bound.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.activity;

import android.os.Bundle;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;

import com.android.volley.bean.Result;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_source)
public class SourceActivity extends TopBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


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
    /**
     * Runs after the layout is inflated, so the title views the base class manages already exist.
     */
    @AfterViews
    void AfterViews() {

        setTopTitle("素材库");
        setBackOn();

    }


}
