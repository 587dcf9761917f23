/*
 * Shows a paged list of staff orders that can be grabbed or abandoned. Pull-down, new-order and
 * network-connected events reload page 1 through resetData, and load-more first bumps pageNum.
 * requestData replaces the adapter's data for page 1 and appends it for later pages, then
 * publishes the waiting count on the event bus. The adapter's grab and cancel buttons call
 * setChange, and its success restarts the refresh. Resuming while visible and tapping an empty or
 * offline placeholder also start a refresh.
 */
package com.synovia.staffLtd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lcodecore.tkrefreshlayout.Footer.LoadingView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.synovia.staffLtd.R;
import com.synovia.staffLtd.activity.MainActivity;
import com.synovia.staffLtd.activity.RunOrderDetailActivity;
import com.synovia.staffLtd.activity.TakeOutFoodOrderDetailActivity;
import com.synovia.staffLtd.adapter.RunOrderAdapter;
import com.synovia.staffLtd.listener.HttpRequestCallback;
import com.synovia.staffLtd.model.Data;
import com.synovia.staffLtd.model.Items;
import com.synovia.staffLtd.model.StaffResponse;
import com.synovia.staffLtd.utils.CustomeroadingIndicatorDialog;
import com.synovia.staffLtd.utils.HttpUtils;
import com.synovia.staffLtd.utils.ToastUtil;
import com.synovia.staffLtd.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 抢单
 */


public class WaitReceivingFragment extends CustomerBaseFragment {

    @BindView(R.id.wait_receiving_list)
    ListView waitReceivingList;
    @BindView(R.id.no_data)
    LinearLayout noData;
    @BindView(R.id.no_net)
    LinearLayout noNet;
    /**
     * Page of the latest list request. Pull-down resets it to 1, load-more increments it, and a
     * failed request for a later page steps it back.
     */
    int pageNum = 1;
    private RunOrderAdapter runOrderAdapter;
    /**
     * Set in onResume; until then lazyLoad does nothing, so no refresh starts before the views are
     * bound.
     */
    private boolean isPrepared = false;
    View view;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against the
        // container.
        view = inflater.inflate(R.layout.fragment_order, null);
        ButterKnife.bind(this, view);
        // Registration lets newOrder and netWorkConnected receive the "new_order" and
        // "network_connected" posts; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume while the page is visible starts a refresh, so returning to the fragment
        // reloads page 1.
        isPrepared = true;
        lazyLoad();
    }

    /**
     * 重置数据
     */
    private void resetData() {
        pageNum = 1;
        // The run-order index path is used with page 1, so the reply replaces the list instead of
        // extending it.
        requestData("staff/paotui/v3/order/index", pageNum);//跑腿订单接口
    }

    /**
     * 初始化控件
     */
    private void initView() {
        runOrderAdapter = new RunOrderAdapter(getActivity());
        waitReceivingList.setAdapter(runOrderAdapter);
        runOrderAdapter.setChangeListener(new RunOrderAdapter.OnChangeListener() {
            //按钮状态监听
            @Override
            public void change(String type, int position) {
                Items item = runOrderAdapter.getDatas().get(position);
                // Maps the button type reported by the adapter to an endpoint; an unrecognised
                // type sends nothing.
                if ("receive".equals(type)) {//外卖订单抢单
                    setChange("staff/waimai/order/qiang", item.order_id, "receive");

                }  else if ("run_receive".equals(type)) {//跑腿订单抢单
                    setChange("staff/paotui/v3/order/qiang", item.order_id, "run_receive");

                } else if ("order_cancel".equals(type)) {
                    setChange("staff/waimai/order/cancel", item.order_id, "order_cancel");
                }
                else if ("paotui_order_cancel".equals(type)) {
                    setChange("staff/paotui/v3/order/cancel", item.order_id, "paotui_order_cancel");//跑腿取消订单
                }
            }
        });

        //为列表设置点击事件
        waitReceivingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items of type "waimai" open the takeout detail screen and any other type opens
                // the run-order detail screen; both receive the order id under the "order_id"
                // extra.
                Items item = runOrderAdapter.getDatas().get(position);
                Intent intent = new Intent();
                if ("waimai".equals(item.type)) {
                    intent.setClass(getActivity(), TakeOutFoodOrderDetailActivity.class);//外卖订单详情
                } else {
                    intent.setClass(getActivity(), RunOrderDetailActivity.class);//跑腿订单详情
                }
                intent.putExtra("order_id", item.order_id);
                startActivity(intent);
            }
        });

        //下拉刷新
        final SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.arrow);//下拉箭头
        headerView.setTextColor(0xff745D5C);//下拉字体颜色
        refreshLayout.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(getActivity());
        // The bottom view shows progress while onLoadMore fetches the next page.
        refreshLayout.setBottomView(loadingView);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                resetData();//下拉刷新页数设置为1
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {//上拉加载更多的数据
                super.onLoadMore(refreshLayout);
                // The counter advances before the request. onFailure moves it back.
                pageNum++;//上拉加载更多，页面数目加1
                requestData("staff/paotui/v3/order/index", pageNum);//跑腿订单接口
            }
        });

        // Reaching the end of the list then calls onLoadMore without a pull gesture.
        refreshLayout.setAutoLoadMore(true);//是否自动加载更多
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;//未加载前和页面不可见时
        }
        // startRefresh shows the header and runs the onRefresh set in initView, which reloads page
        // 1.
        refreshLayout.startRefresh();//刷新
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 请求数据
     */
    public void requestData(String api, final int page) {
        // Builds a body such as {"page":2,"status":1} for page 2.
        JSONObject object = new JSONObject();//新建json对象
        try {//将条件添加到json对象中
            object.put("page", page);
            object.put("status", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String str = object.toString();

        HttpUtils.httpRequest(api, str, new HttpRequestCallback() { //请求数据 传入对应的数据返回的访问接口
            @Override
            public void onSuccess(StaffResponse response) {//成功时的响应结果
                try {
                    // Both states are ended because this one callback serves pull-down and
                    // load-more requests alike.
                    refreshLayout.finishRefreshing();//结束刷新状态
                    refreshLayout.finishLoadmore();//结束加载更多
                    noNet.setVisibility(View.GONE);//隐藏“没网”
                    noData.setVisibility(View.GONE);//隐藏“没数据”
                    Data data = response.data;
                    // page is the value captured when the request was sent, not the current
                    // pageNum, so the reply to a page-1 request always replaces the list.
                    if (page == 1) {//第一页数据
                        runOrderAdapter.setDatas(data.items);//获取items中的数据
                        runOrderAdapter.notifyDataSetChanged();//更新数据
                    } else {
                        runOrderAdapter.appendDatas(data.items);//后续页在已有数据的基础上追加数据
                        runOrderAdapter.notifyDataSetChanged();//更新数据
                    }
                    // Published under the "pending_count" tag on every successful reply, whatever
                    // the page.
                    EventBus.getDefault().post(data.wait_count, "pending_count");
                    // total_count arrives as a string, hence the comparison with "0"; the list has
                    // already been updated before the placeholder is shown.
                    if (data.total_count.equals("0")) {//如果订单数为0，显示“没数据”
                        noData.setVisibility(View.VISIBLE);
                    }
                    MainActivity.instance.upData(MainActivity.instance, false);//刷新主界面数据
                } catch (Exception e) {
                    // Any exception raised while reading the reply or updating views ends here as
                    // a toast and a saved crash record instead of propagating.
                    ToastUtil.show(getActivity(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);//保存异常信息
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {//失败时完成刷新
                // Only a failed load-more is rolled back. For example, pageNum 3 becomes 4 on
                // load-more, and a failure returns it to 3, so the next load-more asks for page 4
                // again. A failed page-1 request leaves pageNum at 1.
                if (page > 1) {
                    pageNum--;
                }
                // Neither placeholder is shown on failure, and the list keeps its previous
                // contents.
                refreshLayout.finishRefreshing();//结束刷新
                refreshLayout.finishLoadmore();

            }
        });
    }


    /**
     * 抢单请求数据
     */
    public void setChange(String api, String order_id, final String type) {
        JSONObject object = new JSONObject();//新建json对象
        try {
            object.put("order_id", order_id);//传入条件
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String str = object.toString();
        // Shown for the duration of the request; both callbacks dismiss it.
        CustomeroadingIndicatorDialog.showProgressDialog(getActivity());//显示加载动画
        HttpUtils.httpRequest(api, str, new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {//成功时
                CustomeroadingIndicatorDialog.dismiss();//加载动画消失
                // Restarting the refresh reloads page 1, so the grabbed or abandoned order's new
                // state appears in the list.
                refreshLayout.startRefresh();//开始刷新
                // Both grab types share the success text and both cancel types share the abandon
                // text; any other type shows no toast.
                if ("receive".equals(type)) {//根据不同状态显示不同提示
                    ToastUtil.show(getActivity(), getString(R.string.抢单成功));//成功时提示“抢单成功”
                } else if ("run_receive".equals(type)) {
                    ToastUtil.show(getActivity(), getString(R.string.抢单成功));
                } else if ("order_cancel".equals(type)) {
                    ToastUtil.show(getActivity(), "弃单成功");
                } else if ("paotui_order_cancel".equals(type)) {
                    ToastUtil.show(getActivity(), "弃单成功");
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {

                // On failure only the dialog is closed; the list is not refreshed and no message
                // is shown.
                CustomeroadingIndicatorDialog.dismiss();
            }
        });
    }

    /**
     * 收到新订单的通知
     */
    @Subscriber(tag = "new_order")
    private void newOrder(String time) {
        // The time argument is not used; any new-order post reloads from page 1.
        resetData();
    }

    /**
     * 网络连接成功后调用
     */
    @Subscriber(tag = "network_connected")
    private void netWorkConnected(boolean connected) {
        // A post of false leaves the list as it is.
        if (connected) {
            resetData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.no_data, R.id.no_net})          //隐藏“没数据”和“没网”，并开始刷新
    public void onViewClicked(View view) {
        // Hides whichever placeholder was tapped; a view with any other id skips the switch but
        // still triggers the refresh below.
        switch (view.getId()) {
            case R.id.no_data:
                noData.setVisibility(View.GONE);
                break;
            case R.id.no_net:
                noNet.setVisibility(View.GONE);
                break;
        }
        // The check covers a click arriving after the unbinder has nulled refreshLayout.
        if (refreshLayout != null) {
            refreshLayout.startRefresh();
        }
    }
}
