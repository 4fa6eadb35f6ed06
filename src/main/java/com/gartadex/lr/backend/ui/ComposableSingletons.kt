package com.gartadex.lr.backend.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * Holder class to store the Compose composables of the easy login dialog.
 */
object `ComposableSingletons$EasyLoginDialogKt` {
    /**
     * Backing field for the first composable lambda passed as a composable parameter.
     */
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(text = "\u4e00\u952e\u767b\u5f55")
    }
}

/**
 * Holder class to store the Compose composables of the forget password screen.
 */
object `ComposableSingletons$ForgetScreenKt` {
    /**
     * Backing field for the first composable lambda passed as a composable parameter.
     */
    internal val lambda_1: @Composable () -> Unit = {
        CircularProgressIndicator(color = Color.White)
    }
    /**
     * Backing field for the second composable lambda passed as a composable parameter.
     */
    internal val lambda_2: @Composable RowScope.() -> Unit = {
        Text(text = "\u786e\u8ba4\u4fee\u6539", fontSize = 20.sp)
    }
}

/**
 * Holder class to store the Compose composables of the login screen.
 */
object `ComposableSingletons$LoginScreenKt` {
    /**
     * Backing field for the first composable lambda passed as a composable parameter.
     */
    internal val lambda_1: @Composable () -> Unit = {
        CircularProgressIndicator(color = Color.White)
    }
    /**
     * Backing field for the second composable lambda passed as a composable parameter.
     */
    internal val lambda_2: @Composable RowScope.() -> Unit = {
        Text(text = "\u767b\u5f55", fontSize = 20.sp)
    }
    /**
     * Backing field for the third composable lambda passed as a composable parameter.
     */
    internal val lambda_3: @Composable RowScope.() -> Unit = {
        Text(text = "\u5fd8\u8bb0\u5bc6\u7801\uff1f", color = Color.Gray)
    }
    /**
     * Backing field for the fourth composable lambda passed as a composable parameter.
     */
    internal val lambda_4: @Composable RowScope.() -> Unit = {
        Text(text = "\u6ce8\u518c", color = Color.Gray)
    }
}

/**
 * Holder class to store the Compose composables of the pay screen.
 */
object `ComposableSingletons$PayScreenKt` {
    /**
     * Backing field for the first composable lambda passed as a composable parameter.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Icon(Icons.Filled.ArrowBack, "back", tint = Color.White)
    }
}
