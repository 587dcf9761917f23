/*
 * Binds the fragment's list, refresh layout and two placeholder views from a source by resource
 * id, casts each found view to its field's type and assigns it, and routes clicks on both
 * placeholders to onViewClicked. bind returns an InnerUnbinder that keeps the two clickable views,
 * so that unbind can remove their listeners and then null every bound field. An unbinder works
 * once, and a second unbind throws.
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

public class AbnormalFragment$$ViewBinder<T extends AbnormalFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.completed_list, "field 'completedList'");
    target.completedList = finder.castView(view, R.id.completed_list, "field 'completedList'");
    view = finder.findRequiredView(source, R.id.completed_refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.completed_refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData' and method 'onViewClicked'");
    target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
    // Kept on the unbinder because target.noData is nulled during unbind, while this view's click
    // listener still has to be removed afterwards.
    unbinder.noDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.no_net, "field 'noNet' and method 'onViewClicked'");
    target.noNet = finder.castView(view, R.id.no_net, "field 'noNet'");
    // The same applies to noNet: this reference survives the field being nulled so its listener
    // can be cleared.
    unbinder.noNetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AbnormalFragment> implements Unbinder {
    private T target;

    View noDataView;

    View noNetView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is cleared after the first unbind, so a repeated call fails here instead of
      // touching a released fragment.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the listener on each clickable view and nulls all four fields. onDestroyView calls
     * this, so views must not be used from the fragment after that.
     */
    protected void unbind(T target) {
      target.completedList = null;
      target.refreshLayout = null;
      noDataView.setOnClickListener(null);
      target.noData = null;
      noNetView.setOnClickListener(null);
      target.noNet = null;
    }
  }
}
