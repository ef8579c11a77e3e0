/*
 * Row view for one yearly income entry, laid out from item_income_year; ItemIncomeYear_ inflates
 * that layout and binds tvMoney and tvTime.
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

@EViewGroup(R.layout.item_income_year)
public class ItemIncomeYear extends RelativeLayout {

    public ItemIncomeYear(Context context) {
        super(context);
    }

    public ItemIncomeYear(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemIncomeYear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @ViewById
    TextView tvMoney;
    @ViewById
    TextView tvTime;

    /**
     * Needs the bound fields, so call it only after inflation; the year value gets the 年 suffix
     * and the amount a ¥ prefix.
     */
    public void setView(IncomeInfo info) {
        tvTime.setText(info.yearOrMonth + "年");
        tvMoney.setText("¥" + info.money);
    }
}
