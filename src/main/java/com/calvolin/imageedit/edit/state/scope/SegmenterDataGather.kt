package com.calvolin.imageedit.edit.state.scope

import androidx.compose.ui.graphics.Color

/**
 * Singleton, so this one mutable list is shared by the whole process; anything added, removed or
 * reordered is seen by every later reader.
 */
object SegmenterDataGather {
    /**
     * One solid-colour group comes first, then three image groups, each with a dirPath ending in
     * '/'. The Funky group is generated: index 0..19 yields numbers 1..20, e.g. index 0 gives
     * "s_collage_back_funky_resources_1.jpg" and "collage_back_funky_resources_1.jpg". Only this
     * group sets funkyIcon.
     */
    val segmenterBackgroundList = mutableListOf(
        SegmenterBackgroundShowValue.SolidColor(
            colors = listOf(
                Color.White,
                Color.Black,
                Color(0xFFE4818B),
                Color(0xFFEFBC97),
                Color(0xFFF5E189),
                Color(0xFF87C4D3),
            )
        ),
        SegmenterBackgroundShowValue.UseImage(
            dirPath = "backgrounds/GradientBlurred/",
            images = listOf(
                SegmenterBackgroundImage(
                    originImageName = "1.jpg",
                    imageName = "1_thumb.jpg"
                ),
                SegmenterBackgroundImage(
                    originImageName = "2.jpg",
                    imageName = "2_thumb.jpg"
                ),
                SegmenterBackgroundImage(
                    originImageName = "3.jpg",
                    imageName = "3_thumb.jpg"
                ),
                SegmenterBackgroundImage(
                    originImageName = "4.jpg",
                    imageName = "4_thumb.jpg"
                ),
                SegmenterBackgroundImage(
                    originImageName = "5.jpg",
                    imageName = "5_thumb.jpg"
                ),
                SegmenterBackgroundImage(
                    originImageName = "6.jpg",
                    imageName = "6_thumb.jpg"
                ),
            )
        ),
        SegmenterBackgroundShowValue.UseImage(
            dirPath = "backgrounds/Nature/",
            images = listOf(
                SegmenterBackgroundImage(
                    originImageName = "s_Bubbles.jpg",
                    imageName = "Bubbles.jpg"
                ),
                SegmenterBackgroundImage(
                    originImageName = "s_Cloud.jpg",
                    imageName = "Cloud.jpg"
                ),
                SegmenterBackgroundImage(
                    originImageName = "s_Light.jpg",
                    imageName = "Light.jpg"
                ),
                SegmenterBackgroundImage(
                    originImageName = "s_Sea.jpg",
                    imageName = "Sea.jpg"
                ),
                SegmenterBackgroundImage(
                    originImageName = "s_Texture.jpg",
                    imageName = "Texture.jpg"
                ),
                SegmenterBackgroundImage(
                    originImageName = "s_Wave.jpg",
                    imageName = "Wave.jpg"
                ),
            )
        ),
        SegmenterBackgroundShowValue.UseImage(
            dirPath = "backgrounds/Funky/",
            images = List(20) { index ->
                SegmenterBackgroundImage(
                    originImageName = "s_collage_back_funky_resources_${1 + index}.jpg",
                    imageName = "collage_back_funky_resources_${1 + index}.jpg",
                    funkyIcon = true
                )
            }
        ),
    )
}
