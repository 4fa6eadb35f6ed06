/*
 * Draws the central image area of the editor, picking what to show from state.processType and
 * placing it in a centered Box. Each time the Box's measured size changes, it is reported back to
 * state. Plain modes show one of state's bitmaps directly, and tool modes hand state to a
 * dedicated composable. Most children are sized to state.imageDpSize with a transparent-background
 * modifier, while Crop and Segmenter fill the whole Box. A progress spinner is layered on top
 * while state.processing is true.
 */
package com.calvolin.imageedit.edit.widget.image

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.onSizeChanged

import com.calvolin.imageedit.edit.ImageEditState
import com.calvolin.imageedit.edit.state.ProcessType
import com.calvolin.imageedit.edit.widget.extension.withTransparentBackground
import com.calvolin.imageedit.edit.widget.processimages.AdjustImage
import com.calvolin.imageedit.edit.widget.processimages.BlendImage
import com.calvolin.imageedit.edit.widget.processimages.BrushImageBox
import com.calvolin.imageedit.edit.widget.processimages.CropImageBox
import com.calvolin.imageedit.edit.widget.processimages.SegmenterImage
import com.calvolin.imageedit.edit.widget.processimages.SideImage
import com.calvolin.imageedit.edit.widget.processimages.StickerImageBox
import com.calvolin.imageedit.edit.widget.processimages.TextImageBox

@Composable
fun ProcessImage(
    modifier: Modifier = Modifier,
    state: ImageEditState,
) {

    // onSizeChanged gives the Box's size in pixels as an IntSize and runs again whenever layout
    // changes it, so state always holds the current available area.
    Box(
        modifier = modifier
            .background(MaterialTheme.colorScheme.background) //背景颜色
            .onSizeChanged { state.updateBoxSize(it) },
        contentAlignment = Alignment.Center
    ) {

        // Exactly one child is drawn per mode, and any ProcessType not listed falls into the empty
        // else branch, leaving only the background and possibly the spinner.
        when (state.processType) {
            ProcessType.None -> {

                // With no tool active, the working bitmap currentBitmap is shown as-is.
                Image(
                    bitmap = state.currentBitmap.asImageBitmap(),
                    contentDescription = "image",
                    modifier = Modifier
                        .size(state.imageDpSize)
                        .withTransparentBackground()
                )
            }

            // Filter mode shows filterBitmap instead of currentBitmap, so the filtered preview is
            // visible while currentBitmap itself is not drawn.
            ProcessType.Filter -> {

                Image(
                    bitmap = state.filterBitmap.asImageBitmap(),
                    contentDescription = "image",
                    modifier = Modifier
                        .size(state.imageDpSize)
                        .withTransparentBackground()
                )
            }

            ProcessType.Crop -> {
                // Crop gets the full Box plus imageDpSize separately, so it has room outside the
                // image area; state is passed as its crop scope.
                CropImageBox(
                    modifier = Modifier.fillMaxSize(),
                    imageDpSize = state.imageDpSize,
                    cropStateScope = state
                )
            }

            ProcessType.Adjust -> {

                // Here state is passed as the adjust scope, while the later tool composables
                // receive it as a plain positional argument.
                AdjustImage(
                    modifier = Modifier
                        .size(state.imageDpSize)
                        .withTransparentBackground(),
                    adjustStateScope = state
                )

            }

            ProcessType.Side -> {

                SideImage(
                    modifier = Modifier
                        .size(state.imageDpSize)
                        .withTransparentBackground(),
                    state
                )

            }

            ProcessType.Segmenter -> {

                // Like Crop, the segmenter fills the whole Box rather than being limited to
                // imageDpSize.
                SegmenterImage(
                    modifier = Modifier.fillMaxSize(),
                    scope = state
                )
            }

            ProcessType.Sticker -> {

                StickerImageBox(
                    modifier = Modifier
                        .size(state.imageDpSize)
                        .withTransparentBackground(),
                    state
                )

            }

            ProcessType.Text -> {

                TextImageBox(
                    modifier = Modifier
                        .size(state.imageDpSize)
                        .withTransparentBackground(),
                    state
                )

            }

            ProcessType.Brush -> {

                BrushImageBox(
                    modifier = Modifier
                        .size(state.imageDpSize)
                        .withTransparentBackground(),
                    state
                )

            }

            ProcessType.Blend -> {

                BlendImage(
                    modifier = Modifier
                        .size(state.imageDpSize)
                        .withTransparentBackground(),
                    state
                )

            }

            ProcessType.Style -> {

                // Style mode shows styleBitmap in the same way the None and Filter modes show
                // their bitmaps.
                Image(
                    bitmap = state.styleBitmap.asImageBitmap(),
                    contentDescription = "image",
                    modifier = Modifier
                        .size(state.imageDpSize)
                        .withTransparentBackground()
                )
            }

            else -> {
            }
        }

        // The spinner is added after the when block, so as a later Box child it is centered and
        // drawn above whichever image is showing.
        if (state.processing) {
            CircularProgressIndicator()
        }
    }
}
