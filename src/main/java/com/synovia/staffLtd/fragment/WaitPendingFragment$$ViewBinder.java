/*
 * Looks up the fragment's list, its empty and offline panels and its refresh layout by id in the
 * source view, and assigns them to the target's fields. The two panels also get a debouncing click
 * listener that forwards to the target's onViewClicked. The returned unbinder keeps those two
 * panel views so that unbind can detach their listeners and null every bound field. It accepts
 * only one unbind call.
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

public class WaitPendingFragment$$ViewBinder<T extends WaitPendingFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.wait_receiving_list, "field 'waitReceivingList'");
    target.waitReceivingList = finder.castView(view, R.id.wait_receiving_list, "field 'waitReceivingList'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData' and method 'onViewClicked'");
    target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
    // The view is kept in the unbinder because unbind sets target.noData to null and still has to
    // remove this listener afterwards.
    unbinder.noDataView = view;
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
   * Subclasses can override this to return their own InnerUnbinder, which is then filled with the
   * clickable views.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends WaitPendingFragment> implements Unbinder {
    private T target;

    View noDataView;

    View noNetView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target becomes null after the first unbind, so a second call throws instead of touching
      // cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.waitReceivingList = null;

      // Listeners are detached before the fields are nulled, so the panels no longer call back
      // into the fragment.
      noDataView.setOnClickListener(null);
      target.noData = null;

      noNetView.setOnClickListener(null);
      target.noNet = null;
      target.refreshLayout = null;
    }
  }
}
