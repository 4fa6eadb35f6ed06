/*
 * Lets the user pick an image, then shows it under a white grid overlay that can be pinch-zoomed
 * and panned, with a strip of grid layouts to choose from. SudokuRoute holds the picked path and
 * swaps the full-screen picker for SudokuScreen once that path is non-blank. SudokuScreen owns the
 * selected Sudoku state and shares it with the image box, the layout strip, the top bar actions
 * and the preview dialog. ProcessImageBox reports the image and overlay bounds to the view model
 * whenever no gesture is running, and applies the scale and offset changes the view model sends
 * back through animateValue. drawSudoku draws the frame and divider lines both for the overlay and
 * for the picker thumbnails.
 */
package com.gartadex.lr.ui.sudoku

import android.widget.Toast
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.rememberAsyncImagePainter
import com.calvolin.imageedit.edit.picker.ImagePicker
import com.gartadex.lr.theme.backgroundColor
import com.gartadex.lr.theme.themeColor
import com.gartadex.lr.tools.PathUtil
import com.gartadex.lr.widget.TopBar
import java.io.File

@Composable
fun SudokuRoute(navigateUp: () -> Unit, model: SudokuViewModel = hiltViewModel()) {
    // 选择图片
    var image by remember { mutableStateOf("") }
    // A blank path means no image has been chosen yet, so the picker fills the screen until one
    // is.
    if (image.isBlank()) {
        // The context is read here because the picker's result lambda is not composable and cannot
        // call LocalContext itself.
        val context = LocalContext.current
        ImagePicker(
            modifier = Modifier.fillMaxSize(),
            backgroundColor = themeColor
        ) {
            // Setting a non-blank path recomposes into SudokuScreen; nothing here resets image, so
            // the picker does not come back.
            image = PathUtil.getPath(context, it)
        }
    } else {
        SudokuScreen(image, model, navigateUp)
    }
}

@Composable
private fun SudokuScreen(picture: String, model: SudokuViewModel, navigateUp: () -> Unit) {
    // Starts as Nine; one MutableState is passed down so the strip writes the layout and the
    // overlay, top bar and dialog all read the same value.
    val sudokuState = remember { mutableStateOf<Sudoku>(Sudoku.Nine) }
    val previewState by model.previewState.collectAsState()

    val saveState by model.saveState.collectAsState()
    val context = LocalContext.current

    // Keyed on saveState, so a toast appears only when a different state arrives and only if its
    // desc is non-empty.
    LaunchedEffect(saveState) {
        if (saveState.desc.isNotEmpty()) {
            Toast.makeText(context, saveState.desc, Toast.LENGTH_SHORT).show()
        }
    }

    Scaffold(
        topBar = {
            TopBar("九宫格", navigateUp, enableAction = true) {
                // The actions get the picture path and the live layout state, so they act on
                // whichever grid is currently selected.
                sudokuScreenTopBarActions(model, picture, sudokuState)
            }
        },
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .navigationBarsPadding()
        ) {
            // weight(1f) gives the image box all the height left over after the fixed 120dp layout
            // strip.
            ProcessImageBox(modifier = Modifier
                .fillMaxWidth()
                .weight(1.0f), picture, model, sudokuState)
            SudokuPicker(modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)) { sudokuState.value = it }
        }
    }

    // Composed outside the Scaffold on every recomposition with the current layout and preview
    // state; dismissing and saving are handed to the view model, and saving also needs the
    // context.
    PreviewDialog(
        sudokuState.value,
        previewState,
        model::dismissPreview,
        { model.savePreview(context) }
    )
}

@Composable
fun ProcessImageBox(
    modifier: Modifier, picture: String,
    viewModel: SudokuViewModel,
    sudokuState: MutableState<Sudoku>
) {
    // 图片显示范围
    val imageRect = remember { mutableStateOf(Rect.Zero) }
    // 九宫格显示范围
    val sudokuRect = remember { mutableStateOf(Rect.Zero) }

    // 缩放
    val scale = remember { mutableStateOf(1f) }
    // 移动
    val offset = remember { mutableStateOf(Offset.Zero) }
    // 变换中
    val transformInProgress = remember { mutableStateOf(false) }

    // 动画值
    val animate by viewModel.animateValue.collectAsState()

    // Re-runs when the image bounds change, when the layout changes, or when a gesture starts or
    // ends; it only calls the view model while no gesture is running. sudokuRect is read here but
    // is not a key.
    LaunchedEffect(imageRect.value, sudokuState.value, transformInProgress.value) {
        if (!transformInProgress.value) {
            viewModel.setImageToWrapCropBounds(
                imageRect.value,
                sudokuRect.value,
                scale.value,
                offset.value
            )
        }
    }

    // Each emitted pair multiplies the scale by its first value and adds its second to the offset.
    // For example, scale 1.2 with the pair (0.9, Offset(10, 0)) gives scale 1.08 and moves the
    // image 10px right.
    LaunchedEffect(animate) {
        // 先变换、再平移
        scale.value *= animate.first
        offset.value = offset.value + animate.second
    }

    Box(modifier, contentAlignment = Alignment.Center) {
        Image(
            painter = rememberAsyncImagePainter(File(picture)),
            contentDescription = "Picture",
            modifier = Modifier
                .graphicsLayer {
                    // The same scale is used on both axes, so the image keeps its aspect ratio
                    // while zooming.
                    scaleX = scale.value
                    scaleY = scale.value
                    translationX = offset.value.x
                    translationY = offset.value.y
                }
                .pointerInput(Unit) {
                    // The second callback tracks whether a gesture is running, which drives the
                    // bounds effect above. The third multiplies in zoom and adds pan on every
                    // event and ignores the centroid and rotation.
                    detectTransformGestures(
                        false,
                        { transformInProgress.value = it },
                        { _, pan, zoom, _ ->
                            scale.value *= zoom
                            offset.value += pan
                        }
                    )
                }
                .fillMaxWidth()
                .onSizeChanged {
                    // The top is placed at minus half the height, so y is measured from the
                    // vertical centre; x starts at 0. A 1080x720 image gives Rect(0, -360, 1080,
                    // 360).
                    imageRect.value = Rect(Offset(0f, -it.height / 2f), it.toSize())
                },
            contentScale = ContentScale.FillWidth,
        )
        SudokuImageCanvas(Modifier.fillMaxWidth(), sudokuState.value) {
            // The overlay uses the same convention as the image rect, so the two can be compared.
            // A Nine grid 1080 wide gives Rect(0, -540, 1080, 540).
            sudokuRect.value = Rect(Offset(0f, -it.height / 2f), it.toSize())
        }
    }
}

@Composable
fun SudokuImageCanvas(
    modifier: Modifier, sudoku: Sudoku,
    onSizeChanged: ((IntSize) -> Unit)? = null
) {
    // The ratio is width over height, chosen so each cell is square: Two is 2 columns by 1 row,
    // Three is 3 by 1, Six is 3 by 2 (1.5), and Four and Nine are square.
    val ratio = when (sudoku) {
        Sudoku.Two -> 2f
        Sudoku.Three -> 3f
        Sudoku.Four -> 1f
        Sudoku.Six -> 1.5f
        Sudoku.Nine -> 1f
    }
    Canvas(
        modifier
            .aspectRatio(ratio)
            .onSizeChanged { onSizeChanged?.invoke(it) }
    ) {
        // The overlay draws 2px lines; thumbnails keep the default 0f.
        drawSudoku(sudoku, 2f)
    }
}

@Composable
fun SudokuPicker(modifier: Modifier, onPicked: (Sudoku) -> Unit) {
    // Scrolls horizontally because the five thumbnails plus their 16dp paddings take 760dp in all.
    Row(
        modifier
            .horizontalScroll(rememberScrollState())
            .background(backgroundColor),
        verticalAlignment = Alignment.CenterVertically) {
        // Each thumbnail size matches its layout's ratio: 80x80, 120x80 (1.5), 80x80, 240x80 (3)
        // and 160x80 (2).
        SudokuCanvas(modifier = Modifier
            .padding(start = 16.dp)
            .size(80.dp, 80.dp), Sudoku.Nine, { onPicked(Sudoku.Nine) })
        SudokuCanvas(modifier = Modifier
            .padding(start = 16.dp)
            .size(120.dp, 80.dp), Sudoku.Six, { onPicked(Sudoku.Six) })
        SudokuCanvas(modifier = Modifier
            .padding(start = 16.dp)
            .size(80.dp, 80.dp), Sudoku.Four, { onPicked(Sudoku.Four) })
        SudokuCanvas(modifier = Modifier
            .padding(start = 16.dp)
            .size(240.dp, 80.dp), Sudoku.Three, { onPicked(Sudoku.Three) })
        SudokuCanvas(modifier = Modifier
            .padding(start = 16.dp)
            .size(160.dp, 80.dp), Sudoku.Two, { onPicked(Sudoku.Two) })
    }
}

@Composable
fun SudokuCanvas(modifier: Modifier, sudoku: Sudoku, onPicked: () -> Unit) {
    // clickable is chained after the caller's padding and size, so only the drawn box responds to
    // taps, not its left padding.
    Canvas(modifier.clickable {
        onPicked()
    }) {
        drawSudoku(sudoku)
    }
}

/**
 * Draws the outer frame first, then the inner dividers at equal fractions of the current draw
 * size. A stroke width of 0f draws a hairline.
 */
fun DrawScope.drawSudoku(sudoku: Sudoku, strokeWidth: Float = 0f) {
    val width = size.width
    val height = size.height

    drawRect(
        color = Color.White,
        size = Size(width, height),
        style = Stroke(strokeWidth)
    )
    when (sudoku) {
        // 两宫格
        Sudoku.Two -> {
            // One vertical line at half the width makes two columns.
            drawLine(
                color = Color.White,
                start = Offset(width / 2f, 0f),
                end = Offset(width / 2f, height),
                strokeWidth = strokeWidth
            )
        }
        // 三宫格
        Sudoku.Three -> {
            // Vertical lines at one third and two thirds of the width make three columns.
            drawLine(
                color = Color.White,
                start = Offset(width / 3f, 0f),
                end = Offset(width / 3f, height),
                strokeWidth = strokeWidth
            )
            drawLine(
                color = Color.White,
                start = Offset(width * 2 / 3f, 0f),
                end = Offset(width * 2 / 3f, height),
                strokeWidth = strokeWidth
            )
        }

        Sudoku.Four -> {
            // One vertical line and one horizontal line through the centre make a 2x2 grid.
            drawLine(
                color = Color.White,
                start = Offset(width / 2f, 0f),
                end = Offset(width / 2f, height),
                strokeWidth = strokeWidth
            )
            drawLine(
                color = Color.White,
                start = Offset(0f, height / 2f),
                end = Offset(width, height / 2f),
                strokeWidth = strokeWidth
            )
        }

        Sudoku.Six -> {
            // Two vertical thirds and one horizontal half make 3 columns by 2 rows; a 120x80
            // thumbnail gets lines at x=40, x=80 and y=40.
            drawLine(
                color = Color.White,
                start = Offset(width / 3f, 0f),
                end = Offset(width / 3f, height),
                strokeWidth = strokeWidth
            )
            drawLine(
                color = Color.White,
                start = Offset(width * 2 / 3f, 0f),
                end = Offset(width * 2 / 3f, height),
                strokeWidth = strokeWidth
            )
            drawLine(
                color = Color.White,
                start = Offset(0f, height / 2f),
                end = Offset(width, height / 2f),
                strokeWidth = strokeWidth
            )
        }

        else -> {
            // Sudoku has five cases and the others are matched above, so this branch draws Nine as
            // a 3x3 grid; an 80x80 thumbnail gets lines at about 26.7 and 53.3 on each axis.
            drawLine(
                color = Color.White,
                start = Offset(width / 3f, 0f),
                end = Offset(width / 3f, height),
                strokeWidth = strokeWidth
            )
            drawLine(
                color = Color.White,
                start = Offset(width * 2 / 3f, 0f),
                end = Offset(width * 2 / 3f, height),
                strokeWidth = strokeWidth
            )

            drawLine(
                color = Color.White,
                start = Offset(0f, height / 3f),
                end = Offset(width, height / 3f),
                strokeWidth = strokeWidth
            )
            drawLine(
                color = Color.White,
                start = Offset(0f, height * 2 / 3f),
                end = Offset(width, height * 2 / 3f),
                strokeWidth = strokeWidth
            )
        }
    }
}
