// Stand-in for tkrefreshlayout's Footer.LoadingView, written from the app's callers.
package com.lcodecore.tkrefreshlayout.Footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.IBottomView;

/** Load-more footer: a centred spinner that turns while loading. */
public class LoadingView extends FrameLayout implements IBottomView {

    private final ProgressBar progress;

    public LoadingView(Context context) {
        super(context);
        int size = (int) (28 * context.getResources().getDisplayMetrics().density + 0.5f);
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(size, size, Gravity.CENTER));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void startAnim() {
        progress.setVisibility(VISIBLE);
    }

    @Override
    public void reset() {
        progress.setVisibility(GONE);
    }
}
