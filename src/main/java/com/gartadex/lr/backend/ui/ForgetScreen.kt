/*
 * Builds the forgot-password screen: fields for mobile, code and new password, a send-code button
 * and a commit button, laid out under a logo with ConstraintLayout. The field text lives in local
 * remembered states, and the small callback classes write into them. The view model supplies two
 * flows: a countdown that gates the send-code button, and a process state that drives feedback.
 * Commit passes the three current values to viewModel.forget. The when block then renders whatever
 * the view model emits on changeState as a toast, a blocking progress dialog, or a success toast
 * followed by navigating up.
 */
package com.gartadex.lr.backend.ui

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.constraintlayout.compose.ConstraintLayout
import com.gartadex.lr.R
import com.gartadex.lr.backend.UserViewModel
import com.gartadex.lr.widget.TopBar

@Composable
fun ForgetScreen(
    viewModel: UserViewModel,
    navigateUp: () -> Unit
) {
    // The Context is captured here because the toasts inside the effects and in SendCodeAction
    // need it outside composable scope.
    val context = LocalContext.current
    // These states are held with remember, so the entries survive recomposition but are lost if
    // the activity is recreated.
    val mobile = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val code = remember { mutableStateOf("") }
    // With initial 0 the send-code button starts enabled until codeCountdown emits a countdown value.
    val codeCountdown by viewModel.codeCountdown.collectAsState(initial = 0)
    // The state starts as Normal, so nothing is shown until the view model emits on changeState.
    val state by viewModel.changeState.collectAsState(initial = ProcessState.Normal)
    when (state) {
        ProcessState.Normal -> {}
        // Keyed on the state, so each result shows (and leaves) once, not on every recomposition.
        is ProcessState.Fail -> {
            // Smart casts do not work on a delegated property, so the message is read through an
            // explicit cast.
            val message = (state as ProcessState.Fail).message
            LaunchedEffect(state) {
                Toast.makeText(
                    context,
                    message,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        // The toast is shown before navigateUp so it appears while the screen is leaving. The
        // effect is keyed on Success, so it runs once each time that state is entered.
        ProcessState.Success -> LaunchedEffect(state) {
            Toast.makeText(context, "修改成功...", Toast.LENGTH_SHORT).show()
            navigateUp()
        }
        // The empty onDismissRequest means a back press or outside tap cannot close the dialog. It
        // disappears only when state moves off Processing and this branch stops composing.
        ProcessState.Processing -> Dialog(onDismissRequest = { }) {
            Card {
                Row(
                    modifier = Modifier.padding(32.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceEvenly
                ) {
                    CircularProgressIndicator(modifier = Modifier.size(24.dp))
                    Spacer(Modifier.height(16.dp))
                    Text(text = "正在提交")
                }
            }
        }
    }
    Scaffold(
        modifier = Modifier.navigationBarsPadding(),
        topBar = {
            TopBar(title = "忘记密码", navigateUp = navigateUp)
        }
    ) { innerPadding ->
        ConstraintLayout(modifier = Modifier.fillMaxSize()) {
            // There are two references: one for the logo, and one for the input column that the
            // logo is positioned against.
            val (topLogo, topInputs) = createRefs()
            Image(painter = painterResource(id = R.drawable.ic_app),
                contentDescription = null,
                modifier = Modifier
                    .size(200.dp)
                    .constrainAs(topLogo, InputTopConstraint(topInputs)))

            // The innerPadding from the Scaffold keeps the fields clear of the top bar.
            Column(
                modifier = Modifier
                    .padding(innerPadding)
                    .padding(horizontal = 16.dp)
                    .constrainAs(topInputs, InputColumnConstraint),
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                TextField(value = mobile.value, onValueChange = MobileTextChange(mobile),
                    label = {
                        Text(stringResource(id = R.string.mobile_number))
                    }, modifier = Modifier.fillMaxWidth(),
                    keyboardOptions = KeyboardOptions.Default.copy(
                        keyboardType = KeyboardType.Phone
                    ), singleLine = true)

                // The trailing button reads mobile at click time through SendCodeAction, which
                // checks the length before the view model is called. While codeCountdown is
                // nonzero, the button stays disabled.
                TextField(value = code.value, onValueChange = CodeTextChange(code),
                    label = {
                        Text(stringResource(id = R.string.code_number))
                    }, modifier = Modifier.fillMaxWidth(),
                    trailingIcon = {
                        TextButton(onClick = SendCodeAction(context, viewModel, mobile), enabled = codeCountdown == 0) {
                            // Shows the remaining seconds, for example "59 秒" while codeCountdown is
                            // 59.
                            Text(if (codeCountdown == 0) "发送验证码" else "$codeCountdown 秒", overflow = TextOverflow.Ellipsis)
                        }
                    },
                    keyboardOptions = KeyboardOptions.Default.copy(
                        keyboardType = KeyboardType.Number
                    ), singleLine = true)

                TextField(value = password.value, onValueChange = {
                                                                          password.value = it
                }, label = {
                    Text(stringResource(id = R.string.password))
                }, modifier = Modifier.fillMaxWidth(),
                    keyboardOptions = KeyboardOptions.Default.copy(
                        keyboardType = KeyboardType.Password
                    ), singleLine = true)

                // Sends the three current values as they stand; progress and outcome come back
                // only through changeState.
                Button(onClick = {
                                 viewModel.forget(mobile.value, code.value, password.value)
                }, modifier = Modifier.fillMaxWidth()) {
                    Text(text = stringResource(R.string.action_commit))
                }
            }

        }
    }
}
