/*
 * Draws the segmentation editing surface. It puts a background layer on the bottom, the segmented
 * bitmap on top with its brush strokes erased, then a round magnifier and a brush-width sample
 * over both. Every composable here reads its state from the SegmenterStateScope and only hands
 * touches and gestures back to it. With no background value set, touches drive manual erasing
 * through segmenterDrawStart, segmenterDrawMove and segmenterDrawEnd. Once a background is set,
 * the foreground instead takes transform gestures. Strokes are drawn with BlendMode.Clear, so they
 * punch transparent holes into the bitmap layer rather than painting white.
 */
package com.calvolin.imageedit.edit.widget.processimages

import android.view.MotionEvent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageShader
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.calvolin.imageedit.edit.state.scope.SegmenterBackgroundValue
import com.calvolin.imageedit.edit.state.scope.SegmenterStateScope
import com.calvolin.imageedit.edit.state.scope.toIntOffset
import com.calvolin.imageedit.edit.widget.extension.drawTransparentBackground
import com.calvolin.imageedit.edit.widget.extension.gestureTransformable
import com.calvolin.imageedit.edit.widget.extension.withTransparentBackground

/**
 * Stacks the content image and two previews in one Box.
 */
@Composable
fun SegmenterImage(
    modifier: Modifier = Modifier,
    scope: SegmenterStateScope
) {
    // Box children draw in declaration order, so both previews appear above the content image.
    Box(modifier = modifier) {
        SegmenterContentImage(
            modifier = Modifier.align(
                alignment = Alignment.Center
            ),
            scope = scope
        )
        // With no alignment this sits in the top-start corner, as a square half the Box's width.
        PartZoomImage(
            modifier = Modifier
                .fillMaxWidth(0.5f)
                .aspectRatio(1.0f),
            scope = scope
        )
        // A centered square 40% of the Box's width, shown only while segmenterOpenWidthPreview is
        // true.
        BrushWidthPreviewCanvas(
            modifier = Modifier
                .align(
                    alignment = Alignment.Center
                )
                .fillMaxWidth(0.4f)
                .aspectRatio(1.0f),
            scope = scope
        )
    }
}

/**
 * Sized to scope.imageDpSize, so the background and the foreground it contains share the same
 * bounds.
 */
@Composable
private fun SegmenterContentImage(
    modifier: Modifier,
    scope: SegmenterStateScope
) {
    val background = scope.segmenterBackgroundValue
    Box(
        modifier = modifier.size(
            size = scope.imageDpSize
        )
    ) {
        // The background value picks the bottom layer, and the null case also picks the editing
        // mode further down.
        when (background) {
            null -> {
                Canvas(
                    modifier = Modifier.fillMaxSize()
                ) {
                    // No background yet, so the transparency backdrop is drawn under the bitmap,
                    // where erased areas will show.
                    drawTransparentBackground()
                }
            }
            is SegmenterBackgroundValue.SolidColor -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            color = background.color
                        )
                )
            }
            is SegmenterBackgroundValue.CollageImage -> {
                Canvas(
                    modifier = Modifier.fillMaxSize()
                ) {
                    // Repeated tile modes tile the collage bitmap at its own pixel size across the
                    // whole box instead of stretching it.
                    drawRect(
                        brush = ShaderBrush(
                            shader = ImageShader(
                                image = background.bitmap.asImageBitmap(),
                                tileModeX = TileMode.Repeated,
                                tileModeY = TileMode.Repeated
                            )
                        ),
                        size = size
                    )
                }
            }
            is SegmenterBackgroundValue.SingleImage -> {
                // Crop fills the box while keeping the aspect ratio, trimming whatever overflows.
                Image(
                    bitmap = background.bitmap.asImageBitmap(),
                    contentDescription = "Image",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
        }
        // The two modes are exclusive: manual erasing only without a background, and the
        // transformable foreground only with one.
        if (background == null) {
            ManualBrushImage(
                modifier = Modifier.fillMaxSize(),
                scope = scope
            )
        } else {
            InsertBackgroundImage(
                modifier = Modifier.fillMaxSize(),
                scope = scope
            )
        }
    }
}

/**
 * Stretches the segmented bitmap over the whole box with FillBounds and forwards raw touch
 * coordinates to the scope. It then erases the scope's strokes from the drawn bitmap.
 */
@Composable
private fun ManualBrushImage(
    modifier: Modifier = Modifier,
    scope: SegmenterStateScope
) {
    // The 0.99 alpha puts the image in its own offscreen layer. BlendMode.Clear then erases pixels
    // of this layer only, and the backdrop underneath shows through the strokes.
    Image(
        bitmap = scope.segmenterBitmap.asImageBitmap(),
        contentDescription = "Image",
        modifier = modifier
            .alpha(0.99f)
            .pointerInteropFilter { event ->
                if (!scope.segmenterOpenManual) return@pointerInteropFilter false
                // When manual mode is off, the filter returns false before this point, so events
                // are not consumed. DOWN, MOVE and UP map to start, move and end; any other action
                // returns false.
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        scope.segmenterDrawStart(
                            x = event.x,
                            y = event.y
                        )
                    }
                    MotionEvent.ACTION_UP -> scope.segmenterDrawEnd()
                    MotionEvent.ACTION_MOVE -> {
                        scope.segmenterDrawMove(
                            x = event.x,
                            y = event.y
                        )
                    }
                    else -> return@pointerInteropFilter false
                }
                // Consuming the event, in particular ACTION_DOWN, keeps the following MOVE and UP
                // events of the gesture coming to this filter.
                true
            }
            .drawWithContent {
                // Content is drawn first so the Clear strokes that follow can remove pixels from
                // it.
                drawContent()
                if (scope.segmenterLineIndex > -1) {
                    (0..scope.segmenterLineIndex).forEach {
                        scope.segmenterLineList.getOrNull(index = it)?.also { line ->
                            drawPath(
                                path = line.path,
                                color = Color.White,
                                style = Stroke(
                                    width = line.strokeWidth,
                                    cap = StrokeCap.Round,
                                    join = StrokeJoin.Round,
                                    pathEffect = PathEffect.cornerPathEffect(90.0f),
                                ),
                                blendMode = BlendMode.Clear
                            )
                        }
                    }
                }
                // The scope's current line, if any, is erased on top of the listed ones.
                scope.currentSegmenterLine?.also { line ->
                    drawPath(
                        path = line.path,
                        color = Color.White,
                        style = Stroke(
                            width = line.strokeWidth,
                            cap = StrokeCap.Round,
                            join = StrokeJoin.Round,
                            pathEffect = PathEffect.cornerPathEffect(90.0f),
                        ),
                        blendMode = BlendMode.Clear
                    )
                }
            },
        contentScale = ContentScale.FillBounds
    )
}

/**
 * Shows the segmented bitmap over a chosen background, rotated, zoomed and offset by
 * scope.segmenterTranslation, with a thin white border marking its bounds. Its gestures are passed
 * to scope::segmenterTransformable.
 */
@Composable
private fun InsertBackgroundImage(
    modifier: Modifier,
    scope: SegmenterStateScope
) {
    // Read during composition, so rotation, zoom and offset all come from the same snapshot of the
    // transform.
    val transform = scope.segmenterTranslation
    // The offset modifier sits inside the rotate and scale layers, so the offset is scaled too:
    // with zoom 2, an offset of (10, 0) moves the image about 20 px on screen.
    Image(
        bitmap = scope.segmenterBitmap.asImageBitmap(),
        contentDescription = "Image",
        modifier = modifier
            .alpha(0.99f)
            .rotate(
                degrees = transform.angle
            )
            .scale(
                scale = transform.zoom
            )
            .offset {
                // The offset lambda runs at placement and converts the float offset with
                // toIntOffset.
                transform.offset.toIntOffset()
            }
            .border(
                width = 1.dp,
                color = Color.White,
                shape = RoundedCornerShape(4.dp)
            )
            .drawWithContent {
                drawContent()
                // The strokes are drawn in the image's own space, so they follow it through
                // rotation, zoom and offset.
                if (scope.segmenterLineIndex > -1) {
                    (0..scope.segmenterLineIndex).forEach {
                        scope.segmenterLineList.getOrNull(index = it)?.also { line ->
                            drawPath(
                                path = line.path,
                                color = Color.White,
                                style = Stroke(
                                    width = line.strokeWidth,
                                    cap = StrokeCap.Round,
                                    join = StrokeJoin.Round,
                                    pathEffect = PathEffect.cornerPathEffect(90.0f),
                                ),
                                blendMode = BlendMode.Clear
                            )
                        }
                    }
                }
                scope.currentSegmenterLine?.also { line ->
                    drawPath(
                        path = line.path,
                        color = Color.White,
                        style = Stroke(
                            width = line.strokeWidth,
                            cap = StrokeCap.Round,
                            join = StrokeJoin.Round,
                            pathEffect = PathEffect.cornerPathEffect(90.0f),
                        ),
                        blendMode = BlendMode.Clear
                    )
                }
            }
            .gestureTransformable(scope::segmenterTransformable),
        contentScale = ContentScale.FillBounds
    )
}

/**
 * A round magnifier centered on scope.segmenterPreviewOffset. It draws the bitmap at its native
 * pixel size and shifts it so the touched point lands in the middle. The view is then doubled
 * around the center.
 */
@Composable
private fun PartZoomImage(
    modifier: Modifier,
    scope: SegmenterStateScope
) {
    AnimatedVisibility(
        visible = scope.segmenterOpenScalePreview,
        modifier = modifier,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .border(
                    width = 1.dp,
                    color = Color.White,
                    shape = CircleShape
                )
                .clip(
                    shape = CircleShape
                )
                .withTransparentBackground()
        ) {
            // Bitmap pixels per displayed pixel. For example, a 2000 px-wide bitmap shown 1000 px
            // wide gives 2.0, which converts preview offsets given in displayed pixels into bitmap
            // pixels.
            val offsetScale by remember {
                derivedStateOf {
                    scope.segmenterBitmap.width.toFloat() / scope.imageIntSize.width.toFloat()
                }
            }

            Canvas(
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(0.99f)
            ) {
                // DrawScope.scale pivots on the center by default, so the centered target point
                // stays put while its surroundings are doubled.
                scale(
                    scaleX = 2.0f,
                    scaleY = 2.0f
                ) {
                    // For example, with a 200x200 canvas, a preview offset of (50, 30) and
                    // offsetScale 2, imageOffset is (0, 40). Bitmap pixel (100, 60) then lands at
                    // the center (100, 100).
                    val imageOffset = size.center - scope.segmenterPreviewOffset * offsetScale
                    translate(
                        left = imageOffset.x,
                        top = imageOffset.y
                    ) {
                        drawImage(image = scope.segmenterBitmap.asImageBitmap())
                    }
                    // Strokes are shown in the magnifier only while a current line exists.
                    scope.currentSegmenterLine?.also { currentLine ->
                        val currentOffset = size.center - scope.segmenterPreviewOffset
                        // Scaling about the center by offsetScale after the translation maps
                        // displayed-pixel stroke points onto the bitmap. A point equal to the
                        // preview offset lands at the center, as the bitmap pixel under it does,
                        // and stroke widths grow by the same factor.
                        scale(
                            scaleX = offsetScale,
                            scaleY = offsetScale
                        ) {
                            translate(
                                left = currentOffset.x,
                                top = currentOffset.y
                            ) {
                                // The committed strokes up to segmenterLineIndex are erased here
                                // as in the main image, so the magnifier matches what is already
                                // cut away.
                                if (scope.segmenterLineIndex > -1) {
                                    (0..scope.segmenterLineIndex).forEach {
                                        scope.segmenterLineList.getOrNull(index = it)?.also { line ->
                                            drawPath(
                                                path = line.path,
                                                color = Color.White,
                                                style = Stroke(
                                                    width = line.strokeWidth,
                                                    cap = StrokeCap.Round,
                                                    join = StrokeJoin.Round,
                                                    pathEffect = PathEffect.cornerPathEffect(90.0f),
                                                ),
                                                blendMode = BlendMode.Clear
                                            )
                                        }
                                    }
                                }
                                // The current line is erased last.
                                drawPath(
                                    path = currentLine.path,
                                    color = Color.White,
                                    style = Stroke(
                                        width = currentLine.strokeWidth,
                                        cap = StrokeCap.Round,
                                        join = StrokeJoin.Round,
                                        pathEffect = PathEffect.cornerPathEffect(90.0f),
                                    ),
                                    blendMode = BlendMode.Clear
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows a zigzag stroke at scope.segmenterStrokeWidth on a dark square so the brush size can be
 * judged.
 */
@Composable
private fun BrushWidthPreviewCanvas(
    modifier: Modifier,
    scope: SegmenterStateScope
) {
    AnimatedVisibility(
        visible = scope.segmenterOpenWidthPreview,
        modifier = modifier,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        val path = Path()
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(
                    shape = RoundedCornerShape(16.dp)
                )
                .withTransparentBackground()
        ){
            // The background lies inside the 0.99 alpha layer, so the Clear stroke erases the dark
            // fill and the transparent backdrop from withTransparentBackground shows in the
            // brush's shape. The 24 dp padding shrinks the draw area so the stroke's round caps
            // stay inside the box.
            Canvas(
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(
                        alpha = 0.99f
                    )
                    .background(
                        color = Color(0xFF222222)
                    )
                    .padding(24.dp)
            ) {
                // Zigzag across the padded area. For example, with a 300x300 draw size the points
                // are (0,0), (300,100), (0,200) and (300,300).
                path.moveTo(0.0f,0.0f)
                path.lineTo(size.width, size.height / 3f)
                path.lineTo(0.0f, size.height / 3f * 2)
                path.lineTo(size.width, size.height)
                // Only the width comes from the scope; cap and join match the real strokes, so the
                // sample's thickness and rounded ends look like a real erase.
                drawPath(
                    path = path,
                    color = Color.White,
                    style = Stroke(
                        width = scope.segmenterStrokeWidth,
                        cap = StrokeCap.Round,
                        join = StrokeJoin.Round,
                        pathEffect = PathEffect.cornerPathEffect(1.0f),
                    ),
                    blendMode = BlendMode.Clear
                )
            }

        }
    }
}
