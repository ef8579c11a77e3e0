/*
 * Row for one yearly income total, showing yearOrMonth as the time label and the amount prefixed
 * "¥". It also has a tvBlank view whose visibility the caller controls. ItemIncomeDetailYear_
 * inflates and binds the views, so both methods assume it has already done so.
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
 * @describe 按年
 */
@EViewGroup(R.layout.item_income_detail_year)
public class ItemIncomeDetailYear extends RelativeLayout {
    @ViewById
    TextView tvTime;
    @ViewById
    TextView tvMoney;
    @ViewById
    TextView tvBlank;

    public ItemIncomeDetailYear(Context context) {
        super(context);
    }

    public ItemIncomeDetailYear(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemIncomeDetailYear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setView(IncomeInfo bean) {
        tvTime.setText(bean.yearOrMonth);
        // Unlike the monthly detail row, this prefix has no plus sign, so 1200 shows "¥1200".
        tvMoney.setText("¥" + bean.money);
    }

    /**
     * vis is forwarded unchanged to setVisibility and should be one of the View visibility
     * constants.
     */
    public void setTvBlankVis(int vis) {
        tvBlank.setVisibility(vis);
    }
}
