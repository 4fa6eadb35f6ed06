/*
 * Builds the home screen in Jetpack Compose. A Scaffold holds a settings button, a title image, a
 * banner card and a grid of editing tools, and the grid is placed inside a permission request. A
 * floating button opens a contact dialog, and a policy dialog is composed next to the page.
 * HomePage takes every destination as a lambda and only forwards it: TopFunctionController and
 * BottomFunctionController bind each tile's click to one lambda, and BottomFunctionItem draws a
 * single icon-over-label tile. The only local state is a remembered boolean that shows or hides
 * CustomerDialog. The banner and the dialog call file-level Context extensions, which either start
 * an external app through an Intent or copy text to the clipboard.
 */
package com.gartadex.lr.ui.home

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.gartadex.lr.R
import com.gartadex.lr.theme.backgroundColor
import com.gartadex.lr.theme.cardBackgroundColor
import com.gartadex.lr.ui.dialog.PolicyDialog
import com.gartadex.lr.ui.permission.PermissionRequest

/**
 * Holds no navigation logic of its own. Each tile or button calls one of the caller's lambdas, and
 * navigateToPrivacy is handed to PolicyDialog unchanged, so the meaning of its Int argument is
 * decided there.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
fun HomePage(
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
    navigateToSudoku:() ->Unit,
    navigateToMirror:() ->Unit
) {
    // LocalContext is a CompositionLocal, so it can only be read during composition. It is
    // captured here so that the click lambdas further down can call the Context extensions.
    val context = LocalContext.current
    // Remembered, so every recomposition gets the same controller and the SideEffect below reuses
    // it rather than creating a new one.
    val systemUiController = rememberSystemUiController()
    // SideEffect runs after every successful composition of HomePage, so the navigation bar colour
    // is applied again on each pass. backgroundColor is also the Scaffold containerColor,
    // so the bar blends into the page.
    SideEffect {
        systemUiController.setNavigationBarColor(color = backgroundColor)
    }
    // 联系方式Dialog
    val (customerState, changeCustomerState) = remember {
        // Destructuring a MutableState gives its current value and its setter. The flag starts
        // false, so the contact dialog is hidden on first display. Because it uses remember rather
        // than rememberSaveable, it resets to false when the activity is recreated.
        mutableStateOf(false)
    }
    // Scaffold hands its inner padding to the content lambda, and the Column applies it. This
    // keeps the page clear of the floating button's slot and any bars the Scaffold reserves.
    Scaffold(
        floatingActionButton = {
            FloatingActionButton(
                onClick = { changeCustomerState(true) },
                modifier = Modifier
                    .padding(10.dp)
                    .width(40.dp)
                    .height(40.dp),
                containerColor = Color.DarkGray) {
                Icon(
                    painter = painterResource(id = R.drawable.icon_customer),
                    contentDescription = "icon",
                    modifier = Modifier
                        .size(24.dp)
                        .background(Color.Transparent)
                )
            }
        },
        containerColor = backgroundColor
    ) { padding->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
           // The top-left settings entry. It calls navigateToMine directly, with no state change
           // on this screen.
           IconButton(
               onClick = navigateToMine,
               modifier = Modifier
                   .align(Alignment.Start)
                   .padding(start = 8.dp, top = 16.dp),
           ) {
               Icon(
                   painter = painterResource(id = R.drawable.icon_home_mine_setting),
                   contentDescription = "icon",
                   modifier = Modifier.size(24.dp),
                   tint = Color.White
               )
           }

            // The 24dp start inset matches the section header further down, so the title image and
            // the header share a left edge.
            Image(painter = painterResource(id = R.drawable.home_bt_wz), contentDescription = "home", modifier = Modifier.padding(start = 24.dp))

            // 拍摄专属背景
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp)
                    .padding(horizontal = 16.dp)
                    .clickable(onClick = {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                            // The whole card is clickable. At or above GINGERBREAD it starts the
                            // chat Intent with this number. Below that level it copies the number
                            // to the clipboard instead. The same branch appears on the disabled
                            // button below and in CustomerDialog.
                            context.addQQFriend("123456789")
                        } else {
                            context.copyText("123456789")
                        }
                    }),
                shape = RoundedCornerShape(24.dp),
                border = BorderStroke(
                    width = 8.dp,
                    color = cardBackgroundColor
                ),
            ) {
                // Box stacks its children in order, so the caption and the button are drawn over
                // the background image.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    // FillWidth scales the image to the card's full width and keeps its aspect
                    // ratio. heightIn keeps the image at least 150dp tall, so a short, wide
                    // picture still leaves room for the two-line caption and the bottom button.
                    Image(
                        painter = painterResource(id = R.drawable.home_run_form_photo_bg),
                        contentDescription = "背景",
                        modifier = Modifier.heightIn(min = 150.dp),
                        contentScale = ContentScale.FillWidth,
                    )
                    // The text has an explicit line break and maxLines is 2, so any extra wrapping
                    // beyond two lines is cut off.
                    Text(
                        text = "拍摄专属背景，\n来个转场切换~.~",
                        modifier = Modifier.align(Alignment.TopStart).padding(16.dp),
                        maxLines = 2,
                        softWrap = true,
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                    TextButton(
                        onClick = {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                                context.addQQFriend("123456789")
                            } else {
                                context.copyText("123456789")
                            }
                        },
                        modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp),
                        enabled = false,
                    ) {
                       // Modifier order decides the look. clip comes before background, so the
                       // white fill gets 8dp rounded corners. padding comes after background, so
                       // the padding sits inside the white area: a 14sp label grows by 16dp on
                       // each side and 8dp above and below, forming a pill.
                       Text(
                           text = "查看风格",
                           color = Color.Black,
                           fontSize = 14.sp,
                           fontWeight = FontWeight.Bold,
                           modifier = Modifier
                               .clip(RoundedCornerShape(8.dp))
                               .background(Color.White)
                               .padding(vertical = 8.dp, horizontal = 16.dp)
                       )
                    }
                }
            }

            // The section header above the tool grid. Its text comes from string resources, unlike
            // the hard-coded banner caption.
            Text(text = stringResource(id = R.string.hint_home_type), modifier = Modifier.padding(start = 24.dp, top = 16.dp), color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)

            // The permission list depends on the API level. On TIRAMISU (API 33) and later,
            // storage access is split into READ_MEDIA_IMAGES, READ_MEDIA_AUDIO and
            // READ_MEDIA_VIDEO. Earlier versions use READ_EXTERNAL_STORAGE and
            // WRITE_EXTERNAL_STORAGE. CAMERA is requested on both branches. The two messages and
            // the trailing lambda holding both tool controllers are handed to PermissionRequest.
            PermissionRequest(
                permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) listOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO
                ) else listOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                ),
                deniedForeverMessage = "未获得文件存取权限，图片编辑功能无法使用，请允许文件存取权限~",
                deniedMessage = "未获得文件权限，无法进行图片编辑...",
            ) {
                // 权限获取成功的回调
                TopFunctionController(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(8.dp),
                    navigateToCamera = navigateToCamera,
                    navigateToEdit = navigateToEdit,
                    navigateToMirror = navigateToMirror
                )

                // Gets the same fillMaxWidth and 8dp padding as the top controller, so the two
                // blocks line up at their left and right edges.
                BottomFunctionController(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(8.dp),
                    navigateToFilter = navigateToFilter,
                    navigateToSticker = navigateToSticker,
                    navigateToBrush = navigateToBrush,
                    navigateToAdjust = navigateToAdjust,
                    navigateToCartoon = navigateToCartoon,
                    navigateToStyle = navigateToStyle,
                    navigateToCutout = navigateToCutout,
                    navigateToPuzzlePicker = navigateToPuzzlePicker,
                    navigateToSudoku = navigateToSudoku
                )
            }
        }
    }
    // Composed outside the Scaffold on every pass, with no condition here. Whether it actually
    // appears is decided inside PolicyDialog.
    PolicyDialog(navigateToPrivacy = navigateToPrivacy)
    // CustomerDialog is in the composition only while the flag is true. Its dismiss callback sets
    // the flag back to false. Closing the dialog by back press, by an outside tap or from either
    // of its buttons therefore removes it from the composition.
    if (customerState) {
        CustomerDialog {
            changeCustomerState(false)
        }
    }
}

/**
 * 打开微信
 */
fun Context.launchWechat() {
    // Builds an explicit launcher Intent instead of an implicit one. Because of this, only the
    // single activity named below can receive it.
    val intent = Intent()
    // The ComponentName fixes both the package and the activity class. ACTION_MAIN together with
    // CATEGORY_LAUNCHER asks for that app's entry screen.
    val component = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
    intent.setAction(Intent.ACTION_MAIN)
    intent.addCategory(Intent.CATEGORY_LAUNCHER)
    // FLAG_ACTIVITY_NEW_TASK is required when the receiver Context is not an Activity, such as an
    // application context. Without it, startActivity from such a context throws an
    // AndroidRuntimeException.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // 关键的一步:在Intent中设置要启动的ComponentName
    intent.setComponent(component)
    startActivity(intent)
}
/**
 * 复制文本到剪贴板
 */
fun Context.copyText(text: String) {
    // Gets a handle to the clipboard service.
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // Creates a new text clip to put on the clipboard
    val clip = ClipData.newPlainText("text", text)
    // Set the clipboard's primary clip.
    clipboard.setPrimaryClip(clip)
}

/**
 * 添加QQ好友
 */
fun Context.addQQFriend(qq: String) {
    // qq is inserted into the query string without encoding, so it must contain only URL-safe
    // characters such as digits.
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=$qq")))
}

/**
 * 顶部功能选项
 */
@Composable
fun TopFunctionController(
    modifier: Modifier = Modifier,
    navigateToCamera: () -> Unit = {},
    navigateToEdit: () -> Unit = {},
    navigateToMirror: () -> Unit = {},
) {
    // The three tiles share the row width by weight: 1.0, 0.6 and 0.6 out of 2.2. On a 360dp-wide
    // row, the first tile gets about 164dp and each of the other two about 98dp, before their own
    // 8dp padding.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Modifier order matters here. padding comes first, so the 8dp gap lies outside the
        // coloured rounded shape. clip after background limits the click ripple to the rounded
        // corners. clickable comes last, so only the inner shape responds to taps.
        Row(modifier = Modifier
            .weight(1.0f)
            .height(100.dp)
            .padding(8.dp)
            .background(color = cardBackgroundColor, shape = RoundedCornerShape(16.dp))
            .clip(shape = RoundedCornerShape(16.dp))
            .clickable {
                navigateToCamera()
            },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.home_btn_icon_pz),
                contentDescription = "Icon",
                modifier = Modifier.size(30.dp),
                tint = Color.White)
            Text(text = stringResource(id = R.string.home_take_photo), modifier = Modifier.padding(start = 8.dp), color = Color.LightGray, fontSize = 14.sp)
        }
        // Stacks the icon over the label, unlike the first tile, which places them side by side.
        // This suits the narrower 0.6-weight width.
        Column(modifier = Modifier
            .weight(0.6f)
            .height(100.dp)
            .padding(8.dp)
            .background(color = cardBackgroundColor, shape = RoundedCornerShape(16.dp))
            .clip(shape = RoundedCornerShape(16.dp))
            .clickable {
                navigateToEdit()
            },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment =Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(id = R.drawable.home_btn_icon_bj),
                contentDescription = "Icon",
                modifier = Modifier.size(24.dp),
                tint = Color.White)
            Text(text = stringResource(id = R.string.home_edit), modifier = Modifier.padding(top = 8.dp), color = Color.LightGray, fontSize = 12.sp)
        }
        // A Box is used so the "new" badge can overlay the centred icon and label in the top-end
        // corner.
        Box(
            modifier = Modifier
                .weight(0.6f)
                .height(100.dp)
                .padding(8.dp)
                .background(color = cardBackgroundColor, shape = RoundedCornerShape(16.dp))
                .clickable {
                    navigateToMirror()
                },
            contentAlignment = Alignment.TopStart
        ) {
            // fillMaxSize makes the column fill the tile area left after the 8dp padding, so the
            // vertical and horizontal centring work within the 100dp-tall tile.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment =Alignment.CenterHorizontally
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.home_btn_icon_fg),
                    contentDescription = "Icon",
                    modifier = Modifier.size(24.dp),
                    tint = Color.White)
                Text(text = stringResource(id = R.string.home_mirror), modifier = Modifier.padding(top = 8.dp), color = Color.LightGray, fontSize = 12.sp)
            }
            // offset moves the badge up 8dp when drawn, without changing layout. Since the tile
            // has 8dp of outer padding, the badge rises to the top edge of the tile's layout slot,
            // above the coloured area.
            Image(
                painter = painterResource(id = R.drawable.home_tags_new_yellow),
                contentDescription = "new",
                modifier = Modifier
                    .size(24.dp)
                    .align(Alignment.TopEnd)
                    .offset(y = -(8).dp)
            )
        }
    }
}
/**
 *
 * 底部修图功能
 */
@Composable
fun BottomFunctionController(
    modifier: Modifier = Modifier,
    navigateToFilter:() ->Unit ={},
    navigateToSticker:() -> Unit={},
    navigateToBrush:() -> Unit={},
    navigateToAdjust:() -> Unit={},
    navigateToCartoon:() -> Unit={},
    navigateToStyle:() -> Unit={},
    navigateToCutout:() -> Unit={},
    navigateToPuzzlePicker: () -> Unit={},
    navigateToSudoku: () -> Unit={}
) {
    // background and clip are applied to the outer column. The two rows therefore sit on one
    // rounded card, and each item's ripple is clipped to its rounded corners.
    Column(
        modifier = modifier
            .background(color = cardBackgroundColor, shape = RoundedCornerShape(16.dp))
            .clip(RoundedCornerShape(16.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 第一行
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // clickable comes before padding, so the padded area is part of the touch target.
            // First-row items use top 24dp and bottom 12dp, and second-row items use the reverse.
            // This gives 24dp at the card's top and bottom edges and 24dp in total between the
            // rows.
            BottomFunctionItem(
                modifier = Modifier
                    .weight(1.0f)
                    .clickable {
                        navigateToFilter()
                    }
                    .padding(top = 24.dp, bottom = 12.dp), imageRes = R.drawable.home_btn_icon_lj, text = stringResource(id = R.string.home_filter))
            BottomFunctionItem(
                modifier = Modifier
                    .weight(1.0f)
                    .clickable {
                        navigateToSticker()
                    }
                    .padding(top = 24.dp, bottom = 12.dp), imageRes = R.drawable.home_btn_icon_tz, text = stringResource(id = R.string.home_tiezhi))
            BottomFunctionItem(
                modifier = Modifier
                    .weight(1.0f)
                    .clickable {
                        navigateToCartoon()
                    }
                    .padding(top = 24.dp, bottom = 12.dp), imageRes = R.drawable.home_btn_icon_cutout, text = stringResource(id = R.string.home_cartoon))
            BottomFunctionItem(
                modifier = Modifier
                    .weight(1.0f)
                    .clickable {
                        navigateToAdjust()
                    }
                    .padding(top = 24.dp, bottom = 12.dp), imageRes = R.drawable.home_btn_icon_ts, text = stringResource(id = R.string.home_tiaose))
        }
        // 第二行
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Second row, with the padding mirrored from the first row. The four equal 1.0 weights
            // give each item a quarter of the card width, as in the row above.
            BottomFunctionItem(
                modifier = Modifier
                    .weight(1.0f)
                    .clickable {
                        navigateToStyle()
                    }
                    .padding(top = 12.dp, bottom = 24.dp), imageRes = R.drawable.home_btn_icon_ty, text = stringResource(id = R.string.home_style))
            BottomFunctionItem(
                modifier = Modifier
                    .weight(1.0f)
                    .clickable {
                        navigateToPuzzlePicker()
                    }
                    .padding(top = 12.dp, bottom = 24.dp), imageRes = R.drawable.home_btn_icon_pj, text = stringResource(id = R.string.home_pinjie))
            BottomFunctionItem(
                modifier = Modifier
                    .weight(1.0f)
                    .clickable {
                        navigateToSudoku()
                    }
                    .padding(top = 12.dp, bottom = 24.dp), imageRes = R.drawable.home_btn_icon_jgg, text = stringResource(id = R.string.home_jiugongge))
            BottomFunctionItem(
                modifier = Modifier
                    .weight(1.0f)
                    .clickable {
                        navigateToCutout()
                    }
                    .padding(top = 12.dp, bottom = 24.dp), imageRes = R.drawable.home_btn_icon_kt, text = stringResource(id = R.string.home_koutu))
        }
    }
}

/**
 * The caller's modifier is applied to the outer column and carries the weight, click handling and
 * padding. This composable only centres a 24dp white-tinted icon above a 12sp light-grey label.
 */
@Composable
fun BottomFunctionItem(
    modifier: Modifier = Modifier,
    @DrawableRes imageRes: Int, text: String) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment =Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(id = imageRes),
            contentDescription = "Icon",
            modifier = Modifier.size(24.dp),
            tint = Color.White)
        Text(text = text, modifier = Modifier.padding(top = 8.dp), color = Color.LightGray, fontSize = 12.sp)
    }
}

/**
 * 客服联系方式弹窗
 */
@Composable
private fun CustomerDialog(
    onDismiss: () -> Unit
) {
    // Read during composition, so that both click handlers in the dialog can call the Context
    // extensions.
    val context = LocalContext.current
    // onDismissRequest fires on a back press or a tap outside the dialog. It goes to the same
    // onDismiss that HomePage uses to clear its flag.
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .background(backgroundColor, RoundedCornerShape(32.dp))
                .padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // align overrides the column's Start alignment for this one child, so only the title
            // is centred.
            Text(text = "联系方式", modifier = Modifier.align(Alignment.CenterHorizontally), fontWeight = FontWeight.Bold)
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(painter = painterResource(id = R.drawable.ic_qq), contentDescription = "qq", modifier = Modifier.size(20.dp))
                Text(text = "123456789", modifier = Modifier.padding(start = 16.dp))
                // weight(1f) lets this Box take whatever row width the icon and text leave over.
                // CenterEnd then pushes the button to the dialog's right edge.
                Box(
                    modifier = Modifier.weight(1.0f),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    // Runs the same API-level branch as the banner, then dismisses. Because
                    // onDismiss is called after the Intent is started or the text is copied, the
                    // dialog closes whichever branch ran.
                    TextButton(
                        onClick = {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                                context.addQQFriend("123456789")
                            } else {
                                context.copyText("123456789")
                            }
                            onDismiss.invoke()
                        },
                    ) {
                        // softWrap is false, so the label stays on one line even when the number
                        // text leaves little room in the row.
                        Text(text = "复制", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold, softWrap = false)
                    }
                }
            }
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(painter = painterResource(id = R.drawable.ic_pay_channel_wechat), contentDescription = "wechat", modifier = Modifier.size(20.dp))
                Text(text = "example_wechat", modifier = Modifier.padding(start = 16.dp))
                Box(
                    modifier = Modifier.weight(1.0f),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    TextButton(
                        onClick = {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                                // Copies the text only at or above GINGERBREAD. Below that level
                                // nothing is copied, but onDismiss still runs, so the dialog
                                // closes either way.
                                context.copyText("example_wechat")
                            }
                            onDismiss.invoke()
                        },
                    ) {
                        Text(text = "复制", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold, softWrap = false)
                    }
                }
            }
        }
    }
}
