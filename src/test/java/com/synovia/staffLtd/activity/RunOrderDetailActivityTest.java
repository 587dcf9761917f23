/*
 * Robolectric tests open the errand order detail screen with an intent, as the order lists do, and
 * check both what it shows and how its single action button moves an order through its states on
 * the stub server. Each test logs a courier in first. open() builds the activity and counts the
 * order as loaded once the progress wheel is gone. step() taps the action button, confirms in the
 * newest dialog when asked, then polls a caller's condition for the reloaded screen, so steps must
 * come in the order the server accepts. Other tests cover cancelling with a reason, a finished
 * order, taps made before loading and the photo viewer.
 */
package com.synovia.staffLtd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.synovia.staffLtd.AppHarness;
import com.synovia.staffLtd.R;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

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
public class RunOrderDetailActivityTest {
    private StaffServer server;
    private RunOrderDetailActivity detail;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        // The courier's session must exist before any activity is built, because each test opens
        // the detail screen itself, and the screen loads the order as soon as it opens.
        AppHarness.login("13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open(Intent intent) {
        detail = Robolectric.buildActivity(RunOrderDetailActivity.class, intent).setup().get();
        // The hidden progress wheel is the only sign of a finished load, so every assertion after
        // open() reads a loaded order.
        AppHarness.waitFor("the order", () -> detail.findViewById(R.id.progress_wheel).getVisibility() == View.GONE);
    }

    /** As the open-orders list (WaitReceivingFragment) opens an errand row. */
    private void openFromOpenList(String orderId) {
        // Only the order_id extra is set; with no FragmentFrom extra the screen behaves as it does
        // for the open list.
        open(new Intent(RuntimeEnvironment.getApplication(), RunOrderDetailActivity.class).putExtra("order_id", orderId));
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** Taps the step button, confirms if asked, and waits for the reload. */
    private void step(boolean confirm, String what, BooleanSupplier reloaded) {
        // The same button carries each next action, and its label changes from grab to pickup to
        // confirm as the order advances.
        detail.findViewById(R.id.tv_two).performClick();
        if (confirm) {
            // The confirm tap goes to the most recent dialog, so it must be the one this tap just
            // opened.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        }
        AppHarness.waitFor(what, reloaded);
    }

    @Test
    public void openOrderShowsItselfAndIsGrabbedPickedUpAndFinished() {
        openFromOpenList("10010");
        assertEquals("上城区解放路50号", text(R.id.tv_take_address));
        assertEquals("拱墅区莫干山路200号\n1单元101", text(R.id.tv_send_address));
        assertEquals("周小姐\n13900000003", text(R.id.tv_take_name));
        // The expected note ends in three spaces, so the screen's padding after the note text is
        // part of the check.
        assertEquals("钥匙一串   ", text(R.id.tv_note));
        assertTrue(detail.findViewById(R.id.ll_tip).isShown());
        // Only the end of the tip label is compared, because the amount follows a prefix.
        assertTrue(text(R.id.tv_tip_price).endsWith("5.00"));
        assertFalse(detail.findViewById(R.id.tv_vsContent).isShown());
        assertTrue(detail.findViewById(R.id.ll_wo_qu).isShown());
        assertEquals("抢单", text(R.id.tv_two));

        // Grabbing needs no confirmation, while pickup and finish both go through the confirm
        // dialog.
        step(false, "grab", () -> "取货".equals(text(R.id.tv_two)));
        assertEquals("待取送＞待取货", text(R.id.Tv_paotui_orderStatu));
        assertTrue(detail.findViewById(R.id.tv_cancle).isShown());
        // After pickup the cancel link is hidden, so an order that is already in hand can no
        // longer be cancelled from this screen.
        step(true, "pickup", () -> "待完成＞（待确认）".equals(text(R.id.Tv_paotui_orderStatu)));
        assertEquals("确认完成", text(R.id.tv_two));
        assertFalse(detail.findViewById(R.id.tv_cancle).isShown());
        step(true, "finish", () -> "已完成".equals(text(R.id.tv_staff_status)));
        // A finished errand order loses its whole status bar; the house-order test below expects
        // the opposite.
        assertFalse(detail.findViewById(R.id.ll_order_status).isShown());
    }

    @Test
    public void maiOrderWithoutPickupPointIsCancelledOnlyWithAReason() {
        // As the pending list (WaitPendingFragment) opens an errand row.
        open(new Intent(RuntimeEnvironment.getApplication(), RunOrderDetailActivity.class)
                .putExtra("FragmentFrom", "WaitPendingFragment").putExtra("order_id", "11003"));
        // Opened from the pending list, this order shows the buy marker in place of the pickup
        // block, and it shows the estimated goods price.
        assertEquals("购", text(R.id.tv_qu));
        assertFalse(detail.findViewById(R.id.ll_wo_qu).isShown());
        assertFalse(detail.findViewById(R.id.iv_order_take).isShown());
        assertEquals("电池 4 节   ", text(R.id.tv_note));
        assertEquals("￥12.00", text(R.id.TvGoodsEstimatedMoney));
        assertEquals("取货", text(R.id.tv_two));

        detail.findViewById(R.id.tv_cancle).performClick();
        // The wait gives the main looper an idle pass so that ButterKnife, which ignores a click
        // that comes too soon after another, will take the next one.
        AppHarness.waitFor("looper", () -> true); // ButterKnife takes clicks again after an idle
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ok).performClick();
        // An empty reason is refused on the device: the dialog stays open and no cancel request
        // reaches the server.
        AppHarness.waitFor("the refusal", () -> AppHarness.shows(dialog.getWindow().getDecorView(), "取消原因不能为空"));
        assertTrue(dialog.isShowing());
        // The whole request log is searched as a string, so no logged request may contain the word
        // cancel at this point.
        assertFalse(server.requests().toString().contains("cancel"));

        ((EditText) dialog.findViewById(R.id.et_note)).setText("商品缺货");
        dialog.findViewById(R.id.tv_ok).performClick();
        AppHarness.waitFor("the cancelled order", () -> "已取消".equals(text(R.id.tv_staff_status)));
        assertFalse(dialog.isShowing());
        // Each logged request is its path followed by its JSON body, so this exact entry proves
        // the order id and the typed reason were both sent.
        assertTrue(server.requests().contains("staff/waimai/order/cancel {\"order_id\":\"11003\",\"reason\":\"商品缺货\"}"));
        assertTrue(AppHarness.shows(detail.getWindow().getDecorView(), "取消成功"));
        assertFalse(detail.findViewById(R.id.ll_order_status).isShown());
    }

    @Test
    public void finishedHouseOrderKeepsItsBarWithTheDisabledButton() throws Exception {
        // A second login replaces the session set up in setUp, so this order is loaded as that
        // courier's.
        AppHarness.login("13800000003");
        openFromOpenList("22001");
        assertTrue(detail.findViewById(R.id.ll_order_status).isShown());
        assertEquals("已完成", text(R.id.tv_two));
        // The finished house order keeps its status bar, but its action button is shown disabled.
        assertFalse(detail.findViewById(R.id.tv_two).isEnabled());
    }

    @Test
    public void tapsThatReadTheOrderDoNothingWhileItIsNotLoaded() {
        // The activity is built without open(), so there is no wait for the load and the taps
        // below happen while no order is loaded.
        detail = Robolectric.buildActivity(RunOrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RunOrderDetailActivity.class).putExtra("order_id", "99999")).setup().get();
        // The two call buttons and the staff status row all read the order, so each must start no
        // activity until the order has arrived.
        AppHarness.assertTapsStartNothing(detail, R.id.iv_take_call, R.id.iv_send_call, R.id.rl_staff_status);
    }

    @Test
    public void photoOpensTheViewerAtThatPage() {
        openFromOpenList("10010");
        GridView pics = (GridView) detail.findViewById(R.id.pics);
        assertEquals(2, pics.getAdapter().getCount());
        // Clicking position 1 must open the viewer at that page while still handing it the full
        // list of pictures.
        pics.performItemClick(pics.getAdapter().getView(1, null, pics), 1, 1);

        Intent look = shadowOf(detail).getNextStartedActivity();
        assertEquals(LookImageActivity.class.getName(), look.getComponent().getClassName());
        // Picture addresses are expected on the stub server's own port, so the screen must turn
        // the order's picture paths into full addresses against that base.
        String base = "http://127.0.0.1:" + server.port() + "/";
        assertEquals(Arrays.asList(base + "pics/1.png", base + "pics/2.png"), look.getStringArrayListExtra("pics"));
        assertEquals(1, look.getIntExtra("page", -1));

        // The viewer is built from the exact intent the detail screen started, which shows that it
        // reads both the list and the page extras.
        LookImageActivity viewer = Robolectric.buildActivity(LookImageActivity.class, look).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.image_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }
}
