/*
 * Lays out the login form inside a ConstraintLayout scope supplied by the caller: a launcher icon,
 * mobile and password fields, a login button, forgot-password and register links, and an agreement
 * checkbox row. Field values, the checked flag and every navigation action come in through the
 * constructor. The class keeps none of this state itself and reports edits back through the change
 * callbacks. Each call of LoginContent writes the tracker, resets the scope, creates six
 * references and constrains each child to them or to the parent. At the end it compares the
 * scope's helper hash with the value read at the start and notifies the caller through a side
 * effect if the two differ.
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
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
 * 登录屏幕 - ConstraintLayout 内容
 */
internal class LoginScreenConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val navigateToForget: () -> Unit,
    private val navigateUp: () -> Unit,
    private val navigateToRegister: () -> Unit,
    private val mobile: String,
    private val changeMobile: (String) -> Unit,
    private val password: String,
    private val changePassword: (String) -> Unit,
    private val context: Context?,
    private val checked: Boolean,
    private val viewModel: UserViewModel,
    private val changeChecked: (Boolean) -> Unit,
    private val navigateToPrivacy: (Int) -> Unit
) {

    /**
     * Each recomposition rebuilds the whole constraint set from scratch rather than updating
     * references made earlier.
     */
    @Composable
    fun LoginContent() {
        // The shared tracker is assigned on every composition, ahead of the reset, so the caller's
        // state is touched each time this content is rebuilt.
        contentTracker.value = Unit
        
        // The hash is read before reset so that the check at the end compares the helpers from the
        // start of this pass with the helpers after it.
        val currentHelpersHashCode = scope.helpersHashCode
        // Reset clears what the previous pass created, so createRefs below starts over instead of
        // adding six more references on every recomposition.
        scope.reset()
        
        // There is one reference per constrained child, taken in declaration order, so adding a
        // child means adding a reference here.
        val (iconRef, columnRef, buttonRef, forgetRef, registerRef, privacyRef) = scope.createRefs()
        
        // 图标
        Image(
            painter = painterResource(id = R.drawable.ic_launcher),
            contentDescription = "icon",
            modifier = with(scope) {
                Modifier
                    .size(60.dp)
                    .constrainAs(iconRef) {
                        // With links to both the parent top and the column top, the icon is
                        // centred vertically in the gap above the form rather than pinned to the
                        // screen edge.
                        top.linkTo(parent.top)
                        bottom.linkTo(columnRef.top)
                        centerHorizontallyTo(parent)
                    }
            }
        )
        
        // 登录部分
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = with(scope) {
                Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 24.dp)
                    .constrainAs(columnRef) {
                        // The form is centred in the parent. The 24dp bottom padding comes before
                        // the constraint modifier, so it is part of the column's bounds and
                        // becomes the gap above the button.
                        centerTo(parent)
                    }
            }
        ) {
            // 手机号
            UserTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp),
                value = mobile,
                onValueChange = changeMobile,
                icon = Icons.Outlined.Phone,
                label = "手机号",
                keyboardType = KeyboardType.Phone
            )
            
            // 密码
            UserTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp)
                    .padding(top = 16.dp),
                value = password,
                onValueChange = changePassword,
                icon = Icons.Outlined.Lock,
                label = "密码",
                keyboardType = KeyboardType.Text,
                visualTransformation = PasswordVisualTransformation()
            )
        }
        
        // 登录按钮
        Button(
            onClick = {
                viewModel.login(context, mobile, password, checked)
            },
            modifier = with(scope) {
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp)
                    .constrainAs(buttonRef) {
                        // Only the top is constrained. The width comes from fillMaxWidth, and the
                        // 32dp horizontal padding lies inside the button's bounds, so the drawn
                        // button is inset on both sides.
                        top.linkTo(columnRef.bottom)
                    }
            },
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = cardBackgroundColor,
                contentColor = Color.White
            ),
            contentPadding = PaddingValues(vertical = 16.dp)
        ) { Text(text = "登录") }
        
        // 忘记密码
        TextButton(
            onClick = navigateToForget,
            modifier = with(scope) {
                Modifier.constrainAs(forgetRef) {
                    // The link sits below the button and aligns with the start of the button's
                    // bounds. Those bounds include the 32dp padding, so the link lines up with the
                    // padded area and not with the drawn button's edge.
                    top.linkTo(buttonRef.bottom)
                    start.linkTo(buttonRef.start)
                }
            }
        ) { Text("忘记密码？") }
        
        // 注册
        TextButton(
            onClick = {
                navigateUp()
                navigateToRegister()
            },
            modifier = with(scope) {
                // Mirrors the forgot-password link on the end side. Its click runs navigateUp
                // first and then navigateToRegister.
                Modifier.constrainAs(registerRef) {
                    top.linkTo(buttonRef.bottom)
                    end.linkTo(buttonRef.end)
                }
            }
        ) { Text("注册") }
        
        // 隐私协议
        Row(
            modifier = with(scope) {
                Modifier.constrainAs(privacyRef) {
                    // Pinned to the parent's bottom independently of the form, so the row stays at
                    // the bottom however tall the form is.
                    bottom.linkTo(parent.bottom)
                    centerHorizontallyTo(parent)
                }
            },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The box shows the checked parameter and reports changes only through changeChecked.
            // The same flag is also passed to login.
            Checkbox(
                checked = checked,
                onCheckedChange = changeChecked,
                colors = CheckboxDefaults.colors(
                    checkedColor = themeColor,
                    uncheckedColor = Color.Gray
                )
            )
            
            Text(
                text = "已阅读并同意",
                modifier = Modifier.padding(start = 8.dp),
                fontSize = 10.sp,
                color = Color.Gray
            )
            
            // Index 0 opens the user agreement and the privacy-policy link below passes 1, so the
            // receiver tells the two documents apart by that number.
            Text(
                text = "《用户协议》",
                color = brightColor,
                fontSize = 11.sp,
                modifier = Modifier.clickable(onClick = { navigateToPrivacy(0) })
            )
            
            Text(text = "和", fontSize = 10.sp, color = Color.Gray)
            
            Text(
                text = "《隐私政策》",
                color = brightColor,
                fontSize = 11.sp,
                modifier = Modifier.clickable(onClick = { navigateToPrivacy(1) })
            )
        }
        
        // A changed hash means the helpers differ from the start of this pass. SideEffect runs
        // onHelpersChanged only after the composition is applied, not during it.
        if (scope.helpersHashCode != currentHelpersHashCode) {
            SideEffect(onHelpersChanged)
        }
    }
}
