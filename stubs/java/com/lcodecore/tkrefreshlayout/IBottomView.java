// Stand-in for tkrefreshlayout's IBottomView, written from the app's callers.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

/** A load-more footer that {@link TwinklingRefreshLayout} shows below its content. */
public interface IBottomView {

    View getView();

    /** Loading more is running. */
    void startAnim();

    /** Back to the idle state. */
    void reset();
}
