/*
 * Fixed set of camera screen user actions, each a singleton object.
 */
package com.gartadex.lr.ui.camera

sealed class CameraUIAction {
    object OnCameraClick : CameraUIAction()
    object OnSwitchCameraClick : CameraUIAction()
    object OnGalleryViewClick : CameraUIAction()
}
