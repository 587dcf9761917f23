// Stand-in for the AMap search SDK's WalkRouteResult (com.amap.api.services.route), written from the app's callers.
package com.amap.api.services.route;

/** Answer to a walk route query; the app only implements the callback and never searches one. */
public class WalkRouteResult {

    WalkRouteResult() {
    }
}
