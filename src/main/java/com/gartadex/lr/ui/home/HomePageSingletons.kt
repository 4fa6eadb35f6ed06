/*
 * Holds the home page's composable pieces as properties of one object, so each val is created once
 * and every caller receives the same lambda instance. The icons take no receiver. psBanner needs a
 * ColumnScope and the two labels need a RowScope, so each can only be called inside content of
 * that scope.
 */
package com.gartadex.lr.ui.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.gartadex.lr.R

/**
 * Composable lambdas shared by the home page.
 */
object HomePageSingletons {

    /**
     * Feedback icon fixed at 22 by 22 dp; unlike mineIcon it keeps the default icon tint.
     */
    val feedbackIcon: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.feedback_icon),
            "null",
            modifier = Modifier
                .height(22.dp)
                .width(22.dp),
        )
    }

    /**
     * Tinted white, while HomeScreenSingletons.mineIcon draws the same drawable with the default
     * tint.
     */
    val mineIcon: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.home_me), "Mine", tint = Color.White)
    }

    /**
     * fillMaxWidth comes before padding, so the image gets the full width minus 8 dp on each side;
     * in a 360 dp column it is 344 dp wide, and FillWidth scales its height to keep the aspect
     * ratio.
     */
    val psBanner: @Composable ColumnScope.() -> Unit = {
        Image(
            painter = painterResource(R.drawable.home_banner_ps),
            "ps",
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            contentScale = ContentScale.FillWidth
        )
    }

    val goLabel: @Composable RowScope.() -> Unit = { Text("前往", color = Color.White) }

    val copyAndGoLabel: @Composable RowScope.() -> Unit = { Text("复制并前往", color = Color.White) }
}
