/*
 * List row for choosing a major or title: it shows the bean's toString text with a check box and
 * an optional divider line. The row sizes itself for an AbsListView, full width and 55 dp high.
 * setLineShowAndBackground stores the divider flag that setView reads, so it must run before
 * setView for the flag to apply. Both methods use views that are bound only after inflation.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.bean.MajorAndTitleBean;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.tools.Tools;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_major)
public class ItemMajorVIew extends RelativeLayout {

    @ViewById
    TextView tvMajor;
    @ViewById
    CheckBox cbIcon;
    @ViewById
    TextView line;

    private boolean showline = false;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public ItemMajorVIew(Context context) {
        super(context);

        // AbsListView.LayoutParams are the type a list expects from its children; Tools.dp2px
        // turns the 55 dp height into pixels.
        android.widget.AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                Tools.dp2px(context, 55.0F));
        setLayoutParams(params);

        setBackground(getResources().getDrawable(R.color.all_bg));
    }

    public void setView(MajorAndTitleBean bean, boolean cheched) {
        L.e("bean.toString()--->"+bean.toString());
        tvMajor.setText(bean.toString());
        cbIcon.setChecked(cheched);
        if (showline) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the row and check box backgrounds by resource id; the divider flag only takes effect on
     * the next setView.
     */
    public void setLineShowAndBackground (boolean showline, int background, int checkboxbac) {
        this.showline = showline;
        setBackgroundResource(background);
        cbIcon.setBackgroundResource(checkboxbac);
    }
}
