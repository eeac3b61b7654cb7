package com.dormevo.wifi.speedleague.util

import android.app.Activity

/**
 * Keeps the started activities, so that the app can close them all at once.
 */
class ZSActivityUtil private constructor() {

    /**
     * Activities stay referenced here until removeActivity or finishAllActivity drops them.
     */
    private val activities = mutableListOf<Activity>()

    companion object {
        private val instance = ZSActivityUtil()

        @JvmStatic
        fun getInstance() = instance
    }

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun finishAllActivity() {
        // Loops over a copy, so a removeActivity during finish cannot change the list mid-loop.
        for (activity in activities.toList()) {
            if (!activity.isFinishing) activity.finish()
        }
        activities.clear()
    }
}
