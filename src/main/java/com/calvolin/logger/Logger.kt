package com.calvolin.logger

import android.util.Log

/**
 * Lazy logging: a message lambda runs only when its level is written.
 */
interface Logger {
    fun info(message: () -> Any?)
    fun error(message: () -> Any?)
    fun e(message: () -> Any?) = error(message)
}

object ClayLogger {
    /**
     * Names the logger after the file or class where the empty lambda is written, as in
     * `private val logger = ClayLogger.logger {}`.
     */
    fun logger(func: () -> Unit): Logger {
        val name = func.javaClass.name.substringBefore("Kt$").substringBefore('$')
        return TagLogger(name.substringAfterLast('.').take(23))
    }
}

private class TagLogger(private val tag: String) : Logger {
    override fun info(message: () -> Any?) {
        Log.i(tag, message().toString())
    }

    override fun error(message: () -> Any?) {
        Log.e(tag, message().toString())
    }
}
