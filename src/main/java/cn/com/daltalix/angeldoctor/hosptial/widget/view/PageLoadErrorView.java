/*
 * Shows a load-error panel and hands the caller's click handler to its refresh text.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_page_load_error)
public class PageLoadErrorView extends LinearLayout {
    public PageLoadErrorView(Context context) {
        super(context);
    }

    public PageLoadErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageLoadErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @ViewById
    TextView tvRefresh;


    /**
     * The listener goes to tvRefresh, not to the layout itself, so only the refresh text reacts to
     * taps; tvRefresh must already be bound.
     */
    @Override
    public void setOnClickListener(OnClickListener listrner) {
        tvRefresh.setOnClickListener(listrner);
    }
}
