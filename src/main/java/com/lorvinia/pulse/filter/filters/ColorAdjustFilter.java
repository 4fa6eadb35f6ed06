/*
 * Builds a JSON array of color adjustments for a Property. Each PropertyItem pairs an adjustment
 * name, such as one of the PROP_TYPE constants, with one or two double values.
 * PropertyBuilder.makeProperty writes its items list in order, one object per item, with the name
 * under "n" and the values under "a". Locale.ENGLISH keeps '.' as the decimal point in every
 * value.
 */
package com.lorvinia.pulse.filter.filters;

import com.lorvinia.pulse.Property;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 颜色调整滤镜
 */
public class ColorAdjustFilter
{
    /**
     * 滤镜名称
     */
    public static final String TYPE_NAME = "ColorAdjust";

    public static final String NAME_ADJUST = "_IECAdjust";

    /**
     * 参数属性名
     */
    public static final String PROP_PARAM = "parameters";

    // 白平衡
    public static final String PROP_TYPE_WhiteBalance = "white-balance";

    // 曝光
    public static final String PROP_TYPE_Exposure = "exposure";

    // 饱和度
    public static final String PROP_TYPE_Saturation = "saturation";

    // 亮度
    public static final String PROP_TYPE_Brightness  = "brightness";

    // 对比度
    public static final String PROP_TYPE_Contrast = "contrast";

    // 高光、阴影
    public static final String PROP_TYPE_HighlightShadow = "highlight-shadow";

    // 锐度
    public static final String PROP_TYPE_Sharpen = "sharpen";

    /**
     * 调整项：名称及其 double 类型的参数值
     */
    public static class PropertyItem
    {
        /**
         * Written between quotes as the "n" value, exactly as given.
         */
        public String name;

        /**
         * The constructors set this to one or two values, and the array length decides which
         * format makeProperty uses.
         */
        public double[] values;

        /**
         * 单个值
         * @param _name
         * @param v1
         */
        public PropertyItem(String _name, double v1){
            name = _name;
            values = new double[1];
            values[0] = v1;
        }

        /**
         * 两个值
         *
         * @param _name
         * @param v1
         * @param v2
         */
        public PropertyItem(String _name, double v1, double v2){
            name = _name;
            values = new double[2];
            values[0] = v1;
            values[1] = v2;
        }
    }

    /**
     * 构造属性值
     */
    public static class PropertyBuilder
    {
        /**
         * Items are written in list order; an empty list gives [].
         */
        public List<PropertyItem> items = new ArrayList<>();

        public PropertyBuilder(){
        }

        /**
         * 完成赋值后，调用该方法获取 Property 对象
         * @return
         */
        public Property makeProperty(){
            String prpString = "[";

            boolean isFirst = true;
            for (PropertyItem item : items)
            {
                // A separator goes before every item after the first, so the entries are joined by
                // ",\n".
                if(!isFirst)
                    prpString = prpString + ",\n";

                // For example, new PropertyItem(PROP_TYPE_Exposure, 0.2) gives {"n" : "exposure",
                // "a" : [0.200000]}. A two-value item such as highlight-shadow with 0.1 and 0.3
                // gives "a" : [0.100000, 0.300000].
                if (item.values.length == 1)
                {
                    prpString = prpString + String.format(Locale.ENGLISH,
                            "{\n" +
                            "            \"n\" : \"%s\",\n" +
                            "            \"a\" : [%f]\n" +
                            "         }",
                            item.name, item.values[0]);
                }
                else if (item.values.length == 2)
                {
                    prpString = prpString + String.format(Locale.ENGLISH,
                            "{\n" +
                            "            \"n\" : \"%s\",\n" +
                            "            \"a\" : [%f, %f]\n" +
                            "         }",
                            item.name, item.values[0], item.values[1]);
                }

                isFirst = false;
            }

            prpString = prpString + "]";

            return new Property(prpString, true);
        }
    }
}
