/*
 * Holds one composable lambda, built once when the object initializes, that draws a light-gray
 * save icon described as "save"; callers share this single instance rather than building a new
 * lambda on every recomposition.
 */
package com.gartadex.lr.ui.style

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color

internal object ComposableSingletonsStyleTransfer {
    internal var lambda1 : Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1068377079,
        false
    ) @Composable {
        Icon(
            imageVector = Icons.Filled.Save,
            contentDescription = "save",
            tint = Color.LightGray,
        )
    } as Function2<Composer, Int, Unit>
}
