/*
 * Runs the working courier's location service end to end. It logs in, grants location, builds
 * main, waits for the grab list, and picks up the service intent main starts once the server
 * reports the courier working. A new open order is added to the stub server before the service is
 * built. The test then moves the looper clock one second at a time with a new GPS fix each time,
 * until the service sends a position. It then waits for the notification and for the new order to
 * appear in the grab list. The finally block tears down service, main and server even when an
 * assertion fails.
 */
package com.synovia.staffLtd.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;

import com.synovia.staffLtd.AppHarness;
import com.synovia.staffLtd.R;
import com.synovia.staffLtd.activity.MainActivity;
import com.synovia.staffLtd.adapter.RunOrderAdapter;
import com.synovia.staffLtd.fragment.WaitReceivingFragment;
import com.synovia.staffLtd.model.Global;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

import stubserver.StaffServer;

/** The working courier's location service, with the real AMap location client fed by the GPS. */
@RunWith(RobolectricTestRunner.class)
public class RequestOrderServiceTest {

    @Test
    public void positionRevealingANewOrderNotifiesAndReloadsTheGrabList() throws Exception {
        StaffServer server = AppHarness.startServer();
        AppHarness.login("13800000001");
        // Vibration is turned on so the notification carries the vibrate pattern checked at the
        // end.
        Global.vibrator = true;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ServiceController<RequestOrderService> service = null;
        try {
            // Finds the grab-list fragment by type; get() throws if main holds none.
            ListView grab = (ListView) main.get().getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof WaitReceivingFragment).findFirst().get()
                    .getView().findViewById(R.id.wait_receiving_list);
            AppHarness.waitFor("the grab list", () -> grab.getAdapter().getCount() > 0);
            // That first start is discarded so that the next service read is the one main starts
            // for work.
            shadowOf(app).getNextStartedService(); // the push registration
            // The server says working, so the order service starts too.
            AppHarness.waitFor("the order service", () -> shadowOf(app).peekNextStartedService() != null);
            Intent work = shadowOf(app).getNextStartedService();
            assertEquals(RequestOrderService.class.getName(), work.getComponent().getClassName());

            ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
            // The GPS provider must be enabled for the simulated fixes to be delivered.
            gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            // Added before the service starts, so the order list is reloaded only after a position
            // goes out.
            String newOrder = server.addOpenOrder();
            // startCommand(0, 1) delivers the work intent with flags 0 and start id 1.
            service = Robolectric.buildService(RequestOrderService.class, work).create().startCommand(0, 1);

            // The client answers every 30 s (at 3 s a failed network fix, no Wi-Fi or cell here); the
            // service skips the first GPS fix, so the position goes out about 60 s after the start.
            // The clock moves a second at a time, each with a new GPS fix.
            long end = SystemClock.uptimeMillis() + 120000;
            while (server.requests().stream().noneMatch(r -> r.startsWith("staff/entry/position {"))) {
                assertTrue("no position sent", SystemClock.uptimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(30.28);
                fix.setLongitude(120.14);
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                gps.simulateLocation(fix);
                // The short real sleep gives threads outside the main looper time to act between
                // rounds.
                Thread.sleep(20);
            }

            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // Both the notification with id 273 and the reloaded grab list holding the new order
            // must be present.
            AppHarness.waitFor("the new order", () -> shadowOf(notifications).getNotification(273) != null
                    && ((RunOrderAdapter) grab.getAdapter()).getDatas().stream().anyMatch(i -> newOrder.equals(i.order_id)));
            Notification n = shadowOf(notifications).getNotification(273);
            assertEquals("来新订单啦", n.tickerText.toString());
            // Notification.vibrate alternates wait and on times: no delay, 500 ms on, 200 ms off,
            // 500 ms on.
            assertArrayEquals(new long[]{0, 500, 200, 500}, n.vibrate);
        } finally {
            // service stays null if the test failed before it was built.
            if (service != null) {
                service.destroy();
            }
            main.pause().stop().destroy();
            server.stop();
        }
    }
}
