/*
 * Shows the adjust scope's current bitmap and layers a GPUImage GLTextureView over it at the same
 * size. The GL view is handed to the scope's adjustBindView once, when it is created.
 */
package com.calvolin.imageedit.edit.widget.processimages

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.viewinterop.AndroidView
import com.calvolin.imageedit.edit.state.scope.AdjustStateScope
import jp.co.cyberagent.android.gpuimage.GLTextureView

@Composable
fun AdjustImage(modifier: Modifier, adjustStateScope: AdjustStateScope) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Drawn first, so the GL view sits above it. FillBounds stretches the bitmap to the box on
        // both axes, ignoring its aspect ratio.
        Image(
            bitmap = adjustStateScope.currentBitmap.asImageBitmap(),
            contentDescription = "image",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        // The factory runs only once per view, so adjustBindView is called once; a different scope
        // passed on recomposition is not rebound.
        AndroidView(
            factory = { context ->
                GLTextureView(context).also { adjustStateScope.adjustBindView(it) }
            },
            modifier = Modifier.fillMaxSize()
        )
    }
}
