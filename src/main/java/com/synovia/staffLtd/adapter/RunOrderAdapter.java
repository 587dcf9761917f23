/*
 * Shows each order in itemses as one list row and turns taps and countdown ends into
 * OnChangeListener calls. getView reuses a ViewHolder stored in the row's tag, then sets the
 * assigned-order panel, the urge reminder, the fee and tip, and one of two layouts chosen by
 * item.from ("waimai" or "paotui"). Each of those branches ends in a helper that maps the order
 * state to the tvTwo button's text and action. The adapter-wide status, set by setStatus, is
 * applied last and can hide controls. Data comes in through setDatas, which replaces the list, or
 * appendDatas, which adds a page to it.
 */
package com.synovia.staffLtd.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.iwgang.countdownview.CountdownView;

import com.synovia.staffLtd.R;
import com.synovia.staffLtd.activity.WaimaiLookPathActivity;
import com.synovia.staffLtd.activity.WaimaiLookPathActivityGMS;
import com.synovia.staffLtd.model.Api;
import com.synovia.staffLtd.model.Items;
import com.synovia.staffLtd.utils.JudgeRunOrderStatus;
import com.synovia.staffLtd.utils.JudgeWaimaiOrderStatus;
import com.synovia.staffLtd.utils.ToastUtil;
import com.synovia.staffLtd.utils.Utils;
import com.synovia.staffLtd.widget.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Row actions leave the adapter only as an action string plus a row position passed to
 * changeListener; the adapter itself sends no requests.
 */
public class RunOrderAdapter extends BaseAdapter {

    private Context context;        //上下文
    private LayoutInflater mInflater;
    /**
     * Starts as an empty list, so getCount and appendDatas work before any setDatas call. setDatas
     * later swaps in the caller's list object itself.
     */
    private List<Items> itemses = new ArrayList<>();
    /**
     * Called without a null check from the row buttons and from the countdown end, so it has to be
     * set before a row can be tapped or a countdown can run out.
     */
    private OnChangeListener changeListener;
    /**
     * Read only in getView: 4 or 5 hides the reminder box and the order-status bar, 2 shows the
     * cancel button, and any other value hides the cancel button.
     */
    private int status;

    public RunOrderAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setChangeListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public int getCount() {
        // A list set to null through setDatas gives zero rows instead of failing.
        return itemses == null ? 0 : itemses.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the Items; the row data is reached
        // through getDatas().
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Takes effect on later getView calls. Nothing here calls notifyDataSetChanged, so rows
     * already on screen keep their look until the list redraws them.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * An empty page shows the no-more-data toast and keeps the current rows. notifyDataSetChanged
     * runs in both cases.
     */
    public void appendDatas(List<Items> datas) {
        if (datas.size() == 0) {
            ToastUtil.show(context, R.string.没有更多数据了);
        } else {
            this.itemses.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so edits made through it change the rows shown after the
     * next notifyDataSetChanged.
     */
    public List<Items> getDatas() {
        return this.itemses;
    }

    /**
     * Keeps the given list object itself: later changes by the caller reach the adapter, and a
     * later appendDatas adds to that same list.
     */
    public void setDatas(List<Items> datas) {
        this.itemses = datas;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Fills one row. ListView recycles row views, so every listener is replaced on each call;
        // each click then acts on the item and position captured in this call, not on the ones the
        // view last showed.
        ViewHolder holder = null;
        if (convertView == null) {
            // The null parent means the root layout's own layout_ attributes are not applied
            // against the list. The holder goes into the view's tag so a recycled view skips the
            // id lookups.
            convertView = mInflater.inflate(R.layout.adapter_run_order, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);  // view设置标记
        } else {
            holder = (ViewHolder) convertView.getTag(); // 取出holder
        }
        Items item = itemses.get(position);
        // setPaiDan runs first and touches only the assigned-order panel, its countdown and its
        // give-up button, so later steps do not depend on it.
        setPaiDan(position, holder, item);
        // A cui_time of "0" hides both reminder views. Any other value, null included, shows the
        // box in cuiColor with the urge text and hides the timer text. For waimai rows the
        // overtime check below runs later and sets the box again.
        if ("0".equals(item.cui_time)) {
            holder.clReminders.setVisibility(View.GONE);
            holder.tvReminderCui.setVisibility(View.GONE);
        } else {
            holder.clReminders.setBackgroundColor(context.getResources().getColor(R.color.cuiColor));
            holder.clReminders.setVisibility(View.VISIBLE);
            holder.tvReminderCui.setVisibility(View.VISIBLE);
            holder.tvReminderTime.setVisibility(View.GONE);
            holder.tvReminderCui.setText("被催单");
        }
        holder.tvSendTime.setText(item.pei_time_label);
        setFrightTip(holder, item);

        // Hidden for every row first and shown again only in the waimai branch, so a recycled
        // waimai view does not carry its shop header into a paotui row.
        holder.rlShopOrder.setVisibility(View.GONE);
        // The ivDaiShou icon shows only when pei_type is "1" and online_pay is "0". Comparing from
        // the literal side means a null field hides it.
        if ("1".equals(item.pei_type) && "0".equals(item.online_pay)) {
            holder.ivDaiShou.setVisibility(View.VISIBLE);
        } else {
            holder.ivDaiShou.setVisibility(View.GONE);
        }
        // Rows split on item.from. A value other than "waimai" or "paotui" enters neither branch,
        // so only the shared settings above and below apply to it.
        if ("waimai".equals(item.from)) {
            holder.tvQu.setText("取：");
            holder.tvSong.setText("送：");
            holder.tvDayNum.setText("#" + item.day_num);
            holder.tvDayNum.setVisibility(View.VISIBLE);
            holder.tvDayNumRun.setVisibility(View.GONE);
            // overtime counts minutes. For example, 5 gives cuiColor and "距超时还剩:5分钟", and -3 gives
            // orange and "已超时:3分钟" through Math.abs. A value of 0 hides the box, even when
            // cui_time showed it above.
            if (item.overtime > 0) { //即将超时
                holder.clReminders.setVisibility(View.VISIBLE);
                holder.tvReminderTime.setVisibility(View.VISIBLE);
                holder.clReminders.setBackgroundColor(context.getResources().getColor(R.color.cuiColor));
                holder.tvReminderTime.setText("距超时还剩:" + Math.abs(item.overtime) + "分钟");
            } else if (item.overtime < 0) { //已超时
                holder.clReminders.setVisibility(View.VISIBLE);
                holder.tvReminderTime.setVisibility(View.VISIBLE);
                holder.clReminders.setBackgroundColor(context.getResources().getColor(R.color.orange));
                holder.tvReminderTime.setText("已超时:" + Math.abs(item.overtime) + "分钟");
            } else {
                holder.clReminders.setVisibility(View.GONE);
            }
            holder.rlShopOrder.setVisibility(View.VISIBLE);
            // An empty shop_name clears the text from a recycled row.
            if (!TextUtils.isEmpty(item.shop_name)) {
                holder.ShopName.setText(item.shop_name);
            } else {
                holder.ShopName.setText("");
            }
            // Waimai rows always show the pickup block and its distance, and caption the fee as a
            // delivery fee.
            holder.IvOrderType.setImageResource(R.mipmap.label_waimai);
            holder.tvFrightType.setText("配送费:");
            holder.llWoQu.setVisibility(View.VISIBLE);
            holder.ivOrderTake.setVisibility(View.VISIBLE);
            holder.tvDistanceOne.setText(item.juli_qidian);
            holder.tvDistanceTwo.setText(item.juli_zhongdian);
            holder.tvTakeAddress.setText(item.o_addr);
            // Address and house are joined with no separator between them.
            holder.tvSendAddress.setText(item.addr + item.house);
            holder.tvTakeName.setVisibility(View.VISIBLE);
            // The pickup line joins the shop name and shop phone with a tab, and the send line
            // joins contact and mobile the same way.
            holder.tvTakeName.setText(item.shop_name + "\t" + item.phone);
            holder.tvSendName.setVisibility(View.VISIBLE);
            holder.tvSendName.setText(item.contact + "\t" + item.mobile);
            holder.ivTakeCall.setVisibility(View.VISIBLE);
            // The dialog dials the number captured from this row's item, which is why the listener
            // is set again on every bind.
            holder.ivTakeCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.showCallPhoneDialog(context, "拨打电话", item.phone);
                }
            });
            holder.ivSendCall.setVisibility(View.VISIBLE);
            holder.ivSendCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.showCallPhoneDialog(context, "拨打电话", item.mobile);
                }
            });
            showWaimaiOrderStatus(item, holder, position);
        } else if (item.from.equals("paotui")) {
            holder.tvFrightType.setText("跑腿费:");
            holder.tvDayNum.setVisibility(View.GONE);
            holder.tvDayNumRun.setVisibility(View.VISIBLE);
            holder.tvDayNumRun.setText("#" + item.day_num);
            // For paotui rows an empty o_mobile hides the sender name and its call icon. The
            // listener below is still attached, but a GONE view cannot be tapped.
            if (TextUtils.isEmpty(item.o_mobile)) {
                holder.tvTakeName.setVisibility(View.GONE);
                holder.ivTakeCall.setVisibility(View.GONE);
            } else {
                holder.tvTakeName.setVisibility(View.VISIBLE);
                holder.ivTakeCall.setVisibility(View.VISIBLE);
                holder.tvTakeName.setText(item.o_contact + "\t" + item.o_mobile);
            }
            holder.ivTakeCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.showCallPhoneDialog(context, "拨打电话", item.o_mobile);
                }
            });
            holder.tvTakeAddress.setText(item.o_addr);
            //无电话时隐藏
            if (TextUtils.isEmpty(item.mobile)) {
                holder.tvSendName.setVisibility(View.GONE);
                holder.ivSendCall.setVisibility(View.GONE);
            } else {
                holder.tvSendName.setVisibility(View.VISIBLE);
                holder.tvSendName.setText(item.contact + "\t" + item.mobile);
                holder.ivSendCall.setVisibility(View.VISIBLE);
            }
            holder.tvSendAddress.setText(item.addr + item.house);
            holder.ivSendCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.showCallPhoneDialog(context, "拨打电话", item.mobile);
                }
            });
            holder.tvDistanceTwo.setText(item.juli_zhongdian);
            holder.tvDistanceOne.setText(item.juli_qidian);

            // type chooses the label pair and the icon. Only for "mai" does the pickup block
            // depend on the data: it is hidden when both o_lng and o_lat are exactly 0.0, and one
            // nonzero coordinate is enough to show it.
            if (item.type.equals("song")) {
                holder.tvQu.setText("发：");
                holder.tvSong.setText("收：");
                holder.IvOrderType.setImageResource(R.mipmap.label_son);
                holder.llWoQu.setVisibility(View.VISIBLE);
                holder.ivOrderTake.setVisibility(View.VISIBLE);
            } else if (item.type.equals("mai")) {
                holder.tvQu.setText("购：");
                holder.tvSong.setText("收：");
                holder.IvOrderType.setImageResource(R.mipmap.label_mai);
                if (0d == item.o_lng && 0d == item.o_lat) {
                    holder.llWoQu.setVisibility(View.GONE);
                    holder.ivOrderTake.setVisibility(View.GONE);
                } else {
                    holder.llWoQu.setVisibility(View.VISIBLE);
                    holder.ivOrderTake.setVisibility(View.VISIBLE);
                }
            } else {
                // Every other type uses the 取/送 labels and always shows the pickup block. Of
                // these, only "ele", "meituan" and "own" set an icon here.
                holder.tvQu.setText("取：");
                holder.tvSong.setText("送：");
                holder.llWoQu.setVisibility(View.VISIBLE);
                holder.ivOrderTake.setVisibility(View.VISIBLE);
                if ("ele".equals(item.type)) {
                    holder.IvOrderType.setImageResource(R.mipmap.icon_label_eleme);
                } else if ("meituan".equals(item.type)) {
                    holder.IvOrderType.setImageResource(R.mipmap.icon_label_meituan);
                } else if ("own".equals(item.type)) {
                    holder.IvOrderType.setImageResource(R.mipmap.icon_label_zifadan);
                }
            }
            showRunOrderStatus(item, holder, position);
        }
        // Runs after both branches, so for status 4 or 5 it overrides whatever they did to the
        // reminder box and the status bar.
        if (status == 4 || status == 5) {
            holder.clReminders.setVisibility(View.GONE);
            holder.llOrderStatus.setVisibility(View.GONE);
        }
        if (status == 2) {
            holder.tvCancle.setVisibility(View.VISIBLE);
        } else {
            holder.tvCancle.setVisibility(View.GONE);
        }
        //取消订单
        holder.tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeListener.change("cancle", position);
            }
        });

        // Opens the route screen. BaseApplication.MAP is compared with Api.GAODE and Api.GOOGLE to
        // choose WaimaiLookPathActivity or WaimaiLookPathActivityGMS. The extras carry the pickup
        // point (o_lat, o_lng, o_addr), the drop-off point (lat, lng, addr) and order data, with
        // "type" holding item.from.
        holder.tvOne.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                if (BaseApplication.MAP.equals(Api.GAODE)){
                    i.setClass(context, WaimaiLookPathActivity.class);
                }else if (BaseApplication.MAP.equals(Api.GOOGLE)){
                    i.setClass(context, WaimaiLookPathActivityGMS.class);
                }
                i.putExtra("order_id", item.order_id);
                i.putExtra("o_lat", item.o_lat);
                i.putExtra("o_lng", item.o_lng);
                i.putExtra("o_addr", item.o_addr);
                i.putExtra("lat", item.lat);
                i.putExtra("lng", item.lng);
                i.putExtra("addr", item.addr);
                i.putExtra("order_status", item.order_status);
                i.putExtra("staff_id", item.staff_id);
                i.putExtra("type", item.from);//waimai/paotui
                context.startActivity(i);
            }
        });

        return convertView;
    }

    /**
     * 配送费/小费数据
     *
     * @param holder
     * @param item
     */
    private void setFrightTip(ViewHolder holder, Items item) {
        // The tip row shows only for a non-empty tip that parses above zero. For example, "2.5"
        // shows the R.string.￥ text followed by "2.5", while "0" or "" hides the row. The fee line
        // is always set, from paotui_amount with the same prefix.
        if (!TextUtils.isEmpty(item.tip) && Float.parseFloat(item.tip) > 0) {
            holder.llTip.setVisibility(View.VISIBLE);
            holder.tvTipPrice.setText(context.getString(R.string.￥) + item.tip);
        } else {
            holder.llTip.setVisibility(View.GONE);
        }
        holder.tvFright.setText(context.getString(R.string.￥) + item.paotui_amount);
    }

    /**
     * 指派单
     *
     * @param position
     * @param holder
     * @param item
     */
    private void setPaiDan(int position, ViewHolder holder, Items item) {
        // is_paidan "1" shows the assigned-order panel with its note, or "备注:无" when paidan_intro
        // is empty. paidan_ltime is compared with the current time in whole seconds, and the gap
        // is handed to the countdown in milliseconds: a deadline 90 s ahead gives time 90 and
        // start(90000).
        if (!TextUtils.isEmpty(item.is_paidan) && item.is_paidan.equals("1")) {
            holder.rlOrder.setVisibility(View.VISIBLE);
            holder.tvTip.setText(TextUtils.isEmpty(item.paidan_intro) ? "备注:无" : item.paidan_intro);
            long time = Long.parseLong(item.paidan_ltime) - System.currentTimeMillis() / 1000;
            //设置倒计时时间
            holder.countdownview.start(time * 1000);
            // An ended countdown fires the same action as the give-up button: "order_cancel" for
            // waimai and "paotui_order_cancel" for paotui. Any other from fires nothing.
            holder.countdownview.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    if (item.from.equals("waimai")) {
                        changeListener.change("order_cancel", position);
                    } else if (item.from.equals("paotui")) {
                        changeListener.change("paotui_order_cancel", position);
                    }
                }
            });
            holder.tvGiveup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.from.equals("waimai")) {
                        changeListener.change("order_cancel", position);
                    } else if (item.from.equals("paotui")) {
                        changeListener.change("paotui_order_cancel", position);
                    }
                }
            });
        } else {
            holder.rlOrder.setVisibility(View.GONE);
        }
    }

    /**
     * //跑腿单当前订单不同状态 按钮显示
     *
     * @param item
     * @param holder
     */
    private void showRunOrderStatus(Items item, ViewHolder holder, int position) {
        // JudgeRunOrderStatus maps order_status and type to a button state code. Every code it
        // returns sets tvTwo's text and listener, so none is left from a recycled row.
        int status = JudgeRunOrderStatus.result(item.order_status, item.type);
        // The local status here is the button code, which shadows the adapter's status field. The
        // button starts selected; only the two cases without an action unselect it, so the
        // selected state goes with a clickable button.
        holder.tvTwo.setSelected(true);
        switch (status) {
            case JudgeRunOrderStatus.STATUS_RECEIVE:
                holder.tvTwo.setText(R.string.抢单);
                holder.tvTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeListener.change("run_receive", position);
                    }
                });
                break;
            // The labels follow type: "song" and "mai" both read 取货, and other types read 已取餐. The
            // click always sends "run_to_do"; the other actionable cases send "run_receive" and
            // "run_done".
            case JudgeRunOrderStatus.STATUS_TO_DO: //跑腿抢单
                if (item.from.equals("paotui")) {
                    if ("song".equals(item.type)) {
                        holder.tvTwo.setText(R.string.取货);
                    } else if ("mai".equals(item.type)) {
                        holder.tvTwo.setText(R.string.取货);
                    } else {
                        holder.tvTwo.setText(R.string.已取餐);
                    }
                } else {
                    holder.tvTwo.setText(R.string.开始服务);
                }
                holder.tvTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeListener.change("run_to_do", position);
                    }
                });
                break;
            // "song" and "mai" read 确认完成 and other types read 完成服务; all of them send "run_done".
            case JudgeRunOrderStatus.STATUS_DONE:
                if ("song".equals(item.type)) {
                    holder.tvTwo.setText(R.string.确认完成);
                } else if ("mai".equals(item.type)) {
                    holder.tvTwo.setText(R.string.确认完成);
                } else {
                    holder.tvTwo.setText(R.string.完成服务);
                }
                holder.tvTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeListener.change("run_done", position);
                    }
                });
                break;
            // The terminal cases clear the listener, so a recycled button cannot send an action
            // from an earlier order.
            case JudgeRunOrderStatus.STATUS_COMPLETE:
                holder.tvTwo.setSelected(false);
                holder.tvTwo.setText(R.string.已完成);
                holder.tvTwo.setOnClickListener(null);
                break;
            case JudgeRunOrderStatus.STATUS_OTHER:
                // 111 shows the server's status label and takes no action.
                holder.tvTwo.setSelected(false);
                holder.tvTwo.setText(item.order_status_label);
                holder.tvTwo.setOnClickListener(null);
                break;
        }
    }

    /**
     * //外卖单当前订单不同状态 按钮显示
     *
     * @param item
     * @param holder
     */
    private void showWaimaiOrderStatus(Items item, ViewHolder holder, int position) {
        // The waimai state is judged from staff_id plus order_status. For 108, the server's status
        // label is shown as the button text and the click listener is removed.
        int status = JudgeWaimaiOrderStatus.result(item.staff_id, item.order_status);
        // Uses the same selected convention as the run-order buttons. The waimai actions sent are
        // "receive", "send" and "send_complete", and STATUS_SHOW_LABEL sends none.
        holder.tvTwo.setSelected(true);
        Log.e("xxxxx", "" + status);
        switch (status) {
            case JudgeWaimaiOrderStatus.STATUS_RECEIVE:
                holder.tvTwo.setText(R.string.抢单);
                holder.tvTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeListener.change("receive", position);
                    }
                });
                break;
            case JudgeWaimaiOrderStatus.STATUS_START_SEND:
                holder.tvTwo.setText(R.string.送餐);
                holder.tvTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeListener.change("send", position);
                    }
                });
                break;
            case JudgeWaimaiOrderStatus.STATUS_WILL_COMPLETE_SEND:
                holder.tvTwo.setText(R.string.已送达);
                holder.tvTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeListener.change("send_complete", position);
                    }
                });
                break;
            case JudgeWaimaiOrderStatus.STATUS_SHOW_LABEL:
                holder.tvTwo.setSelected(false);
                holder.tvTwo.setText(item.order_status_label);
                holder.tvTwo.setOnClickListener(null);
                break;
        }
    }

    /**
     * The fields are package-private so the binder in this package can assign them. Each is filled
     * once per inflated row and reused by every later getView call that recycles that row.
     */
    static class ViewHolder {
        @BindView(R.id.iv_order_type)
        ImageView IvOrderType;      //订单类型图标
        @BindView(R.id.tv_shop_name)
        TextView ShopName;
        @BindView(R.id.tv_send_time)
        TextView tvSendTime;
        @BindView(R.id.tv_fright)
        TextView tvFright;
        @BindView(R.id.tv_tip_price)
        TextView tvTipPrice;
        @BindView(R.id.tv_distance_one)
        TextView tvDistanceOne;
        @BindView(R.id.iv_order_take)
        ImageView ivOrderTake;
        @BindView(R.id.tv_distance_two)
        TextView tvDistanceTwo;
        @BindView(R.id.tv_take_name)
        TextView tvTakeName;
        @BindView(R.id.tv_take_address)
        TextView tvTakeAddress;
        @BindView(R.id.iv_take_call)
        ImageView ivTakeCall;
        @BindView(R.id.tv_send_name)
        TextView tvSendName;
        @BindView(R.id.tv_send_address)
        TextView tvSendAddress;
        @BindView(R.id.iv_send_call)
        ImageView ivSendCall;
        @BindView(R.id.tv_one)
        TextView tvOne;
        @BindView(R.id.tv_two)
        TextView tvTwo;
        @BindView(R.id.ll_order_status)
        LinearLayout llOrderStatus;
        @BindView(R.id.tv_tip)
        TextView tvTip;
        @BindView(R.id.tv_giveup)
        TextView tvGiveup;
        @BindView(R.id.tv_day_num)
        TextView tvDayNum;
        @BindView(R.id.tv_day_num_run)
        TextView tvDayNumRun;
        @BindView(R.id.rl_order)
        RelativeLayout rlOrder;     //指派单布局
        @BindView(R.id.countdownview)
        CountdownView countdownview; //倒计时
        @BindView(R.id.rlshoporder)
        RelativeLayout rlShopOrder;
        @BindView(R.id.tv_fright_type)
        TextView tvFrightType;      //跑腿费/配送费
        @BindView(R.id.tv_song)
        TextView tvSong;
        @BindView(R.id.tv_qu)
        TextView tvQu;
        @BindView(R.id.ImageTip)
        ImageView ImageTip;
        @BindView(R.id.iv_daishou)
        ImageView ivDaiShou;    //代收icon
        @BindView(R.id.iv_wo)
        ImageView ivWo;
        @BindView(R.id.ll_wo_qu)
        LinearLayout llWoQu;
        @BindView(R.id.ll_tip)
        LinearLayout llTip;
        @BindView(R.id.cl_reminders)
        ConstraintLayout clReminders;
        @BindView(R.id.tv_reminder_time)
        TextView tvReminderTime;
        @BindView(R.id.tv_reminder_cui)
        TextView tvReminderCui;
        @BindView(R.id.tv_cancle)
        TextView tvCancle;
        @BindView(R.id.tv_vsContent)
        TextView tvVsContent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * action is one of "cancle", "order_cancel", "paotui_order_cancel", "run_receive",
     * "run_to_do", "run_done", "receive", "send" or "send_complete". position is the index getView
     * had when it bound the row, so it points into itemses as it was at that time.
     */
    public interface OnChangeListener {
        void change(String action, int position);
    }

}
