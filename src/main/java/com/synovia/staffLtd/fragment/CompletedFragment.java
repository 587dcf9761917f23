/*
 * Shows a pull-to-refresh, paged list of orders with status 4, fetched from an endpoint chosen by
 * Api.FROM. A pull-down refresh resets to page 1 and replaces the list, while load-more raises
 * pageNum and appends the next page. Each response is put into the adapter and also copied into
 * mDataList, which the row click reads to pick a detail screen. A refresh starts on resume while
 * visible or when setDate is called. A filter result received while visible adds one condition to
 * requests until the page becomes hidden.
 */
package com.synovia.staffLtd.fragment;

import android.app.Activity;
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

import com.lcodecore.tkrefreshlayout.Footer.LoadingView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.orhanobut.logger.Logger;
import com.synovia.staffLtd.R;
import com.synovia.staffLtd.activity.HistoryOrderActivity;
import com.synovia.staffLtd.activity.HistoryOrderFileterActivity;
import com.synovia.staffLtd.activity.RunOrderDetailActivity;
import com.synovia.staffLtd.activity.TakeOutFoodOrderDetailActivity;
import com.synovia.staffLtd.adapter.RunOrderAdapter;
import com.synovia.staffLtd.listener.HttpRequestCallback;
import com.synovia.staffLtd.model.Api;
import com.synovia.staffLtd.model.Data;
import com.synovia.staffLtd.model.Items;
import com.synovia.staffLtd.model.StaffResponse;
import com.synovia.staffLtd.utils.HttpUtils;
import com.synovia.staffLtd.utils.ToastUtil;
import com.synovia.staffLtd.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CompletedFragment extends CustomerBaseFragment {

    @BindView(R.id.completed_list)
    ListView completedList;
    @BindView(R.id.completed_refresh_layout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.no_data)
    LinearLayout noData;
    @BindView(R.id.no_net)
    LinearLayout noNet;
    private RunOrderAdapter runOrderAdapter;
    /**
     * The last page requested, starting at 1. It is reset by resetData and raised by load-more.
     */
    private int pageNum = 1;
    /**
     * Set in onResume, and lazyLoad refreshes only once this and the inherited isVisible are both
     * true.
     */
    private boolean isPrepared = false;
    /**
     * The filter returned with REQUEST_CODE_FILTER_CONDITION. onInvisible clears it, so a filter
     * lasts only while this page is visible.
     */
    private Intent filterConditionData;
    /**
     * Sent as "time". Null before setDate, in which case org.json leaves the key out.
     */
    private String date;
    /**
     * Mirrors the adapter's items in the same order. It is cleared on page 1 and extended with
     * every page's items.
     */
    private ArrayList<Items> mDataList = new ArrayList<>();

    /**
     * Returns the last date passed to setDate, or null if none was set.
     */
    public String getDate() {
        return date;
    }

    /**
     * Stores the date, logs it and reloads from page 1. The view must already be bound.
     */
    public void setDate(String date) {
        this.date = date;
        Logger.e(date);
        refreshLayout.startRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_completed, null);
        // The bound fields are set here, and initView relies on them.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView needs getActivity() for the adapter and header, so it runs once the activity
        // exists.
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Filter results that arrive while this page is hidden are dropped.
        if (isVisible) {
            if (requestCode == HistoryOrderActivity.REQUEST_CODE_FILTER_CONDITION && resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    filterConditionData = data;
                }
            }
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        filterConditionData = null;
    }

    private void initView() {
        runOrderAdapter = new RunOrderAdapter(getActivity());
        completedList.setAdapter(runOrderAdapter);
        // Status 4 is also sent in each request and passed to the detail screen.
        runOrderAdapter.setStatus(4);
        completedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The order id comes from the adapter's item, while from is read from mDataList at
                // the same position, so both lists must stay in step.
                Items item = runOrderAdapter.getDatas().get(position);
                Intent intent = null;
                // "waimai" opens the take-out detail screen and "paotui" opens the run-order
                // detail screen. Any other value opens nothing.
                if (mDataList.get(position).from.equals("waimai")) {
                    intent = new Intent(getActivity(), TakeOutFoodOrderDetailActivity.class);
                } else if (mDataList.get(position).from.equals("paotui")) {
                    intent = new Intent(getActivity(), RunOrderDetailActivity.class);
                }
                if (intent != null) {
                    intent.putExtra("order_id", item.order_id);
                    intent.putExtra("status", 4);
                    startActivity(intent);
                }

            }
        });
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.arrow);
        headerView.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(headerView);

        final LoadingView loadingView = new LoadingView(getActivity());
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
                // The page is raised before the request and lowered again if it fails, so that page
                // is asked for again on the next load-more.
                pageNum++;
                // If Api.FROM matches none of the three values, no request is sent.
                if (Api.FROM.equals("house")) {
                    requestData("staff/house/order", pageNum);
                } else if (Api.FROM.equals("weixiu")) {
                    requestData("staff/weixiu/order", pageNum);
                } else if (Api.FROM.equals("paotui")) {
                    requestData("staff/paotui/v3/order/index", pageNum);
                }
            }
        });
        refreshLayout.setAutoLoadMore(true);
    }

    private void resetData() {
        // Page 1 makes onSuccess replace both the adapter's items and mDataList.
        pageNum = 1;
        if (Api.FROM.equals("house")) {
            requestData("staff/house/order", pageNum);
        } else if (Api.FROM.equals("weixiu")) {
            requestData("staff/weixiu/order", pageNum);
        } else if (Api.FROM.equals("paotui")) {
            requestData("staff/paotui/v3/order/index", pageNum);
        }
    }

    /**
     * Builds the body and sends it to api. For example, page 1 with date "D" and no filter sends
     * page 1, status 4 and time "D". page is captured at call time and decides whether the
     * response replaces or appends.
     */
    public void requestData(String api, final int page) {

        JSONObject object = new JSONObject();
        try {
            object.put("page", page);
            object.put("status", 4);
            object.put("time", date);
            putFilterCondition(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String str = object.toString();
        HttpUtils.httpRequest(api, str, new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                try {
                    // Both indicators are finished because one callback serves refresh and
                    // load-more.
                    refreshLayout.finishRefreshing();
                    refreshLayout.finishLoadmore();
                    noNet.setVisibility(View.GONE);
                    noData.setVisibility(View.GONE);
                    Data data = response.data;
                    if (page == 1) {
                        // The mirror is cleared together with the adapter's replacement so
                        // positions keep matching.
                        mDataList.clear();
                        runOrderAdapter.setDatas(data.items);
                        runOrderAdapter.notifyDataSetChanged();
                        mDataList.addAll(data.items);
                    } else {
                        runOrderAdapter.appendDatas(data.items);
                        runOrderAdapter.notifyDataSetChanged();
                        // Appending to both lists keeps the item click's positions aligned.
                        mDataList.addAll(data.items);
                    }

                    // Only the exact string "0" shows the no-data view.
                    if (data.total_count.equals("0")) {
                        noData.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getActivity(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            // A failure ends the spinner and shows the no-net view.
            @Override
            public void onFailure(int errorCode, String msg) {
                // Undoes the raise made by load-more. For example, a failed page 3 brings pageNum
                // back to 2, so the next load-more asks for 3 again.
                if (page > 1) {
                    pageNum--;
                }
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                noNet.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Adds at most one condition: order number first, else deal time, else a range such as "A_B",
     * which is split at "_" into bg_time A and end_time B.
     */
    private void putFilterCondition(JSONObject object) throws JSONException {
        if (filterConditionData != null) {
            String orderNum = filterConditionData.getStringExtra(HistoryOrderFileterActivity.INTENT_RESULT_ORDER_NUM);
            String dealTime = filterConditionData.getStringExtra(HistoryOrderFileterActivity.INTENT_RESULT_DEAL_TIME);
            String start_end_time = filterConditionData.getStringExtra(HistoryOrderFileterActivity.INTENT_RESULT_START_END_TIME);

            if (!TextUtils.isEmpty(orderNum)) {
                object.put("so", orderNum);
            } else if (!TextUtils.isEmpty(dealTime)) {
                object.put("pay_time", dealTime);
            } else if (!TextUtils.isEmpty(start_end_time)) {
                String[] startAndEndTime = start_end_time.split("_");
                object.put("bg_time", startAndEndTime[0]);
                object.put("end_time", startAndEndTime[1]);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marking the page ready first lets this resume start a refresh when the page is visible.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible) {
            // startRefresh drives the refresh listener from initView, which calls resetData.
            refreshLayout.startRefresh();
        }
    }

}
