/*
 * Camera screen that keeps the base camera component's behavior; onCreate only delegates to super.
 */
package com.gartadex.lr.tutu.fragments

import android.os.Bundle
import org.lasque.tusdkpulse.impl.components.camera.TuCameraFragment

/**
 * 相机组件
 */
class CameraFragment : TuCameraFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
