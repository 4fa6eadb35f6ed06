/*
 * Draws the current bitmap stretched over a clipped box and, when a sticker is set, overlays it in
 * the center. The sticker's width fraction, rotation, zoom, offset and alpha all come from
 * StickerStateScope, and gestures on the sticker go back to that scope through
 * stickerTransformable.
 */
package com.calvolin.imageedit.edit.widget.processimages

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.calvolin.imageedit.edit.state.scope.StickerStateScope
import com.calvolin.imageedit.edit.state.scope.stickerWidthFraction
import com.calvolin.imageedit.edit.state.scope.toIntOffset
import com.calvolin.imageedit.edit.widget.extension.gestureTransformable

@Composable
fun StickerImageBox(
    modifier: Modifier = Modifier,
    stickerStateScope: StickerStateScope,
) {
    // clipToBounds stops a sticker that is zoomed or moved past the edge from drawing outside the
    // box.
    Box(
        modifier = modifier
            .fillMaxSize()
            .clipToBounds(),
        contentAlignment = Alignment.Center
    ) {
        // FillBounds stretches the bitmap to the box and ignores its aspect ratio.
        Image(
            bitmap = stickerStateScope.currentBitmap.asImageBitmap(), // 当前截图
            contentDescription = "Image",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )

        // With no current sticker, only the bitmap is drawn and there is no gesture target.
        stickerStateScope.currentSticker?.let { sticker ->
            val stickerTranslation = stickerStateScope.stickerTranslation
            // Because offset comes after rotate and scale, the offset is itself rotated and scaled
            // by them.
            val modifier = Modifier
                .fillMaxWidth(stickerWidthFraction)
                .rotate(stickerTranslation.angle)
                .scale(stickerTranslation.zoom)
                .offset { stickerTranslation.offset.toIntOffset() }
                .alpha(stickerStateScope.stickerAlpha)
                .border(1.dp, Color.White, RoundedCornerShape(4.dp))
                .gestureTransformable(stickerStateScope::stickerTransformable)

            // FillWidth fits the sticker to the fractional width and keeps its aspect ratio.
            Image(
                bitmap = sticker.asImageBitmap(), // 当前贴图
                contentDescription = "Sticker",
                modifier = modifier,
                contentScale = ContentScale.FillWidth
            )
        }
    }
}
