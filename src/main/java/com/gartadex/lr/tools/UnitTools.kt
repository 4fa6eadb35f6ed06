package com.gartadex.lr.tools

import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * These format a millisecond duration; hours are not shown.
 */
val msSTimeFormat = SimpleDateFormat("mm:ss.SSS").apply { timeZone = TimeZone.getTimeZone("UTC") }
val mmssTimeFormat = SimpleDateFormat("mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }

fun Long.toMss(): String {
    return msSTimeFormat.format(this)
}

fun Long.tommss(): String {
    return mmssTimeFormat.format(this)
}
