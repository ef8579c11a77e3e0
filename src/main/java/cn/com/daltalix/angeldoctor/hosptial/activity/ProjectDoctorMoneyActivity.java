/*
 * Lets the user pick a preset private-doctor price or enter a weekly and a monthly amount, and
 * returns the typed amounts to the caller. Preset prices come from
 * ServiceMoneyUntils.getDoctorMoney, and the adapter also receives the caller's current price from
 * the "servicecost" extra. The plus button opens a popup whose confirm button checks both amounts
 * against fixed ranges. Only when both pass does it end with RESULT_OK and the "week" and "month"
 * extras. Cancel only closes the popup.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.MyAppInfo;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.ServiceMoneyAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.tools.ServiceMoneyUntils;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.MyListView;

import com.android.volley.bean.Result;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_project_doctor_money)
public class ProjectDoctorMoneyActivity extends TopBaseActivity {

    @ViewById
    MyListView lv_search_money;

    ServiceMoneyAdapter serviceMoneyAdapter;

    private ArrayList<String> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @AfterViews
    void afterView() {

        list = ServiceMoneyUntils.getDoctorMoney();
        // The caller's current price goes to the adapter together with its project type.
        serviceMoneyAdapter = new ServiceMoneyAdapter(this, list, MyAppInfo.PROJECT_DOCTOR, getIntent().getStringExtra("servicecost"));
        lv_search_money.setAdapter(serviceMoneyAdapter);
        setTopTitle(getString(R.string.project_private_money));
        setBackOn();
    }


    /**
     * Replaced on every click of the plus button; the cancel and confirm listeners dismiss
     * whichever popup is current.
     */
    private PopupWindow pop;

    @Click
    void btn_set_plus_money(View view) {
        // Uses the same layout as the consulting screen, but keeps every row visible because both
        // amount fields are read here.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_set_doctor_money, null);
        // Focusable so the two EditTexts can take keyboard input.
        pop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A non-null background, together with outside touch, lets taps outside the popup dismiss
        // it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setTouchable(true);

        if (!pop.isShowing()) {
            pop.showAtLocation(view, Gravity.CENTER, 0, 0);
        }

        final EditText et_week_money = (EditText) contentView.findViewById(R.id.et_week_money);
        final EditText et_money_month = (EditText) contentView.findViewById(R.id.et_money_month);
        // Both fields get a three-character cap, which is enough for their maximums of 200 and
        // 800.
        et_week_money.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        et_money_month.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});


        Button btn_cancle = (Button) contentView.findViewById(R.id.btn_cancle);
        Button btn_confirm = (Button) contentView.findViewById(R.id.btn_confirm);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pop.dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String String_week = et_week_money.getText().toString();
                String String_month = et_money_month.getText().toString();

                // The week is checked first against 10 to 200 inclusive. For example, "5" or "250"
                // shows the weekly toast, and the month is not examined.
                if (TextUtils.isEmpty(String_week) || Integer.parseInt(String_week) <10 || Integer.parseInt(String_week) > 200)  {
                    MyApp.getInstance().showToast("请输入10至200元/周的服务价格");
                }else  if (TextUtils.isEmpty(String_month) || Integer.parseInt(String_month) <40 || Integer.parseInt(String_month) > 800)  {
                    MyApp.getInstance().showToast("请输入40至800元/月的服务价格");
                } else {
                    pop.dismiss();
                    // Both amounts go back as the strings typed, not as numbers. setResult
                    // delivers them to the activity that started this one for a result.
                    Intent it = new Intent(ProjectDoctorMoneyActivity.this, ServiceProjectActivity_.class);
                    it.putExtra("week", String_week);
                    it.putExtra("month", String_month);
                    setResult(Activity.RESULT_OK, it);
                    finish();
                }

            }
        });

    }

    /**
     * 数据返回
     *
     * @param result
     */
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
