/*
 * Prepares and reads JSON for a jigsaw effect that places images into the slots of a template. A
 * caller fills a PropertyHolder with one ImageLayerInfo per image and a background color.
 * PropertyBuilder.makeProperty turns the layers into a {"layers" : [...]} object, and
 * makeBackgroundColorProperty turns the color into a separate {"color" : [...]} object.
 * InteractionInfo parses the JSON of a Property, reading the template size, the slot count and one
 * LayerInfo per entry from the object under "v". TYPE_FILE and TYPE_JSON are the two template type
 * values.
 */
package com.lorvinia.pulse.filter.filters;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lorvinia.pulse.Property;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lasque.tusdkpulse.core.utils.TLog;

/**
 * [JigsawFilter]
 * 拼图滤镜处理类 <br>
 * 用 Builder 来构造 Property
 *
 *
 */
public class JigsawFilter
{
    public static final String TYPE_NAME  = "Jigsaw";

    /**
     * 配置属性
     * 模板路径类型
     */
    public static final String CONFIG_MODEL_TYPE = "model-type" ;

    /**
     * 配置属性
     * 模板路径
     */
    public static final String CONFIG_MODEL_PATH = "model-path" ;

    /**
     * 配置属性
     * 模板json字符串
     */
    public static final String CONFIG_MODEL_JSON = "model-json" ;

    /**
     * 配置属性
     * View的宽度 width
     */
    public static final String CONFIG_WIDTH = "view-width" ;

    /**
     * 配置属性
     * View的高度 height
     */
    public static final String CONFIG_HEIGHT = "view-height" ;

    /**
     *  参数属性名
     */
    public static final String PROP_PARAM = "parameters" ;
    /**
     *  背景颜色 属性名
     */
    public static final String PROP_PARAM_COLOR = "parameters-color" ;
    /**
     *  交互信息 属性名
     */
    public static final String PROP_INTERACTION_INFO = "interaction-info" ;

    /**
     * 模板类型
     */
    public static final int TYPE_FILE = 1;

    /**
     * 模板类型
     */
    public static final int TYPE_JSON = 2;


    /**
     * [ImageLayerInfo]
     * 模板每一层的资源
     */
    static public class ImageLayerInfo{
        /**
         * 模板指定拼图层的索引,对应的模板位 索引值
         */
        public int index = -1;
        /**
         *  图片对应模板的内边距
         */
        public Rect padding = new Rect(0, 0, 0, 0);
        /**
         * 缩放
         */
        public double scale = 1;
        /**
         * 归一化后的坐标
         */
        public RectF dsc_rect = new RectF(0,0,1,1);
        /**
         * 图片的路径
         */
        public String path;
        /**
         * 旋转角度
         */
        public int rotation = 0;
        /**
         * 图片对应模板 是否水平翻转
         */
        public boolean isHorizontalFlip = false;
        /**
         * 图片对应模板 是否垂直翻转
         */
        public boolean isVerticallyFlip = false;
        /**
         *  图片对应模板中心的偏移
         */
        public PointF offSet = new PointF(0,0);
    }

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
         * 每一层的信息
         */
        public List<ImageLayerInfo> layerInfos = new LinkedList<>();

        /**
         * 背板颜色
         */
        public int backgroundColor = Color.WHITE;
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

        public PropertyBuilder()
        {
        }

        /**
         * 完成赋值后，调用该方法获取 Property 对象
         * 模版
         * @return
         */
        public Property makeProperty()
        {
            // Layers are written in list order. The index check below adds "," after every layer
            // except the last, so an empty list gives {"layers" : [] } and two layers are joined
            // as {...},{...}.
            String prpString = "{\n\"layers\" : [\n";
            for (int i = 0;i < holder.layerInfos.size();i++)
            {
                ImageLayerInfo layerInfo = holder.layerInfos.get(i);
                // Offset and scale use %f with six decimals and Locale.ENGLISH decimal points.
                // Padding is written as the integers [left, top, right, bottom], and the flips as
                // true or false. Path is placed between quotes as given, so a null path is written
                // as "null".
                String layerConfig =
                        String.format(Locale.ENGLISH,"{\n\"index\" : %d,\n" +
                                "\"rotation\" : %d, \n" +
                                "\"offset\" : [%f,%f], \n" +
                                "\"scale\" : %f, \n" +
                                "\"path\" : \"%s\", \n" +
                                "\"padding\" : [%d,%d,%d,%d],\n" +
                                "\"isHorizontalFlip\" : %b,\n" +
                                "\"isVerticallyFlip\" : %b\n}",
                                layerInfo.index,
                                layerInfo.rotation,
                                layerInfo.offSet.x,
                                layerInfo.offSet.y,
                                layerInfo.scale,
                                layerInfo.path,
                                layerInfo.padding.left,
                                layerInfo.padding.top,
                                layerInfo.padding.right,
                                layerInfo.padding.bottom,
                                layerInfo.isHorizontalFlip,
                                layerInfo.isVerticallyFlip);
                if (i < holder.layerInfos.size() - 1) {
                    layerConfig += ",";
                }
                prpString += layerConfig;
            }
            prpString += "] \n}";

            // Logs the whole JSON text through TLog before it is wrapped in a Property.
            TLog.e("property json %s",prpString);

            return new Property(prpString, true);
        }

        /**
         * 完成赋值后，调用该方法获取背景颜色的 Property 对象
         * @return
         */
        public Property makeBackgroundColorProperty()
        {
            // The channels are written as integers from 0 to 255 in red, green, blue, alpha order.
            // The default Color.WHITE gives [255,255,255,255], and a half-transparent red
            // 0x80FF0000 gives [255,0,0,128].
            String prpString = String.format(Locale.ENGLISH,"{\n\"color\" : [%d,%d,%d,%d] \n\n}",
                    Color.red(holder.backgroundColor),
                    Color.green(holder.backgroundColor),
                    Color.blue(holder.backgroundColor),
                    Color.alpha(holder.backgroundColor));

            return new Property(prpString, true);
        }
    }

    /**
     * 交互信息
     */
    public static class InteractionInfo
    {
        /**
         * One parsed layer of the template; path and text stay null when its JSON has no such key.
         */
        public static class LayerInfo
        {
            /**
             * 模板指定拼图层的索引,对应的模板位 索引值
             */
            public int index = -1;
            /**
             * 图层类型
             */
            public int layerType = 1;

            /**
             * 交互  旋转角度
             */
            public int rotation = 0;

            /**
             * Copied straight from "dsc-rect" as left, top, right, bottom.
             */
            public RectF dsc_rect;

            public String path;

            public String text;
        }

        /**
         * Template width, height and slot count, read from "model-info".
         */
        public int modelWidth;
        public int modelHeight;
        public int pitsCount;
        public List<LayerInfo> layerInfos;

        /**
         * Parses property.toString() as JSON and works on the object under "v". A missing required
         * key or a value of the wrong type throws JSONException, so no InteractionInfo is built.
         */
        public InteractionInfo(Property property) throws JSONException
        {
            layerInfos = new ArrayList<InteractionInfo.LayerInfo>();

            String data = property.toString();
            JSONObject jsonObject = new JSONObject(data);
            jsonObject = jsonObject.getJSONObject("v");

            JSONObject modelInfoObj = jsonObject.getJSONObject("model-info");
            modelWidth = modelInfoObj.getInt("model-width");
            modelHeight = modelInfoObj.getInt("model-height");
            pitsCount = modelInfoObj.getInt("pits-count");

            JSONArray layersArray = jsonObject.getJSONArray("layers");
            for (int i = 0; i < layersArray.length(); i++) {
                JSONObject layerObj = layersArray.getJSONObject(i);
                LayerInfo layerInfo = new LayerInfo();
                layerInfo.index = layerObj.getInt("index");
                // "layer-type" is required here and replaces the default of 1.
                layerInfo.layerType = layerObj.getInt("layer-type");
                layerInfo.rotation = layerObj.getInt("rotation");
                JSONArray rectjsonArray = layerObj.getJSONArray("dsc-rect");
                RectF dscRect = new RectF();
                // Unlike the bubble-text rects, the four values are taken as edges, not as origin
                // plus size. For example, [0.1, 0.2, 0.6, 0.9] gives a rect from (0.1, 0.2) to
                // (0.6, 0.9).
                dscRect.set((float)rectjsonArray.getDouble(0),
                        (float)rectjsonArray.getDouble(1),
                        (float)rectjsonArray.getDouble(2),
                        (float)rectjsonArray.getDouble(3));
                layerInfo.dsc_rect = dscRect;

                // has() guards the optional path and text, so a missing key leaves the field null
                // instead of throwing.
                if (layerObj.has("path"))
                    layerInfo.path = layerObj.getString("path");

                if (layerObj.has("text"))
                    layerInfo.text = layerObj.getString("text");

                layerInfos.add(layerInfo);
            }
        }
    }

}
