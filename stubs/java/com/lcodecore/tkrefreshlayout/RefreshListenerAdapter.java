// Stand-in for tkrefreshlayout's RefreshListenerAdapter, written from the app's callers.
package com.lcodecore.tkrefreshlayout;

/** Refresh and load-more callbacks of a {@link TwinklingRefreshLayout}; both do nothing by default. */
public abstract class RefreshListenerAdapter {

    /** Called when a refresh starts; the caller ends it with finishRefreshing(). */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /** Called when loading more starts; the caller ends it with finishLoadmore(). */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
