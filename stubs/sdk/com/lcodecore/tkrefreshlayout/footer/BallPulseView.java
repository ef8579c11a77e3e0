// Stand-in for tkrefreshlayout's BallPulseView footer (not served by Maven Central): a strip with
// a spinner, shown by TwinklingRefreshLayout while it loads more.
package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class BallPulseView extends FrameLayout {

    public BallPulseView(Context context) {
        super(context);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        setMinimumHeight(size);
        addView(new ProgressBar(context), new LayoutParams(size, size, Gravity.CENTER));
    }
}
