package com.synovia.staffLtd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.synovia.staffLtd.model.Api;

import java.util.function.BooleanSupplier;

import stubserver.StaffServer;

/** Test helpers: the stand-in server on a free port, and waiting on the main looper. */
public final class AppHarness {
    private AppHarness() {
    }

    /** Starts the stand-in server on a free port and points the app at it. */
    public static StaffServer startServer() throws Exception {
        StaffServer server = StaffServer.start(0);
        Api.BASE_URL = "http://127.0.0.1:" + server.port() + "/";
        return server;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
