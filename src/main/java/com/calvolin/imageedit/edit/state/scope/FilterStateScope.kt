/*
 * Holds filter-editing state with default behavior: choosing an index renders that preview filter
 * over currentBitmap into filterBitmap, and cancelling resets to index 0 with no process type.
 */
package com.calvolin.imageedit.edit.state.scope

import android.graphics.Bitmap
import com.calvolin.imageedit.edit.filter.ImageFilter
import com.calvolin.imageedit.edit.state.ProcessType
import jp.co.cyberagent.android.gpuimage.GPUImage

interface FilterStateScope {
    var processType: ProcessType
    var filterIndex: Int
    var currentBitmap: Bitmap
    var filterBitmap: Bitmap
    val filterPreviewList: List<ImageFilter>
    val filterImage: GPUImage

    fun filterCacheBitmap(): Bitmap {
        // Index 0 yields currentBitmap itself, so filterBitmap is never read for that index.
        return if (filterIndex == 0) {
            currentBitmap
        } else {
            filterBitmap
        }
    }

    fun filterCancel() {
        filterIndex = 0
        processType = ProcessType.None
    }

    fun changeFilterIndex(index: Int) {
        filterIndex = index
        // An index outside filterPreviewList throws before any state besides filterIndex changes.
        val newFilter = filterPreviewList[index].filter
        filterImage.setFilter(newFilter)
        filterBitmap = filterImage.getBitmapWithFilterApplied(currentBitmap)
    }
}
