package com.synovia.staffLtd.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.synovia.staffLtd.widget.BaseApplication;

/**
 * Map helpers for the route screen: point conversion, readable time and distance, and handing
 * navigation to the AMap or Baidu app.
 */
public class AMapUtil {

    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /** seconds as "1小时5分钟", "12分钟" or "40秒". */
    public static String getFriendlyTime(Context context, int seconds) {
        if (seconds >= 3600) {
            // For example, 3900 s gives 1小时5分钟. Leftover seconds are dropped, so 3659 gives
            // 1小时0分钟.
            return (seconds / 3600) + "小时" + (seconds % 3600 / 60) + "分钟";
        }
        if (seconds >= 60) {
            // Leftover seconds are dropped, so 125 gives 2分钟.
            return (seconds / 60) + "分钟";
        }
        return seconds + "秒";
    }

    /** meters as "2.3公里" from 1 km on, else "800米". */
    public static String getFriendlyLength(int meters) {
        if (meters >= 1000) {
            // For example, 2345 gives 2.3公里 and 999 gives 999米. The decimal mark follows the
            // device locale.
            return String.format(java.util.Locale.getDefault(), "%.1f公里", meters / 1000.0);
        }
        return meters + "米";
    }

    /** Whether the app packageName is installed. */
    public static boolean isInstallByRead(String packageName) {
        try {
            // A missing package throws NameNotFoundException, which means not installed.
            BaseApplication.context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens AMap with a riding route from the current position to lat/lng (GCJ-02). */
    public static void getGaoDeMapUri(Context context, String lat, String lng, String addr) {
        // lat and lng are added without encoding, so they must be plain numbers. Only the app name
        // and addr are encoded.
        String uri = "amapuri://route/plan/?sourceApplication=" + Uri.encode(context.getPackageName())
                + "&dlat=" + lat + "&dlon=" + lng + "&dname=" + Uri.encode(addr) + "&dev=0&t=3";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // With a fixed package, startActivity throws ActivityNotFoundException if the app is
        // missing, so check isInstallByRead first.
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }

    /** Opens Baidu Map with a riding route between two points in Baidu coordinates (BD-09). */
    public static void getBaiduMapUri(Context context, String fromLat, String fromLng,
                                      String toLat, String toLng, String addr) {
        // The origin goes in unencoded. The "|" and the name inside the destination are encoded as
        // one value.
        String uri = "baidumap://map/direction?origin=" + fromLat + "," + fromLng
                + "&destination=" + Uri.encode("latlng:" + toLat + "," + toLng + "|name:" + addr)
                + "&coord_type=bd09ll&mode=riding&src=" + Uri.encode(context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage("com.baidu.BaiduMap");
        context.startActivity(intent);
    }

    /** Converts a GCJ-02 point to Baidu's BD-09. Returns [0] = lat, [1] = lng. */
    public static double[] gaoDeToBaidu(double lat, double lng) {
        // Returns lat first, unlike Utils.transform, which returns lng first.
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = lng;
        double y = lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * xPi);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }
}
