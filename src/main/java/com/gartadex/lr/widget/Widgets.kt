/*
 * Draws a full-width Material 3 top app bar for screens to share. It shows a white 16sp title and
 * a white back arrow that calls the caller's navigateUp lambda, plus an optional action slot. The
 * bar sits on the theme's backgroundColor and is padded below the status bar.
 */
package com.gartadex.lr.widget

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

import com.gartadex.lr.theme.backgroundColor

/**
 * The opt-in is required because TopAppBar is marked experimental in Material 3. The action
 * composable is drawn only when enableAction is true, so passing action without that flag shows
 * nothing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBar(
    title:String,
    navigateUp:()->Unit,
    enableAction:Boolean = false,
    action: @Composable () -> Unit = {})
{
    TopAppBar(
        title = {
            Text(
                text = title,
                color = Color.White,
                fontSize = 16.sp
            )
        },
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding(),
        navigationIcon = {
            IconButton(onClick = navigateUp) {
                // The icon has no click handling of its own; taps are handled by the enclosing
                // IconButton, which forwards them to navigateUp.
                Icon(
                    Icons.Filled.ArrowBack,
                    contentDescription = "",
                    tint = Color.White
                )
            }
        },
        actions = {
            if (enableAction) action()
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = backgroundColor)
    )
}
