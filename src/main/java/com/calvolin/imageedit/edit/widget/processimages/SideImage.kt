/*
 * Draws the editor's current bitmap stretched across its box and, when a frame value is set, lays
 * a border made of drawable pieces over it. SideImage reads the bitmap, the frame value and the
 * width proportion from SideStateScope. It measures the box with BoxWithConstraints and passes the
 * smaller box side to one of two layouts. NormalSide builds a 3x3 grid of stretched corner and
 * edge pieces. DiaSide repeats the top and bottom pieces as equal tiles and stacks the corners
 * inside the side columns. Both layouts leave the centre empty so the bitmap underneath stays
 * visible.
 */
package com.calvolin.imageedit.edit.widget.processimages

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import com.calvolin.imageedit.R
import com.calvolin.imageedit.edit.state.scope.ImageSideValue
import com.calvolin.imageedit.edit.state.scope.SideStateScope
import kotlin.math.roundToInt

/**
 * Draws the bitmap, and draws a frame over it only when scope.sideValue is non-null; with a null
 * value only the bitmap shows.
 */
@Composable
fun SideImage(
    modifier: Modifier = Modifier,
    scope: SideStateScope
) {
    // BoxWithConstraints exposes maxWidth and maxHeight, which set the size of the frame pieces.
    // Box children are stacked, so the frame drawn after the image appears above it.
    BoxWithConstraints(
        modifier = modifier
    ) {
        // FillBounds stretches the bitmap to the box whatever its aspect ratio, so the frame edges
        // line up with the picture's edges.
        Image(
            bitmap = scope.currentBitmap.asImageBitmap(),
            contentDescription = "Image",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )

        // apply makes the ImageSideValue the receiver, so thumb reads its field and this is passed
        // as value, while the labelled this@BoxWithConstraints reaches the outer box's
        // constraints.
        scope.sideValue?.apply {
            // Only the frame whose thumb is this drawable id takes the tiled layout; every other
            // value uses the stretched grid.
            if (thumb == R.drawable.imgly_frame_dia_thumb) {
                DiaSide(
                    modifier = Modifier.fillMaxSize(),
                    widthProportion = scope.sideWidthProportion,
                    minWidth = minOf(this@BoxWithConstraints.maxWidth, this@BoxWithConstraints.maxHeight),
                    maxWidth = this@BoxWithConstraints.maxWidth,
                    value = this
                )
            } else {
                // No modifier is passed here, so it uses the default Modifier and its size comes
                // from its children within the box constraints.
                NormalSide(
                    minWidth = minOf(this@BoxWithConstraints.maxWidth, this@BoxWithConstraints.maxHeight),
                    widthProportion = scope.sideWidthProportion,
                    value = this
                )
            }
        }
    }

}

/**
 * Lays eight drawables out as a frame in three rows. The top and bottom rows are singleCornerSize
 * tall, with square corners and a stretching edge between them. The middle row holds only the left
 * and right strips.
 */
@Composable
private fun NormalSide(
    modifier: Modifier = Modifier,
    minWidth: Dp,
    widthProportion: Float,
    value: ImageSideValue
) {
    // The border thickness is a fraction of the shorter box side, so it is the same in portrait
    // and landscape. For example, a 400x300dp box with proportion 0.1 gives a 30dp corner.
    val singleCornerSize = minWidth * widthProportion
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(singleCornerSize),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Image(
                painter = painterResource(value.topLeft),
                contentDescription = "Image",
                modifier = Modifier.size(singleCornerSize),
                contentScale = ContentScale.FillBounds
            )

            // weight(1f) gives the top edge whatever width the two fixed corners leave; in the
            // 400dp example that is 400 − 2×30 = 340dp.
            Image(
                painter = painterResource(value.top),
                contentDescription = "Image",
                modifier = Modifier
                    .height(singleCornerSize)
                    .weight(1f),
                contentScale = ContentScale.FillBounds
            )

            Image(
                painter = painterResource(value.topRight),
                contentDescription = "Image",
                modifier = Modifier.size(singleCornerSize),
                contentScale = ContentScale.FillBounds
            )
        }

        // weight(1f) gives this row the column height left after the two fixed-height rows.
        // SpaceBetween pushes the two strips to the far edges and leaves the middle empty.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // The strip is exactly as wide as the corners above and below it, so the side lines up
            // with them.
            Image(
                painter = painterResource(value.left),
                contentDescription = "Image",
                modifier = Modifier
                    .width(singleCornerSize)
                    .fillMaxHeight(),
                contentScale = ContentScale.FillBounds
            )

            Image(
                painter = painterResource(value.right),
                contentDescription = "Image",
                modifier = Modifier
                    .width(singleCornerSize)
                    .fillMaxHeight(),
                contentScale = ContentScale.FillBounds
            )
        }


        // Mirrors the top row with the bottom drawables; its fixed height is what the weighted
        // middle row subtracts.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(singleCornerSize),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Image(
                painter = painterResource(value.bottomLeft),
                contentDescription = "Image",
                modifier = Modifier.size(singleCornerSize),
                contentScale = ContentScale.FillBounds
            )

            Image(
                painter = painterResource(value.bottom),
                contentDescription = "Image",
                modifier = Modifier
                    .height(singleCornerSize)
                    .weight(1f),
                contentScale = ContentScale.FillBounds
            )

            Image(
                painter = painterResource(value.bottomRight),
                contentDescription = "Image",
                modifier = Modifier.size(singleCornerSize),
                contentScale = ContentScale.FillBounds
            )
        }
    }
}

/**
 * Frame layout in which the top and bottom edges are repeated tiles instead of one stretched
 * image. The corners sit at the ends of the side columns inside the middle row, below the top tile
 * row and above the bottom one.
 */
@Composable
private fun DiaSide(
    modifier: Modifier = Modifier,
    widthProportion: Float,
    minWidth: Dp,
    maxWidth: Dp,
    value: ImageSideValue
) {
    // Like NormalSide, minWidth is the smaller of the box's maximum width and height.
    val singleCornerSize = minWidth * widthProportion
    // The tile step is the corner size scaled by this factor. For example, minWidth 300dp and
    // proportion 0.1 give a 30dp corner and a nominalTileWidth of about 23.9dp.
    val nominalTileWidth = singleCornerSize * 0.79719186f
    // number of tiles repeated along the top and bottom edges
    val tileCount = (maxWidth / nominalTileWidth).roundToInt()
    // Three bands again: the top tile row, the middle side columns and the bottom tile row.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(singleCornerSize),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Each tile has weight 1f, so the tiles split the row width equally. With 13 tiles
            // over 300dp, each is about 23.1dp wide, and FillBounds stretches the drawable to fit.
            // Rounding tileCount therefore never leaves a gap or an overflow.
            repeat(tileCount) {
                Image(
                    painter = painterResource(value.top),
                    contentDescription = "Image",
                    modifier = Modifier
                        .height(singleCornerSize)
                        .weight(1f),
                    contentScale = ContentScale.FillBounds
                )
            }

        }

        // This row's height is what remains after the two tile rows, so each side column is that
        // tall, not the full box height.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // The left column holds fixed-size topLeft and bottomLeft squares with the left strip
            // weighted between them. With a 300dp box height and a 30dp corner, the middle row is
            // 240dp and the strip is 240 − 2×30 = 180dp.
            Column(
                modifier = Modifier.fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Image(
                    painter = painterResource(value.topLeft),
                    contentDescription = "Image",
                    modifier = Modifier.size(singleCornerSize),
                    contentScale = ContentScale.FillBounds
                )
                Image(
                    painter = painterResource(value.left),
                    contentDescription = "Image",
                    modifier = Modifier
                        .width(singleCornerSize)
                        .weight(1f),
                    contentScale = ContentScale.FillBounds
                )
                Image(
                    painter = painterResource(value.bottomLeft),
                    contentDescription = "Image",
                    modifier = Modifier.size(singleCornerSize),
                    contentScale = ContentScale.FillBounds
                )
            }

            // Same stack for the right side; SpaceBetween on the parent row places it flush
            // against the right edge.
            Column(
                modifier = Modifier.fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Image(
                    painter = painterResource(value.topRight),
                    contentDescription = "Image",
                    modifier = Modifier.size(singleCornerSize),
                    contentScale = ContentScale.FillBounds
                )
                Image(
                    painter = painterResource(value.right),
                    contentDescription = "Image",
                    modifier = Modifier
                        .width(singleCornerSize)
                        .weight(1f),
                    contentScale = ContentScale.FillBounds
                )
                Image(
                    painter = painterResource(value.bottomRight),
                    contentDescription = "Image",
                    modifier = Modifier.size(singleCornerSize),
                    contentScale = ContentScale.FillBounds
                )
            }
        }

        // Uses the same tileCount as the top row, so both edges get tiles of matching width.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(singleCornerSize),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            repeat(tileCount) {
                Image(
                    painter = painterResource(value.bottom),
                    contentDescription = "Image",
                    modifier = Modifier
                        .height(singleCornerSize)
                        .weight(1f),
                    contentScale = ContentScale.FillBounds
                )
            }
        }

    }
}
