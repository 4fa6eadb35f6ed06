/*
 * Lays out the login screen inside a ConstraintLayout scope that the caller supplies. Six
 * references are created once, and each child is attached with constrainAs to one of the private
 * ConstrainScope helpers above. The icon and the login button are placed relative to the form, and
 * both text buttons are placed relative to the login button, so moving the form shifts that whole
 * chain. The agreement row is anchored only to the parent. All input values and the checked flag
 * come in as parameters, and changes go back out through callbacks, so the caller owns the state.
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
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.gartadex.lr.R
import com.gartadex.lr.backend.UserViewModel
import com.gartadex.lr.theme.brightColor
import com.gartadex.lr.theme.cardBackgroundColor
import com.gartadex.lr.theme.themeColor

/**
 * Top is pinned 72dp below the parent and bottom to the form's top, so the fixed 60dp icon is
 * centered in that band; if the form's top lands at 142dp, the 70dp gap leaves 5dp above and below
 * the icon.
 */
private fun ConstrainScope.iconConstraint(form: ConstrainedLayoutReference) {
    top.linkTo(parent.top, margin = 72.dp)
    start.linkTo(parent.start, margin = 32.dp)
    width = Dimension.value(60.dp)
    height = Dimension.value(60.dp)
    bottom.linkTo(form.top)
}

/**
 * The form sits between 142dp from the top and 250dp above the bottom; because both ends are
 * linked, its wrapped height is centered in that span rather than stuck at 142dp. goneMargin
 * replaces the 250dp only when the bottom target is gone.
 */
private fun ConstrainScope.formConstraint() {
    top.linkTo(parent.top, margin = 142.dp)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
    bottom.linkTo(parent.bottom, margin = 250.dp, goneMargin = 50.dp)
}

/**
 * Only the top is tied to the form, 12dp under it; the start and end margins differ (16dp against
 * 32dp), so the horizontal band is not symmetric about the parent.
 */
private fun ConstrainScope.buttonConstraint(form: ConstrainedLayoutReference) {
    top.linkTo(form.bottom, margin = 12.dp)
    start.linkTo(parent.start, margin = 16.dp)
    end.linkTo(parent.end, margin = 32.dp)
}

/**
 * Both text buttons share the band 12dp under the login button, 32dp in from each side: forget at
 * its start, register (through the bias) at its end.
 */
private fun ConstrainScope.forgetConstraint(button: ConstrainedLayoutReference)  {
    top.linkTo(button.bottom, margin = 12.dp)
    start.linkTo(parent.start, margin = 32.dp)
    end.linkTo(parent.end, margin = 32.dp)
    horizontalBias = 0f
}

private fun ConstrainScope.registerConstraint(button: ConstrainedLayoutReference) {
    top.linkTo(button.bottom, margin = 12.dp)
    start.linkTo(parent.start, margin = 32.dp)
    end.linkTo(parent.end, margin = 32.dp)
    horizontalBias = 1f
}

/**
 * Anchored only to the parent, the row is centered between 438dp from the top and 24dp above the
 * bottom, and centered horizontally, independent of the form and buttons.
 */
private fun ConstrainScope.rowConstraint() {
    top.linkTo(parent.top, margin = 438.dp)
    bottom.linkTo(parent.bottom, margin = 24.dp)
    centerHorizontallyTo(parent)
}

// Content of the login screen's ConstraintLayout: logo, credentials form, actions and agreement row.
@Composable
fun ConstraintLayoutScope.LoginConstraintLayoutContent(
    password: String,
    mobile: String,
    checked: Boolean,
    context: Context,
    navigateUp: () -> Unit,
    viewModel: UserViewModel,
    changeChecked: (Boolean) -> Unit,
    changeMobile: (String) -> Unit,
    changePassword: (String) -> Unit,
    navigateToPrivacy: (Int) -> Unit,
    navigateToForget: () -> Unit,
    navigateToRegister: () -> Unit
) {
    // Destructuring takes the first six references in this order; each name must match its
    // constrainAs call and any helper that refers to it.
    val (icon, form, button, forget, register, row) = createRefs()

    Image(
        painter = painterResource(id = R.drawable.ic_launcher),
        contentDescription = "icon",
        modifier = Modifier
            .size(60.dp)
            .constrainAs(icon) { iconConstraint(form) }
    )
    Column(modifier = Modifier
        .fillMaxWidth().padding(bottom = 24.dp)
        .constrainAs(form) { formConstraint() },
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // A controlled field: it shows mobile as passed in and hands each edit to changeMobile, so
        // the caller must feed the new value back for the text to change.
        UserTextField(modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp),
            currentValue = mobile,
            updateValue = changeMobile,
            leadingIcon = Icons.Outlined.Phone,
            labelText = "手机号",
            keyboardType = KeyboardType.Phone)

        // PasswordVisualTransformation masks only what is drawn; password and the value sent to
        // changePassword stay as typed.
        UserTextField(modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp).padding(top = 16.dp),
            currentValue = password,
            updateValue = changePassword,
            leadingIcon = Icons.Outlined.Lock,
            labelText = "密码",
            keyboardType = KeyboardType.Text,
            visualTransformation = PasswordVisualTransformation())
    }
    // The click passes the current mobile, password and checked values to loginAction unchanged;
    // whether an unchecked agreement blocks login is decided there, not here.
    Button(
        modifier = Modifier
            .fillMaxWidth().padding(horizontal = 32.dp)
            .constrainAs(button) { buttonConstraint(form) }
            , contentPadding = PaddingValues(vertical = 16.dp),
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.buttonColors(cardBackgroundColor, Color.White),
        onClick = {
            loginAction(
                mobile = mobile,
                password = password,
                context = context,
                checked = checked,
                viewModel = viewModel
            )
        }
    ) {SubmitLabel()}

    TextButton(
        modifier = Modifier
            .constrainAs(forget) { forgetConstraint(button) },
        onClick = navigateToForget
    ) { ForgetLabel() }

    // navigateUp is always called before navigateToRegister.
    TextButton(
        modifier = Modifier
            .constrainAs(register) { registerConstraint(button) },
        onClick = {
            navigateUp()
            navigateToRegister()
        }) {RegisterLabel()}
    Row(modifier = Modifier
        .constrainAs(row) { rowConstraint() },
        verticalAlignment = Alignment.CenterVertically) {
        // The checked colour is themeColor and the unchecked colour is grey; the box only reflects
        // checked and reports toggles through changeChecked.
        Checkbox(
            checked = checked,
            onCheckedChange = changeChecked,
            colors = CheckboxDefaults.colors(
                themeColor, Color.Gray
            )
        )
        Text(
            color = Color.Gray,
            fontSize = 10.sp,
            text = "已阅读并同意",
            modifier = Modifier.padding(start = 8.dp)
        )
        // Tapping this text calls navigateToPrivacy with 0 and the later one with 1, so the index
        // tells the callback which agreement text was chosen.
        Text(
            color = brightColor,
            fontSize = 11.sp,
            text = "《用户协议》",
            modifier = Modifier
                .clickable(
                    onClick = { navigateToPrivacy(0) }
                )
        )
        Text(
            color = Color.Gray,
            fontSize = 10.sp,
            text = "和"
        )
        Text(
            color = brightColor,
            fontSize = 11.sp,
            text = "《隐私政策》",
            modifier = Modifier
                .clickable(
                    onClick = { navigateToPrivacy(1) }
                )
        )

    }
}
