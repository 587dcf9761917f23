/*
 * Shows one errand order, identified by the "order_id" intent extra, and lets staff act on it.
 * initView inflates and binds the layout, and initData reads the id. Every onResume calls
 * requestData, whose success callback fills every section and picks tvTwo's label and click action
 * from the code that JudgeRunOrderStatus.result returns. Action taps go through a confirmation in
 * showDialog to setChange, and cancellation goes through CancelOrderDialog to requestCancelOrder.
 * A successful change reloads the detail, so the screen is rebuilt from the server each time. The
 * field data holds the latest response and is read by all later clicks.
 */
package com.synovia.staffLtd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.synovia.staffLtd.R;
import com.synovia.staffLtd.adapter.OrderDetailPicAdapter;
import com.synovia.staffLtd.listener.HttpRequestCallback;
import com.synovia.staffLtd.model.Data;
import com.synovia.staffLtd.model.StaffResponse;
import com.synovia.staffLtd.utils.CustomeroadingIndicatorDialog;
import com.synovia.staffLtd.utils.HttpUtils;
import com.synovia.staffLtd.utils.JudgeRunOrderStatus;
import com.synovia.staffLtd.utils.SnackUtils;
import com.synovia.staffLtd.utils.ToastUtil;
import com.synovia.staffLtd.utils.Utils;
import com.synovia.staffLtd.widget.CancelOrderDialog;
import com.synovia.staffLtd.widget.GridViewForScrollView;
import com.synovia.staffLtd.widget.RejectReceivingDialog;
import com.synovia.staffLtd.widget.SetMoneyDialog;

import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * initView must run before initData, because initData writes to titleName and rlShopOrder, which
 * only exist after ButterKnife.bind.
 */
public class RunOrderDetailActivity extends BaseActivity {
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.iv_order_type)
    ImageView ivOrderType;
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
    @BindView(R.id.pics)
    GridViewForScrollView pics;
    @BindView(R.id.progress_wheel)
    LinearLayout progressWheel;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.LayGoodsEstimated)
    LinearLayout LayGoodsEstimated;
    @BindView(R.id.TvGoodsEstimatedMoney)
    TextView mTvGoodsEstimatedMoney;
    @BindView(R.id.Tv_paotui_orderStatu)
    TextView mTvPaotuiOrderStatu;
    /**
     * Read from the intent once in initData and reused for every reload and cancel, whatever
     * order_id a particular request was given.
     */
    private String orderId;
    /**
     * Last detail response. The click handlers read it, and so do showDialog and setChange. Until
     * the first request succeeds it is null, and the taps that read it do nothing.
     */
    Data data;
    /**
     * A new adapter is built and attached on every successful load, replacing the one from the
     * previous load.
     */
    OrderDetailPicAdapter picAdapter;
    /**
     * A currency formatter for the default locale, capped at two decimals. For example, a tip of
     * "3.456" is shown as the locale's currency form of 3.46.
     */
    private NumberFormat nf;
    @BindView(R.id.tv_qu)
    TextView tvQu;
    @BindView(R.id.tv_song)
    TextView tvSong;
    @BindView(R.id.tv_fright_type)
    TextView tvFrightType;
    /**
     * Bound to ll_order_status. The completed and other-state branches hide it for "paotui"
     * orders. The non-"paotui" path shows it.
     */
    @BindView(R.id.ll_order_status)
    LinearLayout ll_bottom;
    @BindView(R.id.ll_wo_qu)
    LinearLayout llWoQu;
    @BindView(R.id.ll_tip)
    LinearLayout llTip;
    @BindView(R.id.tv_tip_price)
    TextView tvTipPrice;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.tv_staff_status)
    TextView tvStaffStatus;
    @BindView(R.id.rl_staff_status)
    RelativeLayout rlStaffStatus;
    @BindView(R.id.rlshoporder)
    RelativeLayout rlShopOrder;
    @BindView(R.id.tv_day_num_run)
    TextView tvDayNumRun;
    @BindView(R.id.tv_vsContent)
    TextView hintText;
    @BindView(R.id.iv_daishou)
    ImageView ivDaiShou;
    @BindView(R.id.cl_reminders)
    ConstraintLayout clReminders;
    @BindView(R.id.tv_reminder_time)
    TextView tvReminderTime;
    @BindView(R.id.tv_reminder_cui)
    TextView tvReminderCui;


    @Override
    public void initView() {
        // The layout must be set before ButterKnife.bind, because bind looks up every field's id
        // in the inflated views.
        setContentView(R.layout.activity_run_order_detail);
        ButterKnife.bind(this);
        // Created here, not in the field declaration, so it follows the locale in effect when the
        // screen is built.
        nf = NumberFormat.getCurrencyInstance();
        nf.setMaximumFractionDigits(2);
    }


    @Override
    public void initData() {
        titleName.setText(R.string.订单详情);
        // The shop-order row is always hidden on this screen. No later code makes it visible
        // again.
        rlShopOrder.setVisibility(View.GONE);
        orderId = getIntent().getStringExtra("order_id");

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on each resume. This covers the first display and also returning from the path,
        // image or log screens, so a state changed elsewhere shows up.
        requestData("staff/paotui/v3/order/detail", orderId, true);
    }


    /**
     * Posts {"order_id": order_id} to api and fills the whole screen from the response. When show
     * is true a blocking progress dialog is shown and then dismissed on success or failure. On
     * failure, only the reason is shown.
     */
    public void requestData(String api, String order_id, final boolean show) {
        // The request body is a single-field JSON object, for example {"order_id":"123"}.
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String json = object.toString();
        // With show false no dialog is opened, but both callbacks still call dismiss.
        if (show) {
            CustomeroadingIndicatorDialog.showProgressDialog(this);
        }
        HttpUtils.httpRequest(api, json, new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                CustomeroadingIndicatorDialog.dismiss();
                // Hides the loading layout on the first success. No code shows it again, so later
                // reloads rely on the progress dialog alone.
                progressWheel.setVisibility(View.GONE);

                // Replaced first so that every listener set below, and any set by earlier loads,
                // reads this response when tapped.
                data = response.data;
                if (TextUtils.isEmpty(data.order_status_label)) {
                    rlStaffStatus.setVisibility(View.GONE);
                } else {
                    rlStaffStatus.setVisibility(View.VISIBLE);
                    tvStaffStatus.setText(data.order_status_label);
                }


                if (TextUtils.isEmpty(data.tip)) {
                    llTip.setVisibility(View.GONE);
                } else {
                    llTip.setVisibility(View.VISIBLE);
                    // When tip is not empty it must be a plain number for Double.parseDouble. For
                    // example, "5" is shown as the currency form of 5.
                    tvTipPrice.setText(nf.format(Double.parseDouble(data.tip)));
                }
                // Prefixes the day sequence number, so day_num 12 is shown as "#12".
                tvDayNumRun.setText("#"+data.day_num);
                // The estimated goods row is hidden when empty and shown again once it is set.
                if (!TextUtils.isEmpty(response.data.yuji_price)) {
                    LayGoodsEstimated.setVisibility(View.VISIBLE);
                    mTvGoodsEstimatedMoney.setText("￥" + response.data.yuji_price);
                } else {
                    LayGoodsEstimated.setVisibility(View.GONE);
                }
                tvSendTime.setText(data.pei_time_label);
                // paotui_amount is parsed without an empty check, so the response must always
                // carry a numeric fee here.
                tvFright.setText(nf.format(Double.parseDouble(data.paotui_amount)));
                // The collection hint and icon appear only when pei_type is "1" and online_pay is
                // "0". The hint embeds daishou_money. Any other combination hides both.
                if ("1".equals(data.pei_type) && "0".equals(data.online_pay)) {
                    hintText.setText("需要配送员代收" + data.daishou_money + "元");
                    hintText.setVisibility(View.VISIBLE);
                    ivDaiShou.setVisibility(View.VISIBLE);
                } else {
                    hintText.setVisibility(View.GONE);
                    ivDaiShou.setVisibility(View.GONE);
                }
                // Only the exact string "0" hides the reminder strip. Any other value, including
                // null, shows it with the fixed text in tvReminderCui and hides tvReminderTime.
                if ("0".equals(data.cui_time)) {
                    clReminders.setVisibility(View.GONE);
                } else {
                    clReminders.setBackgroundColor(getResources().getColor(R.color.cuiColor));
                    clReminders.setVisibility(View.VISIBLE);
                    tvReminderCui.setVisibility(View.VISIBLE);
                    tvReminderTime.setVisibility(View.GONE);
                    tvReminderCui.setText("被催单");
                }
                // Contact and mobile are stacked on two lines. A null part prints as the text
                // "null".
                tvSendName.setText(data.contact + "\n" + data.mobile);
                tvSendAddress.setText(data.addr + "\n" + data.house);
                tvTakeAddress.setText(data.o_addr);
                // The pickup name row depends on o_contact, and the call icon below depends on
                // o_mobile, so either one can be shown without the other.
                if (TextUtils.isEmpty(data.o_contact)) {
                    tvTakeName.setVisibility(View.GONE);
                } else {
                    tvTakeName.setVisibility(View.VISIBLE);
                    tvTakeName.setText(data.o_contact + "\n" + data.o_mobile);
                }
                if (TextUtils.isEmpty(data.o_mobile)) {
                    ivTakeCall.setVisibility(View.GONE);
                } else {
                    ivTakeCall.setVisibility(View.VISIBLE);
                }

                tvDistanceTwo.setText(data.juli_zhongdian);
                tvDistanceOne.setText(data.juli_qidian);

                // Only "paotui" orders get the type-specific icons, the take/send labels and the
                // status subtitle. Every other source hides the subtitle and shows the bottom bar.
                if (data.from.equals("paotui")) {

                    // For "paotui" orders data.type must be non-null here, because it is the
                    // receiver of equals.
                    if (data.type.equals("mai")) {
                        ivOrderType.setImageResource(R.mipmap.label_mai);
                        tvQu.setText("购");
                        tvSong.setText("收");
                        // For "mai" orders, coordinates of exactly 0,0 mean there is no pickup
                        // point. The pickup icon and row are then hidden.
                        if (0d == data.o_lng && 0d == data.o_lat){
                            ivOrderTake.setVisibility(View.GONE);
                            llWoQu.setVisibility(View.GONE);
                        }else {
                            ivOrderTake.setVisibility(View.VISIBLE);
                            llWoQu.setVisibility(View.VISIBLE);
                        }

                    } else if ("song".equals(data.type)) {
                        ivOrderType.setImageResource(R.mipmap.label_son);
                        tvQu.setText("取");
                        tvSong.setText("送");
                        ivOrderTake.setVisibility(View.VISIBLE);
                        llWoQu.setVisibility(View.VISIBLE);

                    } else {
                        tvQu.setText("取：");
                        tvSong.setText("送：");
                        ivOrderTake.setVisibility(View.VISIBLE);
                        llWoQu.setVisibility(View.VISIBLE);
                        if ("ele".equals(data.type)) {
                            ivOrderType.setImageResource(R.mipmap.icon_label_eleme);
                        } else if ("meituan".equals(data.type)) {
                            ivOrderType.setImageResource(R.mipmap.icon_label_meituan);
                        } else if ("own".equals(data.type)) {
                            ivOrderType.setImageResource(R.mipmap.icon_label_zifadan);
                        }
                    }
                    // Switching on a String requires order_status to be non-null. Only "1", "2"
                    // and "3" show a subtitle. "4", "8" and every other value hide it.
                    switch (data.order_status) {
                        case "1":    //待取送
                            mTvPaotuiOrderStatu.setVisibility(View.VISIBLE);
                            mTvPaotuiOrderStatu.setText("待取送＞待取货");
                            break;
                        case "2":
                            mTvPaotuiOrderStatu.setVisibility(View.VISIBLE);
                            mTvPaotuiOrderStatu.setText("待取送＞待送货");
                            break;
                        case "3":
                            mTvPaotuiOrderStatu.setVisibility(View.VISIBLE);
                            mTvPaotuiOrderStatu.setText("待完成＞（待确认）");
                            break;
                        case "4":
                        case "8":
                            mTvPaotuiOrderStatu.setVisibility(View.GONE);
                            break;
                        default:
                            mTvPaotuiOrderStatu.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    mTvPaotuiOrderStatu.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.VISIBLE);
                }


                tvOrderNum.setText(data.order_id);
                // dateline is formatted with the pattern "yyyy-MM-dd HH:mm", giving minutes but no
                // seconds.
                String times = Utils.convertDate(data.dateline, "yyyy-MM-dd HH:mm");
                tvOrderTime.setText(times);


                // Each product is followed by three spaces, so ["a","b"] becomes "a   b   " with
                // the trailing spaces kept. A null or empty list shows a fixed string resource
                // instead.
                if (response.data.product != null && response.data.product.size() > 0) {
                    StringBuilder bulider = new StringBuilder();
                    for (String s : response.data.product) {
                        bulider.append(s);
                        bulider.append("   ");
                    }
                    tvNote.setText(bulider.toString());
                } else {
                    tvNote.setText(R.string.无);
                }


                // The item listener below reads the field data when tapped, not a copy. It
                // therefore always opens the photos of the latest response.
                picAdapter = new OrderDetailPicAdapter(RunOrderDetailActivity.this);
                pics.setAdapter(picAdapter);
                picAdapter.setData(data.photos);
                pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent i = new Intent(RunOrderDetailActivity.this, LookImageActivity.class);
                        Bundle b = new Bundle();
                        // The full photo list and the tapped index are passed, so the viewer can
                        // open at that photo and still page through the others.
                        b.putStringArrayList("pics", data.photos);
                        i.putExtras(b);
                        i.putExtra("page", position);
                        startActivity(i);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                });

                // The returned code selects one of five branches. A code that matches none of them
                // leaves tvTwo with whatever text and listener it had before.
                int status = JudgeRunOrderStatus.result(data.order_status, data.type);
                // tvTwo is reset to enabled and selected on every load, because the other-state
                // and completed branches disable it. Without this reset, a later load into an
                // actionable state would keep the button dead.
                tvTwo.setSelected(true);
                tvTwo.setEnabled(true);
                switch (status) {
                    // Taking an order needs no confirmation: the tap posts straight to the grab
                    // endpoint through setChange.
                    case JudgeRunOrderStatus.STATUS_RECEIVE:
                        tvCancle.setVisibility(View.GONE);
                        tvTwo.setText(R.string.抢单);
                        tvTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                setChange("staff/paotui/v3/order/qiang", data.order_id, "run_receive");

                            }
                        });

                        break;
                    // Every finishing branch confirms through showDialog with type "run_done".
                    // Only the label and the question differ by data.type, and unknown types fall
                    // to the generic finish-service wording.
                    case JudgeRunOrderStatus.STATUS_DONE:
                        tvCancle.setVisibility(View.GONE);
                        if ("song".equals(data.type)) {
                            tvTwo.setText(R.string.确认完成);
                            tvTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    showDialog(getString(R.string.确定已经完成了吗), data.order_id, "run_done");
                                }
                            });
                        } else if ("mai".equals(data.type)) {
                            tvTwo.setText(R.string.确认完成);
                            tvTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showDialog(getString(R.string.确定已经完成了吗), data.order_id, "run_done");
                                }
                            });

                        } else if ("ele".equals(data.type) || "meituan".equals(data.type) || "own".equals(data.type)) {
                            tvTwo.setText(R.string.确认完成);
                            tvTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showDialog(getString(R.string.确定已经送达了吗), data.order_id, "run_done");
                                }
                            });
                        } else if ("paidui".equals(data.type)) {
                            tvTwo.setText(R.string.排队结束);
                            tvTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showDialog(getString(R.string.确定已经结束了吗), data.order_id, "run_done");
                                }
                            });
                        } else if ("chongwu".equals(data.type)) {
                            tvTwo.setText(R.string.照顾结束);
                            tvTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showDialog(getString(R.string.确定已经结束了吗), data.order_id, "run_done");
                                }
                            });
                        } else if ("seat".equals(data.type)) {
                            tvTwo.setText(R.string.占座结束);
                            tvTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showDialog(getString(R.string.确定已经结束了吗), data.order_id, "run_done");
                                }
                            });
                        } else {
                            tvTwo.setText(R.string.完成服务);
                            tvTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showDialog(getString(R.string.确定已经完成服务了吗), data.order_id, "run_done");
                                }
                            });

                        }
                        break;
                    // This branch chooses by data.from, then by type within "paotui". A "paotui"
                    // order with a type outside song, mai, ele, meituan and own gets no new label
                    // or listener here.
                    case JudgeRunOrderStatus.STATUS_TO_DO:
                        tvCancle.setVisibility(View.VISIBLE);
                        if (data.from.equals("paotui")) {
                            if ("song".equals(data.type)) {
                                tvTwo.setText(R.string.取货);
                                tvTwo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showDialog(getString(R.string.确定已经取货了吗), data.order_id, "run_to_do");
                                    }
                                });
                            } else if ("mai".equals(data.type)) {
                                tvTwo.setText(R.string.取货);
                                tvTwo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showDialog(getString(R.string.确定已经取货了吗), data.order_id, "run_to_do");
                                    }
                                });
                            } else if ("ele".equals(data.type) || "meituan".equals(data.type) || "own".equals(data.type)) {
                                tvTwo.setText(R.string.已取餐);
                                tvTwo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showDialog(getString(R.string.确定已取餐吗), data.order_id, "run_to_do");
                                    }
                                });
                            }
                        } else if ("paidui".equals(data.from)) {
                            tvTwo.setText(R.string.排队开始);
                            tvTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showDialog(getString(R.string.确定已经开始排队了吗), data.order_id, "run_to_do");
                                }
                            });
                        } else if ("chongwu".equals(data.from)) {
                            tvTwo.setText(R.string.照顾开始);
                            tvTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showDialog(getString(R.string.确定已经开始照顾了吗), data.order_id, "run_to_do");
                                }
                            });
                        } else if ("seat".equals(data.from)) {
                            tvTwo.setText(R.string.开始占座);
                            tvTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showDialog(getString(R.string.确定已经开始占座了吗), data.order_id, "run_to_do");
                                }
                            });
                        } else {
                            tvTwo.setText(R.string.开始服务);
                            tvTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    showDialog(getString(R.string.确定要开始服务吗), data.order_id, "run_to_do");

                                }
                            });
                        }

                        break;
                    // For "paotui" orders the whole bottom bar disappears. For other sources tvTwo
                    // shows the server's status label and is disabled, so taps on it are ignored.
                    case JudgeRunOrderStatus.STATUS_OTHER:
                        tvCancle.setVisibility(View.GONE);
                        if (data.from.equals("paotui")) {
                            ll_bottom.setVisibility(View.GONE);
                            mTvPaotuiOrderStatu.setVisibility(View.GONE);
                        } else {
                            tvTwo.setText(data.order_status_label);
                            tvTwo.setEnabled(false);
                            tvTwo.setSelected(false);
                        }
                        break;
                    // Same split as the branch above, but non-"paotui" orders show a fixed
                    // completed label instead of the server label.
                    case JudgeRunOrderStatus.STATUS_COMPLETE:
                        tvCancle.setVisibility(View.GONE);
                        if (data.from.equals("paotui")) {
                            ll_bottom.setVisibility(View.GONE);
                            mTvPaotuiOrderStatu.setVisibility(View.GONE);
                        } else {
                            tvTwo.setText(R.string.已完成);
                            tvTwo.setEnabled(false);
                            tvTwo.setSelected(false);
                        }
                        break;


                }

                // The path screen gets the pickup point (o_lat, o_lng, o_addr), the delivery point
                // (lat, lng, addr), the status and the staff id. data.from is passed under the key
                // "type".
                tvOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent();

                        i.setClass(RunOrderDetailActivity.this, WaimaiLookPathActivity.class);
                        i.putExtra("order_id", data.order_id);
                        i.putExtra("o_lat", data.o_lat);
                        i.putExtra("o_lng", data.o_lng);
                        i.putExtra("o_addr", data.o_addr);


                        i.putExtra("lat", data.lat);
                        i.putExtra("lng", data.lng);
                        i.putExtra("addr", data.addr);

                        i.putExtra("order_status", data.order_status);
                        i.putExtra("staff_id", data.staff_id);

                        i.putExtra("type", data.from);
                        startActivity(i);

                    }
                });


            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // On failure the previous data and views stay as they were. Only the server
                // message is shown.
                CustomeroadingIndicatorDialog.dismiss();
                ToastUtil.show(RunOrderDetailActivity.this, msg);
            }
        });
    }

    /**
     * Posts an order-state change and always reloads the detail afterwards. type chooses the
     * toast. "run_receive" has none.
     */
    public void setChange(String api, String order_id, final String type) {
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String json = object.toString();
        CustomeroadingIndicatorDialog.showProgressDialog(this);
        HttpUtils.httpRequest(api, json, new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                CustomeroadingIndicatorDialog.dismiss();
                // The reload opens its own progress dialog. It runs asynchronously, so the code
                // below still sees the old data.
                requestData("staff/paotui/v3/order/detail", orderId, true);
                if ("receive".equals(type)) {
                    ToastUtil.show(RunOrderDetailActivity.this, R.string.接单成功);
                } else if ("send".equals(type)) {
                    ToastUtil.show(RunOrderDetailActivity.this, R.string.开始配送);
                } else if ("send_complete".equals(type)) {
                    ToastUtil.show(RunOrderDetailActivity.this, R.string.完成配送);
                } else if ("run_to_do".equals(type)) {
                    ToastUtil.show(RunOrderDetailActivity.this, R.string.开始服务);
                } else if ("run_done".equals(type)) {
                    // For a finished "paotui" order the bottom bar is hidden at once, without
                    // waiting for the reload to redraw it.
                    if (data.from.equals("paotui")) {
                        mTvPaotuiOrderStatu.setVisibility(View.GONE);
                        ll_bottom.setVisibility(View.GONE);
                    }
                    ToastUtil.show(RunOrderDetailActivity.this, R.string.完成服务);
                }


            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A failed change only closes the progress dialog. No message is shown and nothing
                // is reloaded.
                CustomeroadingIndicatorDialog.dismiss();

            }
        });
    }

    /**
     * The amount the user types is trimmed and sent as-is on the dialog's negative button. This
     * method does not check the amount's format.
     */
    public void showSetMoenyDialog(final String orderId, final String type) {
        final SetMoneyDialog dialog = new SetMoneyDialog(this);
        dialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String money = dialog.inputMoney.getText().toString().trim();
                setMoney("staff/paotui/order/setprice", orderId, money, type);
            }

        }).show();
    }

    /**
     * The body carries the amount as a string, for example
     * {"order_id":"123","jiesuan_price":"20"}.
     */
    public void setMoney(String api, String order_id, String money, final String type) {
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", order_id);
            object.put("jiesuan_price", money);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String json = object.toString();
        CustomeroadingIndicatorDialog.showProgressDialog(this);
        HttpUtils.httpRequest(api, json, new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                CustomeroadingIndicatorDialog.dismiss();
                // Reloads through staff/paotui/order/detail for the screen's own orderId, not for
                // the order_id passed in.
                requestData("staff/paotui/order/detail", orderId, true);
                ToastUtil.show(RunOrderDetailActivity.this, getString(R.string.设定总额成功));


            }

            @Override
            public void onFailure(int errorCode, String msg) {
                CustomeroadingIndicatorDialog.dismiss();

            }
        });
    }

    /**
     * Asks for confirmation, then maps type to an endpoint when the dialog's negative button is
     * pressed. For example, "run_done" with data.from "paotui" posts to
     * staff/paotui/v3/order/finished, while other sources use staff/paotui/order/finshed. Any type
     * not listed sends nothing.
     */
    public void showDialog(String title, final String orderId, final String type) {
        final RejectReceivingDialog dialog = new RejectReceivingDialog(this);
        dialog.setTitle(title).setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("send".equals(type)) {
                    setChange("staff/waimai/order/pei", orderId, "send");
                } else if ("send_complete".equals(type)) {
                    setChange("staff/waimai/order/finshed", orderId, "send_complete");
                } else if ("run_to_do".equals(type)) {


                    // The endpoint depends on data.from, so data must already be loaded. The
                    // action buttons only exist after a successful load.
                    if (data.from.equals("paotui")) {
                        setChange("staff/paotui/v3/order/pei", orderId, "run_to_do");
                    } else {
                        setChange("staff/paotui/order/startwork", orderId, "run_to_do");
                    }
                } else if ("run_done".equals(type)) {
                    if (data.from.equals("paotui")) {
                        setChange("staff/paotui/v3/order/finished", orderId, "run_done");
                    } else {
                        setChange("staff/paotui/order/finshed", orderId, "run_done");
                    }
                }

            }

        }).show();

    }


    /**
     * The call and log-link cases read data, and title_back and tv_cancle do not. Before the first
     * successful load the taps that read data do nothing.
     */
    @OnClick({R.id.title_back, R.id.iv_take_call, R.id.iv_send_call, R.id.rl_staff_status,R.id.tv_cancle})
    public void onClick(View view) {
        if (data == null && view.getId() != R.id.title_back && view.getId() != R.id.tv_cancle) {
            return;
        }
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_cancle:
                showCancelOrder();
                break;
            case R.id.iv_take_call:
                Utils.showCallPhoneDialog(this, "拨打电话", data.o_mobile);
                break;
            case R.id.iv_send_call:
                Utils.showCallPhoneDialog(this, "拨打电话", data.mobile);
                break;
            case R.id.rl_staff_status:
                // Opens the log page, passing data.log_link as the "url" extra.
                Intent intent = new Intent();
                intent.setClass(this, WhatSpeechActivity.class);
                intent.putExtra("url", data.log_link);
                startActivity(intent);

                break;
        }
    }
    private void showCancelOrder() {
        final CancelOrderDialog dialog = new CancelOrderDialog(this);
        // When the user confirms, the note is sent as the cancel reason and the dialog is closed
        // right away, without waiting for the server's reply.
        dialog.setPositiveButton(new CancelOrderDialog.CancelOrderListener() {
            @Override
            public void cancleListener(String note) {
                requestCancelOrder("staff/waimai/order/cancel", orderId, note);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 请求取消订单
     */
    private void requestCancelOrder(String api, String order_id, String reason) {

        // The body carries order_id and the reason, for example {"order_id":"123","reason":"..."}.
        // The call goes straight to the Retrofit Call, so no progress dialog is shown and the
        // error field is checked here.
        JSONObject o = new JSONObject();
        try {
            o.put("order_id", order_id);
            o.put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // enqueue runs the request in the background. With Retrofit on Android the callbacks come
        // back on the main thread, so they can update views.
        HttpUtils.requestData(api, o.toString()).enqueue(new retrofit2.Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse sr = response.body();
                    // An error of "0" means success. A null body or a null error field throws
                    // inside the try, which shows the generic exception toast and writes a crash
                    // log.
                    if (sr.error.equals("0")) {
                        // Posts an empty payload under two tags, so subscribers registered for
                        // those tags can refresh their lists.
                        EventBus.getDefault().post("", "pending_changed");
                        EventBus.getDefault().post("", "complete_changed");
                        SnackUtils.show(titleName, getString(R.string.取消成功), null);

                        // Reloads so the screen shows the cancelled state and the buttons that go
                        // with it.
                        requestData("staff/paotui/v3/order/detail", orderId, true);


                    } else {
                        SnackUtils.show(titleName, sr.message, null);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // A network failure only shows a snackbar. The order and the screen stay
                // unchanged.
                SnackUtils.show(titleName, getString(R.string.网络出了点小问题), null);
            }
        });
    }


}
