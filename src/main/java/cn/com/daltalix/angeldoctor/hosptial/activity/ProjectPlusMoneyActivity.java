/*
 * Lets the user pick a preset price for the PROJECT_PLUS service or type one, and returns a typed
 * price to the caller. Preset prices come from ServiceMoneyUntils.getPlusMoney, and the adapter
 * also receives the caller's current price from the "servicecost" extra. The plus button opens a
 * popup with a single amount field. Its confirm button accepts only whole numbers from 1 to 200,
 * then ends with RESULT_OK and the amount in the "money" extra.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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

@EActivity(R.layout.activity_project_plus_money)
public class ProjectPlusMoneyActivity extends TopBaseActivity {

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

        list = ServiceMoneyUntils.getPlusMoney();
        // The caller's current price goes to the adapter together with its project type.
        serviceMoneyAdapter = new ServiceMoneyAdapter(this, list, MyAppInfo.PROJECT_PLUS,getIntent().getStringExtra("servicecost"));
        lv_search_money.setAdapter(serviceMoneyAdapter);
        setTopTitle(getString(R.string.project_plus_money));
        setBackOn();
    }


    /**
     * Replaced on every click of the plus button; the listeners dismiss whichever popup is
     * current.
     */
    private PopupWindow pop;

    @Click
    void btn_set_plus_money(View view) {
        // Uses a layout of its own with a single et_plus_money field, unlike the two other price
        // screens.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_set_plus_money, null);
        // Focusable so the amount field can take keyboard input.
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

        final EditText et_plus_money = (EditText) contentView.findViewById(R.id.et_plus_money);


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

                String plus_money = et_plus_money.getText().toString();

                // parseMoney turns text that is not a whole number into -1, so "abc" or "12.5"
                // fails the lower bound and shows the toast instead of throwing. "0" and "201"
                // fail as well.
                if (TextUtils.isEmpty(plus_money) || parseMoney(plus_money) <1 || parseMoney(plus_money) > 200 )  {
                    MyApp.getInstance().showToast("请输入1至200元的服务价格");
                } else {
                    pop.dismiss();
                    Intent it = new Intent(ProjectPlusMoneyActivity.this, ServiceProjectActivity_.class);
                    // The typed text is returned rather than the parsed number, so "050" goes back
                    // as "050".
                    it.putExtra("money", plus_money);
                    setResult(Activity.RESULT_OK, it);
                    finish();
                }

            }
        });

    }

    /**
     * Returns the integer value of text, or -1 when Integer.parseInt rejects it. -1 is below every
     * accepted price, so the confirm check treats it as out of range.
     */
    private static int parseMoney(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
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
