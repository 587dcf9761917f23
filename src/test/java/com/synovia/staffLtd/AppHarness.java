package com.synovia.staffLtd;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synovia.staffLtd.activity.MainActivity;
import com.synovia.staffLtd.model.Api;
import com.synovia.staffLtd.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.StaffServer;

/** Test helpers: the stand-in server on a free port, and waiting on the main looper. */
public final class AppHarness {
    private AppHarness() {
    }

    /** Starts the stand-in server on a free port and points the app at it. */
    public static StaffServer startServer() throws Exception {
        // Port 0 lets the server take any free port. BASE_URL is a static the app reads, so every
        // test that starts a server points the app at its own port.
        StaffServer server = StaffServer.start(0);
        Api.BASE_URL = "http://127.0.0.1:" + server.port() + "/";
        return server;
    }

    /**
     * Controllers from openMain, kept so stop() can destroy them. It is cleared there so a later
     * test never destroys them twice.
     */
    private static final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    /** Opens the main screen (intent may be null); stop() destroys it so its lists stop listening. */
    public static MainActivity openMain(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Destroys the main screens opened by openMain, then stops the server. */
    public static void stop(StaffServer server) {
        for (ActivityController<MainActivity> controller : opened) {
            // The screens are destroyed before the server stops, so their lists are gone before
            // requests could go unanswered.
            controller.pause().stop().destroy();
        }
        opened.clear();
        server.stop();
    }

    /** Logs in through the server with the seed password and sets Api.TOKEN. */
    public static void login(String mobile) throws Exception {
        Api.TOKEN = HttpUtils.requestData("staff/entry/login",
                "{\"mobile\":\"" + mobile + "\",\"passwd\":\"123456\"}").execute().body().data.token;
    }

    /** Whether a shown TextView under root (e.g. a Snackbar's, under a window's decor view) reads text. */
    public static boolean shows(View root, String text) {
        // isShown is false for a hidden view or one under a hidden ancestor, so hidden copies of
        // the text do not count.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The ten seconds run from the first call. With an always-true condition this runs the
        // looper once and returns.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after a failed check, so the condition gets one more
            // look once the looper has run.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps each view of activity in turn and checks that none of the taps started a screen. */
    public static void assertTapsStartNothing(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
            // Lets each tap's posted work finish before the next tap.
            waitFor("looper", () -> true);
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
