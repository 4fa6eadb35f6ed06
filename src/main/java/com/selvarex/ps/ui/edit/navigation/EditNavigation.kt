/*
 * Encodes a ProcessType as a fixed integer in the edit route and decodes it back from a back-stack
 * entry's arguments. createNavigationRoute puts the index where the {edit_key} placeholder sits,
 * and fromNavArgs reads it back under the same key. Both tables must keep the same order.
 */
package com.selvarex.ps.ui.edit.navigation

import android.os.Bundle
import androidx.navigation.NavBackStackEntry
import com.calvolin.imageedit.edit.state.ProcessType
import com.gartadex.lr.ui.edit.NavigationDestination

object EditNavigation : NavigationDestination {
    val routeKey = "edit_key"
    /**
     * The placeholder name equals routeKey, so the argument is stored under the key that
     * fromNavArgs reads.
     */
    override val route: String = "edit/{$routeKey}"
    override val destination: String = "edit_destination"

    fun createNavigationRoute(processType: ProcessType): String {
        val index = when (processType) {
            ProcessType.None -> 0
            ProcessType.Adjust -> 1
            ProcessType.Blend -> 2
            ProcessType.Brush -> 3
            ProcessType.Crop -> 4
            ProcessType.Filter -> 5
            ProcessType.Segmenter -> 6
            ProcessType.Side -> 7
            ProcessType.Sticker -> 8
            ProcessType.Style -> 9
            ProcessType.Text -> 10
        }
        // For example, ProcessType.Crop yields "edit/4".
        return "edit/$index"
    }

    fun fromNavArgs(entry: NavBackStackEntry): ProcessType {
        // Missing arguments or an absent key give 0, and any unknown index such as 11 falls back
        // to ProcessType.None.
        return when (entry.arguments?.getInt(routeKey, 0) ?: 0) {
            0 -> ProcessType.None
            1 -> ProcessType.Adjust
            2 -> ProcessType.Blend
            3 -> ProcessType.Brush
            4 -> ProcessType.Crop
            5 -> ProcessType.Filter
            6 -> ProcessType.Segmenter
            7 -> ProcessType.Side
            8 -> ProcessType.Sticker
            9 -> ProcessType.Style
            10 -> ProcessType.Text
            else -> ProcessType.None
        }
    }
}
