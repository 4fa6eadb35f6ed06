/*
 * Runs style_transfer.tflite, which takes a content image and a style bottleneck and produces a
 * styled image. process scales the content image to 384 by 384 in the 0..1 range, places its
 * buffer at input 0 and the bottleneck at input 1, and runs the model into a fresh Outputs sized
 * from output tensor 0. The Outputs getters scale the float result back to 0..255 bytes. Call
 * close() to release the model.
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

public final class StyleTransfer {
  private final Model model;

  private int contentImageHeight;

  private int contentImageWidth;

  private int styledImageHeight;

  private int styledImageWidth;

  private final ImageProcessor contentImageProcessor;

  private final TensorProcessor styleBottleneckProcessor;

  private final ImageProcessor styledImagePostProcessor;

  private StyleTransfer(Context context, final Model.Options options) throws IOException {

    model = Model.createModel(context, "style_transfer.tflite", options);
    // Parses the model metadata; fails early on a malformed model file.
    new MetadataExtractor(model.getData());

    // Same 0..1 scaling as StylePredict's style input, so 255 / 255 = 1.0 and 0 stays 0, after a
    // 384 by 384 resize that ignores aspect ratio.
    contentImageProcessor = new ImageProcessor.Builder()
        .add(new ResizeOp(384, 384, ResizeOp.ResizeMethod.NEAREST_NEIGHBOR))
        .add(new NormalizeOp(new float[] {0.0f}, new float[] {255.0f}))
        .add(new QuantizeOp(0f, 0f))
        .add(new CastOp(DataType.FLOAT32))
        .build();
    styleBottleneckProcessor = new TensorProcessor.Builder()
        .add(new NormalizeOp(new float[] {0.0f}, new float[] {1.0f}))
        .add(new QuantizeOp(0f, 0f))
        .add(new CastOp(DataType.FLOAT32))
        .build();
    // Dividing by 1/255 multiplies by 255, so 1.0 becomes 255 and 0.5 becomes 127.5 before the
    // UINT8 cast.
    styledImagePostProcessor = new ImageProcessor.Builder()
        .add(new DequantizeOp(0f, 0f))
        .add(new NormalizeOp(new float[] {0.0f}, new float[] {0.0039215686274509803f}))
        .add(new CastOp(DataType.UINT8))
        .build();
  }
  public static StyleTransfer newInstance(Context context) throws IOException {
    return new StyleTransfer(context, new Model.Options.Builder().build());
  }
  public static StyleTransfer newInstance(Context context, final Model.Options options)
      throws IOException {
    return new StyleTransfer(context, options);
  }
  /**
   * style_bottleneck is passed as given and must match model input 1, for example the buffer from
   * StylePredict.Outputs.getStyleBottleneckAsTensorBuffer; input order matters, with content
   * first.
   */
  public Outputs process(TensorImage content_image, TensorBuffer style_bottleneck) {
    // Captures the original size before the resize overwrites content_image.
    contentImageHeight = content_image.getHeight();
    contentImageWidth = content_image.getWidth();
    content_image = contentImageProcessor.process(content_image);
    Outputs outputs = new Outputs(model);
    model.run(new Object[] {content_image.getBuffer(), style_bottleneck.getBuffer()},
        outputs.getBuffer());
    return outputs;
  }
  public void close() {
    model.close();
  }
  /**
   * Skips content preprocessing, so content_imageFeature must already be resized and scaled as
   * contentImageProcessor would produce.
   */
  public Outputs process(TensorBuffer content_imageFeature, TensorBuffer style_bottleneck) {
    Outputs outputs = new Outputs(model);
    model.run(new Object[] {content_imageFeature.getBuffer(), style_bottleneck.getBuffer()},
        outputs.getBuffer());
    return outputs;
  }
  public class Outputs {
    private TensorImage styledImage;

    private Outputs(Model model) {
      styledImage = new TensorImage(DataType.FLOAT32);
      styledImage.load(
          TensorBuffer.createFixedSize(model.getOutputTensorShape(0), DataType.FLOAT32));
    }
    public TensorImage getStyledImageAsTensorImage() {
      return styledImagePostProcessor.process(styledImage);
    }
    public TensorBuffer getStyledImageAsTensorBuffer() {
      return styledImagePostProcessor.process(styledImage).getTensorBuffer();
    }
    /**
     * Index 0 maps to the styledImage buffer so model.run fills it in place.
     */
    private Map<Integer, Object> getBuffer() {
      Map<Integer, Object> outputs = new HashMap<>();
      outputs.put(0, styledImage.getBuffer());
      return outputs;
    }
  }
}
