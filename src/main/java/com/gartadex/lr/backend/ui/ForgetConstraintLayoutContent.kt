/*
 * Lays out the forget-password screen inside a ConstraintLayout: an icon, a column with the
 * mobile, code and new-password fields, and the submit button. It is a class that implements a
 * composable lambda, so its fields carry the layout scope, the helper-change callback and the text
 * states it reads and writes. The field text lives in MutableState objects owned by the caller, so
 * typed values survive recomposition, and the same objects go to resendCodeAction and
 * submitAction. The resend button follows codeCountdownDelegate.
 */
package com.gartadex.lr.backend.ui

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.Phone
import androidx.compose.material.icons.outlined.VerifiedUser
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.gartadex.lr.R
import com.gartadex.lr.backend.UserViewModel
import com.gartadex.lr.theme.CardBackgroundColor

/**
 * Content of the ConstraintLayout on the forget-password screen.
 */
private class ForgetConstraintLayoutContent(private val contentTracker: MutableState<Unit>,
                                      private val scope: ConstraintLayoutScope,
                                      private val onHelpersChanged: () -> Unit,
                                      private val mobileDelegate: MutableState<String>,
                                      private val passwordDelegate: MutableState<String>,
                                      private val codeDelegate: MutableState<String>,
                                      private val codeCountdownDelegate: State<Int>,
                                      private val context: Context,
                                      private val viewModel: UserViewModel
) : @Composable () -> Unit {
    /**
     * Every recomposition runs the whole body again, so the refs, the constraints and the helper
     * hash check are all redone each time.
     */
    @Composable
    override fun invoke() {
        // Written on every composition so readers of the tracker can observe that the content was
        // composed again.
        contentTracker.value = Unit

        // Captured before reset() so the check at the end can tell whether this composition
        // changed the helpers.
        val prevHash = scope.helpersHashCode
        // Clears previous refs and constraints so createRefs() hands out references in the same
        // order on every composition.
        scope.reset()
        // Destructuring order fixes which ref is which; reordering swaps the constraints between
        // the icon, the fields and the button.
        val (iconRef, formRef, buttonRef) = scope.createRefs()

        Image(
            painter = painterResource(id = R.drawable.ic_launcher),
            contentDescription = "icon",
            modifier = with(scope) {
                // remember keyed on formRef keeps one constraint block while formRef stays the
                // same object, so constrainAs receives the same block on later compositions.
                Modifier.size(60.dp)
                    .constrainAs(iconRef, remember(formRef) { iconConstraint(formRef) })
            }
        )

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = with(scope) {
                // formConstraint is passed directly rather than remembered, while the icon and
                // button constraint builders are both given formRef.
                Modifier.fillMaxWidth()
                    .constrainAs(formRef, formConstraint)
            }

        ) {

            // Each keystroke writes mobileDelegate, the same state object that resendCodeAction
            // and submitAction receive.
            UserTextField(modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp),
                text = mobileDelegate.value,
                onValueChange = { mobileDelegate.value = it },
                leadingIcon = Icons.Outlined.Phone,
                label = "手机号",
                textType = KeyboardType.Phone
            )
            // The Box stacks the resend button over the code field, aligned to the field's end
            // edge.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp)
                    .padding(top = 16.dp)
            ) {
                // The code field fills the whole Box, so the resend button, drawn after it, sits
                // on top of the field's end.
                UserTextField(
                    modifier = Modifier
                        .fillMaxWidth(),
                    text = codeDelegate.value,
                    onValueChange = { codeDelegate.value = it },
                    leadingIcon = Icons.Outlined.VerifiedUser,
                    label = "验证码",
                    textType = KeyboardType.Number
                )
                // Enabled only at 0. While the view model counts down from 60, any value from 60
                // to 1 keeps the button disabled.
                TextButton(
                    onClick = resendCodeAction(context, viewModel, mobileDelegate),
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(top = 4.dp, end = 4.dp),
                    enabled = (codeCountdownDelegate.value == 0)
                ) { resendLabel(codeCountdownDelegate) }

            }
            UserTextField(modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp)
                .padding(top = 16.dp),
                text = passwordDelegate.value,
                onValueChange = { passwordDelegate.value = it },
                leadingIcon = Icons.Outlined.Lock,
                label = "新密码",
                textType = KeyboardType.Text
            )
        }

        // The 32 dp side padding matches the fields' horizontal inset, so the button lines up with
        // them.
        Button(
            modifier = with(scope) {
                // The button's constraint block is remembered on formRef like the icon's, and its
                // click action is built from all three text states.
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp)
                    .constrainAs(buttonRef, remember(formRef) { buttonConstraint(formRef) })
            },
            onClick = submitAction(context, viewModel, mobileDelegate, codeDelegate, passwordDelegate),
            contentPadding = PaddingValues(vertical = 16.dp),
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(CardBackgroundColor , contentColor = Color.White)

        ) {
            ForgetButtonLabel()
        }

        // Notify when the helpers changed during this composition
        if (scope.helpersHashCode != prevHash) {
            // SideEffect runs only after this composition is applied, so a discarded composition
            // never reports a helper change.
            SideEffect(onHelpersChanged)
        }
    }
}
