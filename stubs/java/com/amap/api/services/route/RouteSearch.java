// Stand-in for the AMap search SDK's RouteSearch (com.amap.api.services.route), written from the app's callers.
// The real search asks AMap's servers; this one computes the route on the device.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Route search. A riding route is the straight segment between the two points, its length the
 * great-circle distance and its time that length at a riding speed of 15 km/h. The answer comes
 * on the main thread with code 1000, or code 1901 when a point is missing.
 */
public class RouteSearch {

    /** Success code of a search. */
    private static final int CODE_SUCCESS = 1000;
    /** Code for an invalid query. */
    private static final int CODE_INVALID_PARAMETER = 1901;

    private static final double EARTH_RADIUS_M = 6371008.8;
    private static final double RIDING_SPEED_M_PER_S = 15000.0 / 3600.0;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /** Computes the riding route and answers later on the main thread. */
    public void calculateRideRouteAsyn(RideRouteQuery query) {
        final LatLonPoint from = query.fromAndTo.from;
        final LatLonPoint to = query.fromAndTo.to;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (from == null || to == null) {
                    listener.onRideRouteSearched(null, CODE_INVALID_PARAMETER);
                    return;
                }
                listener.onRideRouteSearched(ride(from, to), CODE_SUCCESS);
            }
        });
    }

    private static RideRouteResult ride(LatLonPoint from, LatLonPoint to) {
        List<LatLonPoint> line = new ArrayList<>();
        line.add(from);
        line.add(to);
        float distance = (float) haversine(from, to);
        long duration = Math.round(distance / RIDING_SPEED_M_PER_S);
        RidePath path = new RidePath(Collections.singletonList(new RideStep(line)), distance, duration);
        return new RideRouteResult(Collections.singletonList(path), from, to);
    }

    /** Great-circle distance in metres. */
    private static double haversine(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Start and end of a route. */
    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    /** A riding route query. */
    public static class RideRouteQuery {
        final FromAndTo fromAndTo;

        public RideRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }
    }

    /** Answers of the searches; the code is 1000 on success. */
    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }
}
