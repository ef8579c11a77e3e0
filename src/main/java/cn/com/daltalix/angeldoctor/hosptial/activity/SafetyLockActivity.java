/*
 * Security-lock menu that is built without annotations: onCreate sets the layout and title and
 * binds three rows, and every onResume asks the server whether a withdrawal password exists. The
 * answer shows either ll_chongzhi (password set) or ll_setting (not set). Each of the three rows
 * opens SecurityPasswordSettingsActivity_ with its own type extra.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;

public class SafetyLockActivity extends TopBaseActivity implements View.OnClickListener {
    LinearLayout ll_accounts_security,ll_chongzhi,ll_setting;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety_lock);
        setBackOn();
        setTopTitle("安全锁");
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check is repeated on each resume, so coming back from the settings screen refreshes
        // which row is visible.
        haveSetWithdrawalPassword();
    }

    private void initViews() {
        ll_accounts_security = (LinearLayout)findViewById(R.id.ll_accounts_security);
        ll_chongzhi= (LinearLayout)findViewById(R.id.ll_chongzhi);
        ll_setting= (LinearLayout)findViewById(R.id.ll_setting);
        ll_setting.setOnClickListener(this);
        ll_accounts_security.setOnClickListener(this);
        ll_chongzhi.setOnClickListener(this);

    }

    /**
     * 判断是否有设置提现密码
     */
    public void haveSetWithdrawalPassword(){
        showLoading();
        NewDataService.haveSetWithdrawalPassword(MyApp.getInstance().getUserId(), new Response.Listener<SingleResult<Object>>() {
            @Override
            public void onResponse(SingleResult<Object> passwordSetResult) {
                // A missing or non-Boolean data value only dismisses the loading indicator and
                // leaves both rows as they were.
                if (!(passwordSetResult.data instanceof Boolean)){
                    cancelLoading();
                    return;
                }
                Boolean isSetting=(Boolean)passwordSetResult.data;
                // true shows ll_chongzhi and hides ll_setting; false does the reverse, so exactly
                // one of the two rows is visible after a Boolean answer.
                if (isSetting){
                    ll_chongzhi.setVisibility(View.VISIBLE);
                    ll_setting.setVisibility(View.GONE);
                }else {
                    ll_chongzhi.setVisibility(View.GONE);
                    ll_setting.setVisibility(View.VISIBLE);
                }
                cancelLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures also dismiss the indicator opened at the start, again without
                // changing the rows.
                cancelLoading();
            }
        });
    }

    @Override
    public void onResult(Result<?> result) {

    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public boolean isNeedInPut() {
        return false;
    }

    @Override
    public void onClick(View view) {
        // ll_accounts_security sends type 2, ll_setting sends type 1 and ll_chongzhi sends type 3.
        // All three open the same activity.
        switch (view.getId()){
            case R.id.ll_accounts_security:
                Intent intent1=new Intent(this, SecurityPasswordSettingsActivity_.class);
                intent1.putExtra("type",2);
                startActivity(intent1);
                break;
            case R.id.ll_setting:
                Intent intent=new Intent(this, SecurityPasswordSettingsActivity_.class);
                intent.putExtra("type",1);
                startActivity(intent);
                break;
            case R.id.ll_chongzhi:
                Intent intent2=new Intent(this, SecurityPasswordSettingsActivity_.class);
                intent2.putExtra("type",3);
                startActivity(intent2);
                break;

        }
    }


}
