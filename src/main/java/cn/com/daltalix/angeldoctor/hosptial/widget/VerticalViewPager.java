package cn.com.daltalix.angeldoctor.hosptial.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The vertically paging ViewPager under the name the fhrread screens import; the implementation
 * is im.view.VerticalViewPager.
 */
public class VerticalViewPager extends cn.com.daltalix.angeldoctor.hosptial.im.view.VerticalViewPager {

    public VerticalViewPager(Context context) {
        super(context);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
