/*
 * View model for the camera screen whose one action writes an info log entry and leaves the
 * context unused.
 */
package com.gartadex.lr.ui.camera

import android.content.Context
import com.calvolin.logger.ClayLogger
import com.calvolin.logger.Logger
import com.gartadex.lr.base.BaseViewModel
import javax.inject.Inject

class CameraViewModel @Inject constructor() : BaseViewModel() {
    /**
     * The getter builds a logger on each access.
     */
    override val logger: Logger
        get() = ClayLogger.logger { }

    fun cameraExtensions(context: Context) {
        logger.info { }
    }
}
