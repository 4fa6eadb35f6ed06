/*
 * Shows the bitmap being edited, stretched to fill a clipped box, and, while there is non-blank
 * text, draws that text above it as a styled label. The label's rotation, zoom and offset come
 * from textStateScope; the label reports its size back to the scope and sends its gestures to the
 * scope's transform handler.
 */
package com.calvolin.imageedit.edit.widget.processimages

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.calvolin.imageedit.edit.state.scope.TextStateScope
import com.calvolin.imageedit.edit.state.scope.textProcessDefSp
import com.calvolin.imageedit.edit.state.scope.toIntOffset
import com.calvolin.imageedit.edit.widget.extension.gestureTransformable

@Composable
internal fun TextImageBox(
    modifier: Modifier = Modifier,
    textStateScope: TextStateScope
) {
    // derivedStateOf reduces the text to a yes/no value, so this reads only whether the text is
    // blank rather than its full content.
    val isTextEditing by remember { derivedStateOf { textStateScope.currentText.isNotBlank() } }
    // clipToBounds keeps the label from drawing outside the image box when it is moved or zoomed;
    // Center is where the label sits before its offset.
    Box(
        modifier = modifier.clipToBounds(),
        contentAlignment = Alignment.Center
    ) {
        // Drawn first, so the label lies on top; FillBounds stretches the bitmap to the box and
        // may change its aspect ratio.
        Image(
            bitmap = textStateScope.currentBitmap.asImageBitmap(),
            contentDescription = "Image",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        if (isTextEditing) {
            // Destructured by position, so the order is font colour, font resource, background
            // colour.
            val (fontColor, fontRes, bgColor) = textStateScope.textFamilyValue
            val translation = textStateScope.textTranslationValue
            // Rotate, scale and offset come before background and border, so the rounded
            // background and white outline move with the text. Rotate and scale only change
            // drawing, so the size given to textBoxSizeUpdate is the untransformed size including
            // the 16dp padding.
            Text(
                modifier = Modifier
                    .rotate(translation.angle)
                    .scale(translation.zoom)
                    .offset { translation.offset.toIntOffset() }
                    .background(bgColor, RoundedCornerShape(16.dp))
                    .border(0.5.dp, Color.White, RoundedCornerShape(16.dp))
                    .onSizeChanged { textStateScope.textBoxSizeUpdate(it) }
                    .padding(16.dp)
                    .gestureTransformable(textStateScope::textTransformable),
                text = textStateScope.currentText,
                color = fontColor,
                fontSize = textProcessDefSp,
                fontFamily = FontFamily(Font(fontRes)),
            )
        }
    }
}
