/*
 * Builds and reads the JSON text that a Property carries for a floating bubble-text effect. A
 * caller fills a PropertyHolder with scale, rotation, a normalized center position and the lines
 * of text, then hands it to PropertyBuilder. PropertyBuilder.makeProperty formats those fields
 * into one JSON object. InteractionInfo goes the other way: it parses the JSON text of a Property
 * and reads the object under "v" into size, position, rotation, scale and a list of rectangles.
 */
package com.lorvinia.pulse.filter.filters;

import android.graphics.RectF;
import android.util.Log;

import com.lorvinia.pulse.Property;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Bubble text 滤镜
 * 用于向目标视频添加几句漂浮气泡文字
 *
 * 用 Builder 来构造 Property
 *
 */
public class BubbleTextFilter
{
    public static final String TYPE_NAME  = "BubbleText";

    /**
     * 配置属性
     * 资源目录
     */
    public static final String CONFIG_FONT_DIR = "font-dir" ;

    /**
     * 配置属性
     * model的json文件字符串
     */
    public static final String CONFIG_MODEL = "model" ;

    /**
     *  参数属性名
     */
    public static final String PROP_PARAM = "parameters" ;
    /**
     *  交互信息 属性名
     */
    public static final String PROP_INTERACTION_INFO = "interaction-info" ;

    /**
     * [PropertyHolder]
     *
     * 值对象
     *
     * 获取设置结果，可以赋值字段的值，以供下一次设置时使用
     */
    public static class PropertyHolder
    {
        /**
         * 缩放
         */
        public double scale = 1.0;

        /**
         * 旋转
         */
        public double rotate = 0;

        /**
         * 视频中心的位置
         */
        public double posX = 0.5;

        /**
         * 视频中心的位置
         */
        public double posY = 0.5;

        /**
         * 真正的文字
         */
        public ArrayList<String> texts = new ArrayList<>();

    }

    /**
     * 构造属性值
     */
    public static class PropertyBuilder
    {
        /**
         * 创建后，即可赋值
         */
        public PropertyHolder holder = new PropertyHolder();

        public PropertyBuilder(){
        }

        /**
         * A null holder keeps the default one. Otherwise the given holder is kept by reference, so
         * any edits to its fields made before makeProperty is called show up in the output.
         */
        public PropertyBuilder(PropertyHolder holder){
            if(holder != null) {
                this.holder = holder;
            }
        }

        /**
         * 完成赋值后，调用该方法获取 Property 对象
         * @return
         */
        public Property makeProperty(){
            // Locale.ENGLISH keeps the decimal point as '.' whatever the device locale, so the
            // numbers stay valid JSON. %f writes six decimals, so the default holder gives
            // "txt-scale" : 1.000000 and "txt-pos" : [0.500000, 0.500000].
            String prpString = String.format(Locale.ENGLISH,"{\n\"txt-scale\" : %f,\n" +
                            "\"txt-rotate\" : %f,\n" +
                            "\"txt-pos\" : [%f, %f],\n\n" +
                            "\"texts\" :",
                    holder.scale,
                    holder.rotate,
                    holder.posX,
                    holder.posY);

            // texts property string
            prpString = prpString + "[";
            // isFirst puts ",\n" between entries but never before the first. Texts ["a", "b"] are
            // written as ["a",\n"b"], and an empty list is written as [].
            boolean isFirst = true;
            for (String text : holder.texts)
            {
                if (!isFirst)
                {
                    prpString = prpString + ",\n";
                }
                // A backslash is doubled first; then CRLF and LF each become the two characters
                // backslash and n, so "a\r\nb" is sent as a\nb. A lone CR is left as it is. A null
                // entry in texts throws NullPointerException here.
                String stext = text.replace("\\", "\\\\");
                stext = stext.replaceAll("(\\r\\n|\\n)", "\\\\n");
                // Quotes are escaped after backslashes are doubled, so the backslash added here is
                // not doubled again: say "hi" is written as say \"hi\".
                stext = stext.replaceAll("\"", "\\\\\"");
                prpString = prpString + String.format(Locale.ENGLISH, "\"%s\"", stext);
                isFirst = false;
            }
            prpString = prpString + "]}";

            Log.e("Bubble", prpString);

            return new Property(prpString, true);
        }
    }

    /**
     * 交互信息
     */
    public static class InteractionInfo
    {
        public ArrayList<RectF> rects = new ArrayList<>();

        public double rotation = 0;

        public double posX = 0;

        public double posY = 0;

        public int width = 0;

        public int height = 0;

        // 默认 1 ，代表图片不需要缩放
        public double scale = 1;

        /**
         * Parses property.toString() as JSON and works on the object under "v". A missing key or a
         * value of the wrong type throws JSONException from org.json, so no InteractionInfo is
         * built.
         */
        public InteractionInfo(Property property) throws JSONException
        {
            String data = property.toString();

            JSONObject jsonObject = new JSONObject(data);
            jsonObject = jsonObject.getJSONObject("v");
            // siz holds [width, height] and pos holds [x, y], both read by position.
            width = jsonObject.getJSONArray("siz").getInt(0);
            height = jsonObject.getJSONArray("siz").getInt(1);
            posX = jsonObject.getJSONArray("pos").getDouble(0);
            posY = jsonObject.getJSONArray("pos").getDouble(1);
            rotation = jsonObject.getDouble("rot");
            scale = jsonObject.getDouble("scale");

            // 每个矩形为 [x, y, width, height]
            JSONArray rectsArray = jsonObject.getJSONArray("rects");
            rects.clear();
            for (int i = 0; i < rectsArray.length(); i++)
            {
                // Each rect arrives as [x, y, width, height] and becomes RectF(left, top, right,
                // bottom) by adding the size to the origin. For example, [0.1, 0.2, 0.3, 0.4]
                // gives a rect from (0.1, 0.2) to (0.4, 0.6), up to float rounding.
                RectF rectF = new RectF((float)rectsArray.getJSONArray(i).getDouble(0),
                        (float)rectsArray.getJSONArray(i).getDouble(1),
                        (float)rectsArray.getJSONArray(i).getDouble(0) + (float)rectsArray.getJSONArray(i).getDouble(2),
                        (float)rectsArray.getJSONArray(i).getDouble(1) + (float)rectsArray.getJSONArray(i).getDouble(3));
                rects.add(rectF);
            }
        }
    }

}
