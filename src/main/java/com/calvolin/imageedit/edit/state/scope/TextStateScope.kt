/*
 * Keeps the state of a text overlay being placed on an image and draws it into a copy of the
 * bitmap. The edit callbacks each swap in a new value or a copy of the current one.
 * textCacheBitmap then reads all of these values together to draw a rounded background and the
 * measured text onto a mutable ARGB_8888 copy. The box size, offsets and default sizes are in
 * displayed-image units. They are turned into bitmap pixels by the ratio of bitmap width to
 * imageIntSize width. textCancel clears the text, transform and style and sets processType back to
 * None.
 */
package com.calvolin.imageedit.edit.state.scope

import android.graphics.Bitmap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.rotate
import androidx.compose.ui.graphics.scale
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextPainter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize

import com.calvolin.imageedit.edit.state.ProcessType
import com.calvolin.imageedit.edit.widget.extension.TranslationValue

interface TextStateScope {
    var textMeasurer: TextMeasurer
    var currentText: String
    var textTranslationValue: TranslationValue
    var textFamilyValue: TextFamilyValue
    var textBoxSize: IntSize
    var processType: ProcessType

    val imageIntSize: IntSize
    var currentBitmap: Bitmap

    fun textChange(text: String) {
        this.currentText = text
    }

    fun textFontChange(fontRes: Int) {
        this.textFamilyValue = textFamilyValue.copy(fontRes = fontRes)
    }

    fun textColorChange(color: Color) {
        this.textFamilyValue = textFamilyValue.copy(color = color)
    }

    fun textBackgroundColorChange(color: Color) {
        this.textFamilyValue = textFamilyValue.copy(backgroundColor = color)
    }

    /**
     * Gesture steps add up: zoom multiplies while rotation and offset add. For example, zooms of
     * 1.5 then 2 give 3, and rotations of 10 then 20 give 30.
     */
    fun textTransformable(zoom: Float, rotation: Float, offset: Offset) {
        val (scale, rotate, position) = textTranslationValue
        this.textTranslationValue = textTranslationValue.copy(
            zoom = scale * zoom,
            angle = rotate + rotation,
            offset = position + offset
        )
    }

    fun textBoxSizeUpdate(size: IntSize) {
        this.textBoxSize = size
    }

    fun textCancel() {
        this.currentText = ""
        this.textTranslationValue = TranslationValue()
        this.textFamilyValue = TextFamilyValue()
        this.processType = ProcessType.None
    }

    fun textCacheBitmap(): Bitmap {
        // Blank or whitespace-only text returns the same currentBitmap object, with no copy made.
        if (currentText.isBlank()) {
            return currentBitmap
        }
        val cache = currentBitmap.copy(Bitmap.Config.ARGB_8888, true).asImageBitmap()
        val canvas = Canvas(cache)
        val imageCenter = Offset(cache.width / 2f, cache.height / 2f) // 图片中心点

        // A 2000 px wide bitmap shown 500 wide gives 4, so a 24 sp default is measured at 96 sp.
        val corrScale = cache.width.toFloat() / imageIntSize.width // 缩放比

        val fontSize = textProcessDefSp * corrScale
        val family = FontFamily(Font(textFamilyValue.fontRes))
        val textStyle = TextStyle(
            color = textFamilyValue.color,
            fontSize = fontSize,
            fontFamily = family
        )

        val measuredText = textMeasurer.measure(
            text = currentText,
            style = textStyle,
        )

        val size = measuredText.size.toSize() // 绘制区域大小

        // This places the text's top-left so its center sits on the image center: a 2000x1000
        // image with 400x100 text gives (800, 450).
        val measuredTextOffset = imageCenter - size.center // 文字偏移
        // 文字原点校准
        canvas.translate(
            dx = measuredTextOffset.x,
            dy = measuredTextOffset.y
        )
        val translation = textTranslationValue
        val scale = translation.zoom
        val rotation = translation.angle
        // The gesture offset is scaled into bitmap pixels and stacked on the centering
        // translation.
        val translationOffset = translation.offset * corrScale
        canvas.translate(
            dx = translationOffset.x,
            dy = translationOffset.y
        )
        // 背景偏移
        val contentAreaOffset = translationOffset + measuredTextOffset
        // In the translated canvas this point works out to the text's center minus
        // translationOffset, so with no gesture offset it is the text's center.
        val bgPivot = imageCenter - contentAreaOffset

        // Rotation comes before scaling, and both affect the background and text drawn after them.
        canvas.rotate(rotation, bgPivot.x, bgPivot.y)
        canvas.scale(scale, scale, bgPivot.x, bgPivot.y)

        var backgroundArea = Rect(
            offset = Offset.Zero,
            size = Size(
                textBoxSize.width * corrScale,
                textBoxSize.height * corrScale
            )
        )
        // This shifts the box so its center matches the text's center: a 500x200 box around
        // 400x100 text moves by (-50, -50).
        val textCenterOffset = backgroundArea.center - size.center
        backgroundArea = backgroundArea.translate(-textCenterOffset)
        val paint = Paint().apply {
            color = textFamilyValue.backgroundColor
        }
        canvas.drawRoundRect(
            left = backgroundArea.left,
            top = backgroundArea.top,
            right = backgroundArea.right,
            bottom = backgroundArea.bottom,
            radiusX = textProcessBackgroundRadius * corrScale,
            radiusY = textProcessBackgroundRadius * corrScale,
            paint = paint
        )
        // The text is painted after the background so it lies on top, at the transformed local
        // origin.
        TextPainter.paint(canvas, measuredText)
        // The result is the new copy, and currentBitmap itself is left unchanged.
        return cache.asAndroidBitmap()
    }

}
