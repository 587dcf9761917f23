/*
 * Connects each view field of RunOrderAdapter.ViewHolder to its view in an inflated row, looked up
 * by id, and returns an Unbinder that later clears the same fields. bind creates the InnerUnbinder
 * first so that it holds the target. It then looks up every id through the Finder, casts the view
 * to the field's declared type and assigns it. InnerUnbinder.unbind may run only once: it nulls
 * the fields through the overridable unbind(T), then drops its target, so a second call throws.
 */
package com.synovia.staffLtd.adapter;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.iwgang.countdownview.CountdownView;

import com.synovia.staffLtd.R;

/**
 * Generic over T so the same lookups serve ViewHolder or any subclass of it. The fields it writes
 * are package-private in ViewHolder, so this class has to sit in the same package to reach them.
 */
public class RunOrderAdapter$ViewHolder$$ViewBinder<T extends RunOrderAdapter.ViewHolder> implements ViewBinder<T> {
  /**
   * source is the row's root View passed to ButterKnife.bind(this, view) in the ViewHolder
   * constructor, and finder resolves every id against it. The unbinder is built before any lookup
   * and is returned only after all 37 fields are assigned.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an exception that carries the "field 'IvOrderType'" description
    // if the id is not under source. A layout missing any of these ids therefore breaks row
    // creation instead of leaving a field null. The single view variable is reused for every
    // lookup.
    view = finder.findRequiredView(source, R.id.iv_order_type, "field 'IvOrderType'");
    // castView converts the found View to the field's declared type, here ImageView. A view of
    // another class at that id makes it fail with the same description text.
    target.IvOrderType = finder.castView(view, R.id.iv_order_type, "field 'IvOrderType'");
    view = finder.findRequiredView(source, R.id.tv_send_time, "field 'tvSendTime'");
    target.tvSendTime = finder.castView(view, R.id.tv_send_time, "field 'tvSendTime'");
    view = finder.findRequiredView(source, R.id.tv_fright, "field 'tvFright'");
    target.tvFright = finder.castView(view, R.id.tv_fright, "field 'tvFright'");
    view = finder.findRequiredView(source, R.id.tv_tip_price, "field 'tvTipPrice'");
    target.tvTipPrice = finder.castView(view, R.id.tv_tip_price, "field 'tvTipPrice'");
    view = finder.findRequiredView(source, R.id.tv_distance_one, "field 'tvDistanceOne'");
    target.tvDistanceOne = finder.castView(view, R.id.tv_distance_one, "field 'tvDistanceOne'");
    view = finder.findRequiredView(source, R.id.iv_order_take, "field 'ivOrderTake'");
    target.ivOrderTake = finder.castView(view, R.id.iv_order_take, "field 'ivOrderTake'");
    view = finder.findRequiredView(source, R.id.tv_distance_two, "field 'tvDistanceTwo'");
    target.tvDistanceTwo = finder.castView(view, R.id.tv_distance_two, "field 'tvDistanceTwo'");
    view = finder.findRequiredView(source, R.id.tv_take_name, "field 'tvTakeName'");
    target.tvTakeName = finder.castView(view, R.id.tv_take_name, "field 'tvTakeName'");
    view = finder.findRequiredView(source, R.id.tv_take_address, "field 'tvTakeAddress'");
    target.tvTakeAddress = finder.castView(view, R.id.tv_take_address, "field 'tvTakeAddress'");
    view = finder.findRequiredView(source, R.id.iv_take_call, "field 'ivTakeCall'");
    target.ivTakeCall = finder.castView(view, R.id.iv_take_call, "field 'ivTakeCall'");
    view = finder.findRequiredView(source, R.id.tv_send_name, "field 'tvSendName'");
    target.tvSendName = finder.castView(view, R.id.tv_send_name, "field 'tvSendName'");
    view = finder.findRequiredView(source, R.id.tv_send_address, "field 'tvSendAddress'");
    target.tvSendAddress = finder.castView(view, R.id.tv_send_address, "field 'tvSendAddress'");
    view = finder.findRequiredView(source, R.id.iv_send_call, "field 'ivSendCall'");
    target.ivSendCall = finder.castView(view, R.id.iv_send_call, "field 'ivSendCall'");
    view = finder.findRequiredView(source, R.id.tv_one, "field 'tvOne'");
    target.tvOne = finder.castView(view, R.id.tv_one, "field 'tvOne'");
    view = finder.findRequiredView(source, R.id.tv_two, "field 'tvTwo'");
    target.tvTwo = finder.castView(view, R.id.tv_two, "field 'tvTwo'");
    view = finder.findRequiredView(source, R.id.ll_order_status, "field 'llOrderStatus'");
    target.llOrderStatus = finder.castView(view, R.id.ll_order_status, "field 'llOrderStatus'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip'");
    target.tvTip = finder.castView(view, R.id.tv_tip, "field 'tvTip'");
    view = finder.findRequiredView(source, R.id.tv_giveup, "field 'tvGiveup'");
    target.tvGiveup = finder.castView(view, R.id.tv_giveup, "field 'tvGiveup'");
    view = finder.findRequiredView(source, R.id.tv_day_num, "field 'tvDayNum'");
    target.tvDayNum = finder.castView(view, R.id.tv_day_num, "field 'tvDayNum'");
    view = finder.findRequiredView(source, R.id.tv_day_num_run, "field 'tvDayNumRun'");
    target.tvDayNumRun = finder.castView(view, R.id.tv_day_num_run, "field 'tvDayNumRun'");
    view = finder.findRequiredView(source, R.id.rl_order, "field 'rlOrder'");
    target.rlOrder = finder.castView(view, R.id.rl_order, "field 'rlOrder'");
    // countdownview is cast to CountdownView from the cn.iwgang library, not to a platform widget;
    // the target type comes from the field's declaration in ViewHolder.
    view = finder.findRequiredView(source, R.id.countdownview, "field 'countdownview'");
    target.countdownview = finder.castView(view, R.id.countdownview, "field 'countdownview'");
    view = finder.findRequiredView(source, R.id.rlshoporder, "field 'rlShopOrder'");
    target.rlShopOrder = finder.castView(view, R.id.rlshoporder, "field 'rlShopOrder'");
    // The id tv_shop_name fills the field ShopName. The description string always names the field,
    // not the id, so error messages point at the holder field.
    view = finder.findRequiredView(source, R.id.tv_shop_name, "field 'ShopName'");
    target.ShopName = finder.castView(view, R.id.tv_shop_name, "field 'ShopName'");
    view = finder.findRequiredView(source, R.id.tv_fright_type, "field 'tvFrightType'");
    target.tvFrightType = finder.castView(view, R.id.tv_fright_type, "field 'tvFrightType'");
    view = finder.findRequiredView(source, R.id.tv_song, "field 'tvSong'");
    target.tvSong = finder.castView(view, R.id.tv_song, "field 'tvSong'");
    view = finder.findRequiredView(source, R.id.tv_qu, "field 'tvQu'");
    target.tvQu = finder.castView(view, R.id.tv_qu, "field 'tvQu'");
    view = finder.findRequiredView(source, R.id.ImageTip, "field 'ImageTip'");
    target.ImageTip = finder.castView(view, R.id.ImageTip, "field 'ImageTip'");
    view = finder.findRequiredView(source, R.id.iv_daishou, "field 'ivDaiShou'");
    target.ivDaiShou = finder.castView(view, R.id.iv_daishou, "field 'ivDaiShou'");
    view = finder.findRequiredView(source, R.id.iv_wo, "field 'ivWo'");
    target.ivWo = finder.castView(view, R.id.iv_wo, "field 'ivWo'");
    view = finder.findRequiredView(source, R.id.ll_wo_qu, "field 'llWoQu'");
    target.llWoQu = finder.castView(view, R.id.ll_wo_qu, "field 'llWoQu'");
    view = finder.findRequiredView(source, R.id.ll_tip, "field 'llTip'");
    target.llTip = finder.castView(view, R.id.ll_tip, "field 'llTip'");
    view = finder.findRequiredView(source, R.id.cl_reminders, "field 'clReminders'");
    target.clReminders = finder.castView(view, R.id.cl_reminders, "field 'clReminders'");
    view = finder.findRequiredView(source, R.id.tv_reminder_time, "field 'tvReminderTime'");
    target.tvReminderTime = finder.castView(view, R.id.tv_reminder_time, "field 'tvReminderTime'");
    view = finder.findRequiredView(source, R.id.tv_reminder_cui, "field 'tvReminderCui'");
    target.tvReminderCui = finder.castView(view, R.id.tv_reminder_cui, "field 'tvReminderCui'");
    view = finder.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle'");
    target.tvCancle = finder.castView(view, R.id.tv_cancle, "field 'tvCancle'");
    view = finder.findRequiredView(source, R.id.tv_vsContent, "field 'tvVsContent'");
    target.tvVsContent = finder.castView(view, R.id.tv_vsContent, "field 'tvVsContent'");
    return unbinder;
  }

  /**
   * A subclass of this binder can override this to return its own InnerUnbinder subclass, which
   * can clear extra fields by overriding unbind(T).
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Keeps the ViewHolder only until unbind. Being static, it keeps no reference to the binder
   * instance that created it.
   */
  protected static class InnerUnbinder<T extends RunOrderAdapter.ViewHolder> implements Unbinder {
    /**
     * Set by the constructor and made null by the first unbind(); that null is the only record
     * that the bindings are gone.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final so the run-once guard cannot be skipped; subclasses hook in through unbind(T) instead.
     */
    @Override public final void unbind() {
      // A second call throws IllegalStateException rather than nulling the holder's fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared after the fields so that the unbinder keeps no reference to the holder or, through
      // it, to the row views.
      target = null;
    }

    /**
     * Nulls the same 37 fields that bind assigns, in the same order, so the holder no longer
     * refers to the row's views. A subclass that overrides this needs to call super to keep that.
     */
    protected void unbind(T target) {
      target.IvOrderType = null;
      target.tvSendTime = null;
      target.tvFright = null;
      target.tvTipPrice = null;
      target.tvDistanceOne = null;
      target.ivOrderTake = null;
      target.tvDistanceTwo = null;
      target.tvTakeName = null;
      target.tvTakeAddress = null;
      target.ivTakeCall = null;
      target.tvSendName = null;
      target.tvSendAddress = null;
      target.ivSendCall = null;
      target.tvOne = null;
      target.tvTwo = null;
      target.llOrderStatus = null;
      target.tvTip = null;
      target.tvGiveup = null;
      target.tvDayNum = null;
      target.tvDayNumRun = null;
      target.rlOrder = null;
      target.countdownview = null;
      target.rlShopOrder = null;
      target.ShopName = null;
      target.tvFrightType = null;
      target.tvSong = null;
      target.tvQu = null;
      target.ImageTip = null;
      target.ivDaiShou = null;
      target.ivWo = null;
      target.llWoQu = null;
      target.llTip = null;
      target.clReminders = null;
      target.tvReminderTime = null;
      target.tvReminderCui = null;
      target.tvCancle = null;
      target.tvVsContent = null;
    }
  }
}
