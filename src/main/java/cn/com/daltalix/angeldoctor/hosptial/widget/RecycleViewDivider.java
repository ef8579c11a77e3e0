package cn.com.daltalix.angeldoctor.hosptial.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gap around every item (5dp each side, so 10dp between neighbours), for list and grid
 * layouts alike.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final int mHalfGap;

    public RecycleViewDivider(Context context) {
        mHalfGap = (int) (5 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mHalfGap, mHalfGap, mHalfGap, mHalfGap);
    }
}
