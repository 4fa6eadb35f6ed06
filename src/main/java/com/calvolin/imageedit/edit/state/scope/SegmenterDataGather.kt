/*
 * Holds the fixed catalogue of background choices for the segmenter's background step as one
 * ordered list of groups: a palette of six opaque colours, then image groups whose entries are
 * file names joined to a shared basePath. Each image entry has a content name and a separate thumb
 * name, and the naming differs by group. GradientBlurred adds a _thumb suffix to the thumb, while
 * Nature and Funky put an s_ prefix on the content name instead, so neither name can be derived
 * from the other by one rule.
 */
package com.calvolin.imageedit.edit.state.scope

import androidx.compose.ui.graphics.Color

/**
 * As a Kotlin object, the list is created on first access and shared by every caller for the life
 * of the process. Because it is a MutableList, an add or remove made through it is seen by every
 * other reader, and the positions of later groups shift with it.
 */
object SegmenterDataGather {
    /**
     * One solid-colour group comes first, then three image groups, each with a base path ending in
     * '/'. The Funky group is generated: index 0..19 yields numbers 1..20, e.g. index 0 gives
     * "s_collage_back_funky_resources_1.jpg" and "collage_back_funky_resources_1.jpg". Only this
     * group sets isCollage.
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
            basePath = "backgrounds/GradientBlurred/",
            values = listOf(
                SegmenterBackgroundImage(
                    content = "1.jpg",
                    thumb = "1_thumb.jpg"
                ),
                SegmenterBackgroundImage(
                    content = "2.jpg",
                    thumb = "2_thumb.jpg"
                ),
                SegmenterBackgroundImage(
                    content = "3.jpg",
                    thumb = "3_thumb.jpg"
                ),
                SegmenterBackgroundImage(
                    content = "4.jpg",
                    thumb = "4_thumb.jpg"
                ),
                SegmenterBackgroundImage(
                    content = "5.jpg",
                    thumb = "5_thumb.jpg"
                ),
                SegmenterBackgroundImage(
                    content = "6.jpg",
                    thumb = "6_thumb.jpg"
                ),
            )
        ),
        SegmenterBackgroundShowValue.UseImage(
            basePath = "backgrounds/Nature/",
            values = listOf(
                SegmenterBackgroundImage(
                    content = "s_Bubbles.jpg",
                    thumb = "Bubbles.jpg"
                ),
                SegmenterBackgroundImage(
                    content = "s_Cloud.jpg",
                    thumb = "Cloud.jpg"
                ),
                SegmenterBackgroundImage(
                    content = "s_Light.jpg",
                    thumb = "Light.jpg"
                ),
                SegmenterBackgroundImage(
                    content = "s_Sea.jpg",
                    thumb = "Sea.jpg"
                ),
                SegmenterBackgroundImage(
                    content = "s_Texture.jpg",
                    thumb = "Texture.jpg"
                ),
                SegmenterBackgroundImage(
                    content = "s_Wave.jpg",
                    thumb = "Wave.jpg"
                ),
            )
        ),
        SegmenterBackgroundShowValue.UseImage(
            basePath = "backgrounds/Funky/",
            values = List(20) { index ->
                SegmenterBackgroundImage(
                    content = "s_collage_back_funky_resources_${1 + index}.jpg",
                    thumb = "collage_back_funky_resources_${1 + index}.jpg",
                    isCollage = true
                )
            }
        ),
    )
}
