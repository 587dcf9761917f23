/*
 * Shows a paged, pull-to-refresh list of orders fetched with status 3, plus placeholders for the
 * empty and failed-load states. onCreateView binds the views and registers for EventBus events,
 * and initView wires the adapter, the row and button clicks, and the refresh callbacks. A refresh
 * resets to page 1 and replaces the adapter data, while load-more requests the next page and
 * appends it. Row buttons open a confirmation or price dialog, whose confirm button sends the
 * order id to an endpoint through setChange or setMoney. A successful setChange starts a new
 * refresh.
 */
package com.synovia.staffLtd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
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
import com.synovia.staffLtd.widget.RejectReceivingDialog;
import com.synovia.staffLtd.widget.SetMoneyDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class OrderCompleteFragment extends CustomerBaseFragment {


    @BindView(R.id.wait_receiving_list)
    ListView waitReceivingList;    //订单列表的ListView
    @BindView(R.id.no_data)
    LinearLayout noData;           //无数据时的布局
    @BindView(R.id.no_net)
    LinearLayout noNet;            //网络加载失败时的布局
    /**
     * Holds the displayed rows; every click handler reads its Items by position from getDatas.
     */
    RunOrderAdapter runOrderAdapter;


    /**
     * Next page to request. Refresh sets it to 1, load-more increments it, and a failed load-more
     * rolls it back.
     */
    int pageNum = 1;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;

    /**
     * Set true only in onResume and never reset in this class, so lazyLoad depends only on
     * visibility after the first resume.
     */
    private boolean isPrepared = false;//标记是否View是否渲染
    private Unbinder unbinder;
    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order, null);       //这里获取到根视图
        unbinder = ButterKnife.bind(this, view);
        // Unregistered in onDestroy rather than onDestroyView, so subscribers can run after the
        // views are unbound; that is why they check refreshLayout for null.
        EventBus.getDefault().register(this);
        // Must follow the bind call because initView uses the bound list and refresh layout.
        initView();
        return view;
    }

    private void resetData() {
        pageNum = 1;
        // Passing page 1 makes onSuccess replace the adapter data instead of appending to it.
        requestData("staff/paotui/v3/order/index", pageNum);
    }


    //懒加载,只有在fragment可见且View已渲染时才刷新数据
    @Override
    protected void lazyLoad() {
        if (isVisible && isPrepared) {
            // Starting the refresh fires the onRefresh callback set in initView, which calls
            // resetData.
            refreshLayout.startRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //标记刷新操作之前 View 是否渲染了，因为必须先要渲染好才能去刷新和加载数据
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 初始化列表的适配器、点击事件和刷新控件
     */
    private void initView() {
        runOrderAdapter = new RunOrderAdapter(getActivity());
        waitReceivingList.setAdapter(runOrderAdapter);
        runOrderAdapter.setChangeListener(new RunOrderAdapter.OnChangeListener() {
            @Override
            public void change(String type, int position) {
                // Picks the confirmation text from the button type and the item type. For example,
                // run_done on a "song" or "mai" item uses the same text as send_complete.
                // "paidui", "chongwu" and "seat" share a second text, and any other item type gets
                // a third. All of them confirm with "run_done".
                Items item = runOrderAdapter.getDatas().get(position);
                Log.e("run_done", "change: "+type);
                Log.e("run_done", "item: "+item.type );
                if ("send_complete".equals(type)) {
                    showDialog(getString(R.string.确定已经送达了吗), item.order_id, "send_complete");
                } else if ("run_done".equals(type)) {
                    if ("song".equals(item.type)) {
                        showDialog(getString(R.string.确定已经送达了吗), item.order_id, "run_done");
                    } else if ("mai".equals(item.type)) {
                        showDialog(getString(R.string.确定已经送达了吗), item.order_id, "run_done");
                    } else if ("paidui".equals(item.type)) {
                        showDialog(getString(R.string.确定已经结束了吗), item.order_id, "run_done");
                    } else if ("chongwu".equals(item.type)) {
                        showDialog(getString(R.string.确定已经结束了吗), item.order_id, "run_done");
                    } else if ("seat".equals(item.type)) {
                        showDialog(getString(R.string.确定已经结束了吗), item.order_id, "run_done");
                    } else {
                        showDialog(getString(R.string.确定已经完成服务了吗), item.order_id, "run_done");
                    }
                }else if ("run_done".equals(type) && ("ele".equals(item.type)||"meituan".equals(item.type)||"own".equals(item.type))){
                    showDialog(getString(R.string.确定已经送达了吗), item.order_id, "run_done");
                }
                else if ("run_set_money".equals(type)) {
                    // The price dialog sends the typed amount to the set-price endpoint.
                    showSetMoenyDialog(item.order_id, "run_set_money");
                }
            }
        });
        waitReceivingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // "waimai" rows open the take-out detail screen without the FragmentFrom extra.
                // Every other type opens the run-order detail screen tagged with this fragment's
                // name. Both receive the order id.
                Items itemData = runOrderAdapter.getDatas().get(position);
                Intent intent = new Intent();
                if ("waimai".equals(itemData.type)) {
                    intent.setClass(getActivity(), TakeOutFoodOrderDetailActivity.class);
                } else {
                    intent.setClass(getActivity(), RunOrderDetailActivity.class);
                    intent.putExtra("FragmentFrom", "OrderCompleteFragment");
                }
                intent.putExtra("order_id", itemData.order_id);
                startActivity(intent);
            }
        });
        SinaRefreshView sinaRefreshView = new SinaRefreshView(getActivity());
        sinaRefreshView.setArrowResource(R.mipmap.arrow);
        sinaRefreshView.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(sinaRefreshView);
        LoadingView loadingView = new LoadingView(getActivity());
        refreshLayout.setBottomView(loadingView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

                resetData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page is advanced before the request and rolled back on failure, so a failed
                // load-more asks for the same page again.
                pageNum++;
                requestData("staff/paotui/v3/order/index", pageNum);
            }
        });
        // With auto load-more on, reaching the bottom of the list fires onLoadMore without a pull.
        refreshLayout.setAutoLoadMore(true);
    }


    /**
     * 分页获取订单列表的网络数据
     */
    public void requestData(String api, final int page) {
        // The request body is {"page": page, "status": 3}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("status", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        HttpUtils.httpRequest(api, json, new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                try {
                    // Both indicators are finished on every response, because the same callback
                    // serves refresh and load-more.
                    refreshLayout.finishRefreshing();
                    refreshLayout.finishLoadmore();
                    noNet.setVisibility(View.GONE);
                    noData.setVisibility(View.GONE);
                    Data data = response.data;
                    List<Items> allList = new ArrayList<>();
                    // The captured page argument, not the shared pageNum, decides between replace
                    // and append. Any page-1 response therefore drops previously loaded pages.
                    if (page == 1) {
                        runOrderAdapter.setDatas(data.items);
                        runOrderAdapter.notifyDataSetChanged();
                    } else {
                        runOrderAdapter.appendDatas(data.items);
                        runOrderAdapter.notifyDataSetChanged();
                    }
                    // Publishes the server's waiting count to subscribers of the "pending_count"
                    // tag.
                    EventBus.getDefault().post(data.wait_count, "pending_count");
                    // total_count is compared as a string. The empty placeholder is shown only for
                    // "0", after both placeholders were hidden above.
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
                // On failure, subscribers receive "0" as the pending count.
                EventBus.getDefault().post("0", "pending_count");
                // A failed page-1 request leaves pageNum at 1, so only load-more pages are rolled
                // back.
                if (page > 1) {
                    pageNum--;
                }
                // The callback can arrive after onDestroyView has nulled the bound fields.
                if (refreshLayout == null) {
                    return;
                }
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * Sends only the order id and shows a progress dialog that is dismissed on both success and
     * failure. On success it refreshes the list from page 1 and then shows a toast chosen by type;
     * a type not listed shows none.
     */
    public void setChange(String api, String order_id, final String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        CustomeroadingIndicatorDialog.showProgressDialog(getActivity());
        HttpUtils.httpRequest(api, json, new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                CustomeroadingIndicatorDialog.dismiss();
                // When the views are already unbound, both the refresh and the toast are skipped.
                if (refreshLayout == null) {
                    return;
                }
                refreshLayout.startRefresh();
                if ("receive".equals(type)) {
                    ToastUtil.show(getActivity(), R.string.接单成功);
                } else if ("send".equals(type)) {
                    ToastUtil.show(getActivity(), R.string.开始配送);
                } else if ("send_complete".equals(type)) {
                    ToastUtil.show(getActivity(), R.string.完成配送);
                } else if ("run_do".equals(type)) {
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

    /**
     * The negative button acts as confirm. The amount is trimmed and passed on as text without
     * checks, so an empty entry is sent as an empty string.
     */
    public void showSetMoenyDialog(final String orderId, final String type) {
        final SetMoneyDialog dialog = new SetMoneyDialog(getActivity());
        dialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String money = dialog.inputMoney.getText().toString().trim();
                setMoney("staff/paotui/order/setprice", orderId, money, type);
            }
        }).show();
    }

    /**
     * Posts order_id and jiesuan_price. Unlike setChange, success shows a toast but does not
     * refresh the list.
     */
    public void setMoney(String api, String order_id, String money, final String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_id", order_id);
            jsonObject.put("jiesuan_price", money);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        CustomeroadingIndicatorDialog.showProgressDialog(getActivity());
        HttpUtils.httpRequest(api, json, new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                CustomeroadingIndicatorDialog.dismiss();
                ToastUtil.show(getActivity(), getString(R.string.设定总额成功));
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                CustomeroadingIndicatorDialog.dismiss();
            }
        });
    }


    /**
     * The confirm button maps type to an endpoint. Any type other than the three listed sends
     * nothing.
     */
    public void showDialog(String title, final String orderId, final String type) {
        Log.e("run_done", "type.type: "+type);
        final RejectReceivingDialog dialog = new RejectReceivingDialog(getActivity());

        dialog.setTitle(title).setNegativeButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("run_to_do".equals(type)) {
                    setChange("staff/paotui/order/startwork", orderId, "run_to_do");
                } else if ("run_done".equals(type)) {
                    setChange("staff/paotui/v3/order/finished", orderId, "run_done");
                } else if ("send_complete".equals(type)) {
                    setChange("staff/waimai/order/finshed", orderId, "send_complete");
                }
            }
        }).show();
    }

    @Subscriber(tag = "network_connected") // 网络连接后刷新列表
    private void netWorkConnected(boolean isNetworkConnected) {
        // Refreshes only when the event reports a connection and the views are still bound.
        if (isNetworkConnected && refreshLayout != null) {
            refreshLayout.startRefresh();
        }
    }

    @Subscriber(tag = "complete_changed") // 跑腿平台有订单变更时自动刷新列表
    private void orderChanged(String changeMessage) {
        // The snackbar is anchored on the list and shown only for a non-empty message, but the
        // list is refreshed either way.
        if(!TextUtils.isEmpty(changeMessage)){
            SnackUtils.show(waitReceivingList, changeMessage, null);
        }
        if (refreshLayout != null) {
            refreshLayout.startRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields and removes the placeholder click listeners; calling it again
        // would throw.
        unbinder.unbind();
    }

    @OnClick({R.id.no_data, R.id.no_net})
    public void onViewClicked(View view) {
        // Hides the tapped placeholder before refreshing. If the server again reports no orders,
        // the empty placeholder reappears.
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
