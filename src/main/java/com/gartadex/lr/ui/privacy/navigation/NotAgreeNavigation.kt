/*
 * Holds the navigation route string for the not-agree destination.
 */
package com.gartadex.lr.ui.privacy.navigation

object NotAgreeNavigation {
    val route = "not_agree"
}
