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
     * Same drawable as HomePageSingletons.lambda2, but with the default tint instead of white.
     */
    val lambda1: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.home_me), "Mine")
    }
}
