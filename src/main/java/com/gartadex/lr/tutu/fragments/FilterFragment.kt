/*
 * Filter edit screen that saves to the album instead of a temp folder, tints its preview with the
 * theme color, and closes the hosting activity after saving or going back.
 */
package com.gartadex.lr.tutu.fragments

import android.os.Bundle
import android.view.View
import com.gartadex.lr.R
import org.lasque.tusdkpulse.core.TuSdkResult
import org.lasque.tusdkpulse.impl.components.filter.TuEditFilterFragment

/**
 * 滤镜
 */
class FilterFragment
    : TuEditFilterFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 关闭保存到临时文件夹开关
        isSaveToTemp = false
        isSaveToAlbum = true
        surfaceView.setBackgroundColor(getResColor(R.color.theme_color))
    }

    // Unlike the other edit screens, this override takes a non-null result parameter.
    override fun asyncProcessingIfNeedSave(result: TuSdkResult) {
        super.asyncProcessingIfNeedSave(result)
        activity?.finish()
    }

    override fun handleBackButton() {
        super.handleBackButton()
        activity?.finish()
    }
}
