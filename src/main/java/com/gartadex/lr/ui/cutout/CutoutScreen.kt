/*
 * Lets the user pick a photo and then shows it over a checkerboard, where it can be zoomed,
 * rotated, panned and erased with a finger. The screen also offers actions to run the view model's
 * automatic cutout, to save, or to pass the saved foreground on to the next screen. CutoutRoute
 * holds the chosen path and swaps the picker for CutoutScreen once that path is non-blank.
 * CutoutScreen observes the view model's bitmap, progress, save and foreground-cache states and
 * answers them with navigation, a toast or a blocking spinner. CutoutImage asks the view model to
 * load the bitmap, draws erase strokes into its drawPath and reports the displayed size through
 * imageIntSize.
 */
package com.gartadex.lr.ui.cutout

import android.view.MotionEvent
import android.widget.Toast
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.PictureInPicture
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.RequestDisallowInterceptTouchEvent
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import com.calvolin.imageedit.edit.picker.ImagePicker
import com.calvolin.logger.ClayLogger
import com.calvolin.logger.Logger
import com.gartadex.lr.theme.ThemeColor
import com.gartadex.lr.tools.PathUtil
import com.gartadex.lr.widget.TopBar

private val logger: Logger = ClayLogger.logger {}

/**
 * 画像が未選択なら画像ピッカーを表示し、選択後に抠图画面を表示します
 */
@Composable
fun CutoutRoute(
    viewModel: CutoutViewModel = hiltViewModel(),
    navigateUp: () -> Unit,
    navigateToCutoutBackground: (String) -> Unit,
) {
    // An empty string means no image has been chosen yet, so the picker shows first.
    var image by remember { mutableStateOf("") }
    if (image.isBlank()) {
        val context = LocalContext.current
        ImagePicker(
            Modifier
                .fillMaxSize(), ThemeColor
        ) { image = PathUtil.getPath(context, it) ?: "" }
    } else {
        CutoutScreen(
            image, viewModel, navigateUp, navigateToCutoutBackground
        )
    }
}

/**
 * 抠图画面
 *
 * @param picture 元画像のパス
 * @param model 抠图のViewModel
 * @param navigateUp 前の画面へ戻る
 * @param navigateToCutoutBackground 前景の保存結果を受け取り、背景追加画面へ遷移する
*/
@Composable
private fun CutoutScreen(
    picture: String,
    model: CutoutViewModel,
    navigateUp: () -> Unit,
    navigateToCutoutBackground: (String) -> Unit
) {
    val context = LocalContext.current
    // The bitmap and the two boolean flags come from LiveData, but the foreground cache is a
    // StateFlow, so it is read with collectAsState.
    val bitmapState = model.imageBitmap.observeAsState()
    val foregroundSaveState = model.foregroundCache.collectAsState()
    val processState = model.processState.observeAsState(false)
    val saveState = model.save.observeAsState(false)

    // This runs on every recomposition of the screen, not only when the cached path changes.
    logger.info { foregroundSaveState.value }

    // Keyed on the cached path, so the effect restarts whenever that value changes. It navigates
    // only for a non-blank path, which means the initial empty value does nothing.
    LaunchedEffect(foregroundSaveState.value) {
        if (foregroundSaveState.value.isNotBlank()) {
            navigateToCutoutBackground(foregroundSaveState.value)
        }
    }

    // Fires once the save flag turns true, then shows the toast and leaves the screen. A false
    // value, including the initial one, is ignored.
    LaunchedEffect(saveState.value) {
        if (saveState.value) {
            Toast.makeText(context, "已保存至相册...", Toast.LENGTH_SHORT).show()
            navigateUp()
        }
    }

    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding(),
        topBar = {
            TopBar(
                "抠图",
                navigateUp,
                bitmapState.value != null
            ) {
                // SaveClick(model, context) is evaluated during composition, and its result
                // becomes the button's click action.
                IconButton(onClick = SaveClick(model, context)) {
                    Icon(Icons.Filled.Done, contentDescription = null)
                }
            }
        }
    ) {
        Column(
            Modifier
                .fillMaxSize()
                .padding(it)
        ) {
            // weight(1f) gives the image all the height left over after the control row is
            // measured.
            CutoutImage(Modifier.fillMaxWidth().weight(1f), picture, model)
            CutoutControl(
                picture,
                model,
                ObtainBitmapClick(model, picture),
                SaveForegroundClick(model, context)
            )
        }
    }

    // While processing is true, a modal spinner covers the screen. The empty onDismissRequest
    // keeps back presses and outside taps from closing it, so it goes away only when the flag
    // turns false.
    if (processState.value) {
        Dialog(onDismissRequest = {}) {
            Card(Modifier.size(100.dp), colors = CardDefaults.cardColors(Color.Transparent)) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = ThemeColor)
                }
            }
        }
    }
}

/**
 * 透明部分を示す格子模様の背景を描きます
 */
@Composable
fun LatticeBackground(modifier: Modifier) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Canvas(Modifier.fillMaxSize()) {
            // The cell size is fixed at 10dp, which the canvas converts to pixels for the current
            // density.
            val cellSize = 10.dp.toPx()
            // The +1 covers the partial cell at the edge. For example, a 105px width with 10px
            // cells gives 10 + 1 = 11 columns, and the last one is clipped by the canvas.
            val columns = (size.width / cellSize).toInt() + 1
            val rows = (size.height / cellSize).toInt() + 1
            for (row in 0 until rows) {
                for (column in 0 until columns) {
                    // Cells alternate colors when row + column changes parity, which produces a
                    // checkerboard whose top-left cell is white.
                    drawRect(
                        color = if ((row + column) % 2 == 0) Color.White else Color.LightGray,
                        topLeft = Offset(column * cellSize, row * cellSize),
                        size = Size(cellSize, cellSize)
                    )
                }
            }
        }
    }
}

/**
 * 抠图の操作バー
 * @param image 対象画像のパス
 * @param viewModel 抠图のViewModel
 * @param onRefresh 更新ボタンを押したときの処理
 * @param onSaveForeground 「添加背景」を押したときの処理
 */
@Composable
fun CutoutControl(
    image: String,
    viewModel: CutoutViewModel,
    onRefresh: () -> Unit,
    onSaveForeground: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // This item passes the image path straight to viewModel.obtainAiImage instead of going
        // through a callback parameter.
        Column(
            Modifier
                .weight(1f)
                .clickable { viewModel.obtainAiImage(image) }
                .padding(vertical = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(Icons.Filled.AutoAwesome, contentDescription = null)
            Text(
                text = "人像抠图",
                Modifier.padding(top = 8.dp),
                fontSize = 14.sp
            )
        }
        Column(
            Modifier
                .weight(1f)
                .clickable(onClick = onSaveForeground)
                .padding(vertical = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(Icons.Filled.PictureInPicture, contentDescription = null)
            Text(
                text = "添加背景",
                Modifier.padding(top = 8.dp),
                fontSize = 14.sp
            )
        }
        Box() {
            IconButton(onClick = onRefresh) {
                Icon(Icons.Filled.Refresh, contentDescription = null)
            }
        }
    }
}

/**
 * 画像を表示し、拡大縮小・回転・移動と、指でなぞった部分の消去を行います
 * @param image 対象画像のパス
 * @param viewModel 抠图のViewModel
 */
@Composable
fun CutoutImage(modifier: Modifier, image: String, viewModel: CutoutViewModel) {
    val bitmapState = viewModel.imageBitmap.observeAsState()
    // Keyed on Unit, so the bitmap is requested once when this composable enters composition. A
    // later change to image does not reload it.
    LaunchedEffect(Unit) {
        viewModel.obtainBitmap(image)
    }

    var scale by remember {
        mutableStateOf(1f)
    }
    var rotation by remember {
        mutableStateOf(0f)
    }
    var offset by remember {
        mutableStateOf(Offset.Zero)
    }

    // Gesture deltas build up into the remembered state. Zoom multiplies, so 1.0 × 1.2 gives 1.2
    // and then × 0.5 gives 0.6, while rotation and pan add.
    val state = rememberTransformableState { zoomChange, panChange, rotationChange ->
        scale *= zoomChange
        rotation += rotationChange
        offset += panChange
    }

    // The Path object belongs to the view model, so strokes added here go into that same instance.
    // Changing it in place does not trigger recomposition.
    var path by remember { mutableStateOf(viewModel.drawPath) }
    // Keeps the transformable parent from taking a stroke over once it passes the touch slop.
    val disallowIntercept = remember { RequestDisallowInterceptTouchEvent() }
    // These hold the latest move position. Writing them invalidates the image's draw, and that
    // redraw is what extends the path.
    var x by remember { mutableStateOf(0F) }
    var y by remember { mutableStateOf(0F) }

    // clip = true keeps the zoomed or moved image inside this area so it cannot draw over the
    // control row.
    Box(
        modifier = modifier
            .graphicsLayer(clip = true)
    ) {
        // The checkerboard sits under the transformed layer, so it shows through wherever the
        // image is cleared.
        LatticeBackground(Modifier.fillMaxSize())
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer(
                    scaleX = scale,
                    scaleY = scale,
                    translationX = offset.x,
                    translationY = offset.y,
                    rotationZ = rotation
                )
                .transformable(state = state),
            contentAlignment = Alignment.Center
        ) {
            // Nothing is drawn over the checkerboard until the view model supplies a bitmap.
            bitmapState.value?.let {
                // FillWidth scales the bitmap to the view width, so the size reported by
                // onSizeChanged can differ from the bitmap's pixel size. A 2000px-wide bitmap
                // shown at 1080px, for example, reports a width of 1080.
                Image(
                    bitmap = it.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .graphicsLayer(alpha = 0.99f)
                        .pointerInteropFilter(disallowIntercept) {
                            // A down event starts a new subpath at the touch point. A move event
                            // only stores coordinates, and the drawing step turns them into a
                            // line.
                            if (it.action == MotionEvent.ACTION_DOWN) {
                                disallowIntercept(true)
                                path.moveTo(it.x, it.y)
                            } else if (it.action == MotionEvent.ACTION_MOVE) {
                                x = it.x
                                y = it.y
                            }
                            // Returning true consumes every event this filter receives, including
                            // up and cancel.
                            true
                        }
                        .drawWithContent {
                            // The image is drawn first so that the clear stroke afterwards cuts
                            // through it.
                            drawContent()
                            // Each draw pass adds one segment to the latest stored point, so the
                            // path grows by one segment per redraw triggered by a move.
                            path.lineTo(x, y)
                            // なぞった軌跡を透明にして画像を消す
                            drawPath(
                                path,
                                color = Color.White,
                                style = Stroke(
                                    width = 50F,
                                    cap = StrokeCap.Round,
                                    join = StrokeJoin.Round
                                ),
                                blendMode = BlendMode.Clear
                            )
                        }
                        .onSizeChanged { (w, h) ->
                            viewModel.imageIntSize = IntSize(w, h)
                        },
                    contentScale = ContentScale.FillWidth
                )
            }
        }
    }
}
