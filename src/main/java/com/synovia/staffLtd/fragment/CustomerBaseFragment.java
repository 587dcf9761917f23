package com.synovia.staffLtd.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the pager fragments. isVisible follows the pager's user-visible hint; becoming visible
 * calls lazyLoad, becoming hidden calls onInvisible.
 */
public abstract class CustomerBaseFragment extends Fragment {
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back after super, and isVisible is set before the callbacks run.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    /** Loads the data once the fragment is both visible and prepared. */
    protected abstract void lazyLoad();

    protected void onInvisible() {
    }
}
