/*
 * Builds the bottom-bar panel for the segmenter tool, with two views that swap on
 * `scope.segmenterOpenBackground`. The default view holds undo/redo, the automatic and manual mode
 * toggles, and an optional stroke-width slider. The background view holds a horizontally scrolling
 * row of background groups; each group is a `SegmenterBackgroundShowValue`, either solid colors or
 * asset images. Every composable reads from and writes to the shared `SegmenterStateScope`, so a
 * click only changes scope fields or calls scope methods. The change then shows up through
 * recomposition, and nothing is held as local state.
 */
package com.calvolin.imageedit.edit.widget.bottombar.menu

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Redo
import androidx.compose.material.icons.automirrored.outlined.Undo
import androidx.compose.material.icons.outlined.AutoAwesome
import androidx.compose.material.icons.outlined.PanToolAlt
import androidx.compose.material.icons.outlined.Texture
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.calvolin.imageedit.R
import com.calvolin.imageedit.edit.state.scope.SegmenterBackgroundPickPosition
import com.calvolin.imageedit.edit.state.scope.SegmenterBackgroundShowValue
import com.calvolin.imageedit.edit.state.scope.SegmenterStateScope
import com.calvolin.imageedit.edit.widget.basic.MySlider
import com.calvolin.imageedit.edit.widget.basic.PickStateProcessItem
import com.calvolin.imageedit.edit.widget.basic.ProcessItem

/**
 * Entry point for the panel; `AnimatedContent` cross-fades between the two views whenever
 * `segmenterOpenBackground` flips. The caller's `modifier` reaches only the default view, while
 * the background view always fills the width.
 */
@Composable
fun SegmenterProcess(
    modifier: Modifier = Modifier,
    scope: SegmenterStateScope
) {
    AnimatedContent(
        scope.segmenterOpenBackground, label = "Segmenter Process"
    ) { showPick ->
        if (showPick) {
            SegmenterBackgroundProcess(Modifier.fillMaxWidth(), scope)
        } else {
            SegmenterNoneProcess(modifier, scope)
        }
    }
}

/**
 * Default view: an optional slider above a centered row of controls, all bound directly to scope
 * fields.
 */
@Composable
private fun SegmenterNoneProcess(
    modifier: Modifier,
    scope: SegmenterStateScope
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // `animateContentSize` makes this box grow or shrink smoothly as the slider appears or
        // disappears, so the control row below slides rather than jumps.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // The slider is shown only while manual mode is on, because stroke width matters only
            // for hand-drawn lines.
            if (scope.segmenterOpenManual) {
                // While dragging, the preview flag is raised once and then left alone on later
                // calls; `onValueChangeFinished` clears it, so a preview shows only for the length
                // of one drag. Values stay within 10 to 100.
                MySlider(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    value = scope.segmenterStrokeWidth,
                    valueRange = 10.0f..100.0f,
                    onValueChange = {
                        if (!scope.segmenterOpenWidthPreview) {
                            scope.segmenterOpenWidthPreview = true
                        }
                        scope.segmenterStrokeWidth = it
                    },
                    onValueChangeFinished = { scope.segmenterOpenWidthPreview = false },
                )
            }
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Undo and redo move `segmenterLineIndex` down or up by one. The
            // `segmenterAllowUndo`/`segmenterAllowRedo` flags gate the buttons so the index is
            // changed only when the scope allows it.
            IconButton(
                onClick = { scope.segmenterLineIndex-- },
                modifier = Modifier.padding(end = 16.dp),
                enabled = scope.segmenterAllowUndo,
            ) {
                Image(
                    imageVector = Icons.AutoMirrored.Outlined.Undo,
                    contentDescription = "undo"
                )
            }
            // `isPicked` reflects `segmenterUsed`, and a click always calls `selfSegmenter()`; the
            // toggling of its highlighted state is left to the scope.
            PickStateProcessItem(
                modifier = Modifier.padding(horizontal = 8.dp),
                text = "智能", imageVector = Icons.Outlined.AutoAwesome,
                isPicked = scope.segmenterUsed,
            ) {
                scope.selfSegmenter()
            }
            // Flips manual mode on each click; that same flag also controls the slider shown
            // above.
            PickStateProcessItem(
                modifier = Modifier.padding(horizontal = 8.dp),
                text = "手动", imageVector = Icons.Outlined.PanToolAlt,
                isPicked = scope.segmenterOpenManual,
            ) {
                scope.segmenterOpenManual = !scope.segmenterOpenManual
            }
            // Manual mode is switched off before the background view opens. When the user comes
            // back to the default view, manual drawing is therefore not still active.
            ProcessItem(
                modifier = Modifier.padding(horizontal = 8.dp),
                imageVector = Icons.Outlined.Texture,
                text = "背景",
            ) {
                if (scope.segmenterOpenManual) {
                    scope.segmenterOpenManual = false
                }
                scope.segmenterOpenBackground = true
            }
            IconButton(
                onClick = { scope.segmenterLineIndex++ },
                modifier = Modifier.padding(start = 16.dp),
                enabled = scope.segmenterAllowRedo,
            ) {
                Image(
                    imageVector = Icons.AutoMirrored.Outlined.Redo,
                    contentDescription = "redo"
                )
            }
        }
    }
}

/**
 * Background view: one `SegmenterBackgroundValueRow` per entry of
 * `segmenterBackgroundShowValueList`, each given its list index as its group id.
 */
@Composable
private fun SegmenterBackgroundProcess(
    modifier: Modifier,
    scope: SegmenterStateScope
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The row is 50dp tall inside 8dp vertical padding, so children using `fillMaxHeight` get
        // 50dp. `horizontalScroll` lets an expanded group run past the screen width.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                .height(50.dp)
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // At most one group is expanded: a group is expanded only when its index equals
            // `segmenterBackgroundValueShowPosition`. Writing -1 collapses every group, since list
            // indexes start at 0. A picked item is passed to `segmenterBackgroundPick` together
            // with its group index.
            scope.segmenterBackgroundShowValueList.forEachIndexed { index, segmenterBackgroundShowValue ->
                SegmenterBackgroundValueRow(
                    modifier = Modifier
                        .fillMaxHeight()
                        .padding(start = 8.dp),
                    showPick = index == scope.segmenterBackgroundValueShowPosition,
                    typeIndex = index,
                    pickPosition = scope.segmenterBackgroundValuePickPosition,
                    value = segmenterBackgroundShowValue,
                    onTypePick = { show ->
                        if (show) {
                            scope.segmenterBackgroundValueShowPosition = index
                        } else {
                            scope.segmenterBackgroundValueShowPosition = -1
                        }
                    },
                    onItemPick = { item ->
                        scope.segmenterBackgroundPick(index, item)
                    }
                )
            }
        }
    }
}

/**
 * A circular 24dp color swatch with a white ring and a small caption below it. `clip` comes before
 * `clickable` so the ripple keeps the rounded corners. The 16dp padding comes after it, so that
 * padding is part of the touch area.
 */
@Composable
private fun SegmenterBackgroundPickItem(
    modifier: Modifier, backgroundColor: Color, text: String, onClick: () -> Unit
) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .clickable(
                enabled = true,
                onClick = onClick
            )
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .background(backgroundColor, CircleShape)
                .border(2.dp, Color.White, CircleShape)
                .size(24.dp)
        )
        Text(
            text = text,
            modifier = Modifier.padding(top = 16.dp),
            fontSize = 12.sp
        )
    }
}

/**
 * One background group: its summary tile, then, only while expanded, its items and a trailing
 * divider. `animateContentSize` animates the width change when the items appear or vanish.
 */
@Composable
private fun SegmenterBackgroundValueRow(
    modifier: Modifier,
    showPick: Boolean,
    typeIndex: Int,
    pickPosition: SegmenterBackgroundPickPosition,
    value: SegmenterBackgroundShowValue,
    onTypePick: (Boolean) -> Unit,
    onItemPick: (Int) -> Unit
) {
    Row(
        modifier = modifier.animateContentSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The tile sends the inverse of the current state. Clicking an expanded group therefore
        // asks to collapse it, and the caller turns that into -1.
        SegmenterBackgroundValueStateItem(
            modifier = Modifier
                .fillMaxHeight()
                .padding(start = 8.dp),
            showPick = showPick,
            value = value,
        ) { onTypePick(!showPick) }

        if (showPick) {
            // Only `SolidColor` and `UseImage` produce items; any other subtype expands to just
            // the divider.
            when (value) {
                is SegmenterBackgroundShowValue.SolidColor -> {
                    // An item is highlighted only when both the group and the item index match
                    // `pickPosition`. Item 0 in one group therefore stays plain when item 0 of
                    // another group is the picked one.
                    value.colors.forEachIndexed { index, color ->
                        ColorStateBox(
                            color = color,
                            isPick = { typeIndex == pickPosition.typePosition && index == pickPosition.itemPosition },
                        ) {
                            onItemPick(index)
                        }
                    }
                }

                is SegmenterBackgroundShowValue.UseImage -> {
                    value.values.forEachIndexed { index, image ->
                        ImageStateBox(
                            thumb = "file:///android_asset/" + value.basePath + image.thumb,
                            isPick = { typeIndex == pickPosition.typePosition && index == pickPosition.itemPosition }
                        ) {
                            onItemPick(index)
                        }
                    }
                }

                else -> {}
            }

            // A 2dp by 30dp dark bar placed after the expanded items. It separates them from the
            // next group's tile.
            Box(
                Modifier
                    .padding(start = 16.dp)
                    .height(30.dp)
                    .width(2.dp)
                    .background(Color.DarkGray, RoundedCornerShape(4.dp))
            )
        }
    }
}

/**
 * The summary tile for a group, always square because of `aspectRatio(1.0f)` on a 50dp-high slot.
 * When expanded it shows a fixed "selected" drawable; otherwise it shows a 2×2 preview of the
 * group's contents.
 */
@Composable
private fun SegmenterBackgroundValueStateItem(
    modifier: Modifier, showPick: Boolean, value: SegmenterBackgroundShowValue, onPick: () -> Unit
) {
    // The context is read here, outside `AnimatedContent`, and reused by every
    // `ImageRequest.Builder` in the preview.
    val context = LocalContext.current

    AnimatedContent(showPick, label = "SegmenterBackgroundValueStateItem") { show ->
        if (show) {
            Image(
                painter = painterResource(R.drawable.icon_background_pack_selected),
                contentDescription = "Pack",
                modifier = modifier
                    .aspectRatio(1.0f)
                    .clickable(onClick = onPick),
                contentScale = ContentScale.FillBounds
            )
        } else {
            // The collapsed preview has a dark rounded background with 4dp padding. This leaves
            // 42dp of the 50dp tile for the two rows; each row takes half through `weight(1.0f)`,
            // and the 2dp gap padding splits them.
            Column(
                modifier = modifier
                    .aspectRatio(1.0f)
                    .background(Color.DarkGray, RoundedCornerShape(4.dp))
                    .padding(4.dp)
                    .clickable(onClick = onPick),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Both previews index four fixed slots, so the group's list must hold at least
                // four entries to render this tile.
                when (value) {
                    is SegmenterBackgroundShowValue.SolidColor -> {
                        // The color preview uses the last four colors, read from the end of the
                        // list. The top row shows the last and second-last, and the bottom row
                        // shows the third- and fourth-last.
                        val colors = value.colors
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1.0f)
                                .padding(bottom = 2.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Box(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .padding(end = 2.dp)
                                    .aspectRatio(1.0f)
                                    .background(colors.last())
                            )
                            Box(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .padding(start = 2.dp)
                                    .aspectRatio(1.0f)
                                    .background(colors[colors.lastIndex - 1])
                            )
                        }
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1.0f)
                                .padding(top = 2.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Box(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .padding(end = 2.dp)
                                    .aspectRatio(1.0f)
                                    .background(colors[colors.lastIndex - 2])
                            )
                            Box(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .padding(start = 2.dp)
                                    .aspectRatio(1.0f)
                                    .background(colors[colors.lastIndex - 3])
                            )
                        }
                    }

                    is SegmenterBackgroundShowValue.UseImage -> {
                        // The image preview takes the first four thumbnails in order, filling the
                        // top row and then the bottom row. `weight(1.0f)` gives each thumbnail
                        // half of its row's width.
                        val values = value.values
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1.0f)
                                .padding(bottom = 2.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            AsyncImage(
                                model = ImageRequest.Builder(context)
                                    .data("file:///android_asset/" + value.basePath + values[0].thumb)
                                    .build(),
                                contentDescription = "Image",
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .weight(1.0f)
                                    .padding(end = 2.dp)
                            )

                            AsyncImage(
                                model = ImageRequest.Builder(context)
                                    .data("file:///android_asset/" + value.basePath + values[1].thumb)
                                    .build(),
                                contentDescription = "Image",
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .weight(1.0f)
                                    .padding(start = 2.dp)
                            )
                        }

                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1.0f)
                                .padding(top = 2.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            AsyncImage(
                                model = ImageRequest.Builder(context)
                                    .data("file:///android_asset/" + value.basePath + values[2].thumb)
                                    .build(),
                                contentDescription = "Image",
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .weight(1.0f)
                                    .padding(end = 2.dp)
                            )

                            AsyncImage(
                                model = ImageRequest.Builder(context)
                                    .data("file:///android_asset/" + value.basePath + values[3].thumb)
                                    .build(),
                                contentDescription = "Image",
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .weight(1.0f)
                                    .padding(start = 2.dp)
                            )
                        }

                    }

                    else -> {}
                }
            }
        }
    }
}

/**
 * A single color choice. `isPick` is a lambda evaluated once per composition of this box, and it
 * selects between two modifier chains that differ only by a white border.
 */
@Composable
private fun ColorStateBox(
    color: Color,
    isPick: () -> Boolean,
    onClick: () -> Unit,
) {
    // Sizing trace for the 50dp row: the height is 50dp, the start padding of 4dp sits outside the
    // square, and `aspectRatio` makes it 50×50. The border then sits on that square, and the inner
    // 4dp padding leaves a 42×42 swatch. The unpicked chain has no border but keeps the same
    // padding, so items do not shift when the selection changes.
    val modifier = if (isPick()) {
        Modifier
            .fillMaxHeight()
            .padding(start = 4.dp)
            .aspectRatio(1.0f)
            .border(1.dp, Color.White, RoundedCornerShape(4.dp))
            .padding(4.dp)
    } else {
        Modifier
            .fillMaxHeight()
            .padding(start = 4.dp)
            .aspectRatio(1.0f)
            .padding(4.dp)
    }

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Only the inner swatch is clickable, so taps on the padding or border ring do nothing.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .aspectRatio(1.0f)
                .background(color, RoundedCornerShape(4.dp))
                .clickable(onClick = onClick)
        )
    }
}

/**
 * The image counterpart of `ColorStateBox`, with the same picked/unpicked sizing. It shows an
 * asset thumbnail loaded through Coil instead of a color fill.
 */
@Composable
fun ImageStateBox(
    thumb: String,
    isPick: () -> Boolean,
    onClick: () -> Unit,
) {
    val context = LocalContext.current
    val modifier = if (isPick()) {
        Modifier
            .fillMaxHeight()
            .padding(start = 4.dp)
            .aspectRatio(1.0f)
            .border(1.dp, Color.White, RoundedCornerShape(4.dp))
            .padding(4.dp)
    } else {
        Modifier
            .fillMaxHeight()
            .padding(start = 4.dp)
            .aspectRatio(1.0f)
            .padding(4.dp)
    }

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // `clip` precedes `clickable` so both the image and its ripple keep the 4dp rounded
        // corners.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(thumb)
                .build(),
            contentDescription = "Image",
            modifier = Modifier
                .fillMaxHeight()
                .aspectRatio(1.0f)
                .clip(RoundedCornerShape(4.dp))
                .clickable(onClick = onClick)
        )
    }
}
