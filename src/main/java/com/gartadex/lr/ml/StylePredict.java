/*
 * Runs style_predict.tflite to turn a style image into a style bottleneck tensor.
 * process(TensorImage) scales the image to 256 by 256 and to the 0..1 range, allocates an Outputs
 * sized from output tensor 0, and runs the model into it; getStyleBottleneckAsTensorBuffer then
 * returns that tensor after post-processing. Call close() to release the model.
 */
package com.gartadex.lr.ml;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.tensorflow.lite.DataType;
import org.tensorflow.lite.support.common.TensorProcessor;
import org.tensorflow.lite.support.common.ops.CastOp;
import org.tensorflow.lite.support.common.ops.DequantizeOp;
import org.tensorflow.lite.support.common.ops.NormalizeOp;
import org.tensorflow.lite.support.common.ops.QuantizeOp;
import org.tensorflow.lite.support.image.ImageProcessor;
import org.tensorflow.lite.support.image.TensorImage;
import org.tensorflow.lite.support.image.ops.ResizeOp;
import org.tensorflow.lite.support.metadata.MetadataExtractor;
import org.tensorflow.lite.support.model.Model;
import org.tensorflow.lite.support.tensorbuffer.TensorBuffer;

public final class StylePredict {
  private final Model model;

  private int styleImageHeight;

  private int styleImageWidth;

  private final ImageProcessor styleImageProcessor;

  private final TensorProcessor styleBottleneckPostProcessor;

  private StylePredict(Context context, final Model.Options options) throws IOException {

    model = Model.createModel(context, "style_predict.tflite", options);
    // Parses the model metadata; fails early on a malformed model file.
    new MetadataExtractor(model.getData());

    // NormalizeOp(0, 255) divides each channel by 255, so 255 becomes 1.0 and 51 becomes 0.2.
    styleImageProcessor = new ImageProcessor.Builder()
        .add(new ResizeOp(256, 256, ResizeOp.ResizeMethod.NEAREST_NEIGHBOR))
        .add(new NormalizeOp(new float[] {0.0f}, new float[] {255.0f}))
        .add(new QuantizeOp(0f, 0f))
        .add(new CastOp(DataType.FLOAT32))
        .build();
    // Subtracting 0 and dividing by 1 leaves the bottleneck values as the model wrote them.
    styleBottleneckPostProcessor = new TensorProcessor.Builder()
        .add(new DequantizeOp(0f, 0f))
        .add(new NormalizeOp(new float[] {0.0f}, new float[] {1.0f}))
        .build();
  }
  public static StylePredict newInstance(Context context) throws IOException {
    return new StylePredict(context, new Model.Options.Builder().build());
  }
  public static StylePredict newInstance(Context context, final Model.Options options)
      throws IOException {
    return new StylePredict(context, options);
  }
  public Outputs process(TensorImage style_image) {
    // Keeps the caller's size, read before style_image is replaced by its 256 by 256 copy.
    styleImageHeight = style_image.getHeight();
    styleImageWidth = style_image.getWidth();
    style_image = styleImageProcessor.process(style_image);
    Outputs outputs = new Outputs(model);
    model.run(new Object[] {style_image.getBuffer()}, outputs.getBuffer());
    return outputs;
  }
  public void close() {
    model.close();
  }
  /**
   * Feeds the buffer straight to the model, so it must already be resized and scaled like the
   * output of styleImageProcessor.
   */
  public Outputs process(TensorBuffer style_imageFeature) {
    Outputs outputs = new Outputs(model);
    model.run(new Object[] {style_imageFeature.getBuffer()}, outputs.getBuffer());
    return outputs;
  }
  /**
   * Each process call creates a fresh Outputs with its own buffer, so later runs do not overwrite
   * earlier results.
   */
  public class Outputs {
    private TensorBuffer styleBottleneck;

    private Outputs(Model model) {
      styleBottleneck =
          TensorBuffer.createFixedSize(model.getOutputTensorShape(0), DataType.FLOAT32);
    }
    public TensorBuffer getStyleBottleneckAsTensorBuffer() {
      return styleBottleneckPostProcessor.process(styleBottleneck);
    }
    /**
     * Maps output index 0 to the backing buffer so model.run writes directly into styleBottleneck.
     */
    private Map<Integer, Object> getBuffer() {
      Map<Integer, Object> outputs = new HashMap<>();
      outputs.put(0, styleBottleneck.getBuffer());
      return outputs;
    }
  }
}
