// Stand-in for tkrefreshlayout's TwinklingRefreshLayout, written from the app's callers.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh container for one content view (a list) declared inside it in XML.
 * A refresh starts from {@link #startRefresh()} or by pulling the content down from its top;
 * with auto load-more on, scrolling the hosted AbsListView to its last item starts loading more.
 * The header and footer are real child views, shown only while their action runs.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    private static final int HEADER_HEIGHT_DP = 60;
    private static final int BOTTOM_HEIGHT_DP = 60;

    private final int headerHeight;
    private final int bottomHeight;
    private final int touchSlop;

    private IHeaderView headerView;
    private IBottomView bottomView;
    private RefreshListenerAdapter listener;
    private View content;

    private boolean autoLoadMore;
    private boolean refreshing;
    private boolean loadingMore;
    /** Cleared when load-more fires, set again once the list leaves its last item. */
    private boolean loadMoreArmed = true;

    private boolean dragging;
    private float downY;
    private float dragStartY;
    private float pullOffset;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (HEADER_HEIGHT_DP * density + 0.5f);
        bottomHeight = (int) (BOTTOM_HEIGHT_DP * density + 0.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContent();
    }

    public void setHeaderView(IHeaderView header) {
        if (headerView != null) {
            removeView(headerView.getView());
        }
        headerView = header;
        if (header != null) {
            View v = header.getView();
            v.setVisibility(refreshing ? VISIBLE : GONE);
            addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
            if (refreshing) {
                header.startAnim();
            } else {
                header.reset();
            }
        }
    }

    public void setBottomView(IBottomView bottom) {
        if (bottomView != null) {
            removeView(bottomView.getView());
        }
        bottomView = bottom;
        if (bottom != null) {
            View v = bottom.getView();
            v.setVisibility(loadingMore ? VISIBLE : GONE);
            addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, bottomHeight, Gravity.BOTTOM));
            if (loadingMore) {
                bottom.startAnim();
            } else {
                bottom.reset();
            }
        }
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener;
    }

    /** When on, reaching the last item of the hosted list starts loading more by itself. */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /** Shows the header and calls onRefresh. */
    public void startRefresh() {
        dragging = false;
        refreshing = true;
        if (headerView != null) {
            View v = headerView.getView();
            v.setTranslationY(0);
            v.setVisibility(VISIBLE);
            headerView.startAnim();
        }
        updateContentOffset();
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    /** Ends a refresh and hides the header. */
    public void finishRefreshing() {
        refreshing = false;
        hideHeader();
        updateContentOffset();
    }

    /** Ends loading more and hides the footer. */
    public void finishLoadmore() {
        loadingMore = false;
        if (bottomView != null) {
            bottomView.getView().setVisibility(GONE);
            bottomView.reset();
        }
        updateContentOffset();
    }

    private void startLoadMore() {
        loadingMore = true;
        if (bottomView != null) {
            bottomView.getView().setVisibility(VISIBLE);
            bottomView.startAnim();
        }
        updateContentOffset();
        listener.onLoadMore(this);
    }

    private View findContent() {
        if (content == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if ((headerView == null || child != headerView.getView())
                        && (bottomView == null || child != bottomView.getView())) {
                    content = child;
                    break;
                }
            }
            if (content instanceof AbsListView) {
                ((AbsListView) content).setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {
                        onListScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                });
            }
        }
        return content;
    }

    private void onListScrolled(AbsListView list, int first, int visible, int total) {
        // The last item shows and the list has been scrolled away from its top.
        boolean atLastItem = total > 0 && visible > 0 && first + visible >= total
                && list.canScrollVertically(-1);
        if (!atLastItem) {
            loadMoreArmed = true;
            return;
        }
        if (autoLoadMore && loadMoreArmed && listener != null && !refreshing && !loadingMore) {
            loadMoreArmed = false;
            startLoadMore();
        }
    }

    /** Places the content below the header while refreshing, above the footer while loading. */
    private void updateContentOffset() {
        View v = findContent();
        if (v == null || dragging) {
            return;
        }
        if (refreshing && headerView != null) {
            v.setTranslationY(headerHeight);
        } else if (loadingMore && bottomView != null) {
            v.setTranslationY(-bottomHeight);
        } else {
            v.setTranslationY(0);
        }
    }

    private void hideHeader() {
        if (headerView != null) {
            View v = headerView.getView();
            v.setVisibility(GONE);
            v.setTranslationY(0);
            headerView.reset();
        }
    }

    private boolean canStartPull() {
        View v = findContent();
        return headerView != null && !refreshing && !loadingMore
                && (v == null || !v.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && canStartPull()) {
                    beginPull();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch; keep the gesture to allow a pull.
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && canStartPull()) {
                    beginPull();
                }
                if (dragging) {
                    pullTo(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (pullOffset >= headerHeight) {
                        startRefresh();
                    } else {
                        hideHeader();
                        updateContentOffset();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    hideHeader();
                    updateContentOffset();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void beginPull() {
        dragging = true;
        dragStartY = downY + touchSlop;
        pullOffset = 0;
        headerView.getView().setVisibility(VISIBLE);
    }

    /** Moves header and content with the finger, at half its speed, up to twice the header. */
    private void pullTo(float y) {
        pullOffset = Math.max(0, Math.min((y - dragStartY) / 2, headerHeight * 2));
        headerView.getView().setTranslationY(pullOffset - headerHeight);
        View v = findContent();
        if (v != null) {
            v.setTranslationY(pullOffset);
        }
        headerView.onPullingDown(pullOffset / headerHeight);
    }
}
