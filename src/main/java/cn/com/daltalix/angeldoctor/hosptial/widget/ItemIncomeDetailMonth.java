/*
 * Row for one income entry in the monthly detail list, showing the time, the amount prefixed "+¥"
 * and the desc text. It also has a bottom divider whose visibility the caller sets.
 * ItemIncomeDetailMonth_ binds the views and must inflate them before setView or setBottomLineVis
 * is called.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.bean.IncomeInfo;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * @describe 按月
 */
@EViewGroup(R.layout.item_income_detail_month)
public class ItemIncomeDetailMonth extends RelativeLayout {
    @ViewById
    TextView tvMoney;
    @ViewById
    TextView tvTime;
    @ViewById
    TextView tvContent;
    @ViewById
    ImageView ivLineBottom;

    public ItemIncomeDetailMonth(Context context) {
        super(context);
    }

    public ItemIncomeDetailMonth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemIncomeDetailMonth(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setView(IncomeInfo bean) {
        tvTime.setText(bean.time);
        // money is appended as text, so 30 shows "+¥30".
        tvMoney.setText("+¥" + bean.money);
        tvContent.setText(bean.desc);
    }

    /**
     * vis is passed straight to setVisibility, so it should be View.VISIBLE, View.INVISIBLE or
     * View.GONE.
     */
    public void setBottomLineVis(int vis) {
        ivLineBottom.setVisibility(vis);
    }

}
