/*
 * Lets the doctor pick the per-use fee for fetal heart reading and returns it to the calling
 * activity as a result. The preset button shows the fee passed in as the "servicecost" extra, or
 * "20元/次" when that extra is empty, and tapping it returns the number before "元". A popup editor
 * accepts a custom fee instead. Both paths end in backWithInten, which sets RESULT_OK with a
 * "money" extra and finishes. afterView has to run before the button can be tapped, because it
 * writes the text that radio_btn() cuts apart.
 */
package cn.com.daltalix.angeldoctor.hosptial.fhrread.activity;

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
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.activity.ServiceProjectActivity_;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.tools.ServiceMoneyUntils;

import com.android.volley.bean.Result;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 胎心解读的服务费
 */
@EActivity(R.layout.activity_project_fhrread_money)
public class ProjectFhrReadMoneyActivity extends TopBaseActivity {

    private ArrayList<String> list;
    @ViewById
    RadioButton radio_btn;
    private PopupWindow pop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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


    @AfterViews
    void afterView() {

        list = ServiceMoneyUntils.getFhrRead();
        String servicecost = getIntent().getStringExtra("servicecost");
        if (TextUtils.isEmpty(servicecost)) {
            // When no fee came in, the button is unchecked and falls back to the default text, so
            // its label always carries a 元 suffix for radio_btn() to cut at.
            radio_btn.setChecked(false);
            servicecost = "20元/次";
        }
        radio_btn.setText(servicecost);
        setTopTitle(getString(R.string.project_private_money));
        setBackOn();
    }

    @Click
    void radio_btn() {
        String money = radio_btn.getText().toString();
        // Keeps only the text before the first 元, so "20元/次" becomes "20" and the caller receives
        // a bare number string.
        money = money.substring(0, money.indexOf("元"));
        backWithInten(money);
    }

    private void backWithInten(String money) {

        // The result goes to whichever activity started this one for a result; the class named on
        // this Intent does not route it.
        Intent intent = new Intent(this, ServiceProjectActivity_.class);
        intent.putExtra("money", money);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Click
    void btn_set_plus_money(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_set_doctor_money, null);
        // Focusable is true so the EditText inside can take keyboard input.
        pop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The shared popup layout is reused here, with its first row and divider hidden so only
        // the single per-use price field remains.
        contentView.findViewById(R.id.rl_01).setVisibility(View.GONE);
        contentView.findViewById(R.id.line1_tv).setVisibility(View.GONE);
        ((TextView) contentView.findViewById(R.id.title_tv)).setText("胎心解读价格");
        ((TextView) contentView.findViewById(R.id.tv_02)).setText("元/次");
        // A non-null background lets taps outside the popup dismiss it on older platform versions,
        // where setOutsideTouchable alone has no effect.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setTouchable(true);
        if (!pop.isShowing()) {
            pop.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
        final EditText et_money_month = (EditText) contentView.findViewById(R.id.et_money_month);
        // Caps input at two characters; together with the leading-zero check in the confirm
        // handler, a numeric entry ends up between 1 and 99.
        et_money_month.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        final Button btn_cancle = (Button) contentView.findViewById(R.id.btn_cancle);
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
                String money = et_money_month.getText().toString();
                if (TextUtils.isEmpty(money)) {
                    MyApp.getInstance().showToast("请输入服务费用");
                } else if (money.startsWith("0")) {
                    MyApp.getInstance().showToast("请输入1-99元服务费用");
                } else {
                    // The popup is dismissed before backWithInten finishes the activity, so it is
                    // not left attached to a closing window.
                    pop.dismiss();
                    backWithInten(money);
                }
            }
        });
    }
}
