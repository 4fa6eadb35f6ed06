/*
 * Registers a composable destination under NotAgreeNavigation.route that renders NotAgreeDialog,
 * handing it the caller's navigateUp callback unchanged.
 */
@file:JvmName("NotAgreeNavigationKt")

package com.gartadex.lr.ui.privacy.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import com.gartadex.lr.ui.privacy.NotAgreeDialog

fun NavGraphBuilder.notAgreeGraph(navigateUp: () -> Unit) {
    composable(NotAgreeNavigation.route) {
        NotAgreeDialog(navigateUp)
    }
}
