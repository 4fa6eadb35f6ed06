package com.calvolin.imageedit.edit.segmenter

import android.content.Context
import android.graphics.Bitmap
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.segmentation.Segmentation
import com.google.mlkit.vision.segmentation.SegmentationMask
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions

/**
 * Selfie segmentation of one still image. The mask has the bitmap's size: one float confidence
 * per pixel, row by row, in mask.buffer.
 */
class SegmenterProcessor(private val context: Context) {

    private val segmenter by lazy {
        Segmentation.getClient(
            SelfieSegmenterOptions.Builder()
                .setDetectorMode(SelfieSegmenterOptions.SINGLE_IMAGE_MODE)
                .build()
        )
    }

    /**
     * Blocks until the mask is ready, so it must run off the main thread.
     */
    fun processImage(bitmap: Bitmap): SegmentationMask =
        Tasks.await(segmenter.process(InputImage.fromBitmap(bitmap, 0)))
}
