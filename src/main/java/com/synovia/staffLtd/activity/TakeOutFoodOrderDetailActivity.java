/*
 * Shows one delivery order's details to a staff member and drives the order's next step. The
 * screen loads the order by the id in the intent through requestData. Its success callback fills
 * every view from the returned Data, stores the result in the data field, and wires the bottom
 * button to the step the server status allows. Step actions (grab, start delivery, mark delivered)
 * post through setChange, some only after a confirm dialog, and cancellation posts through
 * requestCancelOrder. Each successful action reloads the details, and the call icons, status row
 * and tvOne read the data field, so they act only after a load has completed.
 */
package com.synovia.staffLtd.activity;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.synovia.staffLtd.R;
import com.synovia.staffLtd.adapter.GoodsItemAdapter;
import com.synovia.staffLtd.listener.HttpRequestCallback;
import com.synovia.staffLtd.model.Api;
import com.synovia.staffLtd.model.Data;
import com.synovia.staffLtd.model.Shop;
import com.synovia.staffLtd.model.StaffResponse;
import com.synovia.staffLtd.utils.CustomeroadingIndicatorDialog;
import com.synovia.staffLtd.utils.HttpUtils;
import com.synovia.staffLtd.utils.JudgeWaimaiOrderStatus;
import com.synovia.staffLtd.utils.SnackUtils;
import com.synovia.staffLtd.utils.ToastUtil;
import com.synovia.staffLtd.utils.Utils;
import com.synovia.staffLtd.widget.BaseApplication;
import com.synovia.staffLtd.widget.CancelOrderDialog;
import com.synovia.staffLtd.widget.ListViewForScrollView;
import com.synovia.staffLtd.widget.RejectReceivingDialog;

import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TakeOutFoodOrderDetailActivity extends BaseActivity {

    /**
     * These fields are filled when initView calls ButterKnife.bind, and nothing may read them
     * before that call.
     */
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.iv_order_type)
    ImageView IvOrderType;
    @BindView(R.id.tv_send_time)
    TextView tvSendTime;
    @BindView(R.id.tv_fright)
    TextView tvFright;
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
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_orderTime)
    TextView tvOrderTime;
    @BindView(R.id.tv_note)
    TextView tvNote;
    @BindView(R.id.goods_list)
    ListViewForScrollView goodsList;
    @BindView(R.id.progress_wheel)
    LinearLayout progressWheel;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.ll_order_status)
    LinearLayout llBottom;
    @BindView(R.id.tv_vsContent)
    TextView hintText;
    @BindView(R.id.tv_day_num)
    TextView tvDayNum;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.iv_daishou)
    ImageView ivDaiShou;
    @BindView(R.id.ll_tip)
    LinearLayout llTip;
    @BindView(R.id.tv_tip_price)
    TextView tvTipPrice;

    @BindView(R.id.cl_reminders)
    ConstraintLayout clReminders;
    @BindView(R.id.tv_reminder_time)
    TextView tvReminderTime;
    @BindView(R.id.tv_reminder_cui)
    TextView tvReminderCui;
    @BindView(R.id.tv_staff_status)
    TextView tvStaffStatus;
    @BindView(R.id.rl_staff_status)
    RelativeLayout rlStaffStatus;
    @BindView(R.id.tv_day_num_run)
    TextView tvDayNumRun;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    /**
     * Currency formatter for the fee and the tip, created in initData. requestData's success
     * callback relies on it being non-null.
     */
    private NumberFormat nf;
    /**
     * A new adapter is assigned to this field on every successful load.
     */
    GoodsItemAdapter goodsAdapter;
    /**
     * The last order that loaded successfully, null until the first load succeeds. The click
     * listeners read this field when tapped, so after a reload they use the newest order.
     */
    private Data data;
    /**
     * The status passed in the intent, -1 when it is absent. It shapes only the initial layout;
     * the success callback works from a local variable of the same name.
     */
    private int status;
    /**
     * The order id from the intent. Every reload and the cancel request use this value, not
     * data.order_id.
     */
    private String orderId;

    @Override
    public void initView() {
        // The layout must be set before ButterKnife.bind, because bind looks the views up in it.
        setContentView(R.layout.activity_take_out_food_detail);
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        titleName.setText(R.string.订单详情);
        orderId = getIntent().getStringExtra("order_id");
        // Statuses 4 and 5 start with the bottom bar and the reminder panel hidden; any other
        // value, including the -1 default, shows the bar. A successful load later sets both again
        // from server data.
        status = getIntent().getIntExtra("status", -1);
        if (status == 4 || status == 5) {
            llBottom.setVisibility(View.GONE);
            clReminders.setVisibility(View.GONE);
        } else {
            llBottom.setVisibility(View.VISIBLE);
        }
        tvDayNumRun.setVisibility(View.GONE);
        // Formats in the device's default locale with at most two decimals; for example, 3.456
        // becomes 3.46 with that locale's currency symbol.
        nf = NumberFormat.getCurrencyInstance();
        nf.setMaximumFractionDigits(2);
        // The first load passes show=false, so no progress dialog appears and progressWheel serves
        // as the loading indicator until success hides it.
        requestData("staff/waimai/order/detail", orderId, false);
    }

    /**
     * Posts {"order_id": order_id} to api and renders the reply; with show true, a progress dialog
     * covers the request. If order_id is null, JSONObject.put removes the key, so the body sent is
     * {}.
     */
    public void requestData(String api, String order_id, boolean show) {
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = object.toString();
        if (show) {
            CustomeroadingIndicatorDialog.showProgressDialog(this);
        }
        HttpUtils.httpRequest(api, json, new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                // dismiss is called even when no dialog was shown, as happens on the first load.
                CustomeroadingIndicatorDialog.dismiss();
                progressWheel.setVisibility(View.GONE);
                data = response.data;
                final Shop shop = data.shop;

                // Because the constant comes first, a null cui_time goes to the else branch
                // instead of throwing.
                if ("0".equals(data.cui_time)) {
                    clReminders.setVisibility(View.GONE);
                } else {
                    clReminders.setBackgroundColor(getResources().getColor(R.color.cuiColor));
                    clReminders.setVisibility(View.VISIBLE);
                    tvReminderCui.setVisibility(View.VISIBLE);
                    tvReminderTime.setVisibility(View.GONE);
                    tvReminderCui.setText("被催单");
                }
                // This hides the panel whatever the branch above chose, so the panel's final
                // visibility depends on overtime alone. What the branch leaves behind is
                // tvReminderCui's text and visibility. For example, cui_time "3" with overtime 0
                // ends hidden, overtime 5 shows the panel in cuiColor, and overtime -5 shows it in
                // orange.
                clReminders.setVisibility(View.GONE);
                tvReminderTime.setText(data.overtime_label);
                if (data.overtime > 0) {//催单
                    clReminders.setVisibility(View.VISIBLE);
                    tvReminderTime.setVisibility(View.VISIBLE);
                    clReminders.setBackgroundColor(getResources().getColor(R.color.cuiColor));
                } else if (data.overtime < 0) {//超时
                    clReminders.setVisibility(View.VISIBLE);
                    tvReminderTime.setVisibility(View.VISIBLE);
                    clReminders.setBackgroundColor(getResources().getColor(R.color.orange));
                }
                if (TextUtils.isEmpty(data.order_status_label)) {
                    rlStaffStatus.setVisibility(View.GONE);
                } else {
                    rlStaffStatus.setVisibility(View.VISIBLE);
                    tvStaffStatus.setText(data.order_status_label);
                }
                tvDayNum.setText("#" + data.day_num);
                tvShopName.setText(data.shop.title);
                tvSendTime.setText(data.pei_time_label);
                // pei_amount must be a numeric string. Double.parseDouble throws on null or
                // non-numeric text, and nothing in this callback catches the exception.
                tvFright.setText(nf.format(Double.parseDouble(data.pei_amount)));
                // A null or empty tip hides the tip row; otherwise the tip must parse as a number,
                // as pei_amount must.
                if (TextUtils.isEmpty(data.tip)) {
                    llTip.setVisibility(View.GONE);
                } else {
                    llTip.setVisibility(View.VISIBLE);
                    tvTipPrice.setText(nf.format(Double.parseDouble(data.tip)));
                }


                tvDistanceOne.setText(data.juli_qidian);
                tvDistanceTwo.setText(data.juli_zhongdian);
                tvTakeAddress.setText(shop.addr);
                tvSendAddress.setText(data.addr + data.house);
                // Name and phone are joined with a tab, and a null part prints as "null".
                tvTakeName.setText(shop.title + "\t" + data.shop.phone);
                tvSendName.setText(data.contact + "\t" + data.mobile);
                tvOrderNum.setText(data.order_id);
                String time = Utils.convertDate(data.dateline, "yyyy-MM-dd HH:mm");
                tvOrderTime.setText(time);
                if (TextUtils.isEmpty(data.intro)) {
                    tvNote.setText(R.string.无);
                } else {
                    tvNote.setText(data.intro);
                }
                // A fresh adapter is built and attached on every successful load.
                goodsAdapter = new GoodsItemAdapter(TakeOutFoodOrderDetailActivity.this);
                goodsList.setAdapter(goodsAdapter);
                goodsList.setFocusable(false);
                goodsAdapter.setData(data.products);
                // The cash-collection hint appears only when pei_type is "1" and online_pay is
                // "0". Putting the constants first keeps null fields from throwing.
                if ("1".equals(data.pei_type) && "0".equals(data.online_pay)) {
                    hintText.setText("需要配送员代收" + data.daishou_money + "元");
                    hintText.setVisibility(View.VISIBLE);
                    ivDaiShou.setVisibility(View.VISIBLE);
                } else {
                    hintText.setVisibility(View.GONE);
                    ivDaiShou.setVisibility(View.GONE);
                }
                // This local status shadows the intent field. From here on, the server's staff_id
                // and order_status decide which action the button offers.
                int status = JudgeWaimaiOrderStatus.result(data.staff_id, data.order_status);
                // These are the defaults before the switch: button selected and bar visible. A
                // status that matches no case keeps them, and tvTwo keeps its text and listener
                // from the previous load or from the layout.
                tvTwo.setSelected(true);
                llBottom.setVisibility(View.VISIBLE);
                switch (status) {
                    case JudgeWaimaiOrderStatus.STATUS_RECEIVE: //抢单
                        tvCancle.setVisibility(View.GONE);
                        tvTwo.setText(R.string.抢单);
                        // Grabbing an order calls setChange directly, with no confirmation dialog.
                        // The other two actions go through showDialog first.
                        tvTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setChange("staff/waimai/order/qiang", data.order_id, "receive");
                            }
                        });
                        break;
                    case JudgeWaimaiOrderStatus.STATUS_START_SEND: //送餐
                        tvCancle.setVisibility(View.VISIBLE);
                        tvTwo.setText(R.string.送餐);
                        tvTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDialog(getString(R.string.确定要开始送餐吗), data.order_id, "send");
                            }
                        });
                        break;
                    case JudgeWaimaiOrderStatus.STATUS_WILL_COMPLETE_SEND://送达了
                        tvCancle.setVisibility(View.GONE);
                        tvTwo.setText(R.string.已送达);
                        tvTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDialog(getString(R.string.确定已经送达了吗), data.order_id, "send_complete");
                            }
                        });
                        break;
                    case JudgeWaimaiOrderStatus.STATUS_SHOW_LABEL: //已完成
                        tvCancle.setVisibility(View.GONE);
                        // Only this case hides the bar and clears tvTwo's selected state. tvTwo
                        // shows the server's status label and keeps whatever listener it already
                        // had.
                        tvTwo.setSelected(false);
                        llBottom.setVisibility(View.GONE);
                        tvTwo.setText(data.order_status_label);
                        break;
                }


                // Opens the route screen for the configured map provider, passing both end points,
                // the addresses, the status and the source as extras. BaseApplication.MAP must be
                // non-null, since equals is called on it.
                tvOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent();
                        if (BaseApplication.MAP.equals(Api.GAODE)) {
                            i.setClass(TakeOutFoodOrderDetailActivity.this, WaimaiLookPathActivity.class);
                        } else if (BaseApplication.MAP.equals(Api.GOOGLE)) {
                            i.setClass(TakeOutFoodOrderDetailActivity.this, WaimaiLookPathActivityGMS.class);
                        }
                        i.putExtra("order_id", data.order_id);
                        i.putExtra("staff_id", data.staff_id);
                        i.putExtra("o_lat", data.o_lat);
                        i.putExtra("o_lng", data.o_lng);
                        i.putExtra("lat", data.lat);
                        i.putExtra("lng", data.lng);
                        i.putExtra("o_addr", data.o_addr);
                        i.putExtra("addr", data.addr);
                        i.putExtra("order_status", data.order_status);
                        i.putExtra("type", data.from);
                        startActivity(i);
                    }
                });
            }

            // A failed load dismisses the dialog and shows why. The earlier data and views stay as
            // they were, and on the first load the progressWheel stays visible.
            @Override
            public void onFailure(int errorCode, String msg) {
                CustomeroadingIndicatorDialog.dismiss();
                ToastUtil.show(TakeOutFoodOrderDetailActivity.this, msg);
            }
        });
    }

    /**
     * Asks for confirmation, then maps type to its endpoint: "send" posts to the pei endpoint and
     * "send_complete" to the finshed endpoint, and any other type does nothing. The step runs from
     * the listener passed to setNegativeButton.
     */
    public void showDialog(String title, final String orderId, final String type) {
        RejectReceivingDialog dialog = new RejectReceivingDialog(this);
        dialog.setTitle(title).setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("send".equals(type)) {
                    setChange("staff/waimai/order/pei", orderId, "send");
                } else if ("send_complete".equals(type)) {
                    setChange("staff/waimai/order/finshed", orderId, "send_complete");
                }
            }
        }).show();
    }

    /**
     * Posts one order-state change under a progress dialog. On success it dismisses the dialog,
     * reloads the details and shows the toast that matches type. On failure it only dismisses the
     * dialog and shows no message.
     */
    public void setChange(String api, String order_id, final String type) {
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = object.toString();
        CustomeroadingIndicatorDialog.showProgressDialog(TakeOutFoodOrderDetailActivity.this);
        HttpUtils.httpRequest(api, json, new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                CustomeroadingIndicatorDialog.dismiss();
                // The reload uses the orderId field, not the order_id argument just posted. An
                // unknown type still reloads but shows no toast.
                requestData("staff/waimai/order/detail", orderId, true);
                if ("receive".equals(type)) {
                    ToastUtil.show(TakeOutFoodOrderDetailActivity.this, R.string.接单成功);
                } else if ("send".equals(type)) {
                    ToastUtil.show(TakeOutFoodOrderDetailActivity.this, R.string.开始配送);
                } else if ("send_complete".equals(type)) {
                    ToastUtil.show(TakeOutFoodOrderDetailActivity.this, R.string.完成配送);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                CustomeroadingIndicatorDialog.dismiss();
            }
        });
    }

    @OnClick({R.id.title_back, R.id.iv_take_call, R.id.iv_send_call, R.id.rl_staff_status, R.id.tv_cancle})
    public void onClick(View view) {
        // data is set only by a successful load. Until then the taps that read it do nothing.
        if (data == null && view.getId() != R.id.title_back && view.getId() != R.id.tv_cancle) {
            return;
        }
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            // Cancelling needs no loaded order, because showCancelOrder reads the orderId field
            // rather than data.
            case R.id.tv_cancle:
                showCancelOrder();
                break;
            case R.id.iv_take_call:
                Utils.showCallPhoneDialog(this, getString(R.string.拨打电话), data.shop.phone);
                break;
            case R.id.iv_send_call:
                Utils.showCallPhoneDialog(this, getString(R.string.拨打电话), data.mobile);
                break;
            case R.id.rl_staff_status:
                // Opens WhatSpeechActivity with data.log_link as its "url" extra.
                Intent intent = new Intent();
                intent.setClass(this, WhatSpeechActivity.class);
                intent.putExtra("url", data.log_link);
                startActivity(intent);
                break;
        }
    }

    /**
     * The note typed into the dialog becomes the cancel reason. The dialog is dismissed as soon as
     * the request is queued, before any reply arrives.
     */
    private void showCancelOrder() {
        final CancelOrderDialog dialog = new CancelOrderDialog(this);
        dialog.setPositiveButton(new CancelOrderDialog.CancelOrderListener() {
            @Override
            public void cancleListener(String note) {
                //取消订单
                requestCancelOrder("staff/waimai/order/cancel", orderId, note);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Uses a raw Retrofit call instead of HttpUtils.httpRequest, so this method checks the error
     * field itself, where "0" means success. No progress dialog is shown for this request.
     */
    private void requestCancelOrder(String api, String order_id, String reason) {
        JSONObject o = new JSONObject();
        try {
            o.put("order_id", order_id);
            o.put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<StaffResponse> call = HttpUtils.requestData(api, o.toString());
        call.enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    // Retrofit gives a null body for non-2xx replies, and that, or a null error
                    // field, throws inside this try. Either case ends in the toast and the crash
                    // log below.
                    StaffResponse sr = response.body();
                    if (sr.error.equals("0")) {
                        // These tagged EventBus posts notify any subscribers of "pending_changed"
                        // and "complete_changed". The empty-string payload carries no data.
                        EventBus.getDefault().post("", "pending_changed");
                        EventBus.getDefault().post("", "complete_changed");
                        SnackUtils.show(titleName, getString(R.string.取消成功), null);
                        requestData("staff/waimai/order/detail", orderId, true);
                    } else {
                        // On a server-side refusal, only the server's message is shown; the screen
                        // is not reloaded.
                        SnackUtils.show(titleName, sr.message, null);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // A network failure only shows a message, and the order and the screen stay as
                // they were.
                SnackUtils.show(titleName, getString(R.string.网络出了点小问题), null);
            }
        });
    }
}
