/*
 * Runs the bundled cartoon_gan_model.tflite model on one image. The constructor loads the model
 * and builds two image pipelines; process(TensorImage) resizes and normalizes the input, allocates
 * an Outputs holder sized to output tensor 0 and runs the model into it. The Outputs getters then
 * turn the float result back into 8-bit pixels. Call close() to release the model.
 */
package com.gartadex.lr.ml;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.tensorflow.lite.DataType;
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

public final class CartoonGanModel {
  private final Model model;

  private int sourceImageHeight;

  private int sourceImageWidth;

  private int cartoonizedImageHeight;

  private int cartoonizedImageWidth;

  private final ImageProcessor sourceImageProcessor;

  private final ImageProcessor cartoonizedImagePostProcessor;

  private CartoonGanModel(Context context, final Model.Options options) throws IOException {

    // Loads the model from the app's assets; a missing or unreadable file surfaces as the declared
    // IOException.
    model = Model.createModel(context, "cartoon_gan_model.tflite", options);
    // Parses the model metadata; fails early on a malformed model file.
    new MetadataExtractor(model.getData());

    // NormalizeOp computes (x - 127.5) / 127.5, so pixel value 0 becomes -1.0, 127.5 becomes 0 and
    // 255 becomes 1.0; the image is first scaled to 224 by 224, ignoring aspect ratio.
    sourceImageProcessor = new ImageProcessor.Builder()
        .add(new ResizeOp(224, 224, ResizeOp.ResizeMethod.NEAREST_NEIGHBOR))
        .add(new NormalizeOp(new float[] {127.5f}, new float[] {127.5f}))
        .add(new QuantizeOp(0f, 0f))
        .add(new CastOp(DataType.FLOAT32))
        .build();
    // Undoes the input scaling: (x - (-1)) / 0.00784313 maps -1.0 to 0 and 1.0 to about 255, and
    // the UINT8 cast then yields byte pixels.
    cartoonizedImagePostProcessor = new ImageProcessor.Builder()
        .add(new DequantizeOp(0f, 0f))
        .add(new NormalizeOp(new float[] {-1.0f}, new float[] {0.00784313f}))
        .add(new CastOp(DataType.UINT8))
        .build();
  }
  public static CartoonGanModel newInstance(Context context) throws IOException {
    return new CartoonGanModel(context, new Model.Options.Builder().build());
  }
  public static CartoonGanModel newInstance(Context context, final Model.Options options)
      throws IOException {
    return new CartoonGanModel(context, options);
  }
  /**
   * Records the caller's image size before source_image is replaced by its 224 by 224 processed
   * copy.
   */
  public Outputs process(TensorImage source_image) {
    sourceImageHeight = source_image.getHeight();
    sourceImageWidth = source_image.getWidth();
    source_image = sourceImageProcessor.process(source_image);
    Outputs outputs = new Outputs(model);
    model.run(new Object[] {source_image.getBuffer()}, outputs.getBuffer());
    return outputs;
  }
  public void close() {
    model.close();
  }
  /**
   * Skips all preprocessing, so the buffer must already hold float values in the model's input
   * shape and range.
   */
  public Outputs process(TensorBuffer source_imageFeature) {
    Outputs outputs = new Outputs(model);
    model.run(new Object[] {source_imageFeature.getBuffer()}, outputs.getBuffer());
    return outputs;
  }
  /**
   * Not static, so its getters can reach the enclosing object's post-processor.
   */
  public class Outputs {
    private TensorImage cartoonizedImage;

    private Outputs(Model model) {
      cartoonizedImage = new TensorImage(DataType.FLOAT32);
      cartoonizedImage.load(
          TensorBuffer.createFixedSize(model.getOutputTensorShape(0), DataType.FLOAT32));
    }
    public TensorImage getCartoonizedImageAsTensorImage() {
      return cartoonizedImagePostProcessor.process(cartoonizedImage);
    }
    public TensorBuffer getCartoonizedImageAsTensorBuffer() {
      return cartoonizedImagePostProcessor.process(cartoonizedImage).getTensorBuffer();
    }
    private Map<Integer, Object> getBuffer() {
      Map<Integer, Object> outputs = new HashMap<>();
      outputs.put(0, cartoonizedImage.getBuffer());
      return outputs;
    }
  }
}
