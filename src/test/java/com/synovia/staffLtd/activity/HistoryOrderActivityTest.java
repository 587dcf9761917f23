/*
 * Tests the history screen's two tabs of past orders against StaffServer, reached the way the app
 * does: log in as 13800000001, open the main screen, tap its history entry and build
 * HistoryOrderActivity from the intent that tap started. Each tab's list is found through its
 * fragment's view in the ViewPagerAdapter. Its content is read as order ids from the
 * RunOrderAdapter, so assertions compare exact id lists in order. assertShows polls until a list
 * matches. filter() drives the filter screen and hands its result back through the kept
 * controller. click and pickDay come from HistoryOrderFileterActivityTest.
 */
package com.synovia.staffLtd.activity;

import static com.synovia.staffLtd.activity.HistoryOrderFileterActivityTest.click;
import static com.synovia.staffLtd.activity.HistoryOrderFileterActivityTest.pickDay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synovia.staffLtd.AppHarness;
import com.synovia.staffLtd.R;
import com.synovia.staffLtd.adapter.RunOrderAdapter;
import com.synovia.staffLtd.adapter.ViewPagerAdapter;
import com.synovia.staffLtd.model.Api;
import com.synovia.staffLtd.model.Items;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.aigestudio.datepicker.views.DatePicker;
import stubserver.StaffServer;

@RunWith(RobolectricTestRunner.class)
public class HistoryOrderActivityTest {
    private StaffServer server;
    /**
     * Kept so filter() can pause, restart and resume the history screen around the filter screen's
     * result.
     */
    private ActivityController<HistoryOrderActivity> controller;
    private HistoryOrderActivity history;

    @Before
    public void openHistoryFromMain() throws Exception {
        server = AppHarness.startServer();
        AppHarness.login("13800000001");
        Api.FROM = "paotui"; // the seed's main courier, whose lists ask staff/paotui/v3/order/index
        // Built through AppHarness, so AppHarness.stop in the teardown destroys it along with
        // stopping the server.
        MainActivity main = AppHarness.openMain(null);
        click(main, R.id.main_history);
        // Built from the intent the tap recorded, so the extras the main screen passes arrive as
        // in the app.
        controller = Robolectric.buildActivity(HistoryOrderActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        history = controller.get();
    }

    @After
    public void stopServer() {
        AppHarness.stop(server);
    }

    @Test
    public void bothTabsListHistoryAndLoadTheNextPage() {
        TabLayout tabs = (TabLayout) history.findViewById(R.id.tabLayout);
        assertEquals("已完成", tabs.getTabAt(0).getText());
        assertEquals("异常订单", tabs.getTabAt(1).getText());

        // ids returns a mutable list, so the next page's ids can be appended to the same
        // expectation; rows keep the server's order, with 20002 before 20001.
        List<String> done = ids("20002", "20001", "20003", "20004", "20005", "20006", "20007",
                "20008", "20009", "20010");
        assertShows(0, done);
        // Selecting the last row starts the next page; three more completed orders then join the
        // ten, making 13.
        scrollToEnd(0);
        done.addAll(ids("20011", "20012", "20013"));
        assertShows(0, done);

        ((ViewPager) history.findViewById(R.id.tab_viewpager)).setCurrentItem(1);
        List<String> cancelled = ids("21001", "21002", "21003", "21004", "21005", "21006",
                "21007", "21008", "21009", "21010");
        assertShows(1, cancelled);
        scrollToEnd(1);
        cancelled.add("21011");
        assertShows(1, cancelled);
        // The request log keeps each call as path and JSON body, which shows tab 1's second page
        // was asked for with page 2 and status 5.
        assertTrue(server.requests().contains(
                "staff/paotui/v3/order/index {\"page\":2,\"status\":5}"));
    }

    @Test
    public void aFailedLoadEndsTheSpinnerShowsNoNetAndItsPageIsAskedForAgain() {
        ViewPager pager = (ViewPager) history.findViewById(R.id.tab_viewpager);
        pager.setCurrentItem(1);
        List<String> cancelled = ids("21001", "21002", "21003", "21004", "21005", "21006",
                "21007", "21008", "21009", "21010");
        assertShows(1, cancelled);
        // The real token is kept so it can be put back after a refusal is forced with an invalid
        // one.
        String token = Api.TOKEN;
        Api.TOKEN = "expired";
        // With the bad token the page-2 request fails, and the tab shows its retry view instead of
        // new rows.
        scrollToEnd(1);
        assertNoNet(1);
        Api.TOKEN = token;
        // Back to the top and then to the end again, so the list reaches its last row anew and the
        // failed page 2 is asked for again, this time adding 21011.
        list(1).setSelection(0);
        AppHarness.waitFor("looper", () -> true);
        scrollToEnd(1);
        cancelled.add("21011");
        assertShows(1, cancelled);

        // The bad token again, this time for the refresh that showing tab 0 starts, which must
        // also end in its no-net view.
        Api.TOKEN = "expired";
        pager.setCurrentItem(0); // refreshes the completed tab
        assertNoNet(0);
    }

    /** Waits for the tab's no-net view; the list then sits still, with no spinner above or below it. */
    private void assertNoNet(int tab) {
        // Two parents up from the list is the tab's page, which holds the retry text next to the
        // list.
        View page = (View) list(tab).getParent().getParent();
        AppHarness.waitFor("the no-net view of tab " + tab, () -> AppHarness.shows(page, "点击重试"));
        assertEquals(0f, list(tab).getTranslationY(), 0f);
    }

    @Test
    public void pickingADayNarrowsBothTabs() {
        // The first page must be in before the day is picked, so the narrowed lists later cannot
        // be mistaken for the first load.
        assertShows(0, ids("20002", "20001", "20003", "20004", "20005", "20006", "20007",
                "20008", "20009", "20010"));
        click(history, R.id.ll_select_date);
        // The dialog's DatePicker is found by type inside its decor view.
        DatePicker picker = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                DatePicker.class);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        ((CalendarView) picker.getChildAt(0)).setDate(yesterday.getTimeInMillis());
        picker.getChildAt(1).performClick(); // 确定
        AppHarness.waitFor("looper", () -> true);

        // The label shows month and day without padding; Calendar counts months from 0, so one is
        // added: March 5 reads 3-5.
        assertEquals((yesterday.get(Calendar.MONTH) + 1) + "-" + yesterday.get(Calendar.DAY_OF_MONTH),
                ((TextView) history.findViewById(R.id.tv_date)).getText().toString());
        // Each tab narrows to the single seeded order of yesterday.
        assertShows(0, ids("20003"));
        assertShows(1, ids("21002"));
    }

    @Test
    public void eachFilterComesBackAndNarrowsTheShowingTab() {
        ((ViewPager) history.findViewById(R.id.tab_viewpager)).setCurrentItem(1);
        assertShows(1, ids("21001", "21002", "21003", "21004", "21005", "21006", "21007",
                "21008", "21009", "21010"));

        // Each call opens a new filter screen from the intent the app starts and applies its
        // result to the tab on show.
        filter(f -> {
            EditText search = (EditText) f.findViewById(R.id.et_search_order_num);
            search.requestFocus();
            search.setText("21007");
            click(f, R.id.iv_search);
        });
        assertShows(1, ids("21007"));

        filter(f -> {
            click(f, R.id.tv_week);
            click(f, R.id.tv_confirm);
        });
        // The week option leaves five cancelled orders, and the month option below leaves nine.
        assertShows(1, ids("21001", "21002", "21003", "21004", "21005"));

        filter(f -> {
            click(f, R.id.tv_month);
            click(f, R.id.tv_confirm);
        });
        assertShows(1, ids("21001", "21002", "21003", "21004", "21005", "21006", "21007",
                "21008", "21009"));

        filter(f -> {
            // Start 13 days ago, end 9 days ago, which keeps only 21006 and 21007.
            pickDay(f, R.id.tv_start_time, 13);
            pickDay(f, R.id.tv_end_time, 9);
            click(f, R.id.tv_confirm);
        });
        assertShows(1, ids("21006", "21007"));
    }

    @Test
    public void aRowOpensItsDetailScreen() {
        assertShows(0, ids("20002", "20001", "20003", "20004", "20005", "20006", "20007",
                "20008", "20009", "20010"));
        assertOpens(0, 0, RunOrderDetailActivity.class, "20002", 4);
        assertOpens(0, 1, TakeOutFoodOrderDetailActivity.class, "20001", 4);

        ((ViewPager) history.findViewById(R.id.tab_viewpager)).setCurrentItem(1);
        assertShows(1, ids("21001", "21002", "21003", "21004", "21005", "21006", "21007",
                "21008", "21009", "21010"));
        assertOpens(1, 0, RunOrderDetailActivity.class, "21001", 5);
        assertOpens(1, 1, TakeOutFoodOrderDetailActivity.class, "21002", 5);
    }

    /** Opens the filter screen as the app does, lets choose act on it, and returns its result. */
    private void filter(Consumer<HistoryOrderFileterActivity> choose) {
        // Started for a result; its request code must be the one the history screen checks when
        // the result comes back.
        click(history, R.id.iv_select);
        ShadowActivity.IntentForResult started = shadowOf(history).getNextStartedActivityForResult();
        assertEquals(HistoryOrderActivity.REQUEST_CODE_FILTER_CONDITION, started.requestCode);
        // Pausing and stopping the history screen puts it in the background while the filter
        // screen is on top.
        controller.pause().stop();
        HistoryOrderFileterActivity screen = Robolectric.buildActivity(
                HistoryOrderFileterActivity.class, started.intent).setup().get();
        choose.accept(screen);
        // Every choose is expected to close the filter screen.
        assertTrue(screen.isFinishing());
        // Back on top: the result arrives after onStart and before onResume.
        controller.restart();
        // The request intent is passed back so receiveResult can match it to the pending request
        // code.
        shadowOf(history).receiveResult(started.intent, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        controller.resume();
    }

    private void assertOpens(int tab, int row, Class<?> screen, String orderId, int status) {
        // Passing row as both position and id fires the list's item listener as a tap would.
        list(tab).performItemClick(null, row, row);
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Each detail screen gets the order id and the tab's status: 4 for completed rows and 5
        // for cancelled ones.
        assertEquals(orderId, next.getStringExtra("order_id"));
        assertEquals(status, next.getIntExtra("status", 0));
    }

    private void assertShows(int tab, List<String> want) {
        try {
            AppHarness.waitFor("tab " + tab + " to show " + want, () -> want.equals(shown(tab)));
        } catch (AssertionError e) {
            assertEquals(want, shown(tab));
        }
    }

    private void scrollToEnd(int tab) {
        ListView list = list(tab);
        // Selecting the last position brings the list's end into view, which starts its next page
        // load.
        list.setSelection(list.getCount() - 1);
    }

    private List<String> shown(int tab) {
        List<String> ids = new ArrayList<>();
        for (Items item : ((RunOrderAdapter) list(tab).getAdapter()).getDatas()) {
            ids.add(item.order_id);
        }
        return ids;
    }

    private ListView list(int tab) {
        ViewPager pager = (ViewPager) history.findViewById(R.id.tab_viewpager);
        // Both tabs use the completed_list id, so the tab's own page view is searched, not the
        // whole activity.
        View page = ((ViewPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        return (ListView) page.findViewById(R.id.completed_list);
    }

    private static List<String> ids(String... ids) {
        return new ArrayList<>(Arrays.asList(ids));
    }

    /**
     * Depth-first search that returns the first view of the type, or null when the tree has none.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
