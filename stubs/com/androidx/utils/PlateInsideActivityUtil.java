// Stand-in for the ad SDK's activity tracker: it keeps the app's live activities through the
// lifecycle callbacks that App registers.
package com.androidx.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class PlateInsideActivityUtil implements Application.ActivityLifecycleCallbacks {
    private static final PlateInsideActivityUtil INSTANCE = new PlateInsideActivityUtil();
    private final List<Activity> activities = new ArrayList<>();
    private Activity resumed;

    private PlateInsideActivityUtil() {
    }

    public static PlateInsideActivityUtil getInstance() {
        return INSTANCE;
    }

    /** The activity in front, or else the newest one still alive; null when there is none. */
    public Activity currentActivity() {
        if (resumed != null) return resumed;
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void popAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) activity.finish();
        activities.clear();
        resumed = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (resumed == activity) resumed = null;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        if (resumed == activity) resumed = null;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
