/*
 * Formats a layout type and theme index into one label string.
 */
package com.gartadex.lr.ui.puzzle

internal class ThemeLabelProvider(private val type: Int, private val themeId: Int) :
    () -> String {
    override fun invoke(): String = "$type--$themeId----"
}
