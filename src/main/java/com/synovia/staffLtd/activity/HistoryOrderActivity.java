/*
 * Shows order history as two tabbed pages, a completed list and an abnormal list, under a title
 * and a date label. A date picked in a dialog updates the label and is pushed to both page
 * fragments. The select icon opens HistoryOrderFileterActivity, and its result is passed on to
 * whichever fragment's tab is showing. The order of the fragments list fixes the page indexes that
 * onActivityResult relies on.
 */
package com.synovia.staffLtd.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.synovia.staffLtd.R;
import com.synovia.staffLtd.adapter.ViewPagerAdapter;
import com.synovia.staffLtd.fragment.AbnormalFragment;
import com.synovia.staffLtd.fragment.CompletedFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HistoryOrderActivity extends BaseActivity {
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.tab_viewpager)
    ViewPager tabViewpager;
    @BindView(R.id.iv_select)
    ImageView ivSelect;
    private AbnormalFragment abnormalFragment;
    private ViewPagerAdapter adapter;
    private CompletedFragment completedFragment;
    View view;
    int year;
    int month;
    int day;
    private int pageNum = 1;

    /**
     * Request code sent when the filter screen is launched; onActivityResult does not check it.
     */
    public static final int REQUEST_CODE_FILTER_CONDITION = 0x123;

    /**
     * Index 0 holds the completed page and index 1 the abnormal page, matching the adapter's page
     * positions.
     */
    List<Fragment> fragments = new ArrayList<>();

    @Override
    public void initView() {
        setContentView(R.layout.activity_history_order);
        // The bound fields are only populated here, so initData must run after initView.
        ButterKnife.bind(this);
    }


    @Override
    public void initData() {
        titleName.setText(R.string.历史订单);
        Calendar ca = Calendar.getInstance();
        year = ca.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1 when shown: month index 0 on day 5 gives the
        // label "1-5".
        month = ca.get(Calendar.MONTH);
        day = ca.get(Calendar.DAY_OF_MONTH);
        tvDate.setText((month + 1) + "-" + day);

        completedFragment = new CompletedFragment();
        abnormalFragment = new AbnormalFragment();
        fragments.add(completedFragment);
        fragments.add(abnormalFragment);

        adapter = new ViewPagerAdapter(getSupportFragmentManager(),fragments);
        tabViewpager.setAdapter(adapter);
        tabLayout.setupWithViewPager(tabViewpager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result, whatever its request code, goes to the fragment of the visible tab, looked
        // up by the same index in fragments.
        int currentItem = tabViewpager.getCurrentItem();
        Fragment fragment = fragments.get(currentItem);
        fragment.onActivityResult(requestCode,resultCode,data);

    }

    @OnClick({R.id.title_back,R.id.iv_select,R.id.ll_select_date})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.ll_select_date:
                final AlertDialog dialog = new AlertDialog.Builder(this).create();
                // The picker is set as the window content after show(), once the dialog has built
                // its own layout, so the picker replaces that layout.
                dialog.show();
                DatePicker picker = new DatePicker(this);
                // setDate takes a one-based month, so the zero-based Calendar month is raised by
                // one.
                picker.setDate(year, month + 1);
                picker.setMode(DPMode.SINGLE);
                picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
                    @Override
                    public void onDatePicked(String date) {
                        dialog.dismiss();
                        // Keeps the text after the first dash, so a year-first value of the form
                        // Y-M-D is shown as M-D, while the full string goes to both fragments.
                        String d = date.substring(date.indexOf("-") + 1);
                        tvDate.setText(d);
                        completedFragment.setDate(date);
                        abnormalFragment.setDate(date);
                    }
                });
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setContentView(picker, params);
                dialog.getWindow().setGravity(Gravity.CENTER);
                break;
            case R.id.iv_select:
                // The filter result comes back through onActivityResult above.
                startActivityForResult(new Intent(this,HistoryOrderFileterActivity.class), REQUEST_CODE_FILTER_CONDITION);

                break;
            default:

                break;
        }
    }
}
