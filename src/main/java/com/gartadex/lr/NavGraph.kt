package com.gartadex.lr

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.gartadex.lr.backend.BackendViewModel
import com.gartadex.lr.tutu.TuActions
import com.gartadex.lr.ui.home.HomePage
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.gartadex.lr.ui.cartoon.CartoonRoute
import com.gartadex.lr.ui.cutout.BackgroundRoute
import com.gartadex.lr.ui.cutout.CutoutRoute
import com.gartadex.lr.ui.style.StyleTransferRoute

/**
 * The app's navigation: Home is the start, and each screen is registered on the route that
 * RouteActions names.
 */
@Composable
fun NavGraph(tuActions: TuActions) {
    val context = LocalContext.current
    val navController = rememberNavController()
    val backendViewModel: BackendViewModel = hiltViewModel()
    val actions = remember(navController) {
        RouteActions(context, navController, tuActions, backendViewModel)
    }
    NavHost(navController = navController, startDestination = Destinations.Home.route) {
        composable(Destinations.Home.route) {
            HomePage(
                navigationToMine = actions.navigateToMine,
                navigateToPrivacy = actions.navigateToPrivacy,
                navigateToCamera = actions.navigateToCamera,
                navigateToEdit = actions.navigateToEdit,
                navigateToFilter = actions.navigateToFilter,
                navigateSticker = actions.navigateToSticker,
                navigateToBrush = actions.navigateToBrush,
                navigateToAdjust = actions.navigateToAdjust,
                navigateToCartoon = actions.navigateToCartoon,
                navigateToStyle = actions.navigateToStyle,
                navigateToCutout = actions.navigateToCutout,
                navigateToPuzzlePicker = actions.navigateToPuzzlePicker,
                navigateToSudoku = actions.navigateToSudoku,
                navigateToMirror = actions.navigateToMirror,
            )
        }
        // Launch flow, consent and Pay (issue 3)

        // Account screens (issue 4)

        // Photo editor (issues 5, 6)

        // Cartoon and Style (issue 7)
        composable(Destinations.Cartoon.route) { CartoonRoute(actions.navigateUp) }
        composable(Destinations.Style.route) { StyleTransferRoute(actions.navigateUp) }

        // Cut-out and background (issue 8)
        composable(Destinations.Cutout.route) {
            CutoutRoute(navigateUp = actions.navigateUp, navigateToCutoutBackground = actions.navigateToBackground)
        }
        composable(
            Destinations.CutoutBackground.route,
            arguments = listOf(navArgument(Destinations.CutoutBackground.FOREGROUND) { type = NavType.StringType })
        ) { entry ->
            BackgroundRoute(entry.arguments?.getString(Destinations.CutoutBackground.FOREGROUND).orEmpty(), navigateUp = actions.navigateUp)
        }

        // Mirror and nine-grid (issue 9)

        // Puzzle (issue 10)

        // Camera (issue 11)

    }
}
