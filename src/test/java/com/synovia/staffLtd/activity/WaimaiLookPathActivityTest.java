/*
 * Tests the route map screen through the real AMap SDK. Two Robolectric shadows wrap the map's add
 * and clear calls and the factory's fromView call; they record what is drawn and each marker
 * view's icon and label, then call through to the SDK. Tests get the screen's intent the way its
 * openers produce it, by tapping the route button in a grab-list row or on a detail screen. They
 * build the screen with location permission, feed a GPS fix through Robolectric's location
 * manager, and compare a sorted text rendering of the drawn markers and lines. Other tests tap the
 * navigation sheet and check the URI of the activity started.
 */
package com.synovia.staffLtd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.synovia.staffLtd.AppHarness;
import com.synovia.staffLtd.R;
import com.synovia.staffLtd.adapter.RunOrderAdapter;
import com.synovia.staffLtd.utils.AMapUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StaffServer;

/**
 * The route screen as its openers start it, through the real AMap SDK. The SDK keeps no readable
 * list of what is on the map, so two recording shadows note what the screen adds (and what a
 * marker view says) and let the SDK do the rest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WaimaiLookPathActivityTest.RecordingAMap.class,
        WaimaiLookPathActivityTest.RecordingDescriptors.class})
public class WaimaiLookPathActivityTest {
    private StaffServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        AppHarness.login("13800000001");
        // The recording lists are static and outlive a test, so they are emptied before each one.
        RecordingAMap.drawn.clear();
        RecordingDescriptors.labels.clear();
    }

    @After
    public void tearDown() {
        AppHarness.stop(server);
    }

    @Test
    public void rowRouteButtonOpensMapOfAllOrdersOnTheWay() {
        // The row's intent carries the order id, status, staff id, type and both addresses as
        // string extras.
        Intent intent = routeIntentFromRow("10001");
        assertEquals(Arrays.asList("10001", "1", "0", "waimai", "西湖区教工路18号", "西湖区文三路100号"),
                Arrays.asList(intent.getStringExtra("order_id"), intent.getStringExtra("order_status"),
                        intent.getStringExtra("staff_id"), intent.getStringExtra("type"),
                        intent.getStringExtra("o_addr"), intent.getStringExtra("addr")));

        open(intent);
        fix();
        // fix() has already waited for this route request, which is sent only after the position
        // arrives.
        assertTrue(server.requests().contains("staff/waimai/order/allroute {\"order_id\":\"10001\"}"));
        // First the courier's own position (the fix, moved into AMap's coordinates by the SDK).
        assertEquals(30.27, me().latitude, 0.01);
        assertEquals(120.15, me().longitude, 0.01);
        // Then every pickup (qu) and drop-off (song) with the labels of the orders sharing it,
        // a dotted line per other order, and the riding route of this one between its markers.
        assertEquals(Arrays.asList(
                "dotted 30.2556,120.1688 30.2902,120.1523",
                "dotted 30.269,120.17 30.2902,120.1523",
                "dotted 30.2741,120.1552 30.2655,120.1501",
                "dotted 30.2741,120.1552 30.2801,120.1402",
                "dotted 30.2772,120.1421 30.2902,120.1523",
                "dotted 30.279,120.156 30.2801,120.1402",
                "line 30.2741,120.1552 30.2741,120.1552 30.2801,120.1402 30.2801,120.1402",
                "marker 30.2741,120.1552",
                "marker 30.2801,120.1402",
                "qu #1/#3/#12 30.2741,120.1552",
                "qu #19 30.269,120.17",
                "qu #2 30.279,120.156",
                "qu #4 30.2556,120.1688",
                "qu #6 30.2772,120.1421",
                "song #19/#6/#5/#4 30.2902,120.1523",
                "song #2/#1/#12 30.2801,120.1402",
                "song #3 30.2655,120.1501"), drawnAfterMe());
    }

    @Test
    public void detailRouteButtonsSendWhatTheMapNavigatesTo() {
        // Registering this package lets the gaode choice start the app URI instead of the market
        // page.
        installed("com.autonavi.minimap");
        // A taken takeaway leads to its shop, a picked-up errand to its customer.
        Intent takeaway = routeIntentFromDetail(TakeOutFoodOrderDetailActivity.class, "11001");
        assertEquals("amapuri://route/plan/?sourceApplication=com.synovia.staffLtd&dlat=30.2741&dlon=120.1552"
                + "&dname=西湖区教工路18号&dev=0&t=3", navigate(open(takeaway), R.id.tv_gaode));
        Intent errand = routeIntentFromDetail(RunOrderDetailActivity.class, "12002");
        assertEquals("amapuri://route/plan/?sourceApplication=com.synovia.staffLtd&dlat=30.2801&dlon=120.1402"
                + "&dname=西湖区文三路100号&dev=0&t=3", navigate(open(errand), R.id.tv_gaode));
    }

    @Test
    public void baiduNavigatesFromTheFixWhenInstalled() {
        installed("com.baidu.BaiduMap");
        WaimaiLookPathActivity map = open(routeIntentFromDetail(TakeOutFoodOrderDetailActivity.class, "11001"));
        fix();
        // The origin is the fix converted with gaoDeToBaidu, matching the bd09ll coord_type in the
        // URI.
        double[] from = AMapUtil.gaoDeToBaidu(me().latitude, me().longitude);
        assertEquals("baidumap://map/direction?origin=" + from[0] + "," + from[1]
                + "&destination=latlng:30.2741,120.1552|name:西湖区教工路18号&coord_type=bd09ll&mode=riding"
                + "&src=com.synovia.staffLtd", navigate(map, R.id.tv_baidu));
    }

    @Test
    public void missingMapAppsOpenTheirMarketPagesAndCancelCloses() {
        // No map package is installed here, so each choice opens a market page and shows a toast.
        WaimaiLookPathActivity map = open(routeIntentFromRow("10001"));
        assertEquals("market://details?id=com.autonavi.minimap", navigate(map, R.id.tv_gaode));
        assertEquals("您尚未安装高德地图", ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=com.baidu.BaiduMap", navigate(map, R.id.tv_baidu));
        assertEquals("您尚未安装百度地图", ShadowToast.getTextOfLatestToast());
        // Cancel only closes the sheet, so no activity is started and navigate returns null.
        assertEquals(null, navigate(map, R.id.tv_cancle));
    }

    @Test
    public void relocateButtonLocatesAgainAndRedraws() {
        WaimaiLookPathActivity map = open(routeIntentFromRow("10001"));
        fix();
        List<String> first = drawnAfterMe();
        // Relocating clears the map, which also empties the recording, so the second fix must draw
        // everything again.
        map.findViewById(R.id.iv_location).performClick();
        fix();
        // One route request per fix: two in all, with the same drawing after the second.
        assertEquals(2, allrouteCount());
        assertEquals(first, drawnAfterMe());
    }

    /** Taps the navigation button, then the sheet's choice; the page started, if any. */
    private static String navigate(WaimaiLookPathActivity map, int choice) {
        map.findViewById(R.id.iv_go).performClick();
        // Lets pending main-looper work run before the latest dialog is read.
        AppHarness.waitFor("looper", () -> true);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(choice).performClick();
        assertFalse(sheet.isShowing());
        Intent started = shadowOf(map).getNextStartedActivity();
        // Decoding lets the expected strings hold place names and the '|' separator unescaped.
        return started == null ? null : Uri.decode(started.getDataString());
    }

    private static void installed(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // A bare PackageInfo with just the name is enough for the package manager to report the
        // package as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static LatLng me() {
        // After a clear, the first recorded object is the courier's own marker, so this needs a
        // fix to have been drawn.
        return ((Marker) RecordingAMap.drawn.get(0)).getPosition();
    }

    /** Feeds a GPS fix once the AMap client listens, and waits until the map is drawn from it. */
    private void fix() {
        ShadowLocationManager gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        // The client's state is static and outlives a test, while the looper clock starts again at
        // each one: after an earlier test had a fix, the client delivered none until the clock ran on.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        // The simulated location reaches only registered listeners, so the fix waits until the
        // client has asked for GPS updates.
        runUntil("the client's GPS request", () -> !gps.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        // The count is taken before the fix, so the wait below sees the route request that this
        // fix triggers, even on a second fix.
        int asked = allrouteCount();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        here.setAccuracy(5);
        here.setTime(System.currentTimeMillis());
        // The fix gets times from the current wall clock and the elapsed-realtime clock.
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        gps.simulateLocation(here);
        runUntil("a fix", () -> allrouteCount() > asked);
        // The riding route is drawn after the markers, so the line is the last thing waited for.
        AppHarness.waitFor("the riding route", () -> drawnAfterMe().stream().anyMatch(d -> d.startsWith("line")));
    }

    /** Runs the looper clock and the real one (the AMap client works on both) until the condition holds. */
    private static void runUntil(String what, BooleanSupplier condition) {
        // At most 100 rounds of 100 ms looper time and 50 ms real sleep, so about 10 s of looper
        // time and 5 s of real time before the assert fails.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The message names what was awaited when the rounds run out.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    private int allrouteCount() {
        int n = 0;
        for (String r : server.requests()) {
            if (r.startsWith("staff/waimai/order/allroute ")) {
                n++;
            }
        }
        return n;
    }

    /** What the screen drew after its own position marker, one sorted line each. */
    private static List<String> drawnAfterMe() {
        List<String> out = new ArrayList<>();
        // Starting at min(1, size) skips the courier's marker and gives an empty sublist when
        // nothing has been drawn.
        for (Object o : RecordingAMap.drawn.subList(Math.min(1, RecordingAMap.drawn.size()), RecordingAMap.drawn.size())) {
            if (o instanceof Marker) {
                Marker m = (Marker) o;
                // The first icon is looked up by reference; a marker with no icon, or with one not
                // made by fromView, prints as marker.
                String label = m.getIcons().isEmpty() ? null : RecordingDescriptors.labels.get(m.getIcons().get(0));
                out.add((label == null ? "marker" : label) + " " + point(m.getPosition()));
            } else {
                Polyline line = (Polyline) o;
                // Anything that is not a Marker is taken to be a Polyline, since only the two
                // shadow methods add to the list.
                StringBuilder s = new StringBuilder(line.isDottedLine() ? "dotted" : "line");
                for (LatLng p : line.getPoints()) {
                    s.append(' ').append(point(p));
                }
                out.add(s.toString());
            }
        }
        // Sorting makes the comparison independent of the order in which the screen draws.
        Collections.sort(out);
        return out;
    }

    private static String point(LatLng p) {
        // Plain double formatting drops trailing zeros, so a latitude of 30.2690 prints as 30.269.
        return p.latitude + "," + p.longitude;
    }

    /** Opens the grab list and taps the route button in the order's row. */
    private Intent routeIntentFromRow(String orderId) {
        MainActivity main = AppHarness.openMain(null);
        ListView list = (ListView) main.findViewById(R.id.wait_receiving_list);
        AppHarness.waitFor("the grab list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        RunOrderAdapter adapter = (RunOrderAdapter) list.getAdapter();
        int row = 0;
        // Linear search through the loaded rows; an id not in the list ends in an
        // IndexOutOfBoundsException.
        while (!orderId.equals(adapter.getDatas().get(row).order_id)) {
            row++;
        }
        // getView builds a fresh row view for that position, whose route button starts the map
        // from main.
        adapter.getView(row, null, list).findViewById(R.id.tv_one).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens the detail screen of the order and taps its route button once it has loaded. */
    private static Intent routeIntentFromDetail(Class<? extends Activity> detail, String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), detail).putExtra("order_id", orderId);
        Activity screen = Robolectric.buildActivity(detail, intent).setup().get();
        View route = screen.findViewById(R.id.tv_one);
        // The route button gets its click listener only once the detail has loaded, so that
        // listener is the signal to tap.
        AppHarness.waitFor("the detail", () -> shadowOf(route).getOnClickListener() != null);
        route.performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Builds the route screen the opener's intent names, with the location permission granted. */
    private static WaimaiLookPathActivity open(Intent intent) {
        // Fails early if the opener aimed its intent at another screen.
        assertEquals(WaimaiLookPathActivity.class.getName(), intent.getComponent().getClassName());
        // Fine location is granted so the screen can ask for a fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return Robolectric.buildActivity(WaimaiLookPathActivity.class, intent).setup().get();
    }

    /** Notes what the screen adds to the map, from the last clear() on; the SDK still adds it. */
    @Implements(value = AMap.class, isInAndroidSdk = false)
    public static class RecordingAMap {
        /**
         * Static, so the test reads the same list that every shadow instance fills.
         */
        static final List<Object> drawn = new ArrayList<>();
        @RealObject
        AMap real;

        @Implementation
        protected Marker addMarker(MarkerOptions options) {
            // The @Direct reflector calls the real SDK method past this shadow, so the marker
            // still reaches the map.
            Marker marker = reflector(Sdk.class, real).addMarker(options);
            drawn.add(marker);
            return marker;
        }

        @Implementation
        protected Polyline addPolyline(PolylineOptions options) {
            Polyline line = reflector(Sdk.class, real).addPolyline(options);
            drawn.add(line);
            return line;
        }

        @Implementation
        protected void clear() {
            reflector(Sdk.class, real).clear();
            // Emptied after the SDK clear, so the list holds only what has been drawn since the
            // last clear.
            drawn.clear();
        }

        @ForType(AMap.class)
        interface Sdk {
            @Direct
            Marker addMarker(MarkerOptions options);

            @Direct
            Polyline addPolyline(PolylineOptions options);

            @Direct
            void clear();
        }
    }

    /** Notes the label and icon of each marker view, "qu #1/#3" or "song #2". */
    @Implements(value = BitmapDescriptorFactory.class, isInAndroidSdk = false)
    public static class RecordingDescriptors {
        /**
         * Keyed by reference, so each descriptor instance keeps its own label whatever equality
         * the SDK class defines.
         */
        static final Map<BitmapDescriptor, String> labels = new IdentityHashMap<>();

        @Implementation
        protected static BitmapDescriptor fromView(View view) {
            BitmapDescriptor descriptor = reflector(Sdk.class).fromView(view);
            // getCreatedFromResId gives the resource the marker image was made from: icon_qu gives
            // the qu prefix, icon_song gives song, and any other icon gives a question mark.
            int icon = shadowOf(((ImageView) view.findViewById(R.id.iv_marker)).getDrawable()).getCreatedFromResId();
            String text = ((TextView) view.findViewById(R.id.tv_marker)).getText().toString();
            labels.put(descriptor, (icon == R.mipmap.icon_qu ? "qu " : icon == R.mipmap.icon_song ? "song " : "? ") + text);
            return descriptor;
        }

        @ForType(BitmapDescriptorFactory.class)
        interface Sdk {
            @Static
            @Direct
            BitmapDescriptor fromView(View view);
        }
    }
}
