/*
 * Holds four fixed composable UI pieces as reusable lambdas: a light-gray save icon, a padded
 * circular progress indicator, and two white 确认 labels whose RowScope receiver lets them sit in a
 * row-based slot. None of them reads any state, so each stored instance can be reused as is.
 */
package com.gartadex.lr.ui.mirror

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object ComposableSingletonsMirrorPageKt {
    internal val `lambda-1`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Save,
            contentDescription = "save",
            tint = Color.LightGray,
        )
    }
    /**
     * This lambda and `lambda-4` have the same body, so changing one label leaves the other as it
     * was.
     */
    internal val `lambda-2`: @Composable RowScope.() -> Unit = {
        Text(
            text = "确认",
            color = Color.White,
        )
    }
    internal val `lambda-3`: @Composable () -> Unit = {
        CircularProgressIndicator(
            modifier = Modifier.padding(16.dp),
        )
    }
    internal val `lambda-4`: @Composable RowScope.() -> Unit = {
        Text(
            text = "确认",
            color = Color.White,
        )
    }
}
