/*
 * Binds the fragment's order list, its two placeholder layouts and its refresh layout from a view
 * tree, and routes clicks on both placeholders to the fragment's single onViewClicked handler.
 * bind fills the target's fields and returns an InnerUnbinder that keeps the clickable views, so
 * that unbind can later detach their listeners and null the same fields.
 */
package com.synovia.staffLtd.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.synovia.staffLtd.R;

public class WaitReceivingFragment$$ViewBinder<T extends WaitReceivingFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created first so that each clickable view can be stored on it as soon as
        // it is looked up.
        WaitReceivingFragment$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.wait_receiving_list, "field 'waitReceivingList'");
        target.waitReceivingList = finder.castView(view, R.id.wait_receiving_list, "field 'waitReceivingList'");
        view = finder.findRequiredView(source, R.id.no_data, "field 'noData' and method 'onViewClicked'");
        target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
        // Kept on the unbinder because target.noData is nulled on unbind, but its click listener
        // still has to be cleared then.
        unbinder.noDataView = view;
        // Both no_data and no_net forward to the same target method, which tells them apart by
        // view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.no_net, "field 'noNet' and method 'onViewClicked'");
        target.noNet = finder.castView(view, R.id.no_net, "field 'noNet'");
        unbinder.noNetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
        return unbinder;
    }

    /**
     * Protected, so a subclass can supply its own unbinder.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends WaitReceivingFragment> implements Unbinder {
        private T target;

        View noDataView;

        View noNetView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind call fails here instead of touching fields on a target that is
            // already released.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            // Clearing the reference marks the bindings as released for the check above.
            this.target = null;
        }

        protected void unbind(T target) {
            target.waitReceivingList = null;

            // The listener is removed through the stored view, because the matching target field
            // is nulled in the next step.
            noDataView.setOnClickListener(null);
            target.noData = null;

            noNetView.setOnClickListener(null);
            target.noNet = null;

            target.refreshLayout = null;
        }
    }
}
