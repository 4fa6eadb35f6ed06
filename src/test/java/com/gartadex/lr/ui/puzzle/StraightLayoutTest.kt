/*
 * Checks the straight puzzle layouts that StraightLayoutHelper hands out, under Robolectric so
 * that RectF works. For 1 to 9 photos, each theme must have one area per photo, and together the
 * areas must tile the unit square with no gaps and no overlaps. The editor's layout must give the
 * same areas as the theme picked from the list, and must map them into a view's bounds.
 */
package com.gartadex.lr.ui.puzzle

import android.graphics.RectF
import com.gartadex.lr.ui.puzzle.layout.straight.StraightLayoutHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StraightLayoutTest {

    @Test
    fun everyThemeTilesTheSquareWithOneAreaPerPhoto() {
        // Zero photos gives no themes at all, rather than one empty layout.
        assertTrue(StraightLayoutHelper.getAllThemeLayout(0).isEmpty())
        for (count in 1..9) {
            val layouts = StraightLayoutHelper.getAllThemeLayout(count)
            assertTrue("themes for $count", layouts.isNotEmpty())
            layouts.forEachIndexed { theme, layout ->
                assertEquals(count, layout.areaCount)
                val areas = (0 until count).map { layout.getArea(it) }
                // Every area is in unit coordinates, so each edge must lie within 0..1.
                areas.forEach { assertTrue("$count/$theme $it", it.left >= 0f && it.top >= 0f && it.right <= 1f && it.bottom <= 1f) }
                // The areas sit inside the square, do not overlap and sum to 1, so they cover it
                // exactly. Summing as doubles keeps float rounding across up to nine areas within
                // the 1e-4 tolerance.
                assertEquals("$count/$theme covers the square", 1f, areas.sumOf { (it.width() * it.height()).toDouble() }.toFloat(), 1e-4f)
                for (i in areas.indices) for (j in i + 1 until areas.size) {
                    val overlap = RectF()
                    // The area threshold lets a sliver left by float rounding count as no overlap;
                    // only a real shared region fails the test.
                    val overlapping = overlap.setIntersect(areas[i], areas[j]) && overlap.width() * overlap.height() > 1e-6f
                    assertTrue("$count/$theme areas $i and $j overlap", !overlapping)
                }
            }
        }
    }

    @Test
    fun editorLayoutIsThePickedTheme() {
        val picked = StraightLayoutHelper.getAllThemeLayout(3)[2]
        // Built for three photos with theme 2, this must give the same areas as entry 2 of
        // getAllThemeLayout(3).
        val editor = StraightLayoutHelper.getPuzzleLayout(1, 3, 2)
        assertEquals((0 until 3).map { picked.getArea(it) }, (0 until 3).map { editor.getArea(it) })
        // Theme 2 of three: one photo across the top half, two side by side below.
        assertEquals(RectF(0f, 0f, 1f, 0.5f), editor.getArea(0))
        assertEquals(RectF(0.5f, 0.5f, 1f, 1f), editor.getArea(2))
        // Areas map into the view's bounds.
        assertEquals(RectF(50f, 60f, 100f, 110f), editor.getArea(2, RectF(0f, 10f, 100f, 110f)))
    }
}
