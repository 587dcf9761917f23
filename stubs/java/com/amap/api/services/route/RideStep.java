// Stand-in for the AMap search SDK's RideStep (com.amap.api.services.route), written from the app's callers.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/** One leg of a riding path. */
public class RideStep {

    private final List<LatLonPoint> polyline;

    RideStep(List<LatLonPoint> polyline) {
        this.polyline = polyline;
    }

    /** Points of the leg, in riding order. */
    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
