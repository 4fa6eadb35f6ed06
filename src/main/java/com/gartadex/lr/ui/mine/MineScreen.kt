/*
 * Builds the account screen: a column of tappable feature rows, a login or logout button and,
 * while signed in, an account-deletion button, followed by two dialogs. Local remembered flags
 * decide which dialog is shown. Row and button taps only flip those flags or call the navigation
 * lambdas and UserViewModel methods passed in. Login and deletion state come from the view model
 * as flows collected into Compose state, so the buttons and the deletion dialog update when those
 * flows emit.
 */
package com.gartadex.lr.ui.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Forum
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Shield
import androidx.compose.material.icons.outlined.SupervisedUserCircle
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.gartadex.lr.R
import com.gartadex.lr.backend.UserViewModel
import com.gartadex.lr.theme.cardBackgroundColor
import com.gartadex.lr.widget.TopBar

@Composable
fun MineScreen(
    viewModel: UserViewModel,
    navigateUp: () -> Unit,
    navigateToFeedBack: () -> Unit,
    navigateToAboutUs: () -> Unit,
    navigateToPrivacy: (Int) -> Unit,
    navigateToLogin: () -> Unit,
) {
    // Drives ClearDialog. Only the hit_clear row sets it, and only that dialog's confirm button
    // resets it, because the dialog ignores dismiss requests.
    var showDialog by remember {
        mutableStateOf(false)
    }

    // Set by the delete-account button. It is cleared by the dialog's dismiss paths or by the
    // effect below once deleteAccountState emits true.
    var showDeleteAccountDialog by remember {
        mutableStateOf(false)
    }

    // The order here is the on-screen row order. Each title resource is also the key for the when
    // in onClick, so a new entry needs a matching branch there. Without one, its row renders but a
    // tap does nothing, since the when has no else.
    val features = listOf<Pair<Int, ImageVector>>(
        R.string.hit_clear to Icons.Outlined.Delete,
        R.string.title_feed_back to Icons.Outlined.Forum,
        R.string.hit_about to Icons.Outlined.Person,
        R.string.hit_privacy to Icons.Outlined.Shield,
        R.string.mine_user to Icons.Outlined.SupervisedUserCircle
    )

    Scaffold(
        topBar =
        {
            TopBar(stringResource(R.string.title_mine), navigateUp)
        }
    ) { paddingValues: PaddingValues ->

        Column(modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)) {
            features.forEach { item ->
                val titleRes = item.first
                val imageVector = item.second

                FeatureItem(
                    titleRes = titleRes,
                    imageVector = imageVector,
                    onClick = {
                        when (titleRes) {
                            R.string.hit_clear -> {
                                showDialog = true
                            }

                            R.string.title_feed_back -> {
                                navigateToFeedBack()
                            }

                            R.string.hit_about -> {
                                navigateToAboutUs()
                            }

                            // Privacy and user entries share one destination; only the Int
                            // argument differs (TYPE_PRIVACY here, TYPE_USER for mine_user).
                            R.string.hit_privacy -> {
                                navigateToPrivacy(TYPE_PRIVACY)
                            }
                            
                            R.string.mine_user -> {
                                navigateToPrivacy(TYPE_USER)
                            }
                        }
                    })

                Spacer(
                    Modifier
                        .height(0.2.dp)
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp)
                        .background(Color.Gray))
            }

            // Until the flow's first emission, initial = false shows the logged-out state: the
            // login label and no delete button.
            val isLogin by viewModel.obtainLoginState().collectAsState(initial = false)

            // height(80.dp) comes before padding(top = 32.dp), so the 32dp gap is taken out of the
            // 80dp, leaving a 48dp-tall button. The delete button below ends up the same size.
            Button(
                onClick = {
                    if (isLogin) {
                        // Nothing here changes isLogin directly. The label and the delete button
                        // change only when obtainLoginState emits the new value.
                        viewModel.logout()
                    } else {
                        navigateToLogin()
                    }
                },
                modifier = Modifier
                    .height(80.dp)
                    .padding(top = 32.dp)
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = cardBackgroundColor)
            ) {
                Text(
                    text = if (isLogin) "退出登录" else "登录",
                    color = Color.White
                )
            }
            
            if (isLogin) {
                Button(
                    onClick = { showDeleteAccountDialog = true },
                    modifier = Modifier.fillMaxWidth()
                        .height(80.dp)
                        .padding(horizontal = 16.dp)
                        .padding(top = 32.dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFF75E85))
                ) {
                    Text(
                        text = "注销账户",
                        style = MaterialTheme.typography.titleMedium,
                        color = Color.White
                    )
                }
            }
        }

    }

    // Composed outside the Scaffold, so it overlays the whole screen. Its confirm callback resets
    // showDialog.
    ClearDialog(showDialog, confirm = {
        showDialog = false
    })
    
    // 监听删除账户状态
    val deleteState by viewModel.deleteAccountState.collectAsState(initial = false)
    
    // 监听删除成功状态
    LaunchedEffect(deleteState) {
        // LaunchedEffect runs once on entry and again whenever deleteState changes. The dialog
        // therefore closes on the change to true, and a false value leaves it as it is.
        if (deleteState) {
            showDeleteAccountDialog = false
        }
    }
    
    // 注销账户确认对话框
    if (showDeleteAccountDialog) {
        // onDelete does not close the dialog itself. It stays up until the effect above sees
        // deleteState become true.
        DeleteAccountDialog(
            onDismiss = { 
                showDeleteAccountDialog = false
            },
            onDelete = {
                viewModel.deleteAccount()
            }
        )
    }
}

@Composable
fun FeatureItem(titleRes: Int, imageVector: ImageVector, onClick: () -> Unit) {
    // The whole row is the tap target. The Row aligns to Top, but the text and chevron override
    // that with CenterVertically, and the leading icon's 16dp padding sets the row height.
    Row(modifier = Modifier
        .fillMaxWidth()
        .clickable { onClick() }, verticalAlignment = Alignment.Top) {
        Icon(
            imageVector = imageVector,
            contentDescription = stringResource(id = R.string.icon),
            modifier = Modifier.padding(16.dp),
            tint = Color.LightGray,
        )
        Text(
            text = stringResource(id = titleRes),
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(start = 16.dp),
            color = Color.LightGray,
        )
        // This weighted spacer takes all leftover width, pushing the chevron to the end edge.
        Spacer(Modifier.weight(1f))
        Icon(
            painter = painterResource(id = R.drawable.ic_baseline_chevron_right_24),
            contentDescription = stringResource(id = R.string.icon),
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(end = 16.dp),
            tint = Color.LightGray,
        )
    }
}

@Composable
fun ClearDialog(showDialog: Boolean, confirm: () -> Unit) {
    // Nothing is composed while the flag is false.
    if (showDialog) {
        // onDismissRequest is empty, so back presses and taps outside keep the dialog open. Only
        // the confirm button closes it, through the caller's callback.
        AlertDialog(
            onDismissRequest = { },
            confirmButton = {
                TextButton(onClick = { confirm() }) {
                    Text(text = "确定")
                }
            },
            text = {
                Text(text = "确定清除观看历史吗？")
            },
        )
    }
}

@Composable
fun DeleteAccountDialog(onDismiss: () -> Unit, onDelete: () -> Unit) {
    // Outside taps, back presses and the cancel button all go to onDismiss. Only the confirm
    // button calls onDelete.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDelete) {
                Text(
                    text = "删除账户", 
                    color = Color.Red,
                    fontWeight = FontWeight.Bold
                )
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(text = "取消")
            }
        },
        text = {
            Column {
                Text(text = "确定要注销账户吗？")
                Text(
                    text = "此操作将永久删除您的账户及所有相关数据，且无法恢复。",
                    color = Color.Red,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        }
    )
}
