/*
 * Pairs a font resource id with its display name.
 */
package com.calvolin.imageedit.edit.state.scope

data class FontResValue(val fontRes: Int, val name: String)
