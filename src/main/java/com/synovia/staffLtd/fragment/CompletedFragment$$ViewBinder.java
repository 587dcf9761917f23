/*
 * Looks up the fragment's list, refresh layout and two placeholder views by resource id in the
 * given source, casts each to its field's type and assigns it, then returns an unbinder that nulls
 * the same four fields. No click listeners are attached, so the unbinder holds only the target. It
 * can unbind once, and a second call throws.
 */
package com.synovia.staffLtd.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.synovia.staffLtd.R;

public class CompletedFragment$$ViewBinder<T extends CompletedFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.completed_list, "field 'completedList'");
    target.completedList = finder.castView(view, R.id.completed_list, "field 'completedList'");
    view = finder.findRequiredView(source, R.id.completed_refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.completed_refresh_layout, "field 'refreshLayout'");
    // The placeholders are bound only as fields here, and nothing routes their clicks.
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
    target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
    view = finder.findRequiredView(source, R.id.no_net, "field 'noNet'");
    target.noNet = finder.castView(view, R.id.no_net, "field 'noNet'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CompletedFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeated call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls all four fields, after which the fragment must not use its views.
     */
    protected void unbind(T target) {
      target.completedList = null;
      target.refreshLayout = null;
      target.noData = null;
      target.noNet = null;
    }
  }
}
