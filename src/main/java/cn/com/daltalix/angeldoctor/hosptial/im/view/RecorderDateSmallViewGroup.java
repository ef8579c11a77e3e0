/*
 * Shows one recording value as a row with a type name, a number and a unit, filled from a
 * RecorderDataViewGroup.UiBean. AndroidAnnotations inflates the layout and binds the three
 * TextViews by their ids. setView and setTvNumber only work after that binding, because the fields
 * are null before it.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Small form of RecorderDataViewGroup: type name, number and unit of one recording value.
 */
@EViewGroup(R.layout.layout_record_item2)
public class RecorderDateSmallViewGroup extends LinearLayout {

    @ViewById
    TextView tvTypeName;

    @ViewById
    TextView tvNumber;

    @ViewById
    TextView tvUnit;

    public RecorderDateSmallViewGroup(Context context) {
        super(context);
    }

    public RecorderDateSmallViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setView(RecorderDataViewGroup.UiBean uiBean) {
        tvTypeName.setText(uiBean.typeName);
        // A null or empty unit hides the unit view with GONE, so it takes no room in the row.
        if (TextUtils.isEmpty(uiBean.unit)) {
            tvUnit.setVisibility(GONE);
        } else {
            tvUnit.setVisibility(VISIBLE);
            tvUnit.setText(uiBean.unit);
        }
        tvNumber.setText(uiBean.numberText);
    }

    /**
     * Changes only the number and leaves the name and unit as setView left them.
     */
    public void setTvNumber(String text) {
        tvNumber.setText(text);
    }
}
