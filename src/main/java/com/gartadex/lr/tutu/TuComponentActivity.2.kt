package com.gartadex.lr.tutu

import android.app.Activity
import com.calvolin.logger.ClayLogger
import com.calvolin.logger.Logger
import com.gartadex.lr.R
import com.gartadex.lr.tutu.fragments.AlbumFragment
import com.gartadex.lr.tutu.fragments.PhotoFragment
import org.lasque.tusdkpulse.TuSdkGeeV1

private val logger: Logger = ClayLogger.logger {}
/**
 * Single-photo picker; callback gets the chosen path only on success.
 */
fun pickPicture(activity: Activity, callback: (String) -> Unit) {
    val component = TuSdkGeeV1.albumCommponent(activity) { result, error, fragment ->
        fragment?.activity?.finish()
        // The picker activity is already closed here, on success or failure.
        if (result != null && error == null) {
            callback(result.imageSqlInfo.path!!)
        } else {
            // Failure never reaches callback; only the error is logged.
            logger.error { error?.stackTraceToString() }
        }
    }
    component.componentOption().albumListOption().apply {
        componentClazz = AlbumFragment::class.java
        rootViewLayoutId = R.layout.custom_component_album_list_fragment
    }
    component.componentOption().photoListOption().apply {
        componentClazz = PhotoFragment::class.java
        rootViewLayoutId = R.layout.custom_component_album_photo_list_fragment
    }
    component.showComponent()
}

/**
 * Multi-select picker capped at three images; callback gets their paths.
 */
fun multiplePickPicture(activity: Activity, callback: (List<String>) -> Unit) {
    val component = TuSdkGeeV1.albumMultipleCommponent(activity) { result, error, fragment ->
        logger.error { error?.stackTraceToString() }
        fragment.dismissActivityWithAnim()
        callback(result.images.map {
            it.path
        })
    }
    component.componentOption().albumListOption().apply {
        maxSelection = 3
    }
    component.showComponent()
}
