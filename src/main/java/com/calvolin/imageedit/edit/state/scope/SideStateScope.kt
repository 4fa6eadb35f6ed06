/*
 * Frames the current bitmap with a border built from eight drawable pieces, as default methods on
 * an interface whose implementer supplies the context, the source bitmap and the selection state.
 * The expected order is: sideInit fills sideValueList once, sidePick chooses an entry and resets
 * the thickness, sideCacheBitmap renders a framed copy, and sideCancel clears the choice.
 * Rendering takes one of two paths, chosen by the entry's thumb id. The dia frame tiles its top
 * and bottom pieces and stacks short corner pieces between them, while every other frame stretches
 * its pieces around the edges.
 */
package com.calvolin.imageedit.edit.state.scope

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.runtime.Stable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import com.calvolin.imageedit.R
import com.calvolin.imageedit.edit.state.ProcessType
import kotlin.math.min
import kotlin.math.roundToInt

@Stable
interface SideStateScope {
    /**
     * Not read by the default methods here, which look the entry up through sideValueList and
     * sideValueIndex instead.
     */
    val sideValue: ImageSideValue?

    val context: Context
    /**
     * Index into sideValueList. It is -1 after sideCancel, and any index outside the list makes
     * sideCacheBitmap return currentBitmap unframed.
     */
    var sideValueIndex: Int

    val sideValueList: MutableList<ImageSideValue>

    var processType: ProcessType

    /**
     * Frame thickness as a fraction of the bitmap's shorter side: 0.1 on a 1000x800 image gives 80
     * px.
     */
    var sideWidthProportion: Float

    var currentBitmap: Bitmap


    fun sideInit() {
        // Fills only an empty list, so repeated calls add no duplicates, and a list the
        // implementer has already filled is kept as is.
        if (sideValueList.isEmpty()) {
            sideValueList.addAll(imageSideList)
        }
    }

    fun sidePick(index: Int) {
        // The index is stored even when it is out of range. The thickness is reset only when the
        // index names an entry; for example, picking the dia frame sets it to 0.08 and discards
        // any earlier adjustment.
        this.sideValueIndex = index
        sideValueList.getOrNull(sideValueIndex)?.let {
            sideWidthProportion = it.widthProRange.start
        }
    }

    fun sideCacheBitmap(): Bitmap {
        // For -1 or any other missing index, the same currentBitmap object is returned, not a
        // copy.
        val sideValue = sideValueList.getOrNull(sideValueIndex) ?: return currentBitmap
        return when (sideValue.thumb) {
            R.drawable.imgly_frame_dia_thumb -> cacheDiaBitmap(sideValue)
            else -> cacheNormalBitmap(sideValue)
        }
    }

    /**
     * Clears the selection and the process type; sideValueList and sideWidthProportion keep their
     * values.
     */
    fun sideCancel() {
        sideValueIndex = -1
        processType = ProcessType.None
    }

    private fun cacheNormalBitmap(side: ImageSideValue): Bitmap {
        // A mutable ARGB_8888 copy, so the Canvas can draw on it while currentBitmap stays
        // untouched.
        val bitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true)
            .asImageBitmap()
        val paint = Paint()
        val resources = context.resources
        Canvas(bitmap).apply {
            // For a 1000x800 bitmap at 0.1: sideSize is 80, centerHeight 640 and centerWidth 840.
            // Four 80x80 corners fill the image corners, and the edge pieces stretch across the
            // 840 or 640 px between them. createScaledBitmap needs both sizes to be at least 1, so
            // sideSize must round to 1 or more.
            val minWH = min(bitmap.width, bitmap.height)
            val sideSize = minWH * sideWidthProportion
            val centerHeight = bitmap.height - 2 * sideSize
            val centerWidth = bitmap.width - 2 * sideSize
            val left = BitmapFactory.decodeResource(resources, side.left)
            drawImage(
                Bitmap.createScaledBitmap(
                    left,
                    sideSize.roundToInt(),
                    centerHeight.roundToInt(),
                    true
                ).asImageBitmap(),
                Offset(0F, sideSize), paint
            )
            val topLeft = BitmapFactory.decodeResource(resources, side.topLeft)
            drawImage(
                Bitmap.createScaledBitmap(
                    topLeft,
                    sideSize.roundToInt(),
                    sideSize.roundToInt(),
                    true
                ).asImageBitmap(),
                Offset.Zero, paint
            )
            val top = BitmapFactory.decodeResource(resources, side.top)
            drawImage(
                Bitmap.createScaledBitmap(
                    top,
                    centerWidth.roundToInt(),
                    sideSize.roundToInt(),
                    true
                ).asImageBitmap(),
                Offset(sideSize, 0F), paint
            )
            val topRight = BitmapFactory.decodeResource(resources, side.topRight)
            drawImage(
                Bitmap.createScaledBitmap(
                    topRight,
                    sideSize.roundToInt(),
                    sideSize.roundToInt(),
                    true
                ).asImageBitmap(),
                Offset(bitmap.width - sideSize, 0F), paint
            )
            val right = BitmapFactory.decodeResource(resources, side.right)
            drawImage(
                Bitmap.createScaledBitmap(
                    right,
                    sideSize.roundToInt(),
                    centerHeight.roundToInt(),
                    true
                ).asImageBitmap(),
                Offset(bitmap.width - sideSize, sideSize), paint
            )
            val bottomRight = BitmapFactory.decodeResource(resources, side.bottomRight)
            drawImage(
                Bitmap.createScaledBitmap(
                    bottomRight, sideSize.roundToInt(), sideSize.roundToInt(), true
                ).asImageBitmap(),
                Offset(bitmap.width - sideSize, bitmap.height - sideSize), paint
            )
            val bottom = BitmapFactory.decodeResource(resources, side.bottom)
            drawImage(
                Bitmap.createScaledBitmap(
                    bottom, centerWidth.roundToInt(), sideSize.roundToInt(), true
                ).asImageBitmap(),
                Offset(sideSize, bitmap.height - sideSize), paint
            )
            val bottomLeft = BitmapFactory.decodeResource(resources, side.bottomLeft)
            drawImage(
                Bitmap.createScaledBitmap(
                    bottomLeft, sideSize.roundToInt(), sideSize.roundToInt(), true
                ).asImageBitmap(),
                Offset(0F, bitmap.height - sideSize), paint
            )
        }
        // Each call makes a new bitmap and decodes every piece again.
        return bitmap.asAndroidBitmap()
    }

    /**
     * Lays the frame out as full-width top and bottom strips of repeated tiles. Between the strips
     * on each side, a short corner piece, a stretched side piece and another corner piece are
     * stacked.
     */
    private fun cacheDiaBitmap(side: ImageSideValue): Bitmap {
        val bitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true)
            .asImageBitmap()
        val paint = Paint()
        val resources = context.resources
        Canvas(bitmap).apply {
            val minWH = min(bitmap.width, bitmap.height)

            val topHeight = minWH * sideWidthProportion
            // nominal tile width is 0.79719186 times the frame thickness; tiles are stretched to fill the width
            val topTileCount = (bitmap.width / (0.79719186F * topHeight)).roundToInt()
            // Widening each tile to width / count makes 20 tiles of 50 px end exactly at 1000,
            // though the scaled tile itself is rounded to whole pixels.
            val topTileSize = bitmap.width.toFloat() / topTileCount

            val top = BitmapFactory.decodeResource(resources, side.top)
            val topBmp = Bitmap.createScaledBitmap(
                top,
                topTileSize.roundToInt(),
                topHeight.roundToInt(),
                true
            )
                .asImageBitmap()
            // Tiles start at x = 0, 50, ..., 950; the exclusive range draws exactly topTileCount
            // of them.
            for (index in 0..<topTileCount) {
                drawImage(topBmp, Offset(index * topTileSize, 0F), paint)
            }
            val bottom = BitmapFactory.decodeResource(resources, side.bottom)
            val bottomBmp = Bitmap.createScaledBitmap(
                bottom,
                topTileSize.roundToInt(),
                topHeight.roundToInt(),
                true
            )
                .asImageBitmap()
            // The same tiling runs along the bottom, with the tiles' top edge at height -
            // topHeight, which is 736 in the example.
            for (index in 0..<topTileCount) {
                drawImage(
                    bottomBmp, Offset(index * topTileSize, bitmap.height - topHeight),
                    paint
                )
            }
            // height of the corner pieces below the top and above the bottom strip
            val cornerHeight = topHeight / 2.4730291F
            // The corner pieces are topHeight wide and cornerHeight tall. For topHeight 80 that is
            // about 32.35, rounded to 32. They sit directly below the top strip.
            val topLeft = BitmapFactory.decodeResource(resources, side.topLeft)
            // The top strip already spans the full width, so the corner pieces go below it rather
            // than in the image corners: at y = 64 and 26 px tall (64 / 2.473 = 25.88) in the
            // example.
            drawImage(
                Bitmap.createScaledBitmap(
                    topLeft,
                    topHeight.roundToInt(),
                    cornerHeight.roundToInt(),
                    true
                ).asImageBitmap(),
                Offset(0F, topHeight), paint
            )
            // This is the height left after the two strips and the four corner pieces: 800 -
            // 2*25.88 - 2*64 = 620.24, drawn 620 px tall from leftTop 89.88. Its bottom therefore
            // meets bottomLeft at 710.12.
            val leftHeight = bitmap.height - 2 * cornerHeight - 2 * topHeight
            val left = BitmapFactory.decodeResource(resources, side.left)
            val leftTop = topHeight + cornerHeight
            drawImage(
                Bitmap.createScaledBitmap(
                    left,
                    topHeight.roundToInt(),
                    leftHeight.roundToInt(),
                    true
                ).asImageBitmap(),
                Offset(0F, leftTop), paint
            )
            val bottomLeft = BitmapFactory.decodeResource(resources, side.bottomLeft)
            drawImage(
                Bitmap.createScaledBitmap(
                    bottomLeft,
                    topHeight.roundToInt(),
                    cornerHeight.roundToInt(),
                    true
                ).asImageBitmap(),
                Offset(0F, bitmap.height - topHeight - cornerHeight), paint
            )
            // The right column starts topHeight from the right edge, at x = 936 in the example,
            // and mirrors the left column.
            val topRight = BitmapFactory.decodeResource(resources, side.topRight)
            drawImage(
                Bitmap.createScaledBitmap(
                    topRight,
                    topHeight.roundToInt(),
                    cornerHeight.roundToInt(),
                    true
                ).asImageBitmap(),
                Offset(bitmap.width - topHeight, topHeight), paint
            )
            val right = BitmapFactory.decodeResource(resources, side.right)
            drawImage(
                Bitmap.createScaledBitmap(
                    right,
                    topHeight.roundToInt(),
                    leftHeight.roundToInt(),
                    true
                ).asImageBitmap(),
                Offset(bitmap.width - topHeight, leftTop), paint
            )
            val bottomRight = BitmapFactory.decodeResource(resources, side.bottomRight)
            drawImage(
                Bitmap.createScaledBitmap(
                    bottomRight,
                    topHeight.roundToInt(),
                    cornerHeight.roundToInt(),
                    true
                ).asImageBitmap(),
                Offset(bitmap.width - topHeight, bitmap.height - cornerHeight - topHeight), paint
            )
        }
        return bitmap.asAndroidBitmap()
    }
}
