// Stand-in for the JPush SDK's JPushInterface (cn.jpush.android.api), written from the app's callers.
// The push service itself is outside this app and is not rebuilt: this keeps the state the app reads.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Keeps whether push is stopped and the device's registration id, both in SharedPreferences so
 * they last across restarts. The id is made once per install, by {@link #init(Context)}.
 */
public class JPushInterface {

    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_STOPPED = "stopped";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private static boolean debug;

    /** Logs each state change when on. */
    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    /** Registers this install: makes the registration id the first time. */
    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getString(KEY_REGISTRATION_ID, null) == null) {
            // The real SDK gets this id from the JPush service; here it is a random UUID made on
            // the device.
            String id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
            log("registered " + id);
        }
    }

    /** The id made by init, or "" before init has run. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
        log("push stopped");
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
        log("push resumed");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
