/*
 * One overlay choice: a label, a thumbnail resource, and the full resource that gets decoded for
 * blending.
 */
package com.calvolin.imageedit.edit.state.scope

data class BlendImageValue(
    val name: String,
    val thumbRes: Int,
    val imageRes: Int
)
