/*
 * Builds the puzzle picker screen: a top bar, a horizontal row of layout previews, a title, and a
 * four-column grid of pictures. The number of layouts offered comes from how many bitmaps the view
 * model has loaded, via StraightLayoutHelper. Tapping a layout stores its index on the view model
 * and navigates with type 1, that index, and the paths of the picked pictures in the order the
 * view model keeps them. Picking a picture is handled by PickPictureAction, and every picked
 * picture is marked with a red numbered badge.
 */
package com.gartadex.lr.ui.puzzle

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvolin.logger.ClayLogger
import com.calvolin.logger.Logger
import com.gartadex.lr.ui.puzzle.layout.straight.StraightLayoutHelper
import com.gartadex.lr.widget.TopBar

private val logger: Logger = ClayLogger.logger {}

@Composable
fun PuzzlePicturePicker(
    viewModel: PuzzlePickerViewModel,
    navigateUp: () -> Unit,
    navigateToPuzzleProcess: (type: Int, theme: Int, paths: List<String>) -> Unit
) {
    // The picture list is read once here and passed to PicturePicker, while LayoutPicker reads the
    // view model itself to resolve the picked paths.
    val puzzlePictures = viewModel.puzzlePictures

    Scaffold(topBar = {
        TopBar(title = "选择布局", navigateUp = navigateUp)
    }) {
        Column(modifier = Modifier
            .fillMaxSize()
            .padding(it)) {
            //拼图布局：选择一个拼图布局
            LayoutPicker(
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 150.dp), viewModel, navigateToPuzzleProcess
            )

            //中间文字标题：Lr Puzzle
            Text(
                text = "Lr Puzzle",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                textAlign = TextAlign.Center, color = Color.White,
                fontSize = 20.sp, fontStyle = FontStyle.Italic
            )

            //选择图片
            PicturePicker(modifier = Modifier
                .fillMaxWidth(), puzzlePictures, viewModel)
        }
    }

}

@Composable
fun LayoutPicker(
    modifier: Modifier, viewModel: PuzzlePickerViewModel,
    navigateToPuzzleProcess: (type: Int, theme: Int, paths: List<String>) -> Unit
) {
    val puzzleBitmaps = viewModel.puzzleBitmaps
    LazyRow(modifier = modifier) {
        // 布局数量取决于已加载的图片数量
        val allThemeLayout = StraightLayoutHelper.getAllThemeLayout(puzzleBitmaps.size)
        items(allThemeLayout) { puzzleLayout ->
            val type = 1
            // themeId is the layout's position in allThemeLayout, found with indexOf; for the
            // third layout it is 2, and that number is both the caption under the preview and the
            // theme passed on.
            val themeId = allThemeLayout.indexOf(puzzleLayout)
            Column(modifier = Modifier
                .size(150.dp)
                .background(Color.Black)
                .clickable {
                    logger.e(ThemeLabelProvider(type, themeId))
                    // The chosen layout is stored on the view model before navigating; the paths
                    // passed on are looked up from the picked indices, so picked [3, 0] sends the
                    // path of picture 3, then that of picture 0.
                    viewModel.setCheckedLayout(themeId)
                    navigateToPuzzleProcess(
                        type, themeId,
                        viewModel.puzzlePicturePicked.map { viewModel.puzzlePictures[it].path }
                    )
                })
            {
                // weight(1f) gives the preview all of the 150dp cell height left after the
                // caption.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                ) { PuzzleViewWrapper(provider = PuzzleLayoutProvider(puzzleLayout)) }
                Text(
                    text = "$themeId", modifier = Modifier
                        .padding(1.dp)
                        .fillMaxWidth(),
                    textAlign = TextAlign.Center, color = Color.White, fontSize = 10.sp
                )
            }
        }
    }
}

@Composable
fun PicturePicker(
    modifier: Modifier,
    pictures: List<PuzzlePicture>,
    viewModel: PuzzlePickerViewModel
) {
    val context = LocalContext.current
    val picked = viewModel.puzzlePicturePicked
    LazyVerticalGrid(
        columns = GridCells.Fixed(4), modifier = modifier,
        contentPadding = PaddingValues(1.dp)
    )
    {
        itemsIndexed(pictures)
        { index, puzzlePicture ->

            val displayIndex = index + 1
            Box(modifier = Modifier.padding(1.dp)) {
                // Each item gets its own PickPictureAction bound to the view model and this item's
                // index.
                PhotosPictureItem(context, puzzlePicture, PickPictureAction(viewModel, index, context))
                // A picture gets a badge only when its grid index is among the picked indices.
                if (picked.any { index == it }) {
                    Box(
                        modifier = Modifier
                            .size(24.dp)
                            .drawBehind {
                                drawCircle(color = Color.Red)
                            }
                            .align(Alignment.TopEnd),
                        contentAlignment = Alignment.Center
                    ) {
                        // The badge shows the grid position plus one, not the order of picking:
                        // the fourth picture always shows 4.
                        Text(text = "$displayIndex", color = Color.White)
                    }
                }

            }
        }
    }
}
