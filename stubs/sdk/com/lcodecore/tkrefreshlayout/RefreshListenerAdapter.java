// Stand-in for tkrefreshlayout's RefreshListenerAdapter (not served by Maven Central).
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    /** Called once a pull-down is released past the trigger; end with finishRefreshing(). */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /** Called once a pull-up at the bottom starts loading; end with finishLoadmore(). */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
