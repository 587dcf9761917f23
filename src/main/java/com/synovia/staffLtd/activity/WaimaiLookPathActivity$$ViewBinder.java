/*
 * Looks up the activity's back button, two header text views and two more clickable icons in a
 * view source. It assigns three of them to the target's fields and routes the three clicks to the
 * target's onClick through debouncing listeners. The returned InnerUnbinder keeps the clickable
 * views so it can later detach their listeners and null the fields, and it can be used only once.
 */
package com.synovia.staffLtd.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.synovia.staffLtd.R;

public class WaimaiLookPathActivity$$ViewBinder<T extends WaimaiLookPathActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails with an error naming the given field or method when the id is
        // absent, so every one of these views must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'titleBack' and method 'onClick'");
        target.titleBack = finder.castView(view, R.id.iv_back, "field 'titleBack'");
        unbinder.ivBackView = view;
        // The debouncing listener drops clicks that arrive before it re-arms, so a quick double
        // tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName'");
        target.tvShopName = finder.castView(view, R.id.tv_shop_name, "field 'tvShopName'");
        view = finder.findRequiredView(source, R.id.tv_adder, "field 'tvAdder'");
        target.tvAdder = finder.castView(view, R.id.tv_adder, "field 'tvAdder'");
        // This view only carries a click handler and no field receives it, so the unbinder's
        // reference is the only way to detach the listener later.
        view = finder.findRequiredView(source, R.id.iv_location, "method 'onClick'");
        unbinder.ivLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_go, "method 'onClick'");
        unbinder.ivGoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends WaimaiLookPathActivity> implements Unbinder {
        /**
         * Null once unbind has run; the public unbind uses it as the marker that the bindings are
         * spent.
         */
        private T target;

        View ivBackView;

        View ivLocationView;

        View ivGoView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws instead of touching views that may already be gone.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            ivBackView.setOnClickListener(null);
            target.titleBack = null;
            target.tvShopName = null;
            target.tvAdder = null;
            ivLocationView.setOnClickListener(null);
            ivGoView.setOnClickListener(null);
        }
    }
}
