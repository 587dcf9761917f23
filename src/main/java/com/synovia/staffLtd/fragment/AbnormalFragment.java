/*
 * Shows a pull-to-refresh, paged list of orders with status 5, fetched from an endpoint chosen by
 * Api.FROM. A pull-down refresh resets to page 1 and replaces the adapter's items, while load-more
 * raises pageNum and appends the next page. Each request carries the page, the status, the chosen
 * date and, while a filter result is held, one filter condition. A refresh starts when the
 * fragment resumes while visible, when setDate is called, or when either placeholder view is
 * tapped. Tapping a row opens a detail screen chosen by the item's from value.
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
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.Footer.LoadingView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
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

import org.json.JSONException;
import org.json.JSONObject;

public class AbnormalFragment extends CustomerBaseFragment {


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
     * Becomes true in onResume, and lazyLoad refreshes only once this and the inherited isVisible
     * are both set.
     */
    private boolean isPrepared = false;
    /**
     * Kept so onDestroyView can release the bound views.
     */
    private Unbinder unbinder;
    /**
     * Filter returned with REQUEST_CODE_FILTER_CONDITION; onInvisible clears it, so a filter lasts
     * only while this page is visible.
     */
    private Intent filterConditionData;
    /**
     * Sent as "time". It stays null until setDate, and org.json drops a key whose put value is
     * null, so no "time" is sent before then.
     */
    private String date;

    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_completed, null);
        // The bound fields are usable from here until onDestroyView unbinds them.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are set up here rather than in onCreateView because the adapter and header need
        // getActivity().
        initView();
    }

    private void initView() {
        runOrderAdapter = new RunOrderAdapter(getActivity());
        completedList.setAdapter(runOrderAdapter);
        // Status 5 is also sent in every request and passed to the detail screen.
        runOrderAdapter.setStatus(5);
        completedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's current list directly.
                Items item = runOrderAdapter.getDatas().get(position);
                Intent intent = null;
                // "waimai" opens the take-out detail screen and "paotui" opens the run-order
                // detail screen. Any other value leaves intent null, so nothing opens.
                if (item.from.equals("waimai")) {
                    intent = new Intent(getActivity(), TakeOutFoodOrderDetailActivity.class);
                } else if (item.from.equals("paotui")) {
                    intent = new Intent(getActivity(), RunOrderDetailActivity.class);
                }
                if (intent != null) {
                    intent.putExtra("order_id", item.order_id);
                    intent.putExtra("status", 5);
                    startActivity(intent);
                }
            }
        });

        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.arrow);
        // Opaque ARGB color for the header text.
        headerView.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(headerView);

        final LoadingView loadingView = new LoadingView(getActivity());
        refreshLayout.setBottomView(loadingView);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                resetData();
            }

            @Override public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page rises before the request and is lowered on failure, so a failed page is
                // asked for again on the next load-more.
                pageNum++;

                // The endpoint depends on Api.FROM. If it matches none of the three values, no
                // request is sent.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A filter result is stored only while this page is visible, so results arriving while it
        // is hidden are dropped.
        if (isVisible) {
            if (requestCode == HistoryOrderActivity.REQUEST_CODE_FILTER_CONDITION && resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    filterConditionData = data;
                }
            }
        }
    }

    @Override protected void onInvisible() {
        super.onInvisible();
        filterConditionData = null;
    }

    /**
     * Setting page 1 first makes onSuccess replace the list rather than append to it.
     */
    private void resetData() {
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
     * Builds the request body and sends it to api. For example, page 2 with no date and no filter
     * sends page 2 and status 5 only. On success, page 1 replaces the adapter's items and later
     * pages append. On failure, a raised page is lowered again.
     */
    public void requestData(String api, final int page) {

        JSONObject object = new JSONObject();
        try {
            object.put("page", page);
            object.put("status", 5);
            object.put("time", date);
            putFilterCondition(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is fixed here, so a later filter or date change does not affect a request
        // already in flight.
        final String str = object.toString();

        HttpUtils.httpRequest(api, str, new HttpRequestCallback() {
            @Override public void onSuccess(StaffResponse response) {
                try {
                    // Both indicators are finished because this callback serves refresh and
                    // load-more alike.
                    refreshLayout.finishRefreshing();
                    refreshLayout.finishLoadmore();
                    noNet.setVisibility(View.GONE);
                    noData.setVisibility(View.GONE);
                    Data data = response.data;
                    // page is the value captured when the request was made, not the current
                    // pageNum.
                    if (page == 1) {
                        runOrderAdapter.setDatas(data.items);
                        runOrderAdapter.notifyDataSetChanged();
                    } else {
                        runOrderAdapter.appendDatas(data.items);
                        runOrderAdapter.notifyDataSetChanged();
                    }

                    // total_count is compared as a string, and only exactly "0" shows the no-data
                    // view.
                    if (data.total_count.equals("0")) {
                        noData.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getActivity(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            // A failure ends the refresh or load-more indicator and shows the no-net view.
            @Override public void onFailure(int errorCode, String msg) {
                // For example, load-more from page 1 raises pageNum to 2. If that request fails,
                // pageNum drops back to 1, so the next load-more asks for 2 again. A failed page 1
                // leaves pageNum at 1.
                if (page > 1) {
                    pageNum--;
                }
                // The fields are nulled after onDestroyView, so a response that arrives later
                // stops here.
                if (refreshLayout == null) {
                    return;
                }
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                noNet.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Adds at most one condition, in priority order: order number, then deal time, then time
     * range. A range such as "A_B" is split at "_" into bg_time A and end_time B.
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

    @Override public void onResume() {
        super.onResume();
        // Marking the page ready before lazyLoad lets the first resume while visible start a
        // refresh.
        isPrepared = true;
        lazyLoad();
    }

    @Override protected void lazyLoad() {
        if (isPrepared && isVisible) {
            // startRefresh drives the refresh listener set in initView, which calls resetData.
            refreshLayout.startRefresh();
        }
    }

    /**
     * Stores the date sent as "time" and reloads from page 1. The view must already be bound.
     */
    public void setDate(String date) {
        this.date = date;
        refreshLayout.startRefresh();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields and detaches the placeholders' listeners.
        unbinder.unbind();
    }

    @OnClick({ R.id.no_data, R.id.no_net })
    public void onViewClicked(View view) {
        // The tapped placeholder hides itself before the reload, and the reload may show it again.
        switch (view.getId()) {
            case R.id.no_data:
                noData.setVisibility(View.GONE);
                break;
            case R.id.no_net:
                noNet.setVisibility(View.GONE);
                break;
        }
        // Guards against a click arriving when the bindings are no longer set.
        if (refreshLayout != null) {
            refreshLayout.startRefresh();
        }
    }
}
