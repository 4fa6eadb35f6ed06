/*
 * Holds the shared logger and a composable that builds an ImageEditState from the current context,
 * density, coroutine scope and text measurer.
 */
@file:JvmName("ImageEditStateKt")

package com.calvolin.imageedit.edit

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.rememberTextMeasurer
import com.calvolin.imageedit.edit.state.ProcessType
import com.calvolin.logger.ClayLogger

val logger = ClayLogger.logger { }

@Composable
fun rememberImageEditState(imageUri: Uri, processType: ProcessType): ImageEditState {
    val context = LocalContext.current
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    val textMeasurer = rememberTextMeasurer()
    // remember has no keys, so a new imageUri or processType on recomposition still returns the
    // state built on first composition.
    return remember { ImageEditState(context, scope, density, textMeasurer, imageUri, processType) }
}
