/*
 * Builds every navigation callback the app hands to its screens, each as a lambda that captures
 * the shared NavHostController. Feature entries wrap their navigation in vipNavigate, so the jump
 * happens only when the guard passes, and the guard otherwise sends the user to the not-agree,
 * login or pay route. The Mine page checks only whether the user has agreed. Result screens use
 * popUpTo so the back stack returns to Home.
 */
package com.gartadex.lr

import android.content.Context
import androidx.navigation.NavHostController
import com.calvolin.imageedit.edit.state.ProcessType
import com.selvarex.ps.ui.edit.navigation.EditNavigation
import com.gartadex.lr.backend.BackendViewModel
import com.gartadex.lr.tutu.TuActions
import com.gartadex.lr.ui.privacy.navigation.NotAgreeNavigation

/**
 * 导航命令封装
 *
 * - 集中管理：所有导航逻辑在这里
 * - 前置守卫：隐私协议、登录、VIP 校验在这里统一处理
 */
class RouteActions(
    context: Context,
    navController: NavHostController,
    tuActions: TuActions,
    backendViewModel: BackendViewModel,
) {
    // App 通用与页面路由
    val navigateUp: () -> Unit = { navController.navigateUp() }
    /**
     * When isAgree is false, the user is sent to the NotAgreeNavigation route instead of Mine, so
     * Mine is reachable only after agreement.
     */
    val navigateToMine: () -> Unit =
        {
            if (backendViewModel.isAgree) {
                navController.navigate(Destinations.Mine.route)
            } else {
                navController.navigate(NotAgreeNavigation.route)
            }
        }
    val navigateToFeedBack: () -> Unit = { navController.navigate(Destinations.FeedBack.route) }
    val navigateToAboutUs: () -> Unit = { navController.navigate(Destinations.AboutUs.route) }
    /**
     * The index is passed to Privacy.createRoute, so one destination serves each document variant
     * the index selects.
     */
    val navigateToPrivacy: (Int) -> Unit = { index ->
        navController.navigate(Destinations.Privacy.createRoute(index))
    }
    val navigateToLogin: () -> Unit = { navController.navigate(Destinations.Login.route) }
    val navigateToRegister: () -> Unit = { navController.navigate(Destinations.Register.route) }
    val navigateToForget: () -> Unit = { navController.navigate(Destinations.Forget.route) }

    /**
     * Which branch runs depends on the market string resource. When it is "2", the action and
     * three fallbacks (Login, "easy_login", Pay, in that order) are handed to runBySwitch, which
     * decides among them.
     */
    val vipNavigate: (navigate: () -> Unit) -> Unit = { action ->
        val market = context.getString(R.string.market)
        if (market == "2") {
            backendViewModel.runBySwitch(action, {
                navController.navigate(Destinations.Login.route)
            }, {
                navController.navigate("easy_login")
            }, {
                navController.navigate(Destinations.Pay.route)
            })
        } else {
            // Agreement is checked before canRun, so a user who has not agreed reaches the
            // not-agree page, never the pay page.
            if (backendViewModel.isAgree) {
                if (backendViewModel.canRun()) {
                    action()
                } else {
                    navController.navigate(Destinations.Pay.route)
                }
            } else {
                navController.navigate(NotAgreeNavigation.route)
            }
        }
    }

    // Home 功能入口
    val navigateToCamera: () -> Unit = { vipNavigate { navController.navigate(Destinations.Camera.route) } }
    /**
     * The edit entries share one EditNavigation route and differ only in the ProcessType they
     * pass.
     */
    val navigateToEdit: () -> Unit =
        { vipNavigate { navController.navigate(EditNavigation.createNavigationRoute(ProcessType.None)) } }
    val navigateToFilter: () -> Unit =
        { vipNavigate { navController.navigate(EditNavigation.createNavigationRoute(ProcessType.Filter)) } }
    val navigateToSticker: () -> Unit =
        { vipNavigate { navController.navigate(EditNavigation.createNavigationRoute(ProcessType.Sticker)) } }
    val navigateToBrush: () -> Unit =
        { vipNavigate { navController.navigate(EditNavigation.createNavigationRoute(ProcessType.Brush)) } }
    val navigateToAdjust: () -> Unit =
        { vipNavigate { navController.navigate(EditNavigation.createNavigationRoute(ProcessType.Adjust)) } }
    val navigateToCartoon: () -> Unit =
        { vipNavigate { navController.navigate(Destinations.Cartoon.route) } }
    val navigateToStyle: () -> Unit =
        { vipNavigate { navController.navigate(Destinations.Style.route) } }
    val navigateToCutout: () -> Unit =
        { vipNavigate { navController.navigate(Destinations.Cutout.route) } }
    /**
     * This is not wrapped in vipNavigate. popUpTo keeps Home itself, since it is not inclusive, so
     * back from the background screen lands on Home.
     */
    val navigateToBackground: (String) -> Unit = { foreground ->
        navController.navigate(Destinations.CutoutBackground.createRoute(foreground)) {
            // 回退栈弹出到 Home
            popUpTo(Destinations.Home.route)
        }
    }

    val navigateToPuzzlePicker = { vipNavigate { navController.navigate(Destinations.PuzzlePicker.route) } }
    /**
     * Type, theme and paths are all encoded into the route by createRoute, and the picker screens
     * above Home are popped.
     */
    val navigateToPuzzleProcess: (Int, Int, List<String>) -> Unit = { type, theme, paths ->
        navController.navigate(Destinations.PuzzleProcess.createRoute(type, theme, paths)) {
            popUpTo(Destinations.Home.route)
        }
    }
    /**
     * Sudoku and Mirror go through the same vipNavigate guard as the other Home entries.
     */
    val navigateToSudoku = { vipNavigate { navController.navigate(Destinations.Sudoku.route) } }
    val navigateToMirror = { vipNavigate { navController.navigate(Destinations.Mirror.route) } }
}
