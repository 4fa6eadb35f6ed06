/*
 * Paints a black-and-white checkerboard of 40-pixel squares over the draw area, column by column,
 * alternating colour down each column and flipping the starting colour for every new column.
 */
package com.gartadex.lr.ui.cutout

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

object LatticeDraw : (DrawScope) -> Unit {
override fun invoke(drawScope: DrawScope) {
            val lattice = 40f
            // Truncation drops partial squares, so a 100-pixel width gives 2 columns and leaves
            // the last 20 pixels unpainted.
            val columnCount = (drawScope.size.width / lattice).toInt()
            val rowCount = (drawScope.size.height / lattice).toInt()
            var start = true
            for (column in 0 until columnCount) {
                var white = start
                for (row in 0 until rowCount) {
                    drawScope.drawRect(
                        color = if (white) Color.White else Color.Black,
                        topLeft = Offset(column * lattice, row * lattice),
                        size = Size(lattice, lattice),
                    )
                    white = !white
                }
                start = !start
            }
        }
}
