/*
 * Fills the item_bill_view row from one BillInfo: the dayStr date, the countMoney amount prefixed
 * with "+¥", and docName. Its @ViewById fields must be bound before setView runs.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.bean.BillInfo;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_bill_view)
public class ItemBillView extends LinearLayout {
    @ViewById
    TextView tvTime;
    @ViewById
    TextView tvMoney;
    @ViewById
    TextView tvName;
    public ItemBillView(Context context) {
        super(context);
    }

    public void setView(BillInfo information){
        tvTime.setText(information.dayStr);
        // countMoney is appended as text after "+¥", so a value of 12.5 shows "+¥12.5".
        tvMoney.setText("+¥"+information.countMoney);
        tvName.setText(information.docName);
    }
}
