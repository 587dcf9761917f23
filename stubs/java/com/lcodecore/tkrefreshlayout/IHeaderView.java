// Stand-in for tkrefreshlayout's IHeaderView, written from the app's callers.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

/** A refresh header that {@link TwinklingRefreshLayout} shows above its content. */
public interface IHeaderView {

    View getView();

    /** The content is being pulled down; fraction 1 is the distance that starts a refresh. */
    void onPullingDown(float fraction);

    /** A refresh is running. */
    void startAnim();

    /** Back to the idle state. */
    void reset();
}
