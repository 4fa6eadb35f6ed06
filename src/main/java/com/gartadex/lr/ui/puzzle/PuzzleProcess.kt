/*
 * Builds a Compose screen that arranges a list of pictures in a square collage and lets the user
 * edit it. PuzzleProcess asks the view model to load the pictures. It then stacks the collage
 * (PuzzleImage), a scrollable value bar (PuzzleSeekBar) and a row of edit buttons
 * (PuzzleController), and draws ProcessDialog over the screen. The collage is a wrapped
 * SquarePuzzleView that registers itself with the view model when it is created. Button presses go
 * through the view model, and the bar reads and writes the view through puzzleViewRef. The
 * bitmaps, the bar's visibility and mode, and the save state all live on the shared view model.
 */
package com.gartadex.lr.ui.puzzle

import android.content.Context
import android.graphics.Color
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BorderAll
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Flip
import androidx.compose.material.icons.filled.RotateRight
import androidx.compose.material.icons.filled.RoundedCorner
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.xiaopo.flying.puzzle.PuzzleLayout
import com.xiaopo.flying.puzzle.SquarePuzzleView
import com.gartadex.lr.LocalFilePicker
import com.gartadex.lr.ui.puzzle.layout.straight.StraightLayoutHelper
import com.gartadex.lr.ui.puzzle.view.DegreeSeekBar
import com.gartadex.lr.widget.TopBar

@Composable
fun PuzzleProcess(
    puzzleType: Int,
    puzzleThemeId: Int,
    pictures: List<String>,
    viewModel: PuzzleProcessViewModel,
    navigateUp: () -> Unit
) {
    // LaunchedEffect(Unit) runs once when the screen enters composition, so recomposition does not
    // reload the pictures. The collage stays absent until puzzleBitmaps is filled.
    LaunchedEffect(Unit) {
        viewModel.initPuzzle(pictures)
    }
    Scaffold(
        topBar = {
            TopBar(
                title = "拼接",
                navigateUp = navigateUp,
                enableAction = true
            ) {
                // The action button calls viewModel.save directly, with no arguments and no screen
                // state passed along.
                IconButton(
                    onClick = viewModel::save,
                    content = {
                        Icon(Icons.Filled.Check, contentDescription = null)
                    }
                )
            }
        }
    ) { padding: PaddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives the collage box all the height left after the fixed 50dp bar and
            // the controller row, so those two keep their size.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.Center
            ) {
                // 图片
                PuzzleImage(
                    modifier = Modifier.fillMaxWidth(),
                    puzzleLayout = StraightLayoutHelper.getPuzzleLayout(
                        puzzleType,
                        pictures.size,
                        puzzleThemeId
                    ),
                    viewModel = viewModel
                )
            }
            // 进度条
            PuzzleSeekBar(
                modifier = Modifier.fillMaxWidth(),
                viewModel = viewModel
            )
            // 菜单栏
            PuzzleController(
                modifier = Modifier.fillMaxWidth(),
                viewModel = viewModel
            )

        }
    }
    // The dialog sits outside the Scaffold, so it is drawn above the whole screen rather than
    // inside its padding.
    ProcessDialog(
        viewModel = viewModel
    )
}

@Composable
fun PuzzleImage(
    modifier: Modifier = Modifier,
    puzzleLayout: PuzzleLayout,
    viewModel: PuzzleProcessViewModel
) {
    val puzzleBitmaps = viewModel.puzzleBitmaps
    // The view is created only once bitmaps exist. This also keeps puzzleBitmaps.size from being
    // zero in the modulo below.
    if (puzzleBitmaps.isNotEmpty()) {
        // There is no update block, so later changes to puzzleLayout or puzzleBitmaps do not
        // rebuild or refill an existing view.
        AndroidView(
            factory = { context: Context ->
                SquarePuzzleView(context).apply {
                    // The view is bound before any layout or pieces are set. The view model reads
                    // it back through puzzleViewRef?.get(), which can yield null, so every later
                    // caller guards against a missing view.
                    viewModel.bindPuzzleView(this)
                    setPuzzleLayout(puzzleLayout)
                    isTouchEnable = true
                    setNeedDrawLine(false)
                    setNeedDrawOuterLine(false)
                    lineSize = 4
                    lineColor = Color.BLACK
                    selectedLineColor = Color.BLACK
                    handleBarColor = Color.BLACK
                    setAnimateDuration(300)
                    setPiecePadding(10f)
                    val areaCount = puzzleLayout.areaCount
                    // Fewer bitmaps than areas: repeat the bitmaps to fill every area
                    if (areaCount > puzzleBitmaps.size) {
                        // Example: 3 areas and 2 bitmaps give indices 0 % 2, 1 % 2 and 2 % 2,
                        // which add bitmaps 0, 1 and 0.
                        for (i in 0 until areaCount) {
                            addPiece(puzzleBitmaps[i % puzzleBitmaps.size])
                        }
                    } else {
                        // With at least as many bitmaps as areas, the whole list is handed to the
                        // view in one call.
                        addPieces(puzzleBitmaps)
                    }
                }
            },
            modifier = modifier.aspectRatio(1f),
        )
    }
}

@Composable
fun PuzzleSeekBar(
    modifier: Modifier,
    viewModel: PuzzleProcessViewModel
) {
    // The fixed 50dp box keeps its space while the bar is hidden, so the layout does not jump when
    // the bar appears.
    Box(
        modifier = modifier
            .height(50.dp)
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        AnimatedVisibility(
            visible = viewModel.degreesBarVisible
        ) {
            // update runs after creation and again whenever view model state read inside it
            // changes, such as degreesBarEditsBorder. Each run resets the bar's position and range
            // to match the current mode.
            AndroidView(
                factory = { context: Context ->
                    DegreeSeekBar(context)
                },
                modifier = Modifier.fillMaxSize(),
                update = {
                    if (viewModel.degreesBarEditsBorder) {
                        // When degreesBarEditsBorder is true, the bar edits line size in the range
                        // 0..30. When it is false, it edits piece radian in 0..100. Both start
                        // from the view's current value, or 0 if the view is gone.
                        val lineSize = viewModel.puzzleViewRef?.get()?.lineSize ?: 0
                        it.setCurrentDegrees(lineSize)
                        it.setDegreeRange(0, 30)
                    } else {
                        // pieceRadian is a Float and is truncated for the bar, so 12.7 shows as
                        // 12.
                        val radian = viewModel.puzzleViewRef?.get()?.pieceRadian?.toInt() ?: 0
                        it.setCurrentDegrees(radian)
                        it.setDegreeRange(0, 100)
                    }
                    it.setScrollingListener(object : DegreeSeekBar.ScrollingListener {
                        // The mode is read again on every scroll, so changing degreesBarEditsBorder
                        // redirects input without a new listener. Each update replaces the
                        // previous listener.
                        override fun onScroll(currentDegrees: Int) {
                            // The view is looked up on every scroll. If it is gone, the safe calls
                            // make the scroll do nothing.
                            val puzzleView = viewModel.puzzleViewRef?.get()
                            if (viewModel.degreesBarEditsBorder) {
                                puzzleView?.lineSize = currentDegrees
                            } else {
                                puzzleView?.pieceRadian = currentDegrees.toFloat()
                            }
                        }

                        // Scroll start and end need no handling, because every value change
                        // already arrives through onScroll.
                        override fun onScrollStart() {

                        }

                        override fun onScrollEnd() {

                        }
                    })
                }
            )
        }
    }
}

@Composable
fun PuzzleController(
    modifier: Modifier = Modifier,
    viewModel: PuzzleProcessViewModel
) {
    // The picker comes from a composition local, so this composable needs it provided higher up
    // the tree.
    val picker = LocalFilePicker.current
    Row(
        modifier = modifier
            .navigationBarsPadding(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The picker is limited to image MIME types, and the picked picture is passed straight to
        // replace.
        ControllerItem(
            imageVector = Icons.Filled.ContentCopy,
            text = "替换",
            onClick = {
                picker.pickFile(arrayOf("image/*"), { picture ->
                    viewModel.replace(picture)
                })
            }
        )
        ControllerItem(
            imageVector = Icons.Filled.RotateRight,
            text = "旋转",
            onClick = {
                viewModel.rotate(90f)
            }
        )
        ControllerItem(
            imageVector = Icons.Filled.Flip,
            text = "镜像",
            onClick = {
                viewModel.flipHorizontally()
            }
        )
        // This reuses the Flip icon, turned 90 degrees through the degrees parameter, to tell
        // vertical flip apart from the mirror button.
        ControllerItem(
            imageVector = Icons.Filled.Flip,
            text = "翻转",
            degrees = 90f,
            onClick = {
                viewModel.flipVertically()
            }
        )
        ControllerItem(
            imageVector = Icons.Filled.BorderAll,
            text = "边框",
            onClick = {
                viewModel.changeBorder()
            }
        )
        ControllerItem(
            imageVector = Icons.Filled.RoundedCorner,
            text = "圆角",
            onClick = {
                viewModel.changeCorner()
            }
        )
    }
}

@Composable
fun ControllerItem(
    modifier: Modifier = Modifier,
    degrees: Float = 0f,
    imageVector: ImageVector,
    text: String,
    onClick: () -> Unit
) {
    // clip comes before clickable, so the press ripple is cut to the rounded 8dp shape.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .clickable { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // rotate turns only the icon, not the label, which lets one icon serve two buttons.
        Icon(
            imageVector = imageVector,
            contentDescription = "Icon",
            modifier = Modifier
                .rotate(degrees)
                .padding(vertical = 16.dp)
                .padding(horizontal = 16.dp)
        )
        Text(
            text = text,
            modifier = Modifier.padding(bottom = 16.dp),
            fontSize = 14.sp
        )
    }
}

@Composable
fun ProcessDialog(
    viewModel: PuzzleProcessViewModel
) {
    // The dialog shows for every state other than Normal. Dismissing it and pressing confirm both
    // reset the state to Normal, even while Processing.
    if (viewModel.processSave != PuzzleProcessState.Normal) {
        AlertDialog(
            onDismissRequest = { viewModel.processSave = PuzzleProcessState.Normal },
            confirmButton = {
                TextButton(
                    onClick = { viewModel.processSave = PuzzleProcessState.Normal },
                    content = {
                        Text(text = "完成")
                    }
                )
            },
            text = {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    if (viewModel.processSave == PuzzleProcessState.Processing) {
                        CircularProgressIndicator(
                            modifier = Modifier.align(Alignment.Center)
                        )
                    } else {
                        // Every state that is neither Normal nor Processing shows its own message
                        // text instead of the spinner.
                        Text(text = viewModel.processSave.message)
                    }
                }
            }
        )
    }
}
