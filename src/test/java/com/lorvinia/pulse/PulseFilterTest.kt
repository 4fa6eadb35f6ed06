/*
 * Tests the pulse filter property builders and parsers under Robolectric, which supplies Android's
 * Color. Each builder is set up with apply and produces a Property with makeProperty. Its
 * toString() text is then parsed with org.json, and the keys the engine reads are checked. The
 * InteractionInfo and MapPropertyBuilder constructors go the other way: they parse a Property
 * whose "v" object holds the engine's values.
 */
package com.lorvinia.pulse

import android.graphics.Color
import com.lorvinia.pulse.filter.filters.BubbleTextFilter
import com.lorvinia.pulse.filter.filters.CanvasResizeFilter
import com.lorvinia.pulse.filter.filters.ColorAdjustFilter
import com.lorvinia.pulse.filter.filters.JigsawFilter
import com.lorvinia.pulse.filter.filters.LorviniaImageFilter
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The pulse filter builders: each property they make is JSON that reads back to the values set,
 * and the parsing constructors read the engine's "v" answers.
 */
@RunWith(RobolectricTestRunner::class)
class PulseFilterTest {
    @Test
    fun imageFilterBuildersWriteTheirArgs() {
        val aperture = JSONObject(LorviniaImageFilter.AperturePropertyBuilder().apply { degree = 0.25 }.makeProperty().toString())
            .getJSONObject("args")
        // The degree 0.25 is expected to come out as -90, that is -0.25 × 360.
        assertEquals(-90.0, aperture.getDouble("degree"), 1e-6)
        // The mask colour's fourth component is expected to be 1.0.
        assertEquals(1.0, aperture.getJSONArray("mask_color").getDouble(3), 1e-6)

        val holy = JSONObject(LorviniaImageFilter.HolyLightPropertyBuilder().apply { strength = 0.8 }.makeProperty().toString())
        // Strength is written under the key "mixied", exactly as the engine's key is spelt.
        assertEquals(0.8, holy.getJSONObject("args").getDouble("mixied"), 1e-6)

        val map = LorviniaImageFilter.MapPropertyBuilder().apply { pars["a"] = 0.25; pars["b"] = 2.0 }.makeProperty()
        val args = JSONObject(map.toString()).getJSONObject("args")
        // Each pars entry becomes one args key, with no others added.
        assertEquals(setOf("a", "b"), args.keys().asSequence().toSet())
        assertEquals(2.0, args.getDouble("b"), 1e-6)
    }

    @Test
    fun mapBuilderReadsTheEngineAnswer() {
        val read = LorviniaImageFilter.MapPropertyBuilder(Property("""{"v": {"smoothing": 0.4, "fair": "0.2"}}""", true))
        // The number given as the string "0.2" must come back as the Double 0.2, just like the
        // true number.
        assertEquals(mapOf("smoothing" to 0.4, "fair" to 0.2), read.pars)
    }

    @Test
    fun canvasResizeWritesColourOrBlur() {
        val colour = JSONObject(CanvasResizeFilter.PropertyBuilder().apply { color = Color.argb(0x80, 0x12, 0x34, 0x56); zoom = 2.0 }.makeProperty().toString())
        // The argb colour is written as hex with red, green and blue first and alpha last: 0x80
        // alpha with 0x12, 0x34, 0x56 gives "#12345680". Zoom goes under "pzr" as "z".
        assertEquals("#12345680", colour.getString("v"))
        assertEquals(2.0, colour.getJSONObject("pzr").getDouble("z"), 1e-6)

        val blur = JSONObject(CanvasResizeFilter.PropertyBuilder().apply { type = CanvasResizeFilter.BackgroundType.BLUR }.makeProperty().toString())
        assertEquals("blur", blur.getString("t"))
        // With no value set, the blur background writes type "blur" with a value of 0.5.
        assertEquals(0.5, blur.getDouble("v"), 1e-6)
    }

    @Test
    fun colourAdjustWritesOneObjectPerItem() {
        val builder = ColorAdjustFilter.PropertyBuilder().apply {
            items.add(ColorAdjustFilter.PropertyItem(ColorAdjustFilter.PROP_TYPE_Exposure, 0.3))
            // An item can carry two values; the second goes into the "a" array at index 1.
            items.add(ColorAdjustFilter.PropertyItem(ColorAdjustFilter.PROP_TYPE_HighlightShadow, 0.1, 0.9))
        }
        val array = JSONArray(builder.makeProperty().toString())
        assertEquals("exposure", array.getJSONObject(0).getString("n"))
        assertEquals(0.9, array.getJSONObject(1).getJSONArray("a").getDouble(1), 1e-6)
        // A builder with no items still writes a valid, empty JSON array.
        assertEquals(0, JSONArray(ColorAdjustFilter.PropertyBuilder().makeProperty().toString()).length())
    }

    @Test
    fun jigsawWritesLayersAndReadsInteraction() {
        val builder = JigsawFilter.PropertyBuilder()
        // Two layers with indexes 0 and 1 and their own paths; only the second is flipped
        // horizontally.
        repeat(2) { i -> builder.holder.layerInfos.add(JigsawFilter.ImageLayerInfo().apply { index = i; path = "/p$i.jpg"; isHorizontalFlip = i == 1 }) }
        val layers = JSONObject(builder.makeProperty().toString()).getJSONArray("layers")
        assertEquals(2, layers.length())
        assertEquals("/p1.jpg", layers.getJSONObject(1).getString("path"))
        assertEquals(true, layers.getJSONObject(1).getBoolean("isHorizontalFlip"))
        // With no colour set, the background colour's first channel is 255.
        assertEquals(255, JSONObject(builder.makeBackgroundColorProperty().toString()).getJSONArray("color").getInt(0))

        val info = JigsawFilter.InteractionInfo(Property("""{"v": {"model-info": {"model-width": 600, "model-height": 800, "pits-count": 1},
            "layers": [{"index": 0, "layer-type": 1, "rotation": 90, "dsc-rect": [0.1, 0.2, 0.5, 0.6], "text": "hi"}]}}""", true))
        assertEquals(800, info.modelHeight)
        assertEquals(0.5f, info.layerInfos[0].dsc_rect.right, 1e-6f)
        assertEquals("hi", info.layerInfos[0].text)
        // dsc-rect [0.1, 0.2, 0.5, 0.6] is read as left, top, right, bottom, so right is 0.5. A
        // layer with no "path" key gives null.
        assertEquals(null, info.layerInfos[0].path)
    }

    @Test
    fun bubbleTextEscapesTextsAndReadsInteraction() {
        val builder = BubbleTextFilter.PropertyBuilder().apply { holder.texts.add("say \"hi\"\r\nthere"); holder.texts.add("two"); holder.texts.add("C:\\dir\\") }
        val json = JSONObject(builder.makeProperty().toString())
        // The quote survives escaping, and "\r\n" comes back as "\n" because the carriage return
        // is dropped.
        assertEquals("say \"hi\"\nthere", json.getJSONArray("texts").getString(0))
        // Backslashes, including a trailing one, must be escaped so that the JSON still parses and
        // reads back unchanged.
        assertEquals("C:\\dir\\", json.getJSONArray("texts").getString(2))
        assertEquals(0.5, json.getJSONArray("txt-pos").getDouble(1), 1e-6)

        val info = BubbleTextFilter.InteractionInfo(Property("""{"v": {"siz": [200, 100], "pos": [0.5, 0.4], "rot": 30, "scale": 2,
            "rects": [[10, 20, 30, 40]]}}""", true))
        assertEquals(100, info.height)
        // "siz" is read as width then height, so height is 100. A rect [10, 20, 30, 40] is read as
        // x, y, width, height, so bottom = 20 + 40 = 60.
        assertEquals(60f, info.rects[0].bottom, 1e-6f)
    }
}
