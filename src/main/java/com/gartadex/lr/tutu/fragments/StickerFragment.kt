/*
 * Sticker edit screen that saves to the album rather than a temp folder, and closes its hosting
 * activity after a save is processed or back is pressed.
 */
package com.gartadex.lr.tutu.fragments

import android.os.Bundle
import android.view.View
import com.gartadex.lr.R
import org.lasque.tusdkpulse.core.TuSdkResult
import org.lasque.tusdkpulse.impl.components.sticker.TuEditStickerFragment

/**
 * 贴纸
 */
class StickerFragment : TuEditStickerFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 关闭保存到临时文件夹开关
        isSaveToTemp = false
        isSaveToAlbum = true
        // The theme color goes on the cut-region overlay's edge mask here, not on the preview
        // surface.
        cutRegionView.edgeMaskColor = getResColor(R.color.theme_color)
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
