/*
 * Implements a composable function type, so an instance can be passed wherever content of type
 * @Composable () -> Unit is expected. Of its twelve navigation callbacks, three go to
 * TopFunctionController and nine go to BottomFunctionController. All are passed by position, so
 * their order must match those controllers' parameter lists.
 */
package com.gartadex.lr.ui.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Home page tool area: the top function row followed by the bottom
 * function grid, each wired to its navigation callbacks.
 */
internal class HomeToolsContent(
    private val navigateToCamera: () -> Unit,
    private val navigateToEdit: () -> Unit,
    private val navigateToMirror: () -> Unit,
    private val navigateToFilter: () -> Unit,
    private val navigateToSticker: () -> Unit,
    private val navigateToBrush: () -> Unit,
    private val navigateToAdjust: () -> Unit,
    private val navigateToCartoon: () -> Unit,
    private val navigateToStyle: () -> Unit,
    private val navigateToCutout: () -> Unit,
    private val navigateToPuzzlePicker: () -> Unit,
    private val navigateToSudoku: () -> Unit,
) : @Composable () -> Unit {
    /**
     * Emits both controllers without a wrapping layout, so the parent that invokes this content
     * decides how they stack.
     */
    @Composable
    override fun invoke() {
        TopFunctionController(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 0.dp),
            navigateToCamera,
            navigateToEdit,
            navigateToMirror
        )
        // The two padding calls add up to 16 dp above the grid and 16 dp on each side, while the
        // top row has 8 dp on each side.
        BottomFunctionController(
            Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, bottom = 0.dp)
                .padding(horizontal = 16.dp, vertical = 0.dp),
            navigateToFilter,
            navigateToSticker,
            navigateToBrush,
            navigateToAdjust,
            navigateToCartoon,
            navigateToStyle,
            navigateToCutout,
            navigateToPuzzlePicker,
            navigateToSudoku,
        )
    }
}
