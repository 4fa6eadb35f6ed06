/*
 * Builds the navigation host for the Compose screens. It creates one NavController and one
 * RouteActions around it. Each screen gets the action lambdas as its navigation callbacks, and
 * each route is registered as a composable that reads its path arguments from the back stack
 * entry. Screens that call hiltViewModel() inside their composable get a view model scoped to
 * their own entry, while the BackendViewModel obtained at the top is shared by Pay and the
 * easy-login dialog.
 */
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
import com.gartadex.lr.backend.ui.EasyLoginDialog
import com.gartadex.lr.backend.ui.ForgetScreen
import com.gartadex.lr.backend.ui.LoginScreen
import com.gartadex.lr.backend.ui.PayScreen
import com.gartadex.lr.backend.ui.RegisterScreen
import com.gartadex.lr.ui.mine.AboutUsScreen
import com.gartadex.lr.ui.mine.FeedBackScreen
import com.gartadex.lr.ui.mine.MineScreen
import com.gartadex.lr.ui.mine.PrivacyScreen
import com.gartadex.lr.ui.mine.TYPE_USER
import com.gartadex.lr.ui.privacy.navigation.notAgreeGraph
import com.gartadex.lr.ui.cartoon.CartoonRoute
import com.gartadex.lr.ui.cutout.BackgroundRoute
import com.gartadex.lr.ui.cutout.CutoutRoute
import com.gartadex.lr.ui.style.StyleTransferRoute
import com.gartadex.lr.ui.edit.EditRoute
import com.gartadex.lr.ui.mirror.MirrorRoute
import com.gartadex.lr.ui.puzzle.PuzzlePicturePicker
import com.gartadex.lr.ui.puzzle.PuzzleProcess
import com.gartadex.lr.ui.sudoku.SudokuRoute
import com.selvarex.ps.ui.edit.navigation.EditNavigation

/**
 * The app's navigation: Home is the start, and each screen is registered on the route that
 * RouteActions names.
 */
@Composable
fun NavGraph(tuActions: TuActions) {
    val context = LocalContext.current
    val navController = rememberNavController()
    // This view model is requested outside NavHost, so it belongs to the enclosing owner rather
    // than to a back stack entry and outlives moves between screens. Pay and easy_login receive
    // this same instance.
    val backendViewModel: BackendViewModel = hiltViewModel()
    // Keyed on navController only: the actions object is rebuilt when the controller changes, and
    // otherwise keeps the context, tuActions and view model it was first built with.
    val actions = remember(navController) {
        RouteActions(context, navController, tuActions, backendViewModel)
    }
    // Home is the start destination, so it is the first entry on the back stack when this graph
    // opens.
    NavHost(navController = navController, startDestination = Destinations.Home.route) {
        composable(Destinations.Home.route) {
            // HomePage gets the entry point of each feature as a callback from RouteActions rather
            // than the NavController itself.
            HomePage(
                navigateToMine = actions.navigateToMine,
                navigateToPrivacy = actions.navigateToPrivacy,
                navigateToCamera = actions.navigateToCamera,
                navigateToEdit = actions.navigateToEdit,
                navigateToFilter = actions.navigateToFilter,
                navigateToSticker = actions.navigateToSticker,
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
        // Launch flow, consent and Pay
        composable(
            Destinations.Privacy.route,
            arguments = listOf(navArgument(Destinations.Privacy.INDEX) { type = NavType.IntType })
        ) { entry ->
            PrivacyScreen(entry.arguments?.getInt(Destinations.Privacy.INDEX) ?: TYPE_USER, actions.navigateUp)
        }
        // Pay gets the shared backendViewModel, so any state it sets there is the same state that
        // easy_login reads.
        composable(Destinations.Pay.route) {
            PayScreen(backendViewModel, actions.navigateUp, actions.navigateToPrivacy)
        }
        // Adds the routes that notAgreeGraph builds into this same host and gives them navigateUp
        // as their way back.
        notAgreeGraph(actions.navigateUp)

        // Account screens
        composable(Destinations.Mine.route) {
            // Each hiltViewModel() inside a composable block is scoped to that back stack entry,
            // so the view model is cleared when the screen is popped.
            MineScreen(
                hiltViewModel(), actions.navigateUp, actions.navigateToFeedBack,
                actions.navigateToAboutUs, actions.navigateToPrivacy, actions.navigateToLogin
            )
        }
        composable(Destinations.FeedBack.route) { FeedBackScreen(actions.navigateUp) }
        composable(Destinations.AboutUs.route) { AboutUsScreen(actions.navigateUp) }
        composable(Destinations.Login.route) {
            LoginScreen(
                hiltViewModel(), actions.navigateUp, actions.navigateToRegister,
                actions.navigateToForget, actions.navigateToPrivacy
            )
        }
        composable(Destinations.Register.route) {
            RegisterScreen(hiltViewModel(), actions.navigateUp, actions.navigateToPrivacy)
        }
        composable(Destinations.Forget.route) { ForgetScreen(hiltViewModel(), actions.navigateUp) }
        // easy_login is a literal route with no Destinations object, so any navigation to it must
        // use the same string.
        composable("easy_login") { EasyLoginDialog(actions.navigateUp, backendViewModel) }

        // Photo editor
        composable(
            EditNavigation.route,
            arguments = listOf(navArgument(EditNavigation.routeKey) { type = NavType.IntType })
        ) { entry ->
            EditRoute(actions.navigateUp, EditNavigation.fromNavArgs(entry))
        }

        // Cartoon and Style
        composable(Destinations.Cartoon.route) { CartoonRoute(actions.navigateUp) }
        composable(Destinations.Style.route) { StyleTransferRoute(actions.navigateUp) }

        // Cut-out and background
        composable(Destinations.Cutout.route) {
            CutoutRoute(navigateUp = actions.navigateUp, navigateToCutoutBackground = actions.navigateToBackground)
        }
        // A missing foreground argument becomes an empty string through orEmpty instead of a null.
        composable(
            Destinations.CutoutBackground.route,
            arguments = listOf(navArgument(Destinations.CutoutBackground.FOREGROUND) { type = NavType.StringType })
        ) { entry ->
            BackgroundRoute(entry.arguments?.getString(Destinations.CutoutBackground.FOREGROUND).orEmpty(), navigateUp = actions.navigateUp)
        }

        // Mirror and nine-grid
        composable(Destinations.Mirror.route) {
            MirrorRoute(navigateUp = actions.navigateUp)
        }
        composable(Destinations.Sudoku.route) {
            SudokuRoute(actions.navigateUp)
        }

        // Puzzle
        composable(Destinations.PuzzlePicker.route) {
            PuzzlePicturePicker(
                hiltViewModel(), actions.navigateUp, actions.navigateToPuzzleProcess
            )
        }
        // No argument list is declared here, so type, theme and paths arrive as strings. type and
        // theme are parsed with toInt, and a missing or non-numeric value throws. For example,
        // createRoute(2, 1, uris) yields the strings "2" and "1".
        composable(Destinations.PuzzleProcess.route) { entry ->
            val args = entry.arguments!!
            PuzzleProcess(
                args.getString(Destinations.PuzzleProcess.TYPE)!!.toInt(),
                args.getString(Destinations.PuzzleProcess.THEME)!!.toInt(),
                Destinations.PuzzleProcess.paths(args.getString(Destinations.PuzzleProcess.PATHS)!!),
                hiltViewModel(),
                actions.navigateUp
            )
        }

        // Camera
        composable(Destinations.Camera.route) { cameraScreenEntry(it) }

    }
}
