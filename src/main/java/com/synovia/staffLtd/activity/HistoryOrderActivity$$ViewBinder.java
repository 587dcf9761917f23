/*
 * Wires HistoryOrderActivity's layout views into its fields and routes taps on the back, select
 * and date-row views to its onClick method. bind looks up each required view in source, casts it
 * into the matching field, and records every clickable view in an InnerUnbinder. That unbinder
 * later nulls the fields and removes the listeners, and it can be used only once.
 */
package com.synovia.staffLtd.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.synovia.staffLtd.R;

public class HistoryOrderActivity$$ViewBinder<T extends HistoryOrderActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every listed id
    // must exist in the layout passed as source.
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.tab_viewpager, "field 'tabViewpager'");
    target.tabViewpager = finder.castView(view, R.id.tab_viewpager, "field 'tabViewpager'");
    view = finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect' and method 'onClick'");
    target.ivSelect = finder.castView(view, R.id.iv_select, "field 'ivSelect'");
    // The view is kept in the unbinder because unbind must clear its listener even after the field
    // has been nulled.
    unbinder.ivSelectView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // title_back and ll_select_date have no field, so the unbinder field is their only reference.
    view = finder.findRequiredView(source, R.id.title_back, "method 'onClick'");
    unbinder.titleBackView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_select_date, "method 'onClick'");
    unbinder.selectDateView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends HistoryOrderActivity> implements Unbinder {
    private T target;

    View ivSelectView;

    View titleBackView;

    View selectDateView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call fails here rather than touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.titleName = null;
      target.tvDate = null;
      target.tabLayout = null;
      target.tabViewpager = null;
      ivSelectView.setOnClickListener(null);
      target.ivSelect = null;
      titleBackView.setOnClickListener(null);
      selectDateView.setOnClickListener(null);
    }
  }
}
