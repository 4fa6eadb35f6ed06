/*
 * Defines the built-in frame catalogue that sideInit copies into an empty sideValueList. It also
 * names the JVM class holding the catalogue's accessor SideStateScopeKt, instead of the default
 * SideStateScopeKtKt that this file name would give. Each entry pairs a thumbnail with eight edge
 * and corner drawables.
 */
@file:JvmName("SideStateScopeKt")

package com.calvolin.imageedit.edit.state.scope

import com.calvolin.imageedit.R

/**
 * Visible only inside this module. The order fixes the indices that sidePick and sideCacheBitmap
 * use. The first entry's thumb id is the one sideCacheBitmap checks for the tiled dia layout; the
 * others use the stretched layout. Only the dia and lowpoly entries set widthProRange, so sidePick
 * starts them at 0.08 and 0.05 of the shorter side, which is 64 px and 40 px on a 1000x800 image.
 * The other three entries take ImageSideValue's default range.
 */
internal val imageSideList = listOf(
    ImageSideValue(
        thumb = R.drawable.imgly_frame_dia_thumb,
        topLeft = R.drawable.imgly_frame_dia_top_left,
        top = R.drawable.imgly_frame_dia_top,
        topRight = R.drawable.imgly_frame_dia_top_right,
        right = R.drawable.imgly_frame_dia_right,
        bottomRight = R.drawable.imgly_frame_dia_bottom_right,
        bottom = R.drawable.imgly_frame_dia_bottom,
        bottomLeft = R.drawable.imgly_frame_dia_bottom_left,
        left = R.drawable.imgly_frame_dia_left,
        widthProRange = 0.08f..0.25f
    ),
    ImageSideValue(
        thumb = R.drawable.imgly_frame_art_decor_thumb,
        topLeft = R.drawable.imgly_frame_art_decor_top_left,
        top = R.drawable.imgly_frame_art_decor_top,
        topRight = R.drawable.imgly_frame_art_decor_top_right,
        right = R.drawable.imgly_frame_art_decor_right,
        bottomRight = R.drawable.imgly_frame_art_decor_bottom_right,
        bottom = R.drawable.imgly_frame_art_decor_bottom,
        bottomLeft = R.drawable.imgly_frame_art_decor_bottom_left,
        left = R.drawable.imgly_frame_art_decor_left,
    ),
    ImageSideValue(
        thumb = R.drawable.imgly_frame_black_passepartout_thumb,
        topLeft = R.drawable.imgly_frame_black_passepartout_top_left,
        top = R.drawable.imgly_frame_black_passepartout_top,
        topRight = R.drawable.imgly_frame_black_passepartout_top_right,
        right = R.drawable.imgly_frame_black_passepartout_right,
        bottomRight = R.drawable.imgly_frame_black_passepartout_bottom_right,
        bottom = R.drawable.imgly_frame_black_passepartout_bottom,
        bottomLeft = R.drawable.imgly_frame_black_passepartout_bottom_left,
        left = R.drawable.imgly_frame_black_passepartout_left,
    ),
    ImageSideValue(
        thumb = R.drawable.imgly_frame_wood_passepartout_thumb,
        topLeft = R.drawable.imgly_frame_wood_passepartout_top_left,
        top = R.drawable.imgly_frame_wood_passepartout_top,
        topRight = R.drawable.imgly_frame_wood_passepartout_top_right,
        right = R.drawable.imgly_frame_wood_passepartout_right,
        bottomRight = R.drawable.imgly_frame_wood_passepartout_bottom_right,
        bottom = R.drawable.imgly_frame_wood_passepartout_bottom,
        bottomLeft = R.drawable.imgly_frame_wood_passepartout_bottom_left,
        left = R.drawable.imgly_frame_wood_passepartout_left,
    ),
    ImageSideValue(
        thumb = R.drawable.imgly_frame_lowpoly_shadow_thumb,
        topLeft = R.drawable.imgly_frame_lowpoly_shadow_top_left,
        top = R.drawable.imgly_frame_lowpoly_shadow_top,
        topRight = R.drawable.imgly_frame_lowpoly_shadow_top_right,
        right = R.drawable.imgly_frame_lowpoly_shadow_right,
        bottomRight = R.drawable.imgly_frame_lowpoly_shadow_bottom_right,
        bottom = R.drawable.imgly_frame_lowpoly_shadow_bottom,
        bottomLeft = R.drawable.imgly_frame_lowpoly_shadow_bottom_left,
        left = R.drawable.imgly_frame_lowpoly_shadow_left,
        widthProRange = 0.05f..0.25f
    )
)
