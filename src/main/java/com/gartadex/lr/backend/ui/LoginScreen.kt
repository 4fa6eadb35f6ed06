/*
 * Builds the Compose login screen: a phone field, a password field and a login button in the
 * centre, navigation links below them, and an agreement checkbox pinned to the bottom. Field text
 * and the checkbox live in local remembered state. The login button calls the view model only once
 * the checkbox is ticked. The view model's login state flows back through a collected state and
 * drives a progress dialog, a success toast followed by leaving the screen, or an error toast.
 */
package com.gartadex.lr.backend.ui

import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.constraintlayout.compose.ConstraintLayout
import com.gartadex.lr.backend.UserViewModel
import com.gartadex.lr.ui.mine.TYPE_PRIVACY
import com.gartadex.lr.ui.mine.TYPE_USER
import com.gartadex.lr.widget.TopBar

/**
 * 用户注册，登陆页
 */
@Composable
fun LoginScreen(
    viewModel: UserViewModel,
    navigateUp: () -> Unit,
    navigateToRegister: () -> Unit,
    navigateToForget: () -> Unit,
    navigateToPrivacy: (Int) -> Unit
) {
    val context = LocalContext.current
    // Each remembered state is split into its current value and a setter, so the text fields can
    // use the setter directly as their change callback; the values outlive recomposition but not
    // the composable leaving the composition.
    val (mobile, changeMobile) = remember { mutableStateOf("") }
    val (password, changePassword) = remember { mutableStateOf("") }

    // Login Result
    val loginState by viewModel.loginState.collectAsState(initial = ProcessState.Normal)
    // Starts unticked, so the first login tap only shows the agreement reminder until the user
    // ticks the box.
    val (checked, changeChecked) = remember { mutableStateOf(false) }
    when (loginState) {
        ProcessState.Normal -> {

        }

        ProcessState.Processing -> {
            // The empty dismiss callback means back presses and outside taps do not close the
            // spinner; it disappears only when loginState leaves Processing and this branch stops
            // being composed.
            Dialog(onDismissRequest = { }) {
                CircularProgressIndicator()
            }
        }

        // Keyed on the state, so each result shows (and leaves) once, not on every recomposition.
        ProcessState.Success -> LaunchedEffect(loginState) {
            Toast.makeText(context,"登录成功...", Toast.LENGTH_SHORT).show()
            // Leaves the screen straight after the toast is queued; the toast is still shown
            // because it belongs to the context, not to this composition.
            navigateUp()
        }

        is ProcessState.Fail -> {
            // loginState is a delegated property, so Kotlin cannot smart-cast it after the
            // is-check, and the explicit cast is needed to reach the message.
            val message = (loginState as ProcessState.Fail).message
            LaunchedEffect(loginState) { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
        }
    }

    Scaffold(modifier = Modifier.navigationBarsPadding(),
        topBar = {
            TopBar("登录", navigateUp)
        }) { padding ->
        // Main
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // Three references let the input block, the link row and the agreement row be placed
            // independently of each other.
            val (inputView, linkView, privacyView) = createRefs()
            // Account input and login button
            Column(
                modifier = Modifier.constrainAs(inputView) {
                    // Centres the input block on both axes of the layout, so the other rows are
                    // positioned relative to it or to the parent edges.
                    centerTo(parent)
                },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                UserTextField(
                    value = mobile,
                    onValueChange = changeMobile,
                    imageVector = Icons.Filled.Phone,
                    hint = "手机号",
                    keyboardType = KeyboardType.Phone
                )
                // Same field as the phone input, but its text is masked for display only; the
                // password state still holds the plain text.
                UserTextField(
                    value = password,
                    onValueChange = changePassword,
                    imageVector = Icons.Filled.Lock,
                    hint = "密码",
                    keyboardType = KeyboardType.Password,
                    visualTransformation = PasswordVisualTransformation()
                )
                // The checkbox is checked at tap time rather than by disabling the button, so an
                // unticked tap gives feedback instead of doing nothing.
                Button(onClick = {
                    if (!checked) {
                        Toast.makeText(context, "请先阅读并同意隐私政策", Toast.LENGTH_SHORT).show()
                    } else {
                        // Mobile and password are passed exactly as typed; this screen does no
                        // trimming or empty-value check before the call.
                        viewModel.login(mobile, password)
                    }
                }) {
                    Text(text = "登录")
                }
            }

            // Register / forget password
            Row(
                modifier = Modifier.constrainAs(linkView) {
                    // Hangs the link row directly below the centred input block, so it moves with
                    // it.
                    top.linkTo(inputView.bottom)
                    centerHorizontallyTo(parent)
                }
            ) {
                TextButton(onClick = navigateToForget) {
                    Text(text = "忘记密码")
                }
                TextButton(onClick = navigateToRegister) {
                    Text(text = "注册")
                }
                // Skipping login uses the same up navigation as the top bar, leaving loginState
                // untouched.
                TextButton(onClick = navigateUp) {
                    Text(text = "暂不登录")
                }
            }

            // Privacy agreement
            Row(
                modifier = Modifier.constrainAs(privacyView) {
                    // Anchors the agreement row to the bottom edge, apart from the centred
                    // content.
                    bottom.linkTo(parent.bottom)
                    centerHorizontallyTo(parent)
                },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Checkbox(checked = checked, onCheckedChange = changeChecked)
                // Both links go to the same destination; the constant passed in decides which
                // document it shows.
                TextButton(onClick = { navigateToPrivacy(TYPE_USER) }) {
                    Text(text = "用户协议")
                }
                TextButton(onClick = { navigateToPrivacy(TYPE_PRIVACY) }) {
                    Text(text = "隐私政策")
                }
            }
        }
    }
}

/**
 * Input field
 */
@Composable
fun UserTextField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    imageVector: ImageVector,
    hint: String,
    keyboardType: KeyboardType,
    visualTransformation: VisualTransformation = VisualTransformation.None) {
    // Wraps OutlinedTextField with one fixed style shared by every login field; callers choose
    // only the icon, label, keyboard type and optional masking. Only the unfocused text, border
    // and label colours, the focused label and the focused icon colour are overridden; every other
    // colour keeps the Material default.
    OutlinedTextField(value = value, onValueChange = onValueChange,
        modifier = modifier,
        textStyle = TextStyle(fontSize = 18.sp), label = { Text(text = hint) },
        leadingIcon = { Icon(imageVector, contentDescription = "phone") },
        visualTransformation = visualTransformation,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType), singleLine = true,
        colors = OutlinedTextFieldDefaults.colors(
            unfocusedTextColor = Color.White, unfocusedBorderColor = Color.Gray,
            unfocusedLabelColor = Color.Gray, focusedLabelColor = Color.White,
            focusedLeadingIconColor = Color.White
        )
    )
}
