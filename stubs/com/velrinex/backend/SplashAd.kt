// Stand-in for the splash ad service: a plain view that reports the ad closed after three seconds.
package com.velrinex.backend

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.TextView

object SplashAd {
    fun load(activity: Activity, onClose: () -> Unit): View {
        Handler(Looper.getMainLooper()).postDelayed(onClose, 3000)
        return TextView(activity).apply {
            text = "AD"
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.DKGRAY)
        }
    }
}
