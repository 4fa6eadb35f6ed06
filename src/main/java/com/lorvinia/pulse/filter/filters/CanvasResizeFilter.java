/*
 * Produces the JSON parameters for a canvas-resize effect. PropertyBuilder holds a background
 * choice, either a solid color or a blur strength, plus the video's pan, zoom and rotation.
 * makeProperty formats these into one JSON object for a Property. CONFIG_WIDTH and CONFIG_HEIGHT
 * name configuration keys for the canvas size.
 */
package com.lorvinia.pulse.filter.filters;

import android.graphics.Color;

import com.lorvinia.pulse.Property;

import java.util.Locale;

/**
 * 画布调整滤镜
 */
public class CanvasResizeFilter
{
    /**
     * 滤镜名称
     */
    public static final String TYPE_NAME = "CanvasResize";

    /**
     * 配置属性，画布宽度
     */
    public static final String CONFIG_WIDTH = "width";

    /**
     * 配置属性，画布高度
     */
    public static final String CONFIG_HEIGHT = "height";

    /**
     * 参数属性名
     */
    public static final String PROP_PARAM = "parameters";

    // 背景类型
    public enum BackgroundType
    {
        /**
         * The background is filled with the builder's color field.
         */
        COLOR,
        /**
         * The background is blurred with the builder's blurStrength.
         */
        BLUR,
    }

    /**
     * 构造属性值
     */
    public static class PropertyBuilder
    {
        /**
         * 背景类型
         */
        public BackgroundType type = BackgroundType.COLOR;

        /**
         * 背景颜色
         * 如果是纯色，采用该色值
         */
        public int color = Color.BLACK;

        /**
         * 背景模糊强度
         */
        public double blurStrength = 0.5;

        /**
         * 视频位置
         */
        public double panX = 0.5;

        /**
         * 视频位置
         */
        public double panY = 0.5;

        /**
         * 视频缩放
         */
        public double zoom = 1;

        /**
         * 旋转
         */
        public double rotate = 0;

        public PropertyBuilder()
        {

        }

        /**
         * 完成赋值后，调用该方法获取 Property 对象
         * @return
         */
        public Property makeProperty(){
            String prpString = "";
            // Only the chosen type's value goes into "v" and the other field is ignored. A null
            // type matches neither branch and leaves the string empty.
            if (type == BackgroundType.COLOR)
            {
                // The color is written as #RRGGBBAA, with alpha last, unlike the ARGB order of the
                // Android int. For example, Color.BLACK (0xFF000000) becomes #000000FF.
                String colorString = String.format(Locale.ENGLISH, "#%02X%02X%02X%02X",
                        Color.red(color),
                        Color.green(color),
                        Color.blue(color),
                        Color.alpha(color));
                // Pan, zoom and rotation go into "pzr" in the same shape for both types.
                // Locale.ENGLISH keeps '.' as the decimal point, so the defaults read [0.500000,
                // 0.500000], 1.000000 and 0.000000.
                prpString = String.format(Locale.ENGLISH,
                        "{\n" +
                        "                    \"t\" : \"color\",\n" +
                        "                    \"v\" : \"%s\",\n" +
                        "                   \n" +
                        "                    \"pzr\" : {\n" +
                        "                        \"p\" : [%f, %f],\n" +
                        "                        \"z\" : %f,\n" +
                        "                        \"r\" : %f\n" +
                        "                    }\n" +
                        "               }",
                        colorString,
                        panX,
                        panY,
                        zoom,
                        rotate);
            }
            else if (type == BackgroundType.BLUR)
            {
                // Here "v" is a bare number, not a quoted string, so the default blurStrength of
                // 0.5 is written as 0.500000.
                prpString = String.format(Locale.ENGLISH,
                        "{\n" +
                        "                    \"t\" : \"blur\",\n" +
                        "                    \"v\" : %f,\n" +
                        "                   \n" +
                        "                    \"pzr\" : {\n" +
                        "                        \"p\" : [%f, %f],\n" +
                        "                        \"z\" : %f,\n" +
                        "                        \"r\" : %f\n" +
                        "                    }\n" +
                        "               }",
                        blurStrength,
                        panX,
                        panY,
                        zoom,
                        rotate);
            }

            return new Property(prpString, true);
        }
    }
}
