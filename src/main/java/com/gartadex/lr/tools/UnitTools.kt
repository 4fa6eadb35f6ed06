/*
 * Formats millisecond durations as minutes and seconds, using UTC so no offset shifts them: 83500
 * gives "01:23.500". Durations of an hour or more wrap around.
 */
package com.gartadex.lr.tools

import java.text.SimpleDateFormat
import java.util.TimeZone

val minutesSecondsMillisFormat = SimpleDateFormat("mm:ss.SSS").apply { timeZone = TimeZone.getTimeZone("UTC") }
val minutesSecondsFormat = SimpleDateFormat("mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }

fun Long.toMinutesSecondsMillis(): String {
    return minutesSecondsMillisFormat.format(this)
}

fun Long.toMinutesSeconds(): String {
    return minutesSecondsFormat.format(this)
}
