/*
 * Builds the sticker tool in the bottom bar, with a button showing the current sticker, an opacity
 * toggle and a dialog for picking stickers. All sticker data lives in StickerStateScope. The UI
 * reads the list, the current sticker and the alpha from it, and writes back through stickerPick
 * and stickerChangeAlpha. The picker opens by itself on first entry and again whenever the
 * current-sticker button is tapped. Picking a sticker sets it first and then closes the dialog.
 */
package com.calvolin.imageedit.edit.widget.bottombar.menu

import android.graphics.Bitmap
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Opacity
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.calvolin.imageedit.edit.state.scope.StickerStateScope
import com.calvolin.imageedit.edit.widget.basic.PickStateProcessItem

/**
 * 贴纸处理
 * */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StickerProcess(
    modifier: Modifier = Modifier,
    stickerState: StickerStateScope
) {
    // 是否显示贴纸选择框
    val showPicker = rememberSaveable { mutableStateOf(true) }
    // 是否显示透明度调节工具
    val showAdjustAlpha = remember { mutableStateOf(false) }
    // Keyed on Unit, so the list is loaded once each time this composable enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) {
        // 进入界面初始化贴纸列表
        stickerState.initStickerList()
    }
    Column(
        modifier = modifier
    ) {
        // 点击透明项弹出的滑块
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // The slider is only composed while the toggle is on. The animateContentSize on the
            // Box animates the height change as it appears or disappears.
            if (showAdjustAlpha.value) {
                // The slider shows transparency, not alpha, so its value is 1 minus alpha. The
                // range 0 to 0.8 keeps the written alpha between 0.2 and 1. For example, dragging
                // to 0.3 calls stickerChangeAlpha(0.7).
                Slider(
                    value = 1f - stickerState.stickerAlpha,
                    onValueChange = {
                        stickerState.stickerChangeAlpha(1f - it)
                    },
                    modifier = Modifier.padding(horizontal = 16.dp),
                    valueRange = 0f..0.8f,
                    thumb = {
                        val source = remember {
                            // Remembered so the same interaction source is kept across
                            // recompositions of the thumb.
                            MutableInteractionSource()
                        }
                        SliderDefaults.Thumb(
                            thumbSize = DpSize(16.dp, 16.dp),
                            modifier = Modifier.align(Alignment.Center),
                            interactionSource = source
                        )
                    }
                )
            }
        }
        // The sticker button and the opacity toggle sit side by side and are centred. Their 16dp
        // end and start paddings leave a 32dp gap between them.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Center
        ) {
            // 当前贴纸
            StickerPickButton(
                modifier = Modifier.padding(end = 16.dp),
                bitmap = stickerState.currentSticker,
                onClick = {
                    showPicker.value = true
                }
            )
            // 透明度调节开关
            PickStateProcessItem(
                Modifier.padding(start = 16.dp),
                "透明",
                Icons.Filled.Opacity,
                showAdjustAlpha.value
            ) {
                // Flips the flag that shows or hides the slider above. The same flag also drives
                // the selected look of this item.
                showAdjustAlpha.value = !showAdjustAlpha.value
            }
        }
    }
    // showPicker uses rememberSaveable and starts true, so the dialog opens on first entry and its
    // open state survives configuration changes. showAdjustAlpha uses plain remember and resets to
    // hidden.
    if (showPicker.value) {
        // 选择贴纸对话框
        StickerPickerDialog(
            onDismiss = {
                showPicker.value = false
            },
            stickerList = stickerState.stickerList,
            onPick = stickerState::stickerPick
        )
    }
}

/**
 * 贴纸选择对话框
 * */
@Composable
private fun StickerPickerDialog(
    onDismiss: () -> Unit,
    stickerList: List<Bitmap>,
    onPick: (Bitmap) -> Unit
) {
    // Turning off the platform default width lets the grid span the full screen. A back press or
    // an outside tap goes to onDismiss without picking anything.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // Six fixed columns on a surface colour at 0.6 alpha, so the image being edited stays
        // faintly visible behind the stickers.
        LazyVerticalGrid(
            columns = GridCells.Fixed(6),
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = MaterialTheme.colorScheme.surface.copy(0.6f)
                )
        ) {
            // Each Bitmap is converted to an ImageBitmap for display, but the original Bitmap is
            // what gets passed to onPick.
            items(stickerList) { bitmap ->
                StickerPreviewItem(
                    bitmap = bitmap.asImageBitmap(),
                    onClick = {
                        // 选择当前贴纸
                        onPick(bitmap)
                        // 关闭对话框
                        onDismiss()
                    }
                )
            }
        }
    }
}

/**
 * 贴纸选择按钮
 * */
@Composable
private fun StickerPickButton(
    modifier: Modifier,
    bitmap: Bitmap?,
    onClick: () -> Unit
) {
    // Clipping comes before clickable so the ripple follows the rounded corners. Padding comes
    // after it, so the 16dp padding is part of the touch area.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Animates the swap when a different bitmap is passed in. When it is null nothing is
        // drawn, so only the label below shows.
        AnimatedContent(bitmap, label = "Sticker Picked") { bmp ->
            if (bmp != null) {
                Image(
                    bitmap = bmp.asImageBitmap(),
                    contentDescription = "Sticker",
                    modifier = Modifier.size(48.dp)
                )
            }
        }
        // The label reads "选择" while no sticker is set and "替换" once one has been picked.
        Text(
            text = if (bitmap == null) "选择" else "替换",
            modifier = Modifier.padding(top = 16.dp),
            fontSize = 14.sp
        )
    }
}

/**
 * 贴纸预览
 * */
@Composable
internal fun StickerPreviewItem(
    modifier: Modifier = Modifier,
    bitmap: ImageBitmap,
    onClick: () -> Unit
) {
    // FillWidth scales each sticker to the cell width and keeps its aspect ratio. Padding is
    // applied before clickable, so the 4dp margin does not respond to taps.
    Image(
        bitmap = bitmap,
        contentDescription = "Sticker",
        modifier = modifier
            .fillMaxWidth()
            .padding(4.dp)
            .clickable(onClick = onClick),
        contentScale = ContentScale.FillWidth
    )
}
