/*
 * Lets the user pick a preset consulting price or type one, and returns a typed price to the
 * caller. afterView fills the list with preset prices from ServiceMoneyUntils and also gives the
 * adapter the price the caller passed in "servicecost". The plus button opens a full-screen popup
 * built from the shared price layout, with some rows hidden and its labels changed to a per-use
 * price. Confirming a non-empty amount closes the popup and ends the activity with RESULT_OK and
 * the amount in the "money" extra. Cancel only closes the popup.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.MyAppInfo;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.ServiceMoneyAdapter;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.tools.ServiceMoneyUntils;
import cn.com.daltalix.angeldoctor.hosptial.widget.view.MyListView;

import com.android.volley.bean.Result;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_project_consulting_money)
public class ProjectConsultingMoneyActivity extends TopBaseActivity {

    @ViewById
    MyListView lv_search_money;

    ServiceMoneyAdapter serviceMoneyAdapter;

    /**
     * Preset price strings shown by lv_search_money.
     */
    private ArrayList<String> list;

    private static final String ZERO = "0";
    private static final String POINTER = ".";
    private static final int POINTER_LENGTH = 1;
    Pattern mPattern = Pattern.compile("([0-9]|\\.)*");


    /**
     * Price from the caller's "servicecost" extra, or null when the caller did not set one.
     */
    private String servicecost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void afterView() {

        // The caller's current price is handed to the adapter together with its project type.
        servicecost = getIntent().getStringExtra("servicecost");
        list = ServiceMoneyUntils.getCunsultingMoney();
        serviceMoneyAdapter = new ServiceMoneyAdapter(this, list, MyAppInfo.PROJECT_CONSULTING, servicecost);
        lv_search_money.setAdapter(serviceMoneyAdapter);
        setTopTitle(getString(R.string.project_consulting_money));
        setBackOn();
    }


    private PopupWindow pop;

    @Click
    void btn_set_plus_money(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_set_doctor_money, null);
        // The last argument makes the popup focusable so its EditText can take keyboard input.
        pop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Hides rl_01 and line1_tv. ProjectDoctorMoneyActivity shows the same layout in full, but
        // this screen reads only et_money_month.
        contentView.findViewById(R.id.rl_01).setVisibility(View.GONE);
        contentView.findViewById(R.id.line1_tv).setVisibility(View.GONE);

        ((TextView) contentView.findViewById(R.id.title_tv)).setText("图文咨询价格");
        ((TextView) contentView.findViewById(R.id.tv_02)).setText("元/次");


        // A non-null background, together with outside touch, lets taps outside the popup dismiss
        // it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setTouchable(true);

        if (!pop.isShowing()) {
            pop.showAtLocation(view, Gravity.CENTER, 0, 0);
        }

        final EditText et_money_month = (EditText) contentView.findViewById(R.id.et_money_month);
        // Caps the amount at three characters, so the largest entry is 999. This call replaces any
        // filters already set on the field.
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

                String price = et_money_month.getText().toString();

                // Only emptiness is checked. The text goes back as typed; for example, "50" is
                // returned as "money" = "50".
                if (TextUtils.isEmpty(price)) {
                    MyApp.getInstance().showToast("请输入服务费用");
                } else {
                    // The popup is dismissed before backWithInten finishes the activity, so its
                    // window is removed first.
                    pop.dismiss();
                    backWithInten(price);
                }

            }
        });

    }

    /**
     * setResult hands this Intent and its "money" extra back to the activity that started this one
     * for a result. finish then closes the screen.
     */
    private void backWithInten(String price) {
        Intent it = new Intent(this, ServiceProjectActivity_.class);
        it.putExtra("money", price);
        setResult(Activity.RESULT_OK, it);
        finish();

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

    InputFilter mInputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            String sourceText = source.toString();
            String destText = dest.toString();
            // 验证删除等按键
            if (TextUtils.isEmpty(sourceText)) {
                return "";
            }

            // 验证新输入的字符
            Matcher matcher = mPattern.matcher(source);
            if (destText.contains(POINTER)) {
                if (!matcher.matches()) {
                    return "";
                } else {

                    if (POINTER.equals(source.toString())) {
                        return "";
                    }
                    // 验证小数点精度，保证小数点后只能输入一位
                    int index = destText.indexOf(POINTER);
                    int length = dend - index;
                    if (length > POINTER_LENGTH) {
                        return dest.subSequence(dstart, dend);
                    }
                }
            } else {
                if (!matcher.matches()) {
                    return "";
                } else {
                    if (POINTER.equals(source.toString()) && TextUtils.isEmpty(destText)) {
                        return "";
                    }if (!(POINTER.equals(source.toString())) && ZERO.equals(destText)) {
                        return "";
                    }


                }
            }
            // 解析输入金额，格式不对时抛出异常
            double sumText = Double.parseDouble(destText + sourceText);

            return dest.subSequence(dstart, dend) + sourceText;
        }
    };

}
