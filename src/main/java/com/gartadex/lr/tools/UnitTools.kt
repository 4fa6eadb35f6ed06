package com.gartadex.lr.tools

import java.text.SimpleDateFormat

/**
 * These format a millisecond duration; hours are not shown.
 */
val msSTimeFormat = SimpleDateFormat("mm:ss.SSS")
val mmssTimeFormat = SimpleDateFormat("mm:ss")

fun Long.toMss(): String {
    return msSTimeFormat.format(this)
}

fun Long.tommss(): String {
    return mmssTimeFormat.format(this)
}
