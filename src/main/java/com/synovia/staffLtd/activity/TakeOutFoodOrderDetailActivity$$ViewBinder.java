/*
 * Connects TakeOutFoodOrderDetailActivity's view fields to the views in its layout, and routes the
 * clicks of five views to the activity's single onClick method. bind looks up each view by id,
 * casts it to the field's type and stores it in the field. For the five clickable ids it also
 * attaches a debouncing listener and records the view in the InnerUnbinder it returns; one of
 * these, title_back, has no field at all. The InnerUnbinder later reverses the work: it nulls
 * every field and detaches the five listeners, and it can do this only once.
 */
package com.synovia.staffLtd.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.synovia.staffLtd.R;

/**
 * T is bounded by the activity type so that bind can assign the activity's package-private fields
 * directly from this same package.
 */
public class TakeOutFoodOrderDetailActivity$$ViewBinder<T extends TakeOutFoodOrderDetailActivity> implements ViewBinder<T> {
    /**
     * Each findRequiredView throws when the id is missing from source, and the quoted description
     * appears in the message. A layout that lacks any of these ids therefore stops binding at that
     * view, and the fields after it stay unset.
     */
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any lookup so that each clickable view can be recorded in
        // it as soon as its listener is attached.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
        // castView casts to the declared field type. If the layout's view class and the field type
        // disagree, the failure happens here, at bind time, not later when the field is used.
        target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
        view = finder.findRequiredView(source, R.id.iv_order_type, "field 'IvOrderType'");
        target.IvOrderType = finder.castView(view, R.id.iv_order_type, "field 'IvOrderType'");
        view = finder.findRequiredView(source, R.id.tv_send_time, "field 'tvSendTime'");
        target.tvSendTime = finder.castView(view, R.id.tv_send_time, "field 'tvSendTime'");
        view = finder.findRequiredView(source, R.id.tv_fright, "field 'tvFright'");
        target.tvFright = finder.castView(view, R.id.tv_fright, "field 'tvFright'");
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
        // The description names both the field and onClick because this view is bound twice: once
        // as the ivTakeCall field and once as a click source.
        view = finder.findRequiredView(source, R.id.iv_take_call, "field 'ivTakeCall' and method 'onClick'");
        target.ivTakeCall = finder.castView(view, R.id.iv_take_call, "field 'ivTakeCall'");
        // The view is kept in the unbinder so its listener can still be removed after
        // target.ivTakeCall has been nulled.
        unbinder.ivTakeCallView = view;
        // DebouncingOnClickListener drops rapid repeat taps before doClick passes the view on. The
        // activity's onClick then branches on the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_send_name, "field 'tvSendName'");
        target.tvSendName = finder.castView(view, R.id.tv_send_name, "field 'tvSendName'");
        view = finder.findRequiredView(source, R.id.tv_send_address, "field 'tvSendAddress'");
        target.tvSendAddress = finder.castView(view, R.id.tv_send_address, "field 'tvSendAddress'");
        view = finder.findRequiredView(source, R.id.iv_send_call, "field 'ivSendCall' and method 'onClick'");
        target.ivSendCall = finder.castView(view, R.id.iv_send_call, "field 'ivSendCall'");
        unbinder.ivSendCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_order_num, "field 'tvOrderNum'");
        target.tvOrderNum = finder.castView(view, R.id.tv_order_num, "field 'tvOrderNum'");
        view = finder.findRequiredView(source, R.id.tv_orderTime, "field 'tvOrderTime'");
        target.tvOrderTime = finder.castView(view, R.id.tv_orderTime, "field 'tvOrderTime'");
        view = finder.findRequiredView(source, R.id.tv_note, "field 'tvNote'");
        target.tvNote = finder.castView(view, R.id.tv_note, "field 'tvNote'");
        view = finder.findRequiredView(source, R.id.goods_list, "field 'goodsList'");
        target.goodsList = finder.castView(view, R.id.goods_list, "field 'goodsList'");
        view = finder.findRequiredView(source, R.id.progress_wheel, "field 'progressWheel'");
        target.progressWheel = finder.castView(view, R.id.progress_wheel, "field 'progressWheel'");
        view = finder.findRequiredView(source, R.id.tv_one, "field 'tvOne'");
        target.tvOne = finder.castView(view, R.id.tv_one, "field 'tvOne'");
        view = finder.findRequiredView(source, R.id.tv_two, "field 'tvTwo'");
        target.tvTwo = finder.castView(view, R.id.tv_two, "field 'tvTwo'");
        // The ll_order_status view goes into llBottom, and further down tv_vsContent goes into
        // hintText. Field names and ids differ here, so search by id when you change the layout.
        view = finder.findRequiredView(source, R.id.ll_order_status, "field 'llBottom'");
        target.llBottom = finder.castView(view, R.id.ll_order_status, "field 'llBottom'");
        view = finder.findRequiredView(source, R.id.tv_vsContent, "field 'hintText'");
        target.hintText = finder.castView(view, R.id.tv_vsContent, "field 'hintText'");
        view = finder.findRequiredView(source, R.id.tv_day_num, "field 'tvDayNum'");
        target.tvDayNum = finder.castView(view, R.id.tv_day_num, "field 'tvDayNum'");
        view = finder.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName'");
        target.tvShopName = finder.castView(view, R.id.tv_shop_name, "field 'tvShopName'");
        view = finder.findRequiredView(source, R.id.iv_daishou, "field 'ivDaiShou'");
        target.ivDaiShou = finder.castView(view, R.id.iv_daishou, "field 'ivDaiShou'");
        view = finder.findRequiredView(source, R.id.ll_tip, "field 'llTip'");
        target.llTip = finder.castView(view, R.id.ll_tip, "field 'llTip'");
        view = finder.findRequiredView(source, R.id.tv_tip_price, "field 'tvTipPrice'");
        target.tvTipPrice = finder.castView(view, R.id.tv_tip_price, "field 'tvTipPrice'");
        view = finder.findRequiredView(source, R.id.cl_reminders, "field 'clReminders'");
        target.clReminders = finder.castView(view, R.id.cl_reminders, "field 'clReminders'");
        view = finder.findRequiredView(source, R.id.tv_reminder_time, "field 'tvReminderTime'");
        target.tvReminderTime = finder.castView(view, R.id.tv_reminder_time, "field 'tvReminderTime'");
        view = finder.findRequiredView(source, R.id.tv_reminder_cui, "field 'tvReminderCui'");
        target.tvReminderCui = finder.castView(view, R.id.tv_reminder_cui, "field 'tvReminderCui'");
        view = finder.findRequiredView(source, R.id.tv_staff_status, "field 'tvStaffStatus'");
        target.tvStaffStatus = finder.castView(view, R.id.tv_staff_status, "field 'tvStaffStatus'");
        view = finder.findRequiredView(source, R.id.rl_staff_status, "field 'rlStaffStatus' and method 'onClick'");
        target.rlStaffStatus = finder.castView(view, R.id.rl_staff_status, "field 'rlStaffStatus'");
        unbinder.rlStaffStatusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_day_num_run, "field 'tvDayNumRun'");
        target.tvDayNumRun = finder.castView(view, R.id.tv_day_num_run, "field 'tvDayNumRun'");
        view = finder.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle' and method 'onClick'");
        target.tvCancle = finder.castView(view, R.id.tv_cancle, "field 'tvCancle'");
        unbinder.tvCancleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // title_back binds only a click handler and has no activity field. After binding, its view
        // can be reached only through unbinder.titleBackView.
        view = finder.findRequiredView(source, R.id.title_back, "method 'onClick'");
        unbinder.titleBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The unbinder is returned so the caller can clear these bindings later.
        return unbinder;
    }

    /**
     * Creates the unbinder.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        // This is an overridable factory. A subclass binder can return an InnerUnbinder subclass
        // whose protected unbind(T) also clears that subclass's own bindings.
        return new InnerUnbinder<T>(target);
    }

    /**
     * Clears the views and click listeners set up by bind.
     */
    protected static class InnerUnbinder<T extends TakeOutFoodOrderDetailActivity> implements Unbinder {
        /**
         * Non-null from construction until the first unbind(). A null value marks the bindings as
         * already cleared.
         */
        private T target;

        /**
         * These are the views that carry click listeners. They are held here because title_back
         * has no activity field and the other fields are nulled during unbind.
         */
        View titleBackView;
        View ivTakeCallView;
        View ivSendCallView;
        View rlStaffStatusView;
        View tvCancleView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * Single use: a second call finds target null and throws. target is cleared only after
         * unbind(T) returns, so if unbind(T) throws partway, a retry runs it again from the start.
         */
        @Override
        public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Nulls the fields in the same order bind set them, and detaches each stored listener just
         * before its field is nulled. title_back's listener is detached last because it has no
         * field. The listeners captured target, so detaching them also removes the views'
         * references back to the activity.
         */
        protected void unbind(T target) {
            target.titleName = null;
            target.IvOrderType = null;
            target.tvSendTime = null;
            target.tvFright = null;
            target.tvDistanceOne = null;
            target.ivOrderTake = null;
            target.tvDistanceTwo = null;
            target.tvTakeName = null;
            target.tvTakeAddress = null;
            ivTakeCallView.setOnClickListener(null);
            target.ivTakeCall = null;
            target.tvSendName = null;
            target.tvSendAddress = null;
            ivSendCallView.setOnClickListener(null);
            target.ivSendCall = null;
            target.tvOrderNum = null;
            target.tvOrderTime = null;
            target.tvNote = null;
            target.goodsList = null;
            target.progressWheel = null;
            target.tvOne = null;
            target.tvTwo = null;
            target.llBottom = null;
            target.hintText = null;
            target.tvDayNum = null;
            target.tvShopName = null;
            target.ivDaiShou = null;
            target.llTip = null;
            target.tvTipPrice = null;
            target.clReminders = null;
            target.tvReminderTime = null;
            target.tvReminderCui = null;
            target.tvStaffStatus = null;
            rlStaffStatusView.setOnClickListener(null);
            target.rlStaffStatus = null;
            target.tvDayNumRun = null;
            tvCancleView.setOnClickListener(null);
            target.tvCancle = null;
            titleBackView.setOnClickListener(null);
        }
    }
}
