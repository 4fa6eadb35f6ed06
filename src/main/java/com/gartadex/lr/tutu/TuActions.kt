/*
 * Opens the image tools from an activity and receives their callbacks. camera opens a camera
 * screen with filters, and its capture callbacks close that screen and log the result. pictureEdit
 * opens an album picker with this object as its delegate; when picking ends, onComponentFinished
 * passes the image into a multi-editor whose sub-editors each use a custom fragment and layout.
 * pictureEdit must run before onComponentFinished when that callback gets no fragment, because
 * that path reads componentHelper. filter, brush, sticker, wipe and adjust each open
 * TuComponentActivity with one TuComponent case.
 */
package com.gartadex.lr.tutu

import android.app.Activity

import com.calvolin.logger.ClayLogger
import com.calvolin.logger.Logger
import com.gartadex.lr.R
import com.gartadex.lr.tutu.fragments.AlbumFragment
import com.gartadex.lr.tutu.fragments.CameraFragment
import com.gartadex.lr.tutu.fragments.MultipleFragment
import com.gartadex.lr.tutu.fragments.PhotoFragment
import com.gartadex.lr.tutu.fragments.component.ComponentAdjustFragment
import com.gartadex.lr.tutu.fragments.component.ComponentApertureFragment
import com.gartadex.lr.tutu.fragments.component.ComponentCuterFragment
import com.gartadex.lr.tutu.fragments.component.ComponentFilterFragment
import com.gartadex.lr.tutu.fragments.component.ComponentHDRFragment
import com.gartadex.lr.tutu.fragments.component.ComponentHolyLightFragment
import com.gartadex.lr.tutu.fragments.component.ComponentPaintFragment
import com.gartadex.lr.tutu.fragments.component.ComponentSharpnessFragment
import com.gartadex.lr.tutu.fragments.component.ComponentSkinFragment
import com.gartadex.lr.tutu.fragments.component.ComponentSmudgeFragment
import com.gartadex.lr.tutu.fragments.component.ComponentStickerFragment
import com.gartadex.lr.tutu.fragments.component.ComponentTextFragment
import com.gartadex.lr.tutu.fragments.component.ComponentVignetteFragment
import com.gartadex.lr.tutu.fragments.component.ComponentWipeAndFilterFragment

import org.lasque.tusdkpulse.TuSdkGeeV1
import org.lasque.tusdkpulse.core.TuSdkResult
import org.lasque.tusdkpulse.core.utils.hardware.CameraHelper
import org.lasque.tusdkpulse.impl.activity.TuFragment
import org.lasque.tusdkpulse.impl.components.camera.TuCameraFragment
import org.lasque.tusdkpulse.impl.components.camera.TuCameraOption
import org.lasque.tusdkpulse.modules.components.TuSdkComponent
import org.lasque.tusdkpulse.modules.components.TuSdkHelperComponent

/**
 * Action delegate
 * In general, this action provides an api to event handle
 */
class TuActions(
    private val activity: Activity
) : TuCameraFragment.TuCameraFragmentDelegate, TuSdkComponent.LorviNiaComponentDelegate {
    /**
     * Set only in pictureEdit. Read in onComponentFinished only when no fragment is passed;
     * reading it before pictureEdit has run throws, since the lateinit property is still unset.
     */
    private lateinit var componentHelper: TuSdkHelperComponent
    private val logger: Logger = ClayLogger.logger {}
    /**
     * Passes the stored activity and the callback on to the two-argument pickPicture overload.
     */
    fun pickPicture(action: (String) -> Unit) {
        pickPicture(activity, action)
    }

    /**
     * Opens the camera screen as a modal activity and makes this object its delegate, so capture
     * results come back to onTuCameraFragmentCaptured and onTuCameraFragmentCapturedAsync.
     */
    fun camera() {
        // When the helper returns true, no camera screen is built or shown.
        if (CameraHelper.showAlertIfNotSupportCamera(activity)) return
        try {
            // Turns on saving to the album, filters with history, online filters and subtitles,
            // volume-key and long-press capture, and face detection. The screen is drawn by
            // CameraFragment using the custom layout.
            val option = TuCameraOption().apply {
                saveToAlbum = true
                enableFilters = true
                showFilterDefault = true
                enableFilterConfig = true
                saveLastFilter = true
                autoSelectGroupDefaultFilter = true
                enableFiltersHistory = true
                enableOnlineFilter = true
                displayFiltersSubtitles = true
                enableCaptureWithVolumeKeys = true
                enableLongTouchCapture = true
                enableFaceDetection = true
                componentClazz = CameraFragment::class.java
                rootViewLayoutId = R.layout.custom_component_camera_fragment
            }
            // The delegate must be set before the fragment is presented, so that no capture
            // callback is missed.
            option.fragment<TuCameraFragment>().apply {
                delegate = this@TuActions
                // Uses a new helper for this call only; componentHelper is not set here.
                TuSdkHelperComponent(this@TuActions.activity).presentModalNavigationActivity(this@apply, true)
            }
        } catch (e: Throwable) {
            // Any error thrown while building or presenting the camera is logged and not rethrown,
            // so the caller never sees it.
            logger.error { e.stackTraceToString() }
        }
    }

    /**
     * Opens the album picker. The helper is stored first because onComponentFinished later uses
     * its activity when it receives no fragment.
     */
    fun pictureEdit() {
        componentHelper = TuSdkHelperComponent(activity)
        // This object is the album component's delegate, so the picked image arrives in
        // onComponentFinished.
        val component = TuSdkGeeV1.albumCommponent(
            activity, this@TuActions
        ).apply {
            componentOption().apply {
                albumListOption().apply {
                    // The album list and photo list screens each use their own custom fragment
                    // class and layout.
                    componentClazz = AlbumFragment::class.java
                    rootViewLayoutId = R.layout.custom_component_album_list_fragment
                }
                photoListOption().apply {
                    componentClazz = PhotoFragment::class.java
                    rootViewLayoutId = R.layout.custom_component_album_photo_list_fragment
                }
            }
        }
        // Called only after both list options are set, so the picker opens with the custom
        // screens.
        component.showComponent()
    }

    /**
     * Each of the five tool methods opens TuComponentActivity with one TuComponent case, which
     * chooses the editor to show.
     */
    fun filter() {
        TuComponentActivity.showComponent(activity, TuComponent.Filter)
    }

    fun brush() {
        TuComponentActivity.showComponent(activity, TuComponent.Brush)
    }

    fun sticker() {
        TuComponentActivity.showComponent(activity, TuComponent.Sticker)
    }

    fun wipe() {
        TuComponentActivity.showComponent(activity, TuComponent.Wipe)
    }

    fun adjust() {
        TuComponentActivity.showComponent(activity, TuComponent.Adjust)
    }

    override fun onTuAlbumDemand(fragment: TuCameraFragment?) {
        // Album requests from the camera are not handled
    }

    /**
     * Closes the progress display at once, then dismisses the camera activity with its animation,
     * and finally logs the result.
     */
    override fun onTuCameraFragmentCaptured(fragment: TuCameraFragment?, result: TuSdkResult?) {
        fragment?.apply {
            hubDismissRightNow()
            dismissActivityWithAnim()
        }
        logger.info { result }
    }

    /**
     * Only logs the result; the false value is returned to the camera fragment.
     */
    override fun onTuCameraFragmentCapturedAsync(fragment: TuCameraFragment?, result: TuSdkResult?): Boolean {
        logger.info { result }
        return false
    }

    /**
     * Logs only the stack trace of the error; the fragment and the result are not used.
     */
    override fun onComponentError(fragment: TuFragment?, result: TuSdkResult?, error: Error?) {
        logger.error { error?.stackTraceToString() }
    }

    /**
     * A callback for component, when user completed all jobs, then called
     *
     * @param result              The origin result of the image
     * @param error               Error
     * @param componentFragment   TuFragment
     */
    override fun onComponentFinished(result: TuSdkResult?, error: Error?, componentFragment: TuFragment?) {
        // Stops when the result is missing or any error is present. If the result is null and the
        // error is also null, the logged value is null.
        if (result == null || error != null) {
            logger.error { error?.stackTraceToString() }
            return
        }

        // The multi-editor reports back to this lambda, which only logs. Its parameters hide the
        // outer result and error inside the lambda.
        val delegate = TuSdkComponent.LorviNiaComponentDelegate { result, error, fragment ->
            logger.info { "result:$result--error:$error" }
        }

        // Without a fragment the editor is opened from the activity stored by pictureEdit; with
        // one, it is attached to the given fragment.
        val editMultipleComponent = if (componentFragment == null) {
            // use componentHelper
            TuSdkGeeV1.editMultipleCommponent(
                componentHelper.activity(),
                delegate
            )
        } else {
            // use componentFragment
            TuSdkGeeV1.editMultipleCommponent(
                componentFragment,
                delegate
            )
        }

        // Every sub-editor of the multi-editor is given a custom fragment class and layout. All of
        // these must be set before showComponent is called.
        editMultipleComponent.componentOption().apply {

            editMultipleOption().apply {
                componentClazz = MultipleFragment::class.java
                rootViewLayoutId = R.layout.custom_component_edit_multiple_fragment
            }

            editStickerOption().apply {
                componentClazz = ComponentStickerFragment::class.java
                rootViewLayoutId = R.layout.custom_component_sticker_edit_sticker_fragment
            }

            editTextOption().apply {
                componentClazz = ComponentTextFragment::class.java
                rootViewLayoutId = R.layout.custom_component_text_edit_sticker_fragment
            }

            editFilterOption().apply {
                componentClazz = ComponentFilterFragment::class.java
                rootViewLayoutId = R.layout.custom_component_edit_filter_fragment
            }

            // The skin editor uses the skin beauty layout, while the HDR, holy light, vignette and
            // sharpness editors below all share the plain skin layout.
            editSkinOption().apply {
                componentClazz = ComponentSkinFragment::class.java
                rootViewLayoutId = R.layout.custom_component_edit_skin_beauty_fragment
            }

            editCuterOption().apply {
                componentClazz = ComponentCuterFragment::class.java
                rootViewLayoutId = R.layout.custom_component_edit_cuter_fragment
            }

            editSmudgeOption().apply {
                componentClazz = ComponentSmudgeFragment::class.java
                rootViewLayoutId = R.layout.custom_component_edit_smudge_fragment
            }

            editPaintOption().apply {
                componentClazz = ComponentPaintFragment::class.java
                rootViewLayoutId = R.layout.custom_component_edit_paint_fragment
            }

            editAdjustOption().apply{
                componentClazz = ComponentAdjustFragment::class.java
                rootViewLayoutId = R.layout.custom_component_edit_adjust_fragment
            }

            editWipeAndFilterOption().apply {
                componentClazz = ComponentWipeAndFilterFragment::class.java
                rootViewLayoutId = R.layout.custom_component_edit_wipe_and_filter_fragment
            }

            editApertureOption().apply {
                componentClazz = ComponentApertureFragment::class.java
                rootViewLayoutId = R.layout.custom_component_edit_aperture_fragment
            }

            // The same layout is used here by four different fragment classes, so a change to that
            // layout affects all four editors.
            editHDROption().apply {
                componentClazz = ComponentHDRFragment::class.java
                rootViewLayoutId = R.layout.custom_component_edit_skin_fragment
            }

            editHolyLightOption().apply {
                componentClazz = ComponentHolyLightFragment::class.java
                rootViewLayoutId = R.layout.custom_component_edit_skin_fragment
            }

            editVignetteOption().apply {
                componentClazz = ComponentVignetteFragment::class.java
                rootViewLayoutId = R.layout.custom_component_edit_skin_fragment
            }

            editSharpnessOption().apply {
                componentClazz = ComponentSharpnessFragment::class.java
                rootViewLayoutId = R.layout.custom_component_edit_skin_fragment
            }
        }

        // Gives the editor the picked image, its database info and its temp file path, and makes
        // it close itself when done. showComponent is the last call in the chain, so it runs with
        // all these values already set.
        with(editMultipleComponent) {
            setImage(result.image)
                .setImageSqlInfo(result.imageSqlInfo)
                .setTempFilePath(result.imageFile)
                .setAutoDismissWhenCompleted(true)
                .showComponent()
        }
    }
}
