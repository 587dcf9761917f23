/*
 * Connects each view field of RunOrderDetailActivity to its layout view by id and wires five of
 * those views to the activity's single onClick. bind looks up every view in source, checks its
 * type, and stores it on the target. For iv_take_call, iv_send_call, tv_cancle, rl_staff_status
 * and title_back it also attaches a debounced listener and records the view in the returned
 * InnerUnbinder. That unbinder must be called once, after bind, to detach those listeners and null
 * every field again. A second call throws IllegalStateException.
 */
package com.synovia.staffLtd.activity;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.synovia.staffLtd.R;
import com.synovia.staffLtd.widget.GridViewForScrollView;

/**
 * Works for RunOrderDetailActivity and any subclass, because the fields it writes are declared on
 * that activity and are package-visible.
 */
public class RunOrderDetailActivity$$ViewBinder<T extends RunOrderDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be recorded on it
    // as soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string is used only for the error message. If the id is missing from source,
    // binding stops with an exception that names this field, and later fields stay unset.
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    // castView checks that the found view really is a TextView. A layout that uses another widget
    // class for this id fails here with the same description, not later as a ClassCastException in
    // the activity.
    target.titleName = (TextView) finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.iv_order_type, "field 'ivOrderType'");
    target.ivOrderType = (ImageView) finder.castView(view, R.id.iv_order_type, "field 'ivOrderType'");
    view = finder.findRequiredView(source, R.id.tv_send_time, "field 'tvSendTime'");
    target.tvSendTime = (TextView) finder.castView(view, R.id.tv_send_time, "field 'tvSendTime'");
    view = finder.findRequiredView(source, R.id.tv_fright, "field 'tvFright'");
    target.tvFright = (TextView) finder.castView(view, R.id.tv_fright, "field 'tvFright'");
    view = finder.findRequiredView(source, R.id.tv_distance_one, "field 'tvDistanceOne'");
    target.tvDistanceOne = (TextView) finder.castView(view, R.id.tv_distance_one, "field 'tvDistanceOne'");
    view = finder.findRequiredView(source, R.id.iv_order_take, "field 'ivOrderTake'");
    target.ivOrderTake = (ImageView) finder.castView(view, R.id.iv_order_take, "field 'ivOrderTake'");
    view = finder.findRequiredView(source, R.id.tv_distance_two, "field 'tvDistanceTwo'");
    target.tvDistanceTwo = (TextView) finder.castView(view, R.id.tv_distance_two, "field 'tvDistanceTwo'");
    view = finder.findRequiredView(source, R.id.tv_take_name, "field 'tvTakeName'");
    target.tvTakeName = (TextView) finder.castView(view, R.id.tv_take_name, "field 'tvTakeName'");
    view = finder.findRequiredView(source, R.id.tv_take_address, "field 'tvTakeAddress'");
    target.tvTakeAddress = (TextView) finder.castView(view, R.id.tv_take_address, "field 'tvTakeAddress'");
    // The description names both the field and the method because this one view is stored on the
    // target and also receives a click listener.
    view = finder.findRequiredView(source, R.id.iv_take_call, "field 'ivTakeCall' and method 'onClick'");
    target.ivTakeCall = (ImageView) finder.castView(view, R.id.iv_take_call, "field 'ivTakeCall'");
    // Kept on the unbinder, not read back from the target, because unbind needs the view to remove
    // its listener even after the target field has been set to null.
    unbinder.ivTakeCallView = view;
    // The debouncing listener ignores repeated taps that arrive in quick succession. Only the taps
    // it lets through reach doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five clickable views call the same target.onClick, which tells them apart by view
        // id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_send_name, "field 'tvSendName'");
    target.tvSendName = (TextView) finder.castView(view, R.id.tv_send_name, "field 'tvSendName'");
    view = finder.findRequiredView(source, R.id.tv_send_address, "field 'tvSendAddress'");
    target.tvSendAddress = (TextView) finder.castView(view, R.id.tv_send_address, "field 'tvSendAddress'");
    view = finder.findRequiredView(source, R.id.iv_send_call, "field 'ivSendCall' and method 'onClick'");
    target.ivSendCall = (ImageView) finder.castView(view, R.id.iv_send_call, "field 'ivSendCall'");
    unbinder.ivSendCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_order_num, "field 'tvOrderNum'");
    target.tvOrderNum = (TextView) finder.castView(view, R.id.tv_order_num, "field 'tvOrderNum'");
    view = finder.findRequiredView(source, R.id.tv_orderTime, "field 'tvOrderTime'");
    target.tvOrderTime = (TextView) finder.castView(view, R.id.tv_orderTime, "field 'tvOrderTime'");
    view = finder.findRequiredView(source, R.id.tv_note, "field 'tvNote'");
    target.tvNote = (TextView) finder.castView(view, R.id.tv_note, "field 'tvNote'");
    view = finder.findRequiredView(source, R.id.pics, "field 'pics'");
    target.pics = (GridViewForScrollView) finder.castView(view, R.id.pics, "field 'pics'");
    view = finder.findRequiredView(source, R.id.progress_wheel, "field 'progressWheel'");
    target.progressWheel = (LinearLayout) finder.castView(view, R.id.progress_wheel, "field 'progressWheel'");
    view = finder.findRequiredView(source, R.id.tv_one, "field 'tvOne'");
    target.tvOne = (TextView) finder.castView(view, R.id.tv_one, "field 'tvOne'");
    view = finder.findRequiredView(source, R.id.tv_two, "field 'tvTwo'");
    target.tvTwo = (TextView) finder.castView(view, R.id.tv_two, "field 'tvTwo'");
    view = finder.findRequiredView(source, R.id.LayGoodsEstimated, "field 'LayGoodsEstimated'");
    target.LayGoodsEstimated = (LinearLayout) finder.castView(view, R.id.LayGoodsEstimated, "field 'LayGoodsEstimated'");
    view = finder.findRequiredView(source, R.id.TvGoodsEstimatedMoney, "field 'mTvGoodsEstimatedMoney'");
    target.mTvGoodsEstimatedMoney = (TextView) finder.castView(view, R.id.TvGoodsEstimatedMoney, "field 'mTvGoodsEstimatedMoney'");
    view = finder.findRequiredView(source, R.id.Tv_paotui_orderStatu, "field 'mTvPaotuiOrderStatu'");
    target.mTvPaotuiOrderStatu = (TextView) finder.castView(view, R.id.Tv_paotui_orderStatu, "field 'mTvPaotuiOrderStatu'");
    view = finder.findRequiredView(source, R.id.tv_qu, "field 'tvQu'");
    target.tvQu = (TextView) finder.castView(view, R.id.tv_qu, "field 'tvQu'");
    view = finder.findRequiredView(source, R.id.tv_song, "field 'tvSong'");
    target.tvSong = (TextView) finder.castView(view, R.id.tv_song, "field 'tvSong'");
    view = finder.findRequiredView(source, R.id.tv_fright_type, "field 'tvFrightType'");
    target.tvFrightType = (TextView) finder.castView(view, R.id.tv_fright_type, "field 'tvFrightType'");
    // The id ll_order_status is bound to the field ll_bottom. The description uses the field name,
    // so an error message shows ll_bottom, not the id.
    view = finder.findRequiredView(source, R.id.ll_order_status, "field 'll_bottom'");
    target.ll_bottom = (LinearLayout) finder.castView(view, R.id.ll_order_status, "field 'll_bottom'");
    view = finder.findRequiredView(source, R.id.ll_wo_qu, "field 'llWoQu'");
    target.llWoQu = (LinearLayout) finder.castView(view, R.id.ll_wo_qu, "field 'llWoQu'");
    view = finder.findRequiredView(source, R.id.ll_tip, "field 'llTip'");
    target.llTip = (LinearLayout) finder.castView(view, R.id.ll_tip, "field 'llTip'");
    view = finder.findRequiredView(source, R.id.tv_tip_price, "field 'tvTipPrice'");
    target.tvTipPrice = (TextView) finder.castView(view, R.id.tv_tip_price, "field 'tvTipPrice'");
    view = finder.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle' and method 'onClick'");
    target.tvCancle = (TextView) finder.castView(view, R.id.tv_cancle, "field 'tvCancle'");
    unbinder.tvCancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_staff_status, "field 'tvStaffStatus'");
    target.tvStaffStatus = (TextView) finder.castView(view, R.id.tv_staff_status, "field 'tvStaffStatus'");
    view = finder.findRequiredView(source, R.id.rl_staff_status, "field 'rlStaffStatus' and method 'onClick'");
    target.rlStaffStatus = (RelativeLayout) finder.castView(view, R.id.rl_staff_status, "field 'rlStaffStatus'");
    unbinder.rlStaffStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlshoporder, "field 'rlShopOrder'");
    target.rlShopOrder = (RelativeLayout) finder.castView(view, R.id.rlshoporder, "field 'rlShopOrder'");
    view = finder.findRequiredView(source, R.id.tv_day_num_run, "field 'tvDayNumRun'");
    target.tvDayNumRun = (TextView) finder.castView(view, R.id.tv_day_num_run, "field 'tvDayNumRun'");
    // The id tv_vsContent is bound to the field hintText. Search by either name when changing the
    // layout.
    view = finder.findRequiredView(source, R.id.tv_vsContent, "field 'hintText'");
    target.hintText = (TextView) finder.castView(view, R.id.tv_vsContent, "field 'hintText'");
    view = finder.findRequiredView(source, R.id.iv_daishou, "field 'ivDaiShou'");
    target.ivDaiShou = (ImageView) finder.castView(view, R.id.iv_daishou, "field 'ivDaiShou'");
    view = finder.findRequiredView(source, R.id.cl_reminders, "field 'clReminders'");
    target.clReminders = (ConstraintLayout) finder.castView(view, R.id.cl_reminders, "field 'clReminders'");
    view = finder.findRequiredView(source, R.id.tv_reminder_time, "field 'tvReminderTime'");
    target.tvReminderTime = (TextView) finder.castView(view, R.id.tv_reminder_time, "field 'tvReminderTime'");
    view = finder.findRequiredView(source, R.id.tv_reminder_cui, "field 'tvReminderCui'");
    target.tvReminderCui = (TextView) finder.castView(view, R.id.tv_reminder_cui, "field 'tvReminderCui'");
    // title_back has no field on the target. It only gets a listener, so the unbinder is the only
    // place that keeps a reference to it.
    view = finder.findRequiredView(source, R.id.title_back, "method 'onClick'");
    unbinder.titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The caller must keep this object to release the bindings later. Nothing else holds the
    // recorded click views.
    return unbinder;
  }

  /**
   * Kept as a protected factory so that a binder for a subclass can return its own InnerUnbinder
   * that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound activity and the five views that received listeners. Its state runs one way:
   * target is set at construction and becomes null after the first unbind.
   */
  protected static class InnerUnbinder<T extends RunOrderDetailActivity> implements Unbinder {
    /**
     * A null value here means the bindings have already been cleared.
     */
    private T target;

    /**
     * Package-visible so that bind can fill it directly. It is read only by unbind(T).
     */
    View ivTakeCallView;

    View ivSendCallView;

    View tvCancleView;

    View rlStaffStatusView;

    View titleBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards the one-shot rule: a second unbind fails rather than dereferencing a null target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Fields are cleared through the parameter first. target is nulled afterwards, so the guard
      // above trips on any later call.
      unbind(target);
      target = null;
    }

    /**
     * Visits the fields in the same order as bind. Where a view has a listener, the listener is
     * removed before the field is nulled, using the view saved on the unbinder.
     */
    protected void unbind(T target) {
      target.titleName = null;
      target.ivOrderType = null;
      target.tvSendTime = null;
      target.tvFright = null;
      target.tvDistanceOne = null;
      target.ivOrderTake = null;
      target.tvDistanceTwo = null;
      target.tvTakeName = null;
      target.tvTakeAddress = null;
      // Removing the listener drops the anonymous object that captures target, so the view no
      // longer points back at the activity.
      ivTakeCallView.setOnClickListener(null);
      target.ivTakeCall = null;
      target.tvSendName = null;
      target.tvSendAddress = null;
      ivSendCallView.setOnClickListener(null);
      target.ivSendCall = null;
      target.tvOrderNum = null;
      target.tvOrderTime = null;
      target.tvNote = null;
      target.pics = null;
      target.progressWheel = null;
      target.tvOne = null;
      target.tvTwo = null;
      target.LayGoodsEstimated = null;
      target.mTvGoodsEstimatedMoney = null;
      target.mTvPaotuiOrderStatu = null;
      target.tvQu = null;
      target.tvSong = null;
      target.tvFrightType = null;
      target.ll_bottom = null;
      target.llWoQu = null;
      target.llTip = null;
      target.tvTipPrice = null;
      tvCancleView.setOnClickListener(null);
      target.tvCancle = null;
      target.tvStaffStatus = null;
      rlStaffStatusView.setOnClickListener(null);
      target.rlStaffStatus = null;
      target.rlShopOrder = null;
      target.tvDayNumRun = null;
      target.hintText = null;
      target.ivDaiShou = null;
      target.clReminders = null;
      target.tvReminderTime = null;
      target.tvReminderCui = null;
      // title_back has no target field to clear, so only its listener is removed.
      titleBackView.setOnClickListener(null);
    }
  }
}
