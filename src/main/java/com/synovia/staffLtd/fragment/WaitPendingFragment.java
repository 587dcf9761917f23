/*
 * Shows a paged list of the staff member's pending orders, loaded from the server by
 * pull-to-refresh and automatic load-more, and lets the user move each order to its next state. A
 * row button reports a tag and a position. initView turns the tag and order type into a
 * confirmation prompt, showDialog maps the tag to an endpoint, and setChange posts the change and
 * then restarts the refresh. requestData owns the paging: page 1 replaces the list and later pages
 * append to it, using the pageNum that the refresh listener also changes. The EventBus
 * subscription lets other screens trigger a reload, and the fragment publishes the pending count.
 * Loading starts only after onResume has marked the fragment prepared and the base class reports
 * it visible.
 */
package com.synovia.staffLtd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.Footer.LoadingView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.orhanobut.logger.Logger;
import com.synovia.staffLtd.R;
import com.synovia.staffLtd.activity.RunOrderDetailActivity;
import com.synovia.staffLtd.activity.TakeOutFoodOrderDetailActivity;
import com.synovia.staffLtd.adapter.RunOrderAdapter;
import com.synovia.staffLtd.listener.HttpRequestCallback;
import com.synovia.staffLtd.model.Data;
import com.synovia.staffLtd.model.Items;
import com.synovia.staffLtd.model.StaffResponse;
import com.synovia.staffLtd.utils.CustomeroadingIndicatorDialog;
import com.synovia.staffLtd.utils.HttpUtils;
import com.synovia.staffLtd.utils.SnackUtils;
import com.synovia.staffLtd.utils.ToastUtil;
import com.synovia.staffLtd.utils.Utils;
import com.synovia.staffLtd.widget.CancelOrderDialog;
import com.synovia.staffLtd.widget.RejectReceivingDialog;
import com.synovia.staffLtd.widget.SetMoneyDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WaitPendingFragment extends CustomerBaseFragment {
    View view;
    @BindView(R.id.wait_receiving_list)
    ListView waitReceivingList;
    @BindView(R.id.no_data)
    LinearLayout noData;
    @BindView(R.id.no_net)
    LinearLayout noNet;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;
    private Unbinder unbinder;
    RunOrderAdapter runOrderAdapter;
    /**
     * Last page requested. Pull-to-refresh sets it back to 1 and load-more raises it.
     */
    int pageNum = 1;
    /**
     * Stays false until onResume, so lazyLoad cannot start a refresh before the views have been
     * bound.
     */
    private boolean isPrepared = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order, null);
        unbinder = ButterKnife.bind(this, view);
        // Registered here but unregistered only in onDestroy, while the views are cleared in
        // onDestroyView. That is why the subscribers check refreshLayout for null.
        EventBus.getDefault().register(this);
        initView();
        return view;
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        // startRefresh fires onRefresh, which calls resetData and reloads page 1.
        refreshLayout.startRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void resetData() {
        pageNum = 1;
        requestData("staff/paotui/v3/order/index", pageNum);
    }

    private void showCancelOrder(String order_id, String type) {
        // The text entered in the dialog becomes the reason. The dialog closes as soon as the
        // request is queued, before any reply arrives.
        CancelOrderDialog cancelOrderDialog = new CancelOrderDialog(getActivity());
        cancelOrderDialog.setPositiveButton(new CancelOrderDialog.CancelOrderListener() {
            @Override
            public void cancleListener(String content) {
                requestCancelOrder("staff/waimai/order/cancel", order_id, content);
                cancelOrderDialog.dismiss();
            }
        }).show();

    }

    //       取消订单
    private void requestCancelOrder(String api, String order_id, String reason) {
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", order_id);
            object.put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String result = object.toString();
        // This request uses the raw call instead of httpRequest, so it reads the error field
        // itself; "0" means success. A null body throws and ends in the catch block.
        HttpUtils.requestData(api, result).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse sr = response.body();
                    if (sr.error.equals("0")) {
                        // This fragment subscribes to pending_changed itself, so its own handler
                        // also restarts the refresh.
                        EventBus.getDefault().post("", "pending_changed");
                        EventBus.getDefault().post("", "complete_changed");
                        SnackUtils.show(waitReceivingList, getString(R.string.取消成功), null);
                        refreshLayout.startRefresh();
                    } else {
                        SnackUtils.show(waitReceivingList, sr.message, null);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getActivity(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(waitReceivingList, getString(R.string.网络出了点小问题), null);
            }
        });
    }

    private void initView() {
        runOrderAdapter = new RunOrderAdapter(getActivity());
        // Status 2 is the same order status that requestData asks the server for.
        runOrderAdapter.setStatus(2);
        waitReceivingList.setAdapter(runOrderAdapter);

        runOrderAdapter.setChangeListener(new RunOrderAdapter.OnChangeListener() {
            @Override
            public void change(String tag, int position) {
                // position indexes the adapter's current data list, which a refresh or load-more
                // may have replaced since it was drawn.
                Items items = runOrderAdapter.getDatas().get(position);
                if ("cancle".equals(tag)) {
                    showCancelOrder(items.order_id, items.type);
                }

                if ("send".equals(tag)) {
                    // Both prompts lead to the same "send" action; only the wording differs
                    // between takeout and other orders.
                    if ("waimai".equals(items.type)) {
                        showDialog(getString(R.string.确定要开始送餐吗), items.order_id, "send");
                    } else {
                        showDialog(getString(R.string.确定要开始取货吗), items.order_id, "send");
                    }
                } else if ("send_complete".equals(tag)) {
                    showDialog(getString(R.string.确定已经送达了吗), items.order_id, "send_complete");
                } else if ("run_to_do".equals(tag)) {
                    // Within paotui orders, song and mai ask to confirm pickup and ele, meituan
                    // and own ask to confirm the meal was picked up. Any other paotui type gets no
                    // dialog. Orders not from paotui ask to start service.
                    if (items.from.equals("paotui")) {
                        if ("song".equals(items.type)) {
                            showDialog(getString(R.string.确定取货吗), items.order_id, "run_to_do");
                        } else if ("mai".equals(items.type)) {
                            showDialog(getString(R.string.确定取货吗), items.order_id, "run_to_do");
                        } else if ("ele".equals(items.type) || "meituan".equals(items.type) || "own".equals(items.type)) {
                            showDialog(getString(R.string.确定已取餐吗), items.order_id, "run_to_do");
                        }
                    } else {
                        showDialog(getString(R.string.确定要开始服务吗), items.order_id, "run_to_do");
                    }
                } else if ("run_done".equals(tag)) {

                    // Types that are not listed fall through to the "finished service" prompt.
                    if ("song".equals(items.type)) {
                        showDialog(getString(R.string.确定已经送达了吗), items.order_id, "run_done");
                    } else if ("mai".equals(items.type)) {
                        showDialog(getString(R.string.确定已经送达了吗), items.order_id, "run_done");
                    } else if ("ele".equals(items.type)
                            || "meituan".equals(items.type)
                            || "own".equals(items.type)) {
                        showDialog(getString(R.string.确定已经送达了吗), items.order_id, "run_done");
                    } else {
                        showDialog(getString(R.string.确定已经完成服务了吗), items.order_id, "run_done");
                    }
                }
            }
        });

        waitReceivingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takeout orders open the takeout detail screen with status 2. All other orders
                // open the run-order detail screen, which is told which fragment opened it.
                Items items = runOrderAdapter.getDatas().get(position);
                Intent intent = new Intent();
                if ("waimai".equals(items.type)) {
                    intent.setClass(getActivity(), TakeOutFoodOrderDetailActivity.class);
                    intent.putExtra("status", 2);
                } else {
                    intent.setClass(getActivity(), RunOrderDetailActivity.class);
                    intent.putExtra("FragmentFrom", "WaitPendingFragment");
                }
                intent.putExtra("order_id", items.order_id);
                startActivity(intent);

            }
        });

        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.arrow);
        // An opaque ARGB color for the header text.
        headerView.setTextColor(0xff745d5c);
        refreshLayout.setHeaderView(headerView);

        LoadingView loadingView = new LoadingView(getActivity());
        refreshLayout.setBottomView(loadingView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                resetData();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page number goes up before the request is sent and is rolled back on
                // failure. After a failed load-more, the next attempt asks for that page again.
                pageNum += 1;
                requestData("staff/paotui/v3/order/index", pageNum);
            }
        });
        // With auto load-more on, reaching the end of the list calls onLoadMore without a drag.
        refreshLayout.setAutoLoadMore(true);
    }

    //      待处理订单
    public void requestData(String api, final int page) {
        // The body asks for one page of orders with status 2, the same status the adapter was
        // given.
        JSONObject object = new JSONObject();
        try {
            object.put("page", page);
            object.put("status", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String result = object.toString();
        HttpUtils.httpRequest(api, result, new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                try {
                    // Both finish calls are made because the same reply may end either a refresh
                    // or a load-more.
                    refreshLayout.finishRefreshing();
                    refreshLayout.finishLoadmore();
                    noNet.setVisibility(View.GONE);
                    noData.setVisibility(View.GONE);
                    final Data data = response.data;
                    // Example: a refresh sends page 1 and replaces the rows; the next load-more
                    // sends page 2 and adds its items after them.
                    if (page == 1) {
                        runOrderAdapter.setDatas(data.items);
                        runOrderAdapter.notifyDataSetChanged();
                    } else {
                        runOrderAdapter.appendDatas(data.items);
                        runOrderAdapter.notifyDataSetChanged();
                    }
                    // Subscribers to pending_count receive the server's wait_count, for example to
                    // show it as a badge.
                    EventBus.getDefault().post(data.wait_count, "pending_count");
                    // A zero total_count brings back the empty panel. A missing data or
                    // total_count throws, which shows a toast and saves the exception to a file.
                    if (data.total_count.equals("0")) {
                        noData.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getActivity(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Logger.e("7");
                Logger.e(msg);
                // On failure the published pending count is "0".
                EventBus.getDefault().post("0", "pending_count");
                // Page 1 is never rolled back, so pageNum cannot fall below 1.
                if (page > 1) {
                    pageNum--;
                }
                // refreshLayout is null once onDestroyView has unbound the views, so a late reply
                // stops here.
                if (refreshLayout == null) {
                    return;
                }
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }
        });
    }

    //      修改订单状态的公共方法
    public void setChange(String api, String order_id, final String type) {
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String result = object.toString();
        // The progress dialog is dismissed in both callbacks, so it closes whether the request
        // succeeds or fails.
        CustomeroadingIndicatorDialog.showProgressDialog(getActivity());
        HttpUtils.httpRequest(api, result, new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                CustomeroadingIndicatorDialog.dismiss();
                // A reply that arrives after the views were unbound only closes the progress
                // dialog.
                if (refreshLayout == null) {
                    return;
                }
                // Reloading page 1 refreshes the list, so the changed order shows its new state or
                // drops out.
                refreshLayout.startRefresh();
                // Only "send", "send_complete", "run_to_do" and "run_done" arrive from showDialog.
                if ("receive".equals(type)) {
                    ToastUtil.show(getActivity(), R.string.接单成功);
                } else if ("send".equals(type)) {
                    ToastUtil.show(getActivity(), getString(R.string.开始取货));
                } else if ("send_complete".equals(type)) {
                    ToastUtil.show(getActivity(), R.string.完成配送);
                } else if ("run_to_do".equals(type)) {
                    ToastUtil.show(getActivity(), R.string.开始服务);
                } else if ("run_done".equals(type)) {
                    ToastUtil.show(getActivity(), R.string.完成服务);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                CustomeroadingIndicatorDialog.dismiss();
            }
        });
    }

    //    设置 总额
    public void showSetMoenyDialog(final String order_id, final String type) {
        // The dialog's negative button sends the trimmed input unchanged as the price. The dialog
        // is not closed here.
        final SetMoneyDialog moneyDialog = new SetMoneyDialog(getActivity());
        moneyDialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String money = moneyDialog.inputMoney.getText().toString().trim();
                setMoney("staff/paotui/v3/order/setprice", order_id, money, type);
            }
        }).show();

    }

    //    设置总额
    public void setMoney(String api, final String order_id, String money, final String type) {
        // jiesuan_price is sent as the entered string, not parsed as a number.
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", order_id);
            object.put("jiesuan_price", money);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String result = object.toString();
        CustomeroadingIndicatorDialog.showProgressDialog(getActivity());
        HttpUtils.httpRequest(api, result, new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                CustomeroadingIndicatorDialog.dismiss();
                // On success only a toast is shown; the list is not reloaded.
                ToastUtil.show(getActivity(), getString(R.string.设定总额成功));
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                CustomeroadingIndicatorDialog.dismiss();
            }
        });
    }

    //  确认后按类型更新订单状态
    public void showDialog(String content, final String order_id, final String type) {
        // The negative button confirms. Its type picks the endpoint: send and send_complete use
        // the waimai order endpoints, run_to_do and run_done the paotui v3 ones. Any other type
        // does nothing.
        final RejectReceivingDialog dialog = new RejectReceivingDialog(getActivity());
        dialog.setTitle(content).setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("send".equals(type)) {
                    setChange("staff/waimai/order/pei", order_id, type);
                } else if ("send_complete".equals(type)) {
                    setChange("staff/waimai/order/finshed", order_id, type);
                } else if ("run_to_do".equals(type)) {
                    setChange("staff/paotui/v3/order/pei", order_id, type);
                } else if ("run_done".equals(type)) {
                    setChange("staff/paotui/v3/order/finished", order_id, type);
                }
            }
        }).show();
    }

    @Subscriber(tag = "pending_changed")
    private void pendingChanged(String message) {
        if (!TextUtils.isEmpty(message))
            SnackUtils.show(waitReceivingList, message, null);
        if (refreshLayout != null) {
            refreshLayout.startRefresh();
        }
    }

    @Subscriber(tag = "network_connected")
    private void netWorkConnected(boolean isConnected) {
        if (isConnected && refreshLayout != null)
            refreshLayout.startRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound field to null and detaches the panel listeners. A second unbind would
        // throw.
        unbinder.unbind();
    }

    @OnClick({R.id.no_data, R.id.no_net})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.no_data:
                noData.setVisibility(View.GONE);
                break;
            case R.id.no_net:
                noNet.setVisibility(View.GONE);
                break;
        }
        if (refreshLayout != null) {
            refreshLayout.startRefresh();
        }
    }
}
