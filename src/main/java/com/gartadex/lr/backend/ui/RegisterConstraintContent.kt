/*
 * Draws a registration form inside a ConstraintLayout scope supplied by the caller: an app icon
 * above a centered column of four text fields (phone, confirm phone, password, confirm password),
 * a register button under that column, and an agreement checkbox row pinned to the bottom. Field
 * text lives in caller-owned MutableState holders that each field writes back on every edit, while
 * the agreement flag arrives as a plain Boolean that only changes through changeChecked. Each
 * invoke touches contentTracker, captures the helpers hash, resets the scope, builds fresh refs
 * and, if the hash moved, reports it through onHelpersChanged after composition.
 */
package com.gartadex.lr.backend.ui

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.Phone
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.gartadex.lr.R
import com.gartadex.lr.backend.UserViewModel
import com.gartadex.lr.theme.brightColor
import com.gartadex.lr.theme.cardBackgroundColor
import com.gartadex.lr.theme.themeColor

/**
 * Holds no UI state of its own: every value it shows or changes is owned by the caller and reached
 * through the constructor, so one instance is only as current as the checked Boolean it was built
 * with.
 */
class RegisterConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val mobile: MutableState<String>,
    private val checkMobile: MutableState<String>,
    private val password: MutableState<String>,
    private val checkPassword: MutableState<String>,
    private val context: Context,
    private val checked: Boolean,
    private val viewModel: UserViewModel,
    private val changeChecked: (Boolean) -> Unit,
    private val navigateToPrivacy: (Int) -> Unit
) {
    /**
     * Must be called from composable content running in the same ConstraintLayout that owns scope,
     * because the constrainAs modifiers below register against that scope.
     */
    @Composable
    operator fun invoke() {
        with(scope) {
            // The write carries no data, since the value is always Unit; it only touches the
            // tracker state the caller shares with the layout each time this content runs.
            contentTracker.value = Unit
            // Captured before reset so the hash from the previous pass can be compared with the
            // one left after this pass rebuilds its constraints.
            val helpersHashCode = this@with.helpersHashCode
            // Clears refs and constraint tasks from the last pass; without it, createRefs would
            // keep handing out new references and stale constraints would pile up on every
            // recomposition.
            scope.reset()

            // Destructures exactly four references, one for each of the four constrained children
            // below.
            val (icon, column, button, rowCheck) = createRefs()
            Image(
                painterResource(R.drawable.ic_launcher),
                "icon",
                modifier = Modifier
                    .size(60.dp)
                    .constrainAs(icon) {
                        // Anchoring the icon's bottom to the column's top keeps it directly above
                        // the fields wherever the column ends up vertically.
                        bottom.linkTo(column.top)
                        centerHorizontallyTo(parent)
                    }
            )
            Column(
                modifier = Modifier.fillMaxWidth().constrainAs(column) {
                    // The column is the layout's anchor: centered on both axes, with the icon and
                    // button positioned relative to it.
                    centerTo(parent)
                },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Each field reads the current holder value and writes every edit straight back,
                // so the caller's state is always the source of truth.
                UserTextField(
                    modifier = Modifier.fillMaxWidth()
                        .padding(horizontal = 32.dp),
                    value = mobile.value,
                    onValueChange = { mobile.value = it },
                    imageVector = Icons.Outlined.Phone,
                    placeholder = "手机号",
                    keyboardType = KeyboardType.Phone,
                )
                UserTextField(
                    modifier = Modifier.fillMaxWidth()
                        .padding(horizontal = 32.dp)
                        .padding(top = 16.dp),
                    value = checkMobile.value,
                    onValueChange = { checkMobile.value = it },
                    imageVector = Icons.Outlined.Phone,
                    placeholder = "确认手机号",
                    keyboardType = KeyboardType.Phone,
                )
                UserTextField(
                    modifier = Modifier.fillMaxWidth()
                        .padding(horizontal = 32.dp)
                        .padding(top = 16.dp),
                    value = password.value,
                    onValueChange = { password.value = it },
                    imageVector = Icons.Outlined.Lock,
                    placeholder = "密码",
                    keyboardType = KeyboardType.Text,
                    visualTransformation = PasswordVisualTransformation(),
                )
                UserTextField(
                    modifier = Modifier.fillMaxWidth()
                        .padding(horizontal = 32.dp)
                        .padding(top = 16.dp),
                    value = checkPassword.value,
                    onValueChange = { checkPassword.value = it },
                    imageVector = Icons.Outlined.Lock,
                    placeholder = "确认密码",
                    keyboardType = KeyboardType.Text,
                    visualTransformation = PasswordVisualTransformation(),
                )
            }
            // registerClick runs during composition and its result becomes the click handler; the
            // four field states are passed as holders, while checked is passed as the Boolean this
            // instance was created with.
            Button(
                onClick = registerClick(
                    context,
                    checked,
                    viewModel,
                    mobile,
                    checkMobile,
                    password,
                    checkPassword
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp)
                    .constrainAs(button) {
                        // Only the vertical position is constrained; horizontal extent comes from
                        // fillMaxWidth minus the 32dp side padding.
                        top.linkTo(column.bottom)
                    },
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = cardBackgroundColor,
                    contentColor = Color.White
                ),
                contentPadding = PaddingValues(vertical = 16.dp),
                content = { Text("注册") }
            )
            Row(
                modifier = Modifier.constrainAs(rowCheck) {
                    // Pinned to the parent's bottom edge independently of the column, so its
                    // position does not depend on how tall the form is.
                    bottom.linkTo(parent.bottom)
                    centerHorizontallyTo(parent)
                },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val checkboxColors = CheckboxDefaults.colors(
                    checkedColor = themeColor,
                    uncheckedColor = Color.Gray
                )
                // The checkbox is controlled: a tap only calls changeChecked, and the box shows
                // the new state only once the caller supplies a new checked value.
                Checkbox(
                    checked = checked,
                    onCheckedChange = changeChecked,
                    colors = checkboxColors
                )
                Text(
                    "已阅读并同意",
                    color = Color.Gray,
                    fontSize = 10.sp,
                    modifier = Modifier.padding(start = 8.dp)
                )
                // The argument 0 tells navigateToPrivacy to open the user agreement; the privacy
                // policy link below passes 1.
                Text(
                    "《用户协议》",
                    color = brightColor,
                    fontSize = 11.sp,
                    modifier = Modifier.clickable(onClick = { navigateToPrivacy(0) })
                )
                Text(
                    "和",
                    color = Color.Gray,
                    fontSize = 10.sp
                )
                Text(
                    "《隐私政策》",
                    color = brightColor,
                    fontSize = 11.sp,
                    modifier = Modifier.clickable(onClick = { navigateToPrivacy(1) })
                )
            }
            // Let the layout recompute when helper definitions changed during this pass
            if (scope.helpersHashCode != helpersHashCode) {
                // SideEffect defers the callback until this composition is applied, so the caller
                // is not asked to recompute the layout halfway through composing it.
                SideEffect {
                    onHelpersChanged()
                }
            }
        }
    }
}
