/*
 * Defines the navigation routes as one sealed class, so each destination is a single object whose
 * route string the graph registers and the actions navigate to. Routes with placeholders pair the
 * template with a createRoute that fills it in, and their argument keys are constants that match
 * the names in braces.
 */
package com.gartadex.lr

import android.net.Uri

/**
 * The routes that RouteActions navigates to. Arguments travel in the route, encoded.
 */
sealed class Destinations(val route: String) {
    object Home : Destinations("home")
    object Mine : Destinations("mine")
    object FeedBack : Destinations("feedback")
    object AboutUs : Destinations("about_us")
    object Login : Destinations("login")
    object Register : Destinations("register")
    object Forget : Destinations("forget")
    object Pay : Destinations("pay")
    object Camera : Destinations("camera")
    object Cartoon : Destinations("cartoon")
    object Style : Destinations("style")
    object Cutout : Destinations("cutout")
    object PuzzlePicker : Destinations("puzzle_picker")
    object Sudoku : Destinations("sudoku")
    object Mirror : Destinations("mirror")

    /** 0 privacy policy, 1 user agreement, 2 membership notice. */
    object Privacy : Destinations("privacy/{index}") {
        const val INDEX = "index"
        fun createRoute(index: Int) = "privacy/$index"
    }

    /** foreground: absolute path of the cut-out cache file. */
    object CutoutBackground : Destinations("cutout_background/{foreground}") {
        const val FOREGROUND = "foreground"
        /**
         * Uri.encode escapes the slashes of a file path, so the whole path fills the one
         * {foreground} segment instead of splitting the route into extra segments.
         */
        fun createRoute(foreground: String) = "cutout_background/${Uri.encode(foreground)}"
    }

    /** paths: content-URI strings of the chosen pictures. */
    object PuzzleProcess : Destinations("puzzle_process/{type}/{theme}/{paths}") {
        const val TYPE = "type"
        const val THEME = "theme"
        const val PATHS = "paths"
        fun createRoute(type: Int, theme: Int, paths: List<String>) =
            "puzzle_process/$type/$theme/${Uri.encode(paths.joinToString("\n"))}"

        /**
         * Splitting an empty string gives one empty piece, which the filter drops, so an empty
         * list survives the round trip as an empty list. A list of two URIs travels as one string,
         * with a newline between them.
         */
        fun paths(encoded: String): List<String> = encoded.split("\n").filter { it.isNotEmpty() }
    }
}
