/*
 * Margin that updateCropBoxSize removes from every side of the crop box.
 */
package com.calvolin.imageedit.edit.state.scope

const val cropSpace = 56F
