/*
 * Draws a riding route on an AMap map and removes it again. The constructor converts the start and
 * target points at once. addToMap adds two markers and one polyline and keeps references so
 * removeFromMap can take them off. zoomToSpan fits the camera to the same point list, which
 * getPoints builds afresh for each caller.
 */
package com.synovia.staffLtd.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a riding route on the map: a start marker, an end marker and one line from the start
 * through every step of the path to the end.
 */
public class RideRouteOverlay {
    private AMap aMap;
    private RidePath ridePath;
    private LatLng startPoint;
    private LatLng endPoint;

    /**
     * Null until addToMap runs and again after removeFromMap; only the latest set added is
     * tracked, so pair each addToMap with a removeFromMap before adding again.
     */
    private Marker startMarker;
    private Marker endMarker;
    private Polyline polyline;

    /**
     * start and target are dereferenced here, so neither may be null; a null ridePath gives a
     * straight line between the two markers.
     */
    public RideRouteOverlay(Context context, AMap aMap, RidePath ridePath,
                            LatLonPoint start, LatLonPoint target) {
        this.aMap = aMap;
        this.ridePath = ridePath;
        this.startPoint = toLatLng(start);
        this.endPoint = toLatLng(target);
    }

    /** Adds the markers and the route line. */
    public void addToMap() {
        startMarker = aMap.addMarker(new MarkerOptions().position(startPoint)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
        endMarker = aMap.addMarker(new MarkerOptions().position(endPoint)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        // The line follows getPoints in order, so it always joins the start marker to the end
        // marker, whatever the steps hold.
        polyline = aMap.addPolyline(new PolylineOptions().addAll(getPoints())
                .width(18).color(Color.parseColor("#537edc")));
    }

    /** Removes what addToMap added. */
    public void removeFromMap() {
        // Each reference is nulled after removal, so a second call, or one before addToMap, does
        // nothing.
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }

    /** Moves the camera so the whole route is visible. */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : getPoints()) {
            builder.include(point);
        }
        // The 50 is padding between the route's bounds and the map edge; the bounds cover both
        // markers and every step point.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }

    /** Start, every step's polyline points, then the end. */
    private List<LatLng> getPoints() {
        List<LatLng> points = new ArrayList<>();
        points.add(startPoint);
        // A null path or step list is skipped, as is a step with no polyline; two steps of three
        // points each give eight points, start and end included.
        if (ridePath != null && ridePath.getSteps() != null) {
            for (RideStep step : ridePath.getSteps()) {
                if (step.getPolyline() == null) {
                    continue;
                }
                for (LatLonPoint p : step.getPolyline()) {
                    points.add(toLatLng(p));
                }
            }
        }
        points.add(endPoint);
        return points;
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
