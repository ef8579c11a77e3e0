// Stand-in for tkrefreshlayout's SinaRefreshView header (not served by Maven Central): a strip
// with a spinner, shown by TwinklingRefreshLayout while it refreshes.
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SinaRefreshView extends FrameLayout {

    public SinaRefreshView(Context context) {
        super(context);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        setMinimumHeight(size);
        addView(new ProgressBar(context), new LayoutParams(size, size, Gravity.CENTER));
    }
}
