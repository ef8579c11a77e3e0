/*
 * Shows one row of up to two count strings. A null or empty second string hides the second
 * TextView instead of setting its text.
 */
package cn.com.daltalix.angeldoctor.hosptial.highrisk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_supervise_count_item)
public class SuperviseCountViewItem extends LinearLayout {
    @ViewById
    TextView child_tv_1;
    @ViewById
    TextView child_tv_2;

    public SuperviseCountViewItem(Context context) {
        super(context);
    }

    public void setView(String content1, String content2) {
        child_tv_1.setText(content1);
        if (TextUtils.isEmpty(content2)) {
            // INVISIBLE rather than GONE keeps the view's space, so the first column keeps its
            // position in a half-filled row.
            child_tv_2.setVisibility(View.INVISIBLE);
        } else {
            child_tv_2.setText(content2);
        }
    }


}
