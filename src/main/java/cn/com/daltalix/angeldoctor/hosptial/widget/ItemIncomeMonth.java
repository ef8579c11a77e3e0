/*
 * Row summarising one month of total income, showing yearOrMonth with 月 appended, the time field,
 * and the amount prefixed "¥". The @ViewById fields must be filled by the annotation-based binding
 * before setView runs.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.bean.IncomeInfo;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * @describe 全部收入
 */
@EViewGroup(R.layout.item_income_month)
public class ItemIncomeMonth extends RelativeLayout {
    @ViewById
    TextView tvMoney;
    @ViewById
    TextView tvTime;
    @ViewById
    TextView tvMonth;

    public ItemIncomeMonth(Context context) {
        super(context);
    }

    public ItemIncomeMonth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemIncomeMonth(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setView(IncomeInfo bean) {
        // yearOrMonth is shown as text with 月 added, so "3" shows "3月".
        tvMonth.setText(bean.yearOrMonth+"月");
        tvTime.setText(bean.time);
        tvMoney.setText("¥" + bean.money);
    }
}
