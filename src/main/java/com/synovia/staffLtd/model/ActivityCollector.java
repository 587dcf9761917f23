package com.synovia.staffLtd.model;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities so that logging out can close them all.
 */
public class ActivityCollector {
    /**
     * Holds each added activity until removeActivity or finishAll; adding the same activity twice
     * keeps two entries.
     */
    private static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        // A copy, because finishing may remove entries while looping.
        for (Activity activity : new ArrayList<>(activities)) {
            // Activities already closing are skipped, so none is finished twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
