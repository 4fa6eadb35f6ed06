/*
 * Builds a Compose purchase screen where the user picks a membership product and a payment
 * channel, then starts a purchase through BackendViewModel. PayScreen holds the chosen product and
 * channel as remembered state. ProductList and PayChannelList report picks upward through
 * callbacks, and PayController reads both to show the price row and call onPay with the product
 * id. The view model's product list and bind state are collected as Compose state: an empty list
 * triggers a product request, and the bind state either shows a blocking progress dialog or leaves
 * the screen. BindingDialog shows its own retry prompt whenever the resume listener registered
 * through LocalActivityListener fires.
 */
package com.gartadex.lr.backend.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.velrinex.backend.entity.response.MobileProductsResponseData
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.gartadex.lr.LocalActivityListener
import com.gartadex.lr.R
import com.gartadex.lr.backend.BackendViewModel
import com.gartadex.lr.theme.backgroundColor
import com.gartadex.lr.theme.brightColor
import com.gartadex.lr.theme.cardBackgroundColor
import com.gartadex.lr.theme.themeColor
import com.gartadex.lr.ui.mine.TYPE_NOTICE

/**
 * Lays the column out from top to bottom: back button, welcome header, four feature tiles, product
 * cards, channel list and pay controller. SpaceBetween spreads any spare height between these
 * children. The bind-state handling and BindingDialog are composed after the Scaffold, outside the
 * layout, because they only produce dialogs or navigation.
 */
@Composable
fun PayScreen(
    viewModel: BackendViewModel,
    navigateUp: () -> Unit,
    navigateToPrivacy: (docType: Int) -> Unit,
) {
    val context = LocalContext.current
    // This requires the screen to be hosted in an AppCompatActivity. Any other context makes the
    // cast throw. The activity is passed to buyProduct.
    val activity = context as AppCompatActivity
    // Stays null until ProductList reports a loaded product. While it is null, PayController hides
    // the price row and the buy button, so no purchase can start.
    var product by remember { mutableStateOf<MobileProductsResponseData.Product?>(null) }
    // The value 0 selects the WeChat row and 1 selects the Alipay row in PayChannelList. It starts
    // at 0, so the first row is preselected. The same value labels the price row and is sent as
    // the channel to buyProduct.
    var payChannel by remember { mutableIntStateOf(0) }

    // Reads BindState.Normal until the flow emits, so the first frame shows no dialog and does not
    // navigate.
    val bindState = viewModel.vipBindState.collectAsState(initial = BindState.Normal)

    val systemUiController = rememberSystemUiController()
    // Keyed on Unit, so it runs once when the screen enters composition and not on later
    // recompositions. Nothing here restores the navigation bar color when the screen leaves.
    LaunchedEffect(Unit) {
        systemUiController.setNavigationBarColor(themeColor)
    }

    Scaffold(
        modifier = Modifier.navigationBarsPadding(),
        containerColor = backgroundColor,
    ) { innerPadding ->
        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // statusBarsPadding keeps the button below the status bar. align(Start) overrides
                // the column's centering for this child only.
                IconButton(onClick = navigateUp, modifier = Modifier
                    .statusBarsPadding()
                    .align(Alignment.Start)) {
                    Icon(Icons.Filled.ArrowBack, "back", tint = Color.White)
                }
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        "欢迎使用",
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold,
                            fontStyle = FontStyle.Italic,
                            shadow = Shadow(
                                color = Color.LightGray,
                                offset = Offset(10f, 10f),
                                blurRadius = 10f,
                            )
                        ),
                    )
                    Text(
                        "成为图片调色会员，用最专业的图片编辑",
                        modifier = Modifier.padding(
                            top = 8.dp,
                        ),
                        color = Color.LightGray,
                        fontSize = 12.sp,
                        fontStyle = FontStyle.Italic,
                    )
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Each tile has weight 1f, so the four tiles share the row's width equally, a
                    // quarter each.
                    PayFunctionItem(
                        modifier = Modifier.weight(1f),
                        R.drawable.pay_icon1,
                        "限时优惠\n下单即享"
                    )
                    PayFunctionItem(
                        modifier = Modifier.weight(1f),
                        R.drawable.pay_icon2,
                        "所有功能\n开放试用"
                    )
                    PayFunctionItem(
                        modifier = Modifier.weight(1f),
                        R.drawable.pay_icon3,
                        "独特标识\n与众不同"
                    )
                    PayFunctionItem(
                        modifier = Modifier.weight(1f),
                        R.drawable.pay_icon4,
                        "客服人员\n在线解惑"
                    )
                }
                // ProductList calls this callback during its own composition with the selected
                // product, so product follows the selection without any click handler here.
                ProductList(
                    viewModel = viewModel,
                ) { product = it }
                PayChannelList(
                    modifier = Modifier,
                    payChannel = payChannel,
                ) { payChannel = it }
                // The onPay lambda reads payChannel when the button is tapped, so the channel sent
                // with the product id matches the one shown in the price label.
                PayController(
                    modifier = Modifier,
                    product = product,
                    payChannel = payChannel,
                    navigateToPrivacy = navigateToPrivacy,
                    onPay = { productId: Int ->
                        viewModel.buyProduct(payChannel, productId, activity)
                    },
                )
            }
        }
    }

    // Both end states leave the screen, once: the effect is keyed on the state, so a recomposition
    // does not leave again.
    when (bindState.value) {
        BindState.Fail, BindState.Success -> LaunchedEffect(bindState.value) { navigateUp() }
        BindState.Binding -> {
            // The empty onDismissRequest means neither back nor an outside tap can close the
            // spinner. It goes away only when bindState leaves Binding.
            Dialog(onDismissRequest = { }, content = {
                CircularProgressIndicator(
                    modifier = Modifier.background(
                        cardBackgroundColor,
                        RoundedCornerShape(8.dp)
                    )
                )
            })
        }

        // Normal adds nothing, and the screen stays interactive.
        BindState.Normal -> {}
    }
    // Composed on every recomposition whatever bindState is, so the retry prompt can appear even
    // while the binding spinner is showing.
    BindingDialog(viewModel = viewModel)
}

/**
 * Holds no selection of its own: the caller passes payChannel in and receives taps through
 * pickChannel. Each of the two fixed rows reports its channel, 0 or 1. The row whose number equals
 * payChannel gets a brightColor dot, and the other row's dot is gray.
 */
@Composable
fun PayChannelList(
    modifier: Modifier,
    payChannel: Int,
    pickChannel: (channel: Int) -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .background(
                color = Color(0x88202020),
                shape = RoundedCornerShape(8.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // clickable comes before padding, so the whole padded row reacts to taps and not only its
        // content.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    pickChannel(0)
                }
                .padding(horizontal = 16.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_pay_channel_wechat),
                contentDescription = "wechat",
            )
            Text(
                text = "微信支付",
                modifier = Modifier.padding(start = 16.dp)
            )
            Box(
                modifier = Modifier.weight(1f)
            ) {
                // The outer Box has weight 1f and takes the remaining width, so this dot, aligned
                // CenterEnd, sits at the row's right edge.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .size(16.dp)
                        .background(
                            color = if (payChannel == 0) brightColor else Color.Gray,
                            shape = CircleShape
                        )
                )
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    pickChannel(1)
                }
                .padding(horizontal = 16.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_pay_channel_alipay),
                contentDescription = "wechat",
            )
            Text(
                text = "支付宝支付",
                modifier = Modifier.padding(start = 16.dp),
                color = Color.White,
            )
            Box(
                modifier = Modifier.weight(1f)
            ) {
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .size(16.dp)
                        .background(
                            color = if (payChannel == 1) brightColor else Color.Gray,
                            shape = CircleShape
                        )
                )
            }
        }
    }
}

/**
 * Always shows the agreement link, and shows the price row with its buy button only when a product
 * is set. Tapping buy passes product.id to onPay; payChannel only changes the label text.
 */
@Composable
fun PayController(
    modifier: Modifier,
    product: MobileProductsResponseData.Product?,
    payChannel: Int,
    navigateToPrivacy: (docType: Int) -> Unit,
    onPay: (productId: Int) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Opens the membership agreement.
        TextButton(onClick = {
            navigateToPrivacy(TYPE_NOTICE)
        }) {
            Text(
                buildAnnotatedString {
                    withStyle(
                        SpanStyle(
                            color = Color.Gray,
                        )
                    ) {
                        append("支付即视为同意")
                    }
                    withStyle(
                        SpanStyle(
                            color = Color.Gray,
                            textDecoration = TextDecoration.Underline,
                        )
                    ) {
                        append("“示例VIP服务协议”")
                    }
                },
                style = TextStyle(
                    fontSize = 12.sp,
                ),
            )
        }
        // product is a parameter, so after this check the compiler smart-casts it to non-null
        // inside the block, including inside the onClick lambda.
        if (product != null) {
            Row(
                modifier = modifier
                    .background(
                        cardBackgroundColor,
                        shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
                    )
                    .padding(vertical = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Any channel other than 0 gets the Alipay label. That matches PayChannelList,
                // where 1 is the only other value it reports.
                Text(
                    if (payChannel == 0) "微信支付：" else "支付宝支付：",
                    modifier = Modifier.padding(start = 16.dp),
                    color = Color.White,
                    fontSize = 14.sp,
                )
                Text(
                    "￥${product.currentPrice}",
                    color = Color(0xFFF85921),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                Text("原价${product.originPrice}", color = Color.DarkGray, fontSize = 10.sp, textDecoration = TextDecoration.LineThrough)
                Box(modifier = Modifier
                    .weight(1f)
                    .padding(end = 16.dp)) {
                    // The weighted Box fills the space after the prices, so CenterEnd pushes the
                    // button to the right edge, 16dp in from it.
                    Button(
                        modifier = Modifier.align(Alignment.CenterEnd),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color.DarkGray,
                        ),
                        onClick = {
                            onPay(product.id)
                        }
                    ) {
                        Text("立即购买")
                    }
                }
            }
        }
    }
}

/**
 * Loads products and shows them as equal-width cards, then reports the selected one upward. The
 * selection is kept as a list position, not a product id, so if the list is replaced, whichever
 * product sits at that position is reported.
 */
@Composable
fun ProductList(modifier: Modifier = Modifier,viewModel: BackendViewModel, changeProduct: (product: MobileProductsResponseData.Product) -> Unit) {
    // Holds an empty list until the first emission. That renders no cards and triggers the fetch
    // below.
    val productState = viewModel.productsState.collectAsState(initial = listOf())
    // Starts at 0, so the first product is selected as soon as the list arrives.
    var selectedProductIdx by remember { mutableStateOf(0) }
    // Runs on every composition and calls changeProduct again even when nothing changed. getOrNull
    // skips the call when the list is empty or shorter than the index, which leaves the caller's
    // product as it was. For example, index 2 with a two-item list reports nothing.
    productState.value.getOrNull(selectedProductIdx)?.let {
        changeProduct(it)
    }

    // Keyed on the list value, so it reruns when a different list arrives, and it asks for
    // products only while the list is empty. Compose compares keys with equals, so a later
    // emission that is again empty equals the previous key and does not rerun this effect.
    LaunchedEffect(productState.value) {
        if (productState.value.isEmpty()) {
            viewModel.obtainProducts()
        }
    }

    Row(
        modifier = modifier.padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Loops over indices so each card knows its position for selection. Every card has weight
        // 1f, so n products split the width n ways; three cards take a third each.
        for (i in productState.value.indices) {
            val item = productState.value[i]
            val isSelected = i == selectedProductIdx
            // Modifier order matters here. Padding first leaves an 8dp margin outside the card,
            // then background and border draw the rounded card. clip before clickable keeps the
            // touch ripple inside the rounded corners. Only the selected card gets a white border;
            // the others get a transparent one.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 8.dp, vertical = 8.dp)
                    .background(
                        color = cardBackgroundColor,
                        shape = RoundedCornerShape(8.dp),
                    )
                    .border(
                        1.dp,
                        color = if (isSelected) Color.White else Color.Transparent,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .clip(RoundedCornerShape(8.dp))
                    .clickable {
                        // Changing the index recomposes ProductList, which then passes the newly
                        // selected product to changeProduct.
                        selectedProductIdx = i
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    item.name,
                    modifier = Modifier.padding(top = 16.dp),
                    color = Color.White,
                    fontSize = 14.sp
                )
                Text(
                    item.currentPrice.toString(),
                    modifier = Modifier.padding(top = 16.dp),
                    color = Color(0xFFCCAC00),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    "原价 ${item.originPrice}",
                    modifier = Modifier.padding(top = 16.dp),
                    color = Color.Gray,
                    fontSize = 10.sp,
                    textDecoration = TextDecoration.LineThrough
                )
                Text(
                    item.desc,
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .padding(bottom = 16.dp),
                    color = Color.Gray,
                    fontSize = 10.sp
                )
            }
        }
    }
}

/**
 * Draws an icon above a caption. The caller's modifier carries the tile's weight within the row,
 * and a newline in text splits the caption into two lines.
 */
@Composable
fun PayFunctionItem(modifier: Modifier, imageRes: Int, text: String) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(id = imageRes),
            contentDescription = "Icon",
        )
        Text(
            text,
            modifier = Modifier.padding(top = 8.dp),
            fontSize = 12.sp
        )
    }
}

/**
 * Ties this retry prompt to the activity's resume callback rather than to the view model's bind
 * state.
 */
@Composable
fun BindingDialog(viewModel: BackendViewModel) {
    // Uses plain remember, so the flag resets to false when BindingDialog leaves composition and
    // is not kept across configuration changes.
    val openDialog = remember { mutableStateOf(false) }
    val activityListener = LocalActivityListener.current
    // Runs on every composition of BindingDialog, and the listener it passes only sets openDialog
    // to true.
    activityListener.setOnResumeListener {
        openDialog.value = true
    }

    // Show dialog once the activity has resumed
    if (openDialog.value) {
        // The empty onDismissRequest leaves only the two buttons able to close the dialog. Retry
        // calls bindVipState and then hides the dialog.
        AlertDialog(
            onDismissRequest = {
            },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.bindVipState()
                    openDialog.value = false
                }) {
                    Text("重试")
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    openDialog.value = false
                }) {
                    Text("取消")
                }
            },
            text = {
                Text(
                    "申请VIP服务\n" +
                            "请填写您的邀请码\n" +
                            "登录失败，请重新登录\n" +
                            "请使用邀请码登录\n" +
                            "登录过期，请重新登录\n" +
                            "结束会话，请继续邀请码\n" +
                            "邀请码失效\n" +
                            "长度不匹配，请输入最新版\n" +
                            "邀请码已过期，请重新申请",
                    style = TextStyle(color = Color.Gray)
                )
            },
            containerColor = themeColor
        )
    }
}
