package com.gartadex.lr.ui.edit

interface NavigationDestination {
    val route: String
    val destination: String
}
