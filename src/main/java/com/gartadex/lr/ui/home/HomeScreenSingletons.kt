package com.gartadex.lr.ui.home

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.gartadex.lr.R

/**
 * Composable lambdas shared by the home screen.
 */
object HomeScreenSingletons {

    /**
     * Same drawable as HomePageSingletons.mineIcon, but with the default tint instead of white.
     */
    val mineIcon: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.home_me), "Mine")
    }
}
