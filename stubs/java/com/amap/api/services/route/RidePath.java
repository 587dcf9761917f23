// Stand-in for the AMap search SDK's RidePath (com.amap.api.services.route), written from the app's callers.
package com.amap.api.services.route;

import java.util.List;

/** A riding route made of steps, with its length and riding time. */
public class RidePath {

    private final List<RideStep> steps;
    private final float distance;
    private final long duration;

    RidePath(List<RideStep> steps, float distance, long duration) {
        this.steps = steps;
        this.distance = distance;
        this.duration = duration;
    }

    public List<RideStep> getSteps() {
        return steps;
    }

    /** Length in metres. */
    public float getDistance() {
        return distance;
    }

    /** Riding time in seconds. */
    public long getDuration() {
        return duration;
    }
}
