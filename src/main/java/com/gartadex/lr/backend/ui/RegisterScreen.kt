/*
 * Renders the registration form and hands its fields to UserViewModel.register once local checks
 * pass. The four text fields and the consent checkbox live in remembered Compose state. Before
 * calling register, the button checks only for empty fields and for consent. The outcome comes
 * back through viewModel.registerState: a blocking progress dialog while processing, then a toast,
 * and on success a return to the previous screen.
 */
package com.gartadex.lr.backend.ui

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.window.Dialog
import androidx.constraintlayout.compose.ConstraintLayout
import com.gartadex.lr.R
import com.gartadex.lr.backend.UserViewModel
import com.gartadex.lr.widget.Input
import com.gartadex.lr.ui.mine.TYPE_PRIVACY
import com.gartadex.lr.widget.RegularButton
import com.gartadex.lr.widget.TopBar

@Composable
fun RegisterScreen(
    viewModel: UserViewModel,
    navigateUp: () -> Unit,
    navigateToPrivacy: (Int) -> Unit
) {
    val context = LocalContext.current

    // Each pair is the value and its setter; remember keeps them across recompositions, but they
    // are not saved across configuration changes.
    val (mobile, setMobile) = remember { mutableStateOf("") }
    val (checkMobile, setCheckMobile) = remember { mutableStateOf("") }
    val (password, setPassword) = remember { mutableStateOf("") }
    val (checkPassword, setCheckPassword) = remember { mutableStateOf("") }
    val (checked, setChecked) = remember { mutableStateOf(false) }

    // Until the view model's flow emits, Normal is assumed, so the screen starts without a dialog
    // or toast.
    val registerState by viewModel.registerState.collectAsState(initial = ProcessState.Normal)
    when (registerState) {
        // Normal adds nothing; only the form below is drawn.
        ProcessState.Normal -> {

        }
        ProcessState.Processing -> {
            // The empty dismiss handler keeps the dialog open against back presses and outside
            // taps. It disappears only when registerState moves off Processing and this branch
            // leaves composition.
            Dialog(onDismissRequest = { }) {
                CircularProgressIndicator()
            }
        }
        // Keyed on the state, so each result shows (and leaves) once, not on every recomposition.
        ProcessState.Success -> LaunchedEffect(registerState) {
            Toast.makeText(context, "注册成功...", Toast.LENGTH_SHORT).show()
            // Runs inside the keyed effect, so a single Success value navigates up only once.
            navigateUp()
        }
        is ProcessState.Fail -> {
            // An explicit cast is needed because registerState is a delegated property, which
            // Kotlin will not smart-cast after the is check.
            val message = (registerState as ProcessState.Fail).message
            LaunchedEffect(registerState) { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
        }
    }

    Scaffold(
        modifier = Modifier.navigationBarsPadding(),
        topBar = { TopBar(title = "注册", navigateUp = navigateUp) }
    ) {

        ConstraintLayout(modifier = Modifier.fillMaxSize()) {

            // Two references, one for the logo and one for the input column, so each can be
            // constrained to the other.
            val (logo, inputArea) = createRefs()

            // Centred horizontally, in the space above the input area
            Image(
                painter = painterResource(id = R.drawable.ic_launcher),
                contentDescription = null,
                modifier = Modifier.constrainAs(logo) {
                    linkTo(parent.start, parent.end)
                    linkTo(parent.top, inputArea.top)
                }
            )

            Column(
                modifier = Modifier.constrainAs(inputArea) {
                    // Bias 0.3 puts 30% of the free vertical space above the column; with 1000px
                    // to spare, 300px go above and 700px below.
                    linkTo(parent.top, parent.bottom, bias = 0.3f)
                }
            ) {

                Input(
                    text = mobile,
                    setText = setMobile,
                    hint = "手机号",
                    keyboardType = KeyboardType.Number
                )

                Input(
                    text = checkMobile,
                    setText = setCheckMobile,
                    hint = "确认手机号",
                    keyboardType = KeyboardType.Number
                )

                Input(
                    text = password,
                    setText = setPassword,
                    hint = "密码",
                    hidePassword = true
                )
                Input(
                    text = checkPassword,
                    setText = setCheckPassword,
                    hint = "确认密码",
                    hidePassword = true
                )

                Row {
                    Checkbox(
                        checked = checked,
                        onCheckedChange = {
                            setChecked(!checked)
                        },
                        enabled = true,
                        interactionSource = remember { MutableInteractionSource() }
                    )
                    Text(
                        text = "同意《星河助手隐私政策》",
                        modifier = Modifier.clickable {
                            // Tapping the label opens the privacy page and does not change the
                            // checkbox.
                            navigateToPrivacy(TYPE_PRIVACY)
                        }
                    )
                }
                RegularButton(
                    text = "注册",
                    onClick = {
                        when {
                            // Only the first empty field is reported; when none of these three is
                            // empty and the agreement is ticked, all four strings go to register as
                            // typed.
                            mobile.isEmpty() -> Toast.makeText(context, "手机号不能为空", Toast.LENGTH_SHORT).show()
                            // Checks run top to bottom and stop at the first hit. With the mobile
                            // filled in, the password empty and the box unticked, only the
                            // password message appears.
                            password.isEmpty() -> Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show()
                            checkPassword.isEmpty() -> Toast.makeText(context, "请确认密码", Toast.LENGTH_SHORT).show()
                            // Consent is checked last, so its message shows only once all three
                            // checked fields are non-empty.
                            !checked -> Toast.makeText(context, "请先阅读并同意隐私政策", Toast.LENGTH_SHORT).show()
                            else -> viewModel.register(mobile, checkMobile, password, checkPassword)
                        }
                    }
                )
            }

        }
    }
}
