// Stand-in for tkrefreshlayout's TwinklingRefreshLayout (not served by Maven Central): a
// FrameLayout around one scrollable content view. Pulling down at the top (released past ~60dp)
// calls onRefresh; pulling up at the bottom calls onLoadMore (at once with autoLoadMore, else on
// release past ~60dp). The header/bottom view shows until finishRefreshing/finishLoadmore.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A pull-to-refresh layout that moves nothing while the finger drags, unlike the library. The
 * content stays in place, and the header or bottom view appears, by visibility only, once a
 * refresh or load starts. TwinklingRefreshLayout instead slides the content and reveals the header
 * as it is pulled.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    private final int touchSlop;
    private final float triggerDistance;

    private View headerView;
    private View bottomView;
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean autoLoadMore;
    private boolean refreshing;
    private boolean loadingMore;

    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int dragDirection;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setAutoLoadMore(boolean auto) {
        autoLoadMore = auto;
    }

    /** The content never bounces past its ends here, so there is nothing to switch. */
    public void setEnableOverScroll(boolean enable) {
    }

    public void setHeaderView(View view) {
        headerView = replaceIndicator(headerView, view, Gravity.TOP);
    }

    public void setBottomView(View view) {
        bottomView = replaceIndicator(bottomView, view, Gravity.BOTTOM);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void finishRefreshing() {
        refreshing = false;
        if (headerView != null) headerView.setVisibility(GONE);
    }

    public void finishLoadmore() {
        loadingMore = false;
        if (bottomView != null) bottomView.setVisibility(GONE);
    }

    private View replaceIndicator(View old, View view, int gravity) {
        if (old != null) removeView(old);
        if (view != null) {
            view.setVisibility(GONE);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        }
        return view;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != bottomView) return child;
        }
        return null;
    }

    /** Picks a drag direction once the finger has moved past the touch slop. */
    private int direction(float dy) {
        View content = content();
        if (content == null || refreshing || loadingMore) return 0;
        if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) return 1;
        if (dy < -touchSlop && enableLoadmore && !content.canScrollVertically(1)) return -1;
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                dragDirection = direction(ev.getY() - downY);
                // The library's auto load starts as soon as the list scrolls to its bottom. Here
                // it still needs an upward drag past the touch slop while the content is at its
                // bottom.
                if (dragDirection == -1 && autoLoadMore) {
                    dragDirection = 0;
                    startLoadMore();
                }
                return dragDirection != 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    dragDirection = direction(dy);
                    if (dragDirection == -1 && autoLoadMore) {
                        dragDirection = 0;
                        startLoadMore();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragDirection == 1 && dy >= triggerDistance) {
                    startRefresh();
                } else if (dragDirection == -1 && -dy >= triggerDistance) {
                    startLoadMore();
                }
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragDirection = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startRefresh() {
        if (refreshing || loadingMore) return;
        refreshing = true;
        if (headerView != null) headerView.setVisibility(VISIBLE);
        if (listener != null) listener.onRefresh(this);
    }

    private void startLoadMore() {
        if (refreshing || loadingMore) return;
        loadingMore = true;
        if (bottomView != null) bottomView.setVisibility(VISIBLE);
        if (listener != null) listener.onLoadMore(this);
    }
}
