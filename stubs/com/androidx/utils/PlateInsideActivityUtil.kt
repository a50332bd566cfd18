// Stand-in for the ad SDK's activity tracker: it keeps the app's live activities through the
// lifecycle callbacks that App registers.
package com.androidx.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

class PlateInsideActivityUtil private constructor() : Application.ActivityLifecycleCallbacks {
    private val activities = ArrayList<Activity>()
    private var resumed: Activity? = null

    /** The activity in front, or else the newest one still alive. */
    fun currentActivity(): Activity? = resumed ?: activities.lastOrNull()

    fun popAllActivity() {
        activities.toList().forEach { it.finish() }
        activities.clear()
        resumed = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        resumed = activity
    }

    override fun onActivityPaused(activity: Activity) {
        if (resumed === activity) resumed = null
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
        if (resumed === activity) resumed = null
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    companion object {
        private val instance = PlateInsideActivityUtil()

        fun getInstance(): PlateInsideActivityUtil = instance
    }
}
