/*
 * Tests the main screen's three order lists, row actions, services, notification, network handling
 * and update check against StaffServer, logged in as 13800000001 before each test. Lists are
 * reached through the fragment manager by fragment class, and rows by order id through position(),
 * so tests never rely on row positions. Row actions build a row with the adapter's getView, click
 * a view in it and confirm the dialog that may follow. Effects are checked in the server's request
 * log, kept as path plus JSON body, and by waiting for the adapter to change. The teardown
 * destroys any open screen, turns StrictMode's file-URI check off and stops the server.
 */
package com.synovia.staffLtd.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.orhanobut.hawk.Hawk;
import com.synovia.staffLtd.AppHarness;
import com.synovia.staffLtd.R;
import com.synovia.staffLtd.adapter.RunOrderAdapter;
import com.synovia.staffLtd.fragment.OrderCompleteFragment;
import com.synovia.staffLtd.fragment.WaitPendingFragment;
import com.synovia.staffLtd.fragment.WaitReceivingFragment;
import com.synovia.staffLtd.model.Api;
import com.synovia.staffLtd.service.RegisterService;
import com.synovia.staffLtd.service.RequestOrderService;
import com.synovia.staffLtd.utils.ConfirmDialog;
import com.synovia.staffLtd.utils.HttpUtils;
import com.synovia.staffLtd.widget.CancelOrderDialog;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import stubserver.StaffServer;

/** The main screen of the courier 13800000001 and its three order lists, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StaffServer server;
    /**
     * Null when no screen is open; closeMain clears it, so close() does not destroy the same
     * screen twice.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void logIn() throws Exception {
        server = AppHarness.startServer();
        AppHarness.login("13800000001");
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Turns off the StrictMode check the update test may turn on, so it does not carry over to
        // later tests in the same process.
        StrictMode.disableDeathOnFileUriExposure();
        server.stop();
    }

    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // open returns only once the first list holds order 10001, so each test starts from a
        // loaded grab list.
        AppHarness.waitFor("the grab list", () -> has(WaitReceivingFragment.class, "10001"));
    }

    private void showTab(int tab) {
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(tab);
        // Idles the looper once, so work posted by the page change runs before the test goes on.
        AppHarness.waitFor("looper", () -> true);
    }

    private ListView listView(Class<? extends Fragment> c) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) {
                // All three fragments use the wait_receiving_list id, so the list is looked up in
                // the matching fragment's own view.
                return (ListView) f.getView().findViewById(R.id.wait_receiving_list);
            }
        }
        // Fails with the fragment's simple name when no such fragment is attached.
        throw new AssertionError(c.getSimpleName());
    }

    /**
     * The list's parent is taken to be the TwinklingRefreshLayout, and startRefresh sets off the
     * same reload a pull-down would.
     */
    private void refresh(Class<? extends Fragment> c) {
        ((TwinklingRefreshLayout) listView(c).getParent()).startRefresh();
    }

    private RunOrderAdapter adapter(Class<? extends Fragment> c) {
        return (RunOrderAdapter) listView(c).getAdapter();
    }

    private int position(Class<? extends Fragment> c, String orderId) {
        // Linear search by order id that returns -1 when the order is absent; has() turns that
        // into false.
        for (int i = 0; i < adapter(c).getCount(); i++) {
            if (orderId.equals(adapter(c).getDatas().get(i).order_id)) {
                return i;
            }
        }
        return -1;
    }

    private boolean has(Class<? extends Fragment> c, String orderId) {
        return position(c, orderId) >= 0;
    }

    /** Taps a view of the order's row, as the adapter builds it. */
    private void tap(Class<? extends Fragment> c, String orderId, int viewId) {
        ListView l = listView(c);
        // getView builds a new row for the position, so the click reaches the listeners the
        // adapter binds for that order.
        l.getAdapter().getView(position(c, orderId), null, l).findViewById(viewId).performClick();
        AppHarness.waitFor("looper", () -> true);
    }

    /** Builds the order's row into the recycled row (null: a new one), as the list does. */
    private View row(Class<? extends Fragment> c, String orderId, View recycled) {
        ListView l = listView(c);
        // Passing a row already bound to another order checks that binding resets every view the
        // earlier order changed.
        return l.getAdapter().getView(position(c, orderId), recycled, l);
    }

    /** Checks the question of the latest confirm dialog and confirms it. */
    private void confirm(String question) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The question text doubles as the assertion message, so a mismatch names the dialog that
        // was expected.
        assertTrue(question, AppHarness.shows(dialog.getWindow().getDecorView(), question));
        // The looper is not idled here, so callers wait on the request or the list afterwards.
        dialog.findViewById(R.id.tv_dialog_ok).performClick();
    }

    private void waitForRequest(String request) {
        // Matches a whole logged entry, path and JSON body, so the order id and the exact path
        // must both agree.
        AppHarness.waitFor(request, () -> server.requests().contains(request));
    }

    /** Waits until the server has had the request and half a second has passed for its answer. */
    private void waitForAnswer(String request) {
        waitForRequest(request);
        // A request the server has seen may still be on its way back; the half second lets its
        // answer reach the app before the test goes on.
        long answered = System.currentTimeMillis() + 500;
        AppHarness.waitFor("the answer", () -> System.currentTimeMillis() > answered);
    }

    private long listRequests(int status) {
        // Counts list requests by the status ending their body: 1 is the grab tab, and 2 and 3 are
        // the other two tabs, as the checks below rely on.
        return server.requests().stream().filter(r -> r.startsWith("staff/paotui/v3/order")
                && r.endsWith("\"status\":" + status + "}")).count();
    }

    @Test
    public void visibleListLoadsAndRefreshesAndScrollingToTheEndLoadsTheNextPage() {
        open();
        // Only the visible first tab loads at open: ten rows, and no request yet for status 2 or
        // 3.
        assertEquals(10, adapter(WaitReceivingFragment.class).getCount());
        assertEquals(0, listRequests(2) + listRequests(3));

        // Selecting the tenth row reaches the end and loads page 2, which adds two rows for 12.
        listView(WaitReceivingFragment.class).setSelection(9);
        AppHarness.waitFor("page 2", () -> adapter(WaitReceivingFragment.class).getCount() == 12);
        assertTrue(server.requests().contains("staff/paotui/v3/order/index {\"page\":2,\"status\":1}"));

        listView(WaitReceivingFragment.class).setSelection(0); // a pull starts at the top
        // A refresh loads page 1 again, so the page-2 rows drop and ten rows remain.
        refresh(WaitReceivingFragment.class);
        AppHarness.waitFor("page 1 again", () -> adapter(WaitReceivingFragment.class).getCount() == 10);

        showTab(1);
        AppHarness.waitFor("the pending list", () -> adapter(WaitPendingFragment.class).getCount() == 4);
        // Showing tab 1 loads status 2 but must not load tab 2's status 3 ahead of time.
        assertEquals(0, listRequests(3));
        showTab(2);
        AppHarness.waitFor("the on-the-way list", () -> adapter(OrderCompleteFragment.class).getCount() == 3);
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnOrder() throws Exception {
        open();
        Class<WaitReceivingFragment> grab = WaitReceivingFragment.class;
        // The reminder view that 10002's row shows must be gone again once 10003 is bound into
        // that row.
        View row = row(grab, "10003", row(grab, "10002", null)); // late, in the row of a chased one
        assertEquals(View.GONE, row.findViewById(R.id.tv_reminder_cui).getVisibility());
        for (String id : new String[]{"10001", "10007"}) { // in the row of a buy order with no pickup point
            // Building 10006 first and then rebinding to 10001 or 10007 checks that the views
            // 10006 hid come back.
            row = row(grab, id, row(grab, "10006", null));
            assertEquals(id, View.VISIBLE, row.findViewById(R.id.ll_wo_qu).getVisibility());
            assertEquals(id, View.VISIBLE, row.findViewById(R.id.iv_order_take).getVisibility());
        }

        // Cancelled errand and takeaway orders, as the server lists them, in the rows of open ones.
        adapter(grab).getDatas().addAll(HttpUtils.requestData("staff/paotui/v3/order/index",
                "{\"page\":1,\"status\":5}").execute().body().data.items);
        // The cancelled page is fetched straight through HttpUtils and appended to the grab
        // adapter, so cancelled rows can be bound into the rows of open orders.
        adapter(grab).notifyDataSetChanged();
        for (String[] ids : new String[][]{{"10004", "21001"}, {"10001", "21002"}}) {
            TextView button = (TextView) row(grab, ids[1], row(grab, ids[0], null)).findViewById(R.id.tv_two);
            assertEquals(ids[1], "已取消", button.getText().toString());
            // performClick returns false when no click listener runs, so the cancelled button must
            // keep no listener from the open order.
            assertFalse(ids[1], button.performClick());
        }
    }

    /** Closes the main screen, so its lists' views are unbound. */
    private void closeMain() {
        controller.pause().stop().destroy();
        controller = null;
    }

    @Test
    public void answersAfterTheMainScreenClosedAreDropped() {
        open();
        showTab(1);
        AppHarness.waitFor("the pending list", () -> has(WaitPendingFragment.class, "11001"));
        showTab(2);
        AppHarness.waitFor("the on-the-way list", () -> has(OrderCompleteFragment.class, "12001"));
        // The server answers under its own lock, so holding it keeps the answers back until the screen is gone.
        synchronized (server) {
            // Both taps and confirms happen while the lock is held, so neither answer can arrive
            // before closeMain.
            tap(WaitPendingFragment.class, "11001", R.id.tv_two);
            confirm("确定要开始送餐吗");
            tap(OrderCompleteFragment.class, "12001", R.id.tv_two);
            confirm("确定已经送达了吗");
            closeMain();
        }
        // The answers are then handled with the screen destroyed; the test passes if that raises
        // nothing.
        waitForAnswer("staff/waimai/order/pei {\"order_id\":\"11001\"}");
        waitForAnswer("staff/waimai/order/finshed {\"order_id\":\"12001\"}");

        open();
        // Lets the new screen's version check be answered first, before the screen is closed
        // again.
        waitForAnswer("staff/entry/version {}");
        // A bad token makes both refreshes fail, so the failure path also runs against a destroyed
        // screen.
        Api.TOKEN = "expired";
        synchronized (server) {
            refresh(WaitPendingFragment.class);
            refresh(OrderCompleteFragment.class);
            closeMain();
        }
        waitForAnswer("staff/paotui/v3/order/index {\"page\":1,\"status\":3}"); // refused
    }

    @Test
    public void grabTakesAnErrandAndATakeawayOrder() {
        open();
        tap(WaitReceivingFragment.class, "10004", R.id.tv_two);
        // 10004 is grabbed through the paotui path and 10002 through the waimai one; each must
        // leave the grab list once answered.
        waitForRequest("staff/paotui/v3/order/qiang {\"order_id\":\"10004\"}");
        AppHarness.waitFor("the grabbed order to leave", () -> !has(WaitReceivingFragment.class, "10004"));
        assertEquals("抢单成功", ShadowToast.getTextOfLatestToast());

        tap(WaitReceivingFragment.class, "10002", R.id.tv_two);
        waitForRequest("staff/waimai/order/qiang {\"order_id\":\"10002\"}");
        AppHarness.waitFor("the grabbed order to leave", () -> !has(WaitReceivingFragment.class, "10002"));
    }

    @Test
    public void startAndFinishATakeawayAndAnErrandOrder() {
        open();
        showTab(1);
        AppHarness.waitFor("the pending list", () -> has(WaitPendingFragment.class, "11002"));
        // 11001 and 11002 use different paths and confirm questions; once started, each moves from
        // tab 1 to tab 2.
        tap(WaitPendingFragment.class, "11001", R.id.tv_two);
        confirm("确定要开始送餐吗");
        waitForRequest("staff/waimai/order/pei {\"order_id\":\"11001\"}");
        AppHarness.waitFor("started", () -> !has(WaitPendingFragment.class, "11001"));
        assertEquals("开始取货", ShadowToast.getTextOfLatestToast());
        tap(WaitPendingFragment.class, "11002", R.id.tv_two);
        confirm("确定取货吗");
        waitForRequest("staff/paotui/v3/order/pei {\"order_id\":\"11002\"}");

        showTab(2);
        // Tab 2 is shown only after both starts, and must then list both orders.
        AppHarness.waitFor("both on the way", () -> has(OrderCompleteFragment.class, "11001")
                && has(OrderCompleteFragment.class, "11002"));
        tap(OrderCompleteFragment.class, "11001", R.id.tv_two);
        confirm("确定已经送达了吗");
        waitForRequest("staff/waimai/order/finshed {\"order_id\":\"11001\"}");
        AppHarness.waitFor("delivered", () -> !has(OrderCompleteFragment.class, "11001"));
        assertEquals("完成配送", ShadowToast.getTextOfLatestToast());
        tap(OrderCompleteFragment.class, "11002", R.id.tv_two);
        confirm("确定已经送达了吗");
        // Each order's finish goes to its own path and shows its own toast.
        waitForRequest("staff/paotui/v3/order/finished {\"order_id\":\"11002\"}");
        AppHarness.waitFor("finished", () -> !has(OrderCompleteFragment.class, "11002"));
        assertEquals("完成服务", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelNeedsAReason() {
        open();
        showTab(1);
        AppHarness.waitFor("the pending list", () -> has(WaitPendingFragment.class, "11001"));
        tap(WaitPendingFragment.class, "11001", R.id.tv_cancle);
        // Cancel opens a CancelOrderDialog; OK with an empty note must only show a refusal inside
        // the dialog.
        CancelOrderDialog dialog = (CancelOrderDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ok).performClick();
        AppHarness.waitFor("the refusal", () -> AppHarness.shows(dialog.getWindow().getDecorView(), "取消原因不能为空"));
        // The empty attempt must have sent no request whose path contains /cancel.
        assertFalse(server.requests().stream().anyMatch(r -> r.contains("/cancel")));

        // The typed note is sent as the reason next to the order id in the cancel body.
        dialog.etNote.setText("顾客联系不上");
        dialog.findViewById(R.id.tv_ok).performClick();
        waitForRequest("staff/waimai/order/cancel {\"order_id\":\"11001\",\"reason\":\"顾客联系不上\"}");
        AppHarness.waitFor("the order to leave", () -> !has(WaitPendingFragment.class, "11001"));
        // The dialog closes once the cancel succeeds.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void giveUpAnAssignedOrder() {
        open();
        // 10001 is seeded with is_paidan "1"; a successful give-up sets it to "0" while the row
        // stays in the list.
        assertEquals("1", adapter(WaitReceivingFragment.class).getDatas().get(
                position(WaitReceivingFragment.class, "10001")).is_paidan);
        tap(WaitReceivingFragment.class, "10001", R.id.tv_giveup);
        // Giving up uses the waimai cancel path with only the order id, unlike a cancel with a
        // reason.
        waitForRequest("staff/waimai/order/cancel {\"order_id\":\"10001\"}");
        AppHarness.waitFor("no longer assigned", () -> "0".equals(adapter(WaitReceivingFragment.class)
                .getDatas().get(position(WaitReceivingFragment.class, "10001")).is_paidan));
        assertEquals("弃单成功", ShadowToast.getTextOfLatestToast());
    }

    /** Clicks the order's row and returns the intent it started. */
    private Intent openRow(Class<? extends Fragment> c, String orderId) {
        ListView l = listView(c);
        // Only the position picks the row here; the id passed is 0.
        l.performItemClick(null, position(c, orderId), 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(orderId, started.getStringExtra("order_id"));
        return started;
    }

    @Test
    public void rowOpensTheDetailOfItsKind() {
        open();
        // The row's kind picks the detail screen: 10001 opens the TakeOutFood detail and 10004 the
        // RunOrder detail.
        assertEquals(TakeOutFoodOrderDetailActivity.class.getName(),
                openRow(WaitReceivingFragment.class, "10001").getComponent().getClassName());
        assertEquals(RunOrderDetailActivity.class.getName(),
                openRow(WaitReceivingFragment.class, "10004").getComponent().getClassName());
        showTab(1);
        AppHarness.waitFor("the pending list", () -> has(WaitPendingFragment.class, "11001"));
        // Rows of tab 1 carry status 2 in the detail intent.
        assertEquals(2, openRow(WaitPendingFragment.class, "11001").getIntExtra("status", -1));
    }

    @Test
    public void pendingTabShowsTheWaitingCount() {
        open();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.main_tabs);
        // The tab title shows the count of pending orders in parentheses: four in the seed.
        AppHarness.waitFor("the count", () -> "待取货(4)".equals(String.valueOf(tabs.getTabAt(1).getText())));

        // A refresh that fails with a bad token sets the count to 0 instead of keeping 4.
        Api.TOKEN = "expired";
        refresh(WaitPendingFragment.class);
        AppHarness.waitFor("no count", () -> "待取货(0)".equals(String.valueOf(tabs.getTabAt(1).getText())));
    }

    @Test
    public void workingCourierIsAskedToBeLocatedThenTrackedAndTheWorkSwitchStartsAndStopsTheService() {
        open();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The first started service is the push registration; taking it off the queue leaves only
        // later starts for the next check.
        app.getNextStartedService(); // the push registration
        // The location request is checked only after the account answer has arrived.
        waitForAnswer("staff/account/index {}");
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, asked.requestedPermissions);
        // Working, but the permission is not granted yet: the request service must not start.
        assertNull("working, but not to be located yet: no order service", app.getNextStartedService());

        app.grantPermissions(asked.requestedPermissions);
        // The grant is given to the shadow app and the result delivered to the screen by hand,
        // which then starts RequestOrderService.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(RequestOrderService.class.getName(), app.getNextStartedService().getComponent().getClassName());

        // The event tagged request_new_order carries the work switch: false stops
        // RequestOrderService and true starts it again.
        EventBus.getDefault().post(false, "request_new_order");
        assertEquals(RequestOrderService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        EventBus.getDefault().post(true, "request_new_order");
        assertEquals(RequestOrderService.class.getName(), app.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void restingCourierGetsNoOrderServiceAfterAWorkingOnesLogout() throws Exception {
        Hawk.put("remind", true); // the previous courier's work switch, left by the logout
        // Courier 13800000002's token replaces the first one; the checks below expect this courier
        // to get no order service even with the saved switch on.
        AppHarness.login("13800000002");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The permissions are granted up front, so the screen must not ask for them.
        app.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        waitForAnswer("staff/account/index {}");
        assertNull("allowed already: not asked", shadowOf(main).getLastRequestedPermission());
        // The push registration still starts, and nothing starts after it.
        assertEquals(RegisterService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        assertNull("resting: no order service", app.getNextStartedService());
    }

    @Test
    public void newOrderNotificationTapReturnsToTheRunningMainScreen() throws Exception {
        open();
        // The new-order broadcast makes the app post a notification, which is read back by its id.
        main.sendBroadcast(new Intent("android.ijh.NEW_ORDER"));
        AppHarness.waitFor("looper", () -> true);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The saved intent of the notification's content intent names the activity a tap opens.
        Intent tap = shadowOf(shadowOf(notifications).getNotification(273).contentIntent).getSavedIntent();
        ActivityInfo target = main.getPackageManager().getActivityInfo(tap.getComponent(), 0);
        assertEquals(MainActivity.class.getName(), target.name);
        // The singleTask launch mode brings the running main screen back instead of stacking a new
        // one.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, target.launchMode);
    }

    @Test
    public void restoredNetworkReloadsTheLists() {
        open();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With both network types set to null, the connectivity manager reports no connection.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        // An order added now can appear only if a reload really happens.
        String newOrder = server.addOpenOrder();
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHarness.waitFor("looper", () -> true);
        // One list request so far, the first page from open(), so the broadcast without a network
        // reloaded nothing.
        assertEquals("no network: nothing reloads", 1, listRequests(1) + listRequests(2) + listRequests(3));

        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // With Wi-Fi connected, the same broadcast must reload all three lists and bring in the
        // new order.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHarness.waitFor("the reloads", () -> has(WaitReceivingFragment.class, newOrder)
                && listRequests(2) > 0 && listRequests(3) > 0);
    }

    @Test
    public void pushRegistrationReachesTheServer() {
        open();
        Intent register = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RegisterService.class.getName(), register.getComponent().getClassName());
        // Robolectric only records the start, so the service is created and started by hand, and
        // its start command then registers with the server.
        Robolectric.buildService(RegisterService.class, register).create().startCommand(0, 1);
        waitForRequest("staff/entry/set_register {}");
    }

    @Test
    public void updateCheckAfterLoadIsSilentUntilANewerVersionIsOfferedAndInstalled() throws Exception {
        open();
        waitForAnswer("staff/entry/version {}");
        // At the server's current version the check shows no dialog and no toast.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());

        // With a newer version offered, the check that runs after the refresh below offers an
        // update.
        server.setVersion("9.9");
        if (main.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N) {
            StrictMode.enableDeathOnFileUriExposure(); // as the platform does at that target
        }
        refresh(WaitReceivingFragment.class);
        // The offer is a ConfirmDialog whose text carries the offered version.
        AppHarness.waitFor("the offer", () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(AppHarness.shows(offer.getWindow().getDecorView(), "新版本 V9.9，现在更新吗？"));
        // Accepting downloads the package from the server and then starts an install view.
        offer.findViewById(R.id.positive).performClick();

        AppHarness.waitFor("the installer", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The download lands in the app's external downloads folder as staff_update.apk.
        File apk = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "staff_update.apk");
        assertEquals(Uri.fromFile(apk), install.getData());
        // The file holds the body the server returns for its download path, which shows the
        // download wrote it.
        assertEquals("stand-in package /download/staffLtd.apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        // Deleted so the file does not stay behind for later runs.
        assertTrue(apk.delete());
    }
}
