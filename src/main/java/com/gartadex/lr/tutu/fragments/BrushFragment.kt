/*
 * Paint-brush edit screen that stores results in the album rather than a temp folder, and closes
 * its hosting activity after a save or back press.
 */
package com.gartadex.lr.tutu.fragments

import android.os.Bundle
import android.view.View
import org.lasque.tusdkpulse.core.TuSdkResult
import org.lasque.tusdkpulse.impl.components.paintdraw.TuEditPaintFragment

class BrushFragment : TuEditPaintFragment() {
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
        activity?.finish()
    }
}
