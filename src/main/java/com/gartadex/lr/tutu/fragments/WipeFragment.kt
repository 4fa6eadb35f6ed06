/*
 * Wipe-and-filter edit screen that saves to the album instead of a temp folder and closes the
 * hosting activity after saving or going back.
 */
package com.gartadex.lr.tutu.fragments

import android.os.Bundle
import android.view.View
import org.lasque.tusdkpulse.core.TuSdkResult
import org.lasque.tusdkpulse.impl.components.filter.TuEditWipeAndFilterFragment

/**
 * 虚焦
 */
class WipeFragment : TuEditWipeAndFilterFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 关闭保存到临时文件夹开关
        isSaveToTemp = false
        isSaveToAlbum = true
    }

    override fun asyncProcessingIfNeedSave(result: TuSdkResult?) {
        super.asyncProcessingIfNeedSave(result)
        activity?.finish()
    }

    override fun handleBackButton() {
        super.handleBackButton()
        // Base back handling runs first; activity is null when detached, so finish is then
        // skipped.
        activity?.finish()
    }
}
