/*
 * Displays one notice whose content, time and product text arrive as string intent extras; it
 * makes no requests and ignores any result passed to it.
 */
package cn.com.daltalix.angeldoctor.hosptial.highrisk.activity;

import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;

import com.android.volley.bean.Result;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_notice_detail)
public class NoticeDetailsActivity extends TopBaseActivity {
	@ViewById
    TextView content_tv;
	@ViewById
	TextView msgTime_tv;
	@ViewById
	TextView product_tv;
	
    @AfterViews
    void afterViews(){
        setBackOn();
        setTopTitle("会诊通知书");
        
        // A missing extra yields null, and TextView.setText shows null as an empty field rather
        // than failing.
        String content = getIntent().getStringExtra("content");
        String msgTime = getIntent().getStringExtra("msgTime");
        String product = getIntent().getStringExtra("product");
        content_tv.setText(content);
        msgTime_tv.setText(msgTime);
        product_tv.setText(product);
        
    }
    
    
    @Override
    public boolean isNeedInPut() {
        return false;
    }
    
    @Override
    public boolean isNeedEventBus() {
        return false;
    }
    @Override
    public void onResult(Result<?> result) {
    }
    
}
