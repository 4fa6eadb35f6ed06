/*
 * Supplies one builder per image effect, each producing the JSON parameters that a Property
 * carries. Each fixed builder keeps its settings in public fields with defaults. Its makeProperty
 * formats them with Locale.ENGLISH into an object of the form {"args" : {...}}, so decimal points
 * stay '.' whatever the device locale. MapPropertyBuilder writes any name-to-number map under
 * "args" and can be filled from the object under "v" in a Property's JSON. The NAME_ constants are
 * effect names, and CONFIG_NAME and PROP_PARAM name a configuration key and the parameter property
 * key.
 */
package com.lorvinia.pulse.filter.filters;

import android.graphics.Color;

import com.lorvinia.pulse.Property;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * [LorviniaImageFilter]
 * Tusdk的图像参数滤镜处理类
 * 包含：HDR、HolyLight（聚光）、Aperture（美透镜）、Gaussian（高斯）、SkinNatural（天然美肤）、SkinNaturalColor（天然美肤着色）、SkinHazy（惆怅美肤）、SkinHazyColor（惆怅美肤着色）
 *
 */
public class LorviniaImageFilter
{
    public static final String TYPE_NAME  = "LorviniaImage";

    /**
     * 配置属性
     * 滤镜名称
     */
    public static final String CONFIG_NAME = "name" ;


    /**
     *  参数属性名
     */
    public static final String PROP_PARAM = "parameters" ;

    public static final String NAME_HDR = "_IECHdr";
    public static final String NAME_HolyLight = "_IECHoly";
    public static final String NAME_Aperture = "_IEBAperture";
    public static final String NAME_Sharpen = "_IEBSharpen";
    public static final String NAME_Vignette = "_IELVignette";
    public static final String NAME_GaussianBlur = "_IEBGaussian";
    public static final String NAME_SkinNatural = "_ICSSkinVein";
    public static final String NAME_SkinNaturalColor = "_ICSSkinVeinColor";
    public static final String NAME_SkinHazy = "_ICSSkinSleek";
    public static final String NAME_SkinHazyColor = "_ICSSkinSleekColor";

    /**
     * [SkinNaturalColorPropertyBuilder]
     *  天然美肤着色
     */
    public static class SkinNaturalColorPropertyBuilder
    {
        /**
         * 磨皮强度，默认 0.5
         */
        public double smoothing = 0.5;

        /**
         * 混合程度
         */
        public double mixed = 0.5;


        /**
         * 完成赋值后，调用该方法获取 Property 对象
         * @return
         */
        public Property makeProperty(){
            // With the defaults, the args object is {"smoothing" : 0.500000, "mixed" : 0.500000},
            // apart from whitespace.
            String prpString = String.format(Locale.ENGLISH,"{\n" +
                    "        \"args\" : {\n" +
                    "            \"smoothing\" : %f,\n" +
                    "            \"mixed\" : %f\n" +
                    "        }\n" +
                    "    }",smoothing, mixed);
            return new Property(prpString, true);
        }
    }

    /**
     * [SkinHazyColorPropertyBuilder]
     *  惆怅美肤着色
     */
    public static class SkinHazyColorPropertyBuilder
    {
        /**
         * 磨皮强度，默认 0.5
         */
        public double smoothing = 0.5;

        /**
         * 混合程度
         */
        public double mixed = 0.5;

        /**
         * 完成赋值后，调用该方法获取 Property 对象
         * @return
         */
        public Property makeProperty(){
            // The output layout and defaults match SkinNaturalColorPropertyBuilder; the two
            // classes differ only in type.
            String prpString = String.format(Locale.ENGLISH,"{\n" +
                    "        \"args\" : {\n" +
                    "            \"smoothing\" : %f,\n" +
                    "            \"mixed\" : %f\n" +
                    "        }\n" +
                    "    }",smoothing, mixed);
            return new Property(prpString, true);
        }
    }

    /**
     * [SkinNaturalPropertyBuilder]
     *  天然美肤
     */
    public static class SkinNaturalPropertyBuilder
    {
        /**
         * 磨皮强度，默认 0.5
         */
        public double smoothing = 0.5;

        /**
         * 美白程度
         */
        public double fair = 0.3;

        /**
         * 红润程度
         */
        public double ruddy = 0.1;

        /**
         * 完成赋值后，调用该方法获取 Property 对象
         * @return
         */
        public Property makeProperty(){
            // With the defaults, "args" holds smoothing 0.500000, fair 0.300000 and ruddy
            // 0.100000.
            String prpString = String.format(Locale.ENGLISH,"{\n" +
                    "        \"args\" : {\n" +
                    "            \"smoothing\" : %f,\n" +
                    "            \"fair\" : %f,\n" +
                    "            \"ruddy\" : %f\n" +
                    "        }\n" +
                    "    }",smoothing,fair,ruddy);
            return new Property(prpString, true);
        }
    }

    /**
     * [SkinHazyPropertyBuilder]
     *  惆怅美肤
     */
    public static class SkinHazyPropertyBuilder
    {
        /**
         * 磨皮强度，默认 0.5
         */
        public double smoothing = 0.5;

        /**
         * 美白程度
         */
        public double fair = 0.3;

        /**
         * 红润程度
         */
        public double ruddy = 0.1;

        /**
         * 完成赋值后，调用该方法获取 Property 对象
         * @return
         */
        public Property makeProperty(){
            // Writes the same three keys with the same defaults as SkinNaturalPropertyBuilder.
            String prpString = String.format(Locale.ENGLISH,"{\n" +
                    "        \"args\" : {\n" +
                    "            \"smoothing\" : %f,\n" +
                    "            \"fair\" : %f,\n" +
                    "            \"ruddy\" : %f\n" +
                    "        }\n" +
                    "    }",smoothing,fair,ruddy);
            return new Property(prpString, true);
        }
    }

    /**
     *[HDRPropertyBuilder]
     *  HDR滤镜处理
     */
    public static class HDRPropertyBuilder
    {
        /**
         * HDR效果强度
         */
        public double strength = 0.5;

        /**
         * 完成赋值后，调用该方法获取 Property 对象
         * @return
         */
        public Property makeProperty(){
            // strength is the only argument, and its default is written as 0.500000.
            String prpString = String.format(Locale.ENGLISH,"{\n" +
                    "        \"args\" : {\n" +
                    "         \"strength\" : %f\n" +
                    "        }\n" +
                    "    }",strength);
            return new Property(prpString, true);
        }
    }

    /**
     *[GaussianPropertyBuilder]
     *  高斯滤镜处理
     */
    public static class GaussianPropertyBuilder
    {
        /**
         * 高斯滤镜 强度
         */
        public double strength = 0.0;

        /**
         * 完成赋值后，调用该方法获取 Property 对象
         * @return
         */
        public Property makeProperty(){
            // The strength field is written under the key "blur_size", so a strength of 2.0
            // appears as "blur_size" : 2.000000.
            String prpString = String.format(Locale.ENGLISH,"{\n" +
                    "        \"args\" : {\n" +
                    "         \"blur_size\" : %f\n" +
                    "        }\n" +
                    "    }",strength);
            return new Property(prpString, true);
        }
    }

    /**
     * [SharpenPropertyBuilder]
     *  锐化滤镜处理
     */
    public static class SharpenPropertyBuilder
    {
        /**
         * 锐化滤镜 强度
         */
        public double sharpness = 0.0;

        /**
         * 完成赋值后，调用该方法获取 Property 对象
         * @return
         */
        public Property makeProperty(){
            // sharpness is the only argument; the default of 0.0 is written as 0.000000.
            String prpString = String.format(Locale.ENGLISH,"{\n" +
                    "        \"args\" : {\n" +
                    "         \"sharpness\" : %f\n" +
                    "        }\n" +
                    "    }",sharpness);
            return new Property(prpString, true);
        }
    }

    /**
     * [AperturePropertyBuilder]
     *  美透镜 效果滤镜处理
     */
    public static class AperturePropertyBuilder
    {
        /**
         * 镜面的半径
         */
        public double radius = 0.4;
        /**
         * 越过以外的羽化范围
         */
        public double excessive = 0.12;
        /**
         * 选择器旋转角度
         */
        public double degree = 0.0;
        /**
         * 选择器切割
         */
        public double selective = 0.0;
        /**
         * 周边模糊程度
         */
        public double blurSize = 1.0;
        /**
         * 中心X
         */
        public double centerX = 0.5;
        /**
         * 中心Y
         */
        public double centerY = 0.5;
        /**
         * 遮罩颜色，包括了透明度的ARGB颜色
         */
        public int color = Color.WHITE;

        /**
         * 完成赋值后，调用该方法获取 Property 对象
         * @return
         */
        public Property makeProperty()
        {
            // degree 取反并换算为 360 度制
            String prpString = String.format(Locale.ENGLISH,"{\n" +
                    "        \"args\" : {\n" +
                    "             \"radius\" : %f,\n" +
                    "             \"excessive\" : %f,\n" +
                    "             \"degree\" : %f,\n" +
                    "             \"selective\" : %f,\n" +
                    "             \"blur_size\" : %f,\n" +
                    "             \"center\" : [%f, %f],\n" +
                    "             \"mask_color\" : [%f, %f, %f, %f]\n" +
                    "        }\n" +
                    "    }",
                    radius,
                    excessive,
                    -degree * 360.0,
                    selective,
                    blurSize,
                    centerX,
                    centerY,
                    Color.red(color) / 255.f,
                    Color.green(color) / 255.f,
                    Color.blue(color) / 255.f,
                    Color.alpha(color) / 255.f);
            // By this point, degree has been negated and scaled by 360, so a degree of 0.25 is
            // written as -90.000000. The mask color channels were divided by 255 in red, green,
            // blue, alpha order, so the default Color.WHITE becomes [1.000000, 1.000000, 1.000000,
            // 1.000000].
            return new Property(prpString, true);
        }
    }

    /**
     * Builds vignette arguments from start, end, a normalized center and a color whose channels
     * are written as fractions of 255.
     */
    public static class VignettePropertyBuilder
    {
        /**
         * start and end are written as given, with no check on their order or range.
         */
        public double start = 0.25;

        public double end = 1.0;

        /**
         * centerX and centerY form the "center" pair, which is [0.500000, 0.500000] by default.
         */
        public double centerX = 0.5;

        public double centerY = 0.5;

        /**
         * An ARGB int that makeProperty splits into red, green, blue and alpha, in that order.
         */
        public int color = Color.BLACK;

        /**
         * 完成赋值后，调用该方法获取 Property 对象
         * @return
         */
        public Property makeProperty(){
            // Each channel is divided by 255.0, so the default Color.BLACK gives "color" :
            // [0.000000, 0.000000, 0.000000, 1.000000].
            String prpString = String.format(Locale.ENGLISH,"{\n" +
                    "        \"args\" : {\n" +
                    "             \"start\" : %f,\n" +
                    "             \"end\" : %f,\n" +
                    "             \"center\" : [%f, %f],\n" +
                    "             \"color\" : [%f, %f, %f, %f]\n" +
                    "        }\n" +
                    "    }",
                    start,
                    end,
                    centerX,
                    centerY,
                    Color.red(color) / 255.0,
                    Color.green(color) / 255.0,
                    Color.blue(color) / 255.0,
                    Color.alpha(color) / 255.0);
            return new Property(prpString, true);
        }
    }

    /**
     *  聚光 效果滤镜处理
     */
    public static class HolyLightPropertyBuilder
    {
        // 强度
        public double strength = 0.5;

        // 亮度
        public double brightness = 0.0;
        /**
         * 完成赋值后，调用该方法获取 Property 对象
         * @return
         */
        public Property makeProperty(){
            // strength is written under the key "mixied", next to brightness; the defaults give
            // 0.500000 and 0.000000.
            String prpString = String.format(Locale.ENGLISH,"{\n" +
                    "        \"args\" : {\n" +
                    "         \"mixied\" : %f,\n" +
                    "         \"brightness\" : %f\n" +
                    "        }\n" +
                    "    }",
                    strength, brightness);
            return new Property(prpString, true);
        }
    }

    /**
     * [MixedPropertyBuilder]
     *  混合强度参数
     */
    public static class MixedPropertyBuilder
    {
        /**
         * 混合强度
         */
        public double strength = 0.5;

        /**
         * 完成赋值后，调用该方法获取 Property 对象
         * @return
         */
        public Property makeProperty(){
            // The single strength field is written under "mixied"; the default is written as
            // 0.500000.
            String prpString = String.format(Locale.ENGLISH,"{\n" +
                    "        \"args\" : {\n" +
                    "         \"mixied\" : %f\n" +
                    "        }\n" +
                    "    }",strength);
            return new Property(prpString, true);
        }
    }

    /**
     * Holds named double arguments in pars and writes all of them under "args"; it can also be
     * filled from the JSON of a Property.
     */
    public static class MapPropertyBuilder
    {
        /**
         * makeProperty reads the map as it stands when called, so entries can be added or removed
         * until then.
         */
        public HashMap<String ,Double> pars;

        public MapPropertyBuilder()
        {
            pars = new HashMap<>();
        }

        /**
         * Reads every key of the object under "v" as a double. A missing "v", or a value that
         * cannot be read as a number, throws JSONException.
         */
        public MapPropertyBuilder(Property property) throws JSONException
        {
            pars = new HashMap<>();
            pars.clear();

            String data = property.toString();
            JSONObject jsonObject = new JSONObject(data);
            jsonObject = jsonObject.getJSONObject("v");

            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext())
            {
                String key = iterator.next();
                double value = jsonObject.getDouble(key);
                pars.put(key, value);
            }
        }

        public Property makeProperty(){

            // count lets the loop recognize the last key, which gets no trailing comma. Keys come
            // out in HashMap iteration order, which is neither sorted nor insertion order. With
            // pars {a=1.0, b=2.0}, the body holds "a" : 1.000000 and "b" : 2.000000 in either
            // order, and an empty map gives an empty args object.
            int count = pars.keySet().size();
            int index = 0;

            String prpString = "{\n" +
                    "        \"args\" : {\n";

            Iterator<String> iterator = pars.keySet().iterator();
            while (iterator.hasNext())
            {
                String key = iterator.next();
                // A key mapped to null throws NullPointerException here when the Double is
                // unboxed.
                double value = pars.get(key);
                index++;

                // The key is joined into the format pattern as given, between quotes, and only the
                // value goes through %f.
                String str = String.format(Locale.ENGLISH,"\"" + key + "\" : %f", value);
                if (index == count)
                {
                    str = str + "\n";
                }
                else
                {
                    str = str + ", \n";
                }

                prpString = prpString + str;
            }

            prpString = prpString + "        }\n" +
                    "    }";

            return new Property(prpString, true);
        }
    }

}
