/*
 * Gives view models one coroutine context that logs uncaught exceptions through the logger each
 * subclass supplies, and a message string flow that subclasses write and expose read-only as
 * messageState.
 */
package com.gartadex.lr.base

import androidx.lifecycle.ViewModel

import com.calvolin.logger.Logger

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

abstract class BaseViewModel : ViewModel() {
    // Logs uncaught coroutine exceptions and runs work on the IO dispatcher
    val handler: CoroutineContext = CoroutineExceptionHandler { _, throwable ->
        logger.info {
            throwable.stackTraceToString()
        }
    } + Dispatchers.IO

    abstract val logger: Logger

    /**
     * Starts as an empty string until a subclass sets a message.
     */
    protected val _messageState = MutableStateFlow("")

    val messageState: StateFlow<String>
        get() = _messageState

}
