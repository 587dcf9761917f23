/*
 * Drives the takeaway order detail screen under Robolectric against a stub staff server. The
 * server is started before each test and stopped after it, and the courier is logged in. Each test
 * builds the screen with an order id extra, waits for its progress wheel to hide, then reads view
 * texts and taps the step button and the cancel link. It checks both what the screen shows and the
 * requests the server received. The step helper joins a tap, an optional confirm dialog and a wait
 * for the button's new label, so each step has finished before the next one is asserted.
 */
package com.synovia.staffLtd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synovia.staffLtd.AppHarness;
import com.synovia.staffLtd.R;
import com.synovia.staffLtd.model.Data;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StaffServer;

@RunWith(RobolectricTestRunner.class)
public class TakeOutFoodOrderDetailActivityTest {
    private StaffServer server;
    /**
     * Set by open() or directly by a test; text() and step() read from whichever screen was built
     * last.
     */
    private TakeOutFoodOrderDetailActivity detail;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        AppHarness.login("13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open(Intent intent) {
        // setup() runs create, start and resume; the wait on the hidden progress wheel keeps later
        // reads from racing the order load.
        detail = Robolectric.buildActivity(TakeOutFoodOrderDetailActivity.class, intent).setup().get();
        AppHarness.waitFor("the order", () -> detail.findViewById(R.id.progress_wheel).getVisibility() == View.GONE);
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** Taps the step button, confirms if asked, and waits for the reloaded button label. */
    private void step(boolean confirm, String next) {
        detail.findViewById(R.id.tv_two).performClick();
        if (confirm) {
            // getLatestDialog returns the most recently shown dialog, so confirm should be true
            // only when this tap opens one; otherwise an older dialog would be clicked.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        }
        // The new label is the sign that the order reloaded, so the next tap acts on the updated
        // state rather than the old one.
        AppHarness.waitFor(next, () -> next.equals(text(R.id.tv_two)));
    }

    @Test
    public void tapsThatReadTheOrderDoNothingWhileItIsNotLoaded() {
        // Built without open(), so the taps below happen right after setup, before any order has
        // loaded.
        detail = Robolectric.buildActivity(TakeOutFoodOrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TakeOutFoodOrderDetailActivity.class).putExtra("order_id", "99999")).setup().get();
        AppHarness.assertTapsStartNothing(detail, R.id.iv_take_call, R.id.iv_send_call, R.id.rl_staff_status);
    }

    @Test
    public void openOrderShowsItselfAndIsGrabbedStartedAndFinished() {
        // As the open-orders list (WaitReceivingFragment) opens a takeaway row.
        open(new Intent(RuntimeEnvironment.getApplication(), TakeOutFoodOrderDetailActivity.class)
                .putExtra("order_id", "10003"));
        assertEquals("小李炒饭", text(R.id.tv_shop_name));
        assertEquals("西湖区学院路35号", text(R.id.tv_take_address));
        assertEquals("西湖区文三路100号3幢502室", text(R.id.tv_send_address));
        ListView goods = (ListView) detail.findViewById(R.id.goods_list);
        assertEquals(2, goods.getAdapter().getCount());
        // Items are Data.Product objects, so the adapter holds model entries, not view strings.
        assertEquals("蛋炒饭", ((Data.Product) goods.getAdapter().getItem(0)).title);
        assertEquals("需要配送员代收36.50元", text(R.id.tv_vsContent));
        assertTrue(detail.findViewById(R.id.tv_vsContent).isShown());
        assertTrue(detail.findViewById(R.id.cl_reminders).isShown());
        assertEquals("已超时5分钟", text(R.id.tv_reminder_time));
        assertFalse(detail.findViewById(R.id.ll_tip).isShown());
        assertEquals("抢单", text(R.id.tv_two));
        assertFalse(detail.findViewById(R.id.tv_cancle).isShown());

        // Grabbing needs no confirmation, and the cancel link appears only once the order is
        // taken.
        step(false, "送餐");
        assertTrue(detail.findViewById(R.id.tv_cancle).isShown());
        step(true, "已送达");
        assertFalse(detail.findViewById(R.id.tv_cancle).isShown());
        // The last step is done by hand because it is checked through the status text, not through
        // a new button label.
        detail.findViewById(R.id.tv_two).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        AppHarness.waitFor("the done order", () -> "已完成".equals(text(R.id.tv_staff_status)));
        // The whole step bar hides once the order is finished.
        assertFalse(detail.findViewById(R.id.ll_order_status).isShown());
    }

    @Test
    public void cancelNeedsAReason() {
        // As the pending list (WaitPendingFragment) opens a takeaway row.
        open(new Intent(RuntimeEnvironment.getApplication(), TakeOutFoodOrderDetailActivity.class)
                .putExtra("status", 2).putExtra("order_id", "11001"));
        assertEquals("送餐", text(R.id.tv_two));
        detail.findViewById(R.id.tv_cancle).performClick();
        AppHarness.waitFor("looper", () -> true); // ButterKnife takes clicks again after an idle
        Dialog dialog = ShadowDialog.getLatestDialog();

        // With the reason field empty, the dialog stays open and no cancel request is sent.
        dialog.findViewById(R.id.tv_ok).performClick();
        AppHarness.waitFor("the refusal", () -> AppHarness.shows(dialog.getWindow().getDecorView(), "取消原因不能为空"));
        assertTrue(dialog.isShowing());
        assertFalse(server.requests().toString().contains("cancel"));

        ((EditText) dialog.findViewById(R.id.et_note)).setText("顾客不要了");
        dialog.findViewById(R.id.tv_ok).performClick();
        AppHarness.waitFor("the cancelled order", () -> "已取消".equals(text(R.id.tv_staff_status)));
        assertFalse(dialog.isShowing());
        // The cancel request carries the order id and the typed reason as a JSON body.
        assertTrue(server.requests().contains("staff/waimai/order/cancel {\"order_id\":\"11001\",\"reason\":\"顾客不要了\"}"));
        assertTrue(AppHarness.shows(detail.getWindow().getDecorView(), "取消成功"));
        assertFalse(detail.findViewById(R.id.ll_order_status).isShown());
    }
}
