package com.gartadex.lr.utils

import android.app.Activity

/** Keeps the open tool screens so they can be closed together. */
object ActivityManager {
    private val activities = mutableListOf<Activity>()

    fun addActivity(activity: Activity) {
        activities.removeAll { it.isDestroyed }
        activities.add(activity)
    }

    fun finishAll() {
        activities.forEach { it.finish() }
        activities.clear()
    }
}
