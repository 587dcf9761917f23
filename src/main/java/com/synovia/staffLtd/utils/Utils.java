/*
 * Gathers stateless helpers for the screens: crash logging to a file, date formatting, a call
 * confirmation dialog, version lookup, pixel sizes, round bitmap cropping and a WGS-84 to GCJ-02
 * coordinate shift. The methods share no state. saveCrashInfo2File and getVersion read
 * BaseApplication.context, which the application's onCreate sets.
 */
package com.synovia.staffLtd.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;

import com.synovia.staffLtd.widget.BaseApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the screens.
 */
public class Utils {

    /**
     * Appends the stack trace of e, with the time, to crash.log in the app's files dir.
     */
    public static void saveCrashInfo2File(Throwable e) {
        // Printed first so the trace reaches standard error even when the file can't be written.
        e.printStackTrace();
        if (BaseApplication.context == null) {
            return;
        }
        File file = new File(BaseApplication.context.getFilesDir(), "crash.log");
        PrintWriter writer = null;
        try {
            // true opens the file for appending, so each crash adds a timestamped trace and a
            // blank line after earlier ones; a failure to open is ignored, and finally closes
            // whatever was opened.
            writer = new PrintWriter(new FileWriter(file, true));
            writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
            e.printStackTrace(writer);
            writer.println();
        } catch (IOException ignored) {
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    /**
     * Formats dateline, a time in seconds as a string, with pattern. An empty dateline gives "".
     */
    public static String convertDate(String dateline, String pattern) {
        if (TextUtils.isEmpty(dateline)) {
            return "";
        }
        // Seconds become milliseconds for Date: "86400" gives 86400000 ms, one day after the epoch
        // in the default time zone. A non-numeric dateline makes parseLong throw
        // NumberFormatException.
        long millis = Long.parseLong(dateline) * 1000;
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Asks before dialling phone; confirming opens the dialer with the number filled in.
     */
    public static void showCallPhoneDialog(final Context context, String title, final String phone) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(phone)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL only fills in the dialer; the user still places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** The app's versionName, or "" if it cannot be read. */
    public static String getVersion() {
        try {
            Context context = BaseApplication.context;
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int dipToPx(Context context, int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 5 dip at density 1.5 is 7.5,
        // giving 8 instead of 7.
        return (int) (dip * density + 0.5f);
    }

    /** A round crop of the centre of bitmap, as wide as its shorter side. */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size = Math.min(width, height);
        // Centres the square on the longer side: a 200x100 bitmap gives size 100, left 50, top 0,
        // so the source rect is (50,0,150,100).
        int left = (width - size) / 2;
        int top = (height - size) / 2;

        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // The circle must be drawn before SRC_IN is set; SRC_IN then keeps bitmap pixels only
        // where the circle left opaque pixels.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Rect src = new Rect(left, top, left + size, top + size);
        Rect dst = new Rect(0, 0, size, size);
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    /**
     * Used by transform to scale the offsets from transformLat and transformLng into degrees.
     */
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /**
     * Converts a WGS-84 point to GCJ-02 (the map's coordinates). Returns [0] = lng, [1] = lat.
     * Points outside China are returned unchanged.
     */
    public static double[] transform(double lat, double lng) {
        // Arguments are lat, lng, but the result is lng, lat, the reverse of
        // AMapUtil.gaoDeToBaidu. For example, (0.5, 100) has a lat below 0.8293, so {100, 0.5} is
        // returned unchanged.
        if (outOfChina(lat, lng)) {
            return new double[]{lng, lat};
        }
        // Both offsets take the point relative to lng 105, lat 35; the lines below scale them into
        // degrees using the latitude's sine and cosine.
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lng + dLng, lat + dLat};
    }

    private static boolean outOfChina(double lat, double lng) {
        // A plain rectangle test on the two ranges; any point inside the box gets shifted.
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * Physical pixels, not dip.
     */
    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** True for null, "" or only blanks. */
    public static boolean isEmpty(String s) {
        // Unlike TextUtils.isEmpty, blanks count as empty: "  " gives true.
        return s == null || s.trim().length() == 0;
    }
}
