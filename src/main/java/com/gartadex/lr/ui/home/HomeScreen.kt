/*
 * Builds the home screen of a photo-editing app in Jetpack Compose: a title row with a button to
 * the "mine" screen, a banner whose Go image opens the editor, a section heading, and a grid of
 * feature tiles. HomeScreen holds no state and only lays out the screen, passing each navigation
 * callback down to the element that fires it. The tile grid from FunctionsControl is handed to
 * PermissionRequest as its content, together with the camera and storage permission names.
 * FunctionsControl places the tiles in three rows, using HorizontalFunction for the wide first row
 * and VerticalFunction for the square tiles below it.
 */
package com.gartadex.lr.ui.home

import android.Manifest
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gartadex.lr.R
import com.gartadex.lr.theme.cardBackgroundColor
import com.gartadex.lr.ui.dialog.PolicyDialog
import com.gartadex.lr.ui.permission.PermissionRequest

/**
 * Each lambda parameter runs when its element is clicked. navigateToEdit is wired twice, to the
 * banner's Go image and to the edit tile. navigateToPrivacy is never called here; it goes to
 * PolicyDialog unchanged, and PolicyDialog supplies the Int.
 */
@Composable
fun HomeScreen(
    navigateToMine: () -> Unit,
    navigateToPrivacy: (Int) -> Unit,
    navigateToCamera: () -> Unit,
    navigateToEdit: () -> Unit,
    navigateToFilter: () -> Unit,
    navigateToSticker: () -> Unit,
    navigateToBrush: () -> Unit,
    navigateToAdjust: () -> Unit,
    navigateToCartoon: () -> Unit,
    navigateToStyle: () -> Unit,
    navigateToCutout: () -> Unit,
    navigateToPuzzlePicker: () -> Unit,
    navigateToSudoku: () -> Unit,
    navigateToMirror: () -> Unit
) {
    Scaffold {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A Box rather than a Row lets the title and the icon button share one line, each
            // aligned to an opposite end, without measuring each other.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
            ) {
                // The shadow offset of 10f, 10f is in pixels, so the grey shadow falls down and to
                // the right by a distance that varies with screen density, unlike the dp paddings
                // around it.
                Text(
                    text = "Adjustment",
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 16.dp),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold,
                        fontStyle = FontStyle.Italic,
                        shadow = Shadow(
                            color = Color.LightGray,
                            offset = Offset(10f, 10f),
                            blurRadius = 10f,
                        )
                    )
                )
                // The button's content is taken from HomeScreenSingletons.mineIcon and is not
                // built inline here.
                IconButton(
                    modifier = Modifier.align(Alignment.CenterEnd),
                    onClick = navigateToMine,
                    content = HomeScreenSingletons.mineIcon
                )
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(top = 16.dp)
            ) {
                // ContentScale.FillWidth with fillMaxWidth scales the banner to the Box width, so
                // the Box height follows the image's aspect ratio.
                Image(
                    painter = painterResource(id = R.drawable.home_banner),
                    contentDescription = "Banner",
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillWidth
                )
                // Declared after the banner, so it is drawn on top of it, pinned to the bottom-end
                // corner. Only this image is clickable, not the whole banner.
                Image(
                    painter = painterResource(id = R.drawable.home_banner_btn_go),
                    contentDescription = "Go",
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .clickable { navigateToEdit() }
                )
            }
            Text(
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp),
                text = "常用功能",
                color = Color.White,
                fontSize = 16.sp,
                fontStyle = FontStyle.Italic,
                fontWeight = FontWeight.Bold
            )
            // PermissionRequest gets three permission names, a rationale message, a denial
            // message, and the tile grid as its trailing content lambda. When that content is
            // shown is decided inside PermissionRequest.
            PermissionRequest(
                listOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                "图片编辑需要文件存取权限才能进行处理...",
                "未获得文件权限，无法进行图片编辑...") {
                FunctionsControl(
                    modifier = Modifier.fillMaxWidth(),
                    navigateToCamera = navigateToCamera,
                    navigateToEdit = navigateToEdit,
                    navigateToFilter = navigateToFilter,
                    navigateToSticker = navigateToSticker,
                    navigateToBrush = navigateToBrush,
                    navigateToAdjust = navigateToAdjust,
                    navigateToCartoon = navigateToCartoon,
                    navigateToStyle = navigateToStyle,
                    navigateToCutout = navigateToCutout,
                    navigateToPuzzlePicker = navigateToPuzzlePicker,
                    navigateToSudoku = navigateToSudoku,
                    navigateToMirror = navigateToMirror
                )
            }
        }
    }
    // PolicyDialog is a sibling of the Scaffold, not its child, so it is composed after the whole
    // screen content.
    PolicyDialog(
        navigateToPrivacy = navigateToPrivacy
    )
}

/**
 * Emits three Rows with no wrapping layout, so they stack only if the caller's layout stacks them.
 * The same modifier goes on all three rows, so a fillMaxWidth passed in applies to each row. The
 * tiles do not follow the parameter order: sudoku is in the second row and adjust is the last
 * tile.
 */
@Composable
fun FunctionsControl(
    modifier: Modifier,
    navigateToCamera: () -> Unit,
    navigateToEdit: () -> Unit,
    navigateToFilter: () -> Unit,
    navigateToSticker: () -> Unit,
    navigateToBrush: () -> Unit,
    navigateToAdjust: () -> Unit,
    navigateToCartoon: () -> Unit,
    navigateToStyle: () -> Unit,
    navigateToCutout: () -> Unit,
    navigateToPuzzlePicker: () -> Unit,
    navigateToSudoku: () -> Unit,
    navigateToMirror: () -> Unit
) {
    // The row's 11dp horizontal padding plus each tile's own 5dp gives 16dp at the outer edges,
    // matching the 16dp margins above, and 5 + 5 = 10dp between neighbouring tiles.
    Row(
        modifier = modifier
            .padding(horizontal = 11.dp)
            .padding(top = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Both tiles have weight 1f, so they split the row width evenly.
        HorizontalFunction(
            modifier = Modifier.weight(1f),
            iconRes = R.drawable.home_btn_icon_pz,
            text = "拍照",
            onClick = navigateToCamera
        )
        HorizontalFunction(
            modifier = Modifier.weight(1f),
            iconRes = R.drawable.home_btn_icon_bj,
            text = "编辑",
            onClick = navigateToEdit
        )
    }
    Row(
        modifier = modifier
            .padding(horizontal = 11.dp)
            .padding(top = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Four equal weights give each tile a quarter of the row's inner width. Because the tiles
        // are square, that quarter also sets the row's height.
        VerticalFunction(
            modifier = Modifier.weight(1f),
            iconRes = R.drawable.home_btn_icon_lj,
            text = "滤镜",
            onClick = navigateToFilter
        )
        VerticalFunction(
            modifier = Modifier.weight(1f),
            iconRes = R.drawable.home_btn_icon_tz,
            text = "贴纸",
            onClick = navigateToSticker
        )
        VerticalFunction(
            modifier = Modifier.weight(1f),
            iconRes = R.drawable.home_btn_icon_jgg,
            text = "九宫格",
            onClick = navigateToSudoku
        )
        VerticalFunction(
            modifier = Modifier.weight(1f),
            iconRes = R.drawable.home_btn_icon_kt,
            text = "卡通",
            onClick = navigateToCartoon
        )
    }
    Row(
        modifier = modifier
            .padding(horizontal = 11.dp)
            .padding(top = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        VerticalFunction(
            modifier = Modifier.weight(1f),
            iconRes = R.drawable.home_btn_icon_fg,
            text = "风格",
            onClick = navigateToStyle
        )
        VerticalFunction(
            modifier = Modifier.weight(1f),
            iconRes = R.drawable.home_btn_icon_cutout,
            text = "抠图",
            onClick = navigateToCutout
        )
        VerticalFunction(
            modifier = Modifier.weight(1f),
            iconRes = R.drawable.home_btn_icon_pj,
            text = "拼接",
            onClick = navigateToPuzzlePicker
        )
        VerticalFunction(
            modifier = Modifier.weight(1f),
            iconRes = R.drawable.home_btn_icon_ts,
            text = "调色",
            onClick = navigateToAdjust
        )

    }
}

/**
 * A wide card with the icon and label side by side. Its height comes from the 20dp vertical
 * padding plus the 30dp icon, not from its width.
 */
@Composable
fun HorizontalFunction(
    modifier: Modifier,
    iconRes: Int,
    text: String,
    onClick: () -> Unit
) {
    // Modifier order matters. The outer padding comes before background, so the 5dp gap stays
    // uncoloured. clickable comes after background, so the ripple fills the rounded card. The
    // vertical padding comes last, inside the clickable area, so it enlarges the touch target.
    Row(
        modifier = modifier
            .padding(horizontal = 5.dp)
            .background(
                color = cardBackgroundColor,
                shape = RoundedCornerShape(13.dp),
            )
            .clickable { onClick() }
            .padding(vertical = 20.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Fixed at 30dp, unlike VerticalFunction's icon, which gets no size modifier.
        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = "Icon",
            modifier = Modifier.size(30.dp)
        )
        Text(
            modifier = Modifier.padding(start = 8.dp),
            text = text,
            color = Color.LightGray,
            fontSize = 14.sp,
            fontStyle = FontStyle.Italic,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * A square card with the icon stacked above the label. It is used for every tile except the two in
 * the first row.
 */
@Composable
fun VerticalFunction(
    modifier: Modifier,
    iconRes: Int,
    text: String,
    onClick: () -> Unit
) {
    // aspectRatio(1f) follows the padding, so the coloured card is square. Example: a weighted
    // width of 90dp loses 10dp to padding, giving an 80dp by 80dp card. clickable is last, so the
    // 5dp gaps around the card do not respond to touch.
    Column(
        modifier = modifier
            .padding(horizontal = 5.dp)
            .aspectRatio(1f)
            .background(
                color = cardBackgroundColor,
                shape = RoundedCornerShape(13.dp),
            )
            .clickable { onClick() },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With no size modifier, the icon's size is left to Icon's own default sizing for the
        // painter.
        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = "Icon"
        )
        // The 6dp top padding separates the label from the icon. The label is smaller than the
        // 14sp on the wide cards to fit the narrower square tiles.
        Text(
            modifier = Modifier.padding(top = 6.dp),
            text = text,
            color = Color.LightGray,
            fontSize = 10.sp
        )
    }
}
