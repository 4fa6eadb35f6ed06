// Stand-in for TensorFlow Lite's native interpreter: reads the model's input and output tensors from its file; with no kernels to run, it fills image outputs from input 0 (smoothed, posterised and outlined, or recoloured by a second, vector input) and vector outputs with the colours of the input image.
package org.tensorflow.lite;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Map;
import org.tensorflow.lite.schema.TensorType;
import org.tensorflow.lite.support.metadata.MetadataExtractor;

final class StandInInterpreter implements InterpreterApi {
  private final StandInTensor[] inputs;
  private final StandInTensor[] outputs;
  private Long lastDuration;

  StandInInterpreter(ByteBuffer model) {
    MetadataExtractor extractor;
    try {
      // A view of its own: reading moves a buffer's position, and the caller reads the model too.
      extractor = new MetadataExtractor(model.duplicate());
    } catch (IOException | RuntimeException e) {
      throw new IllegalArgumentException("Not a TensorFlow Lite model", e);
    }
    inputs = new StandInTensor[extractor.getInputTensorCount()];
    for (int i = 0; i < inputs.length; i++) {
      inputs[i] = new StandInTensor(i, dataType(extractor.getInputTensorType(i)),
          extractor.getInputTensorShape(i));
    }
    outputs = new StandInTensor[extractor.getOutputTensorCount()];
    for (int i = 0; i < outputs.length; i++) {
      outputs[i] = new StandInTensor(i, dataType(extractor.getOutputTensorType(i)),
          extractor.getOutputTensorShape(i));
    }
  }

  private static DataType dataType(byte type) {
    switch (type) {
      case TensorType.FLOAT32:
        return DataType.FLOAT32;
      case TensorType.UINT8:
        return DataType.UINT8;
      case TensorType.INT32:
        return DataType.INT32;
      default:
        // Only float32, uint8 and int32 tensors are accepted; TensorFlow Lite also handles other
        // types such as int8 and int64.
        throw new IllegalArgumentException("Tensor type " + type + " is not supported");
    }
  }

  @Override
  public void run(Object input, Object output) {
    runForMultipleInputsOutputs(new Object[] {input}, Map.of(0, output));
  }

  @Override
  public void runForMultipleInputsOutputs(Object[] in, Map<Integer, Object> out) {
    long start = System.nanoTime();
    if (in.length != inputs.length) {
      throw new IllegalArgumentException(
          "Model takes " + inputs.length + " inputs, got " + in.length);
    }
    float[][] values = new float[in.length][];
    for (int i = 0; i < in.length; i++) {
      values[i] = read(in[i], inputs[i]);
    }
    for (Map.Entry<Integer, Object> entry : out.entrySet()) {
      StandInTensor tensor = outputs[entry.getKey()];
      int[] shape = tensor.shape();
      float[] result;
      if (isImage(shape) && inputs.length > 0 && isImage(inputs[0].shape())) {
        float[] image = resample(values[0], inputs[0].shape(), shape);
        result = in.length > 1
            ? recolour(image, shape, values[1])
            : cartoon(image, shape);
      } else if (inputs.length > 0 && isImage(inputs[0].shape())) {
        result = colours(values[0], inputs[0].shape(), tensor.numElements());
      } else {
        // An output these rules cannot fill throws here, where TensorFlow Lite computes every
        // output from the model.
        throw new IllegalArgumentException("Output " + entry.getKey() + " has no rule");
      }
      write(result, entry.getValue(), tensor);
    }
    // The time covers reading, filling and writing the buffers, where TensorFlow Lite times the
    // native inference.
    lastDuration = System.nanoTime() - start;
  }

  private static boolean isImage(int[] shape) {
    return shape.length == 4 && shape[1] > 1 && shape[2] > 1 && shape[3] == 3;
  }

  private static float[] read(Object data, StandInTensor tensor) {
    if (!(data instanceof ByteBuffer)) {
      // Only ByteBuffers are read here, where TensorFlow Lite also takes Java arrays shaped like
      // the tensor.
      throw new IllegalArgumentException("Only ByteBuffer inputs are supported");
    }
    ByteBuffer source = (ByteBuffer) data;
    ByteBuffer buffer = source.duplicate().order(source.order());
    buffer.rewind();
    float[] values = new float[tensor.numElements()];
    if (buffer.remaining() < tensor.numBytes()) {
      throw new IllegalArgumentException("Input " + tensor.index() + " holds "
          + buffer.remaining() + " bytes, the model wants " + tensor.numBytes());
    }
    for (int i = 0; i < values.length; i++) {
      switch (tensor.dataType()) {
        case FLOAT32:
          values[i] = buffer.getFloat();
          break;
        case UINT8:
          values[i] = buffer.get() & 0xff;
          break;
        default:
          values[i] = buffer.getInt();
      }
    }
    return values;
  }

  private static void write(float[] values, Object data, StandInTensor tensor) {
    if (!(data instanceof ByteBuffer)) {
      throw new IllegalArgumentException("Only ByteBuffer outputs are supported");
    }
    ByteBuffer target = (ByteBuffer) data;
    // Writing through a duplicate leaves the caller's buffer position where it was; TensorFlow
    // Lite's own copy into a ByteBuffer advances it.
    ByteBuffer buffer = target.duplicate().order(target.order());
    buffer.rewind();
    for (float v : values) {
      switch (tensor.dataType()) {
        case FLOAT32:
          buffer.putFloat(v);
          break;
        case UINT8:
          buffer.put((byte) Math.max(0, Math.min(255, Math.round(v))));
          break;
        default:
          buffer.putInt(Math.round(v));
      }
    }
  }

  /** Nearest-neighbour resampling of an NHWC image to the output's height and width. */
  private static float[] resample(float[] src, int[] from, int[] to) {
    int h = from[1], w = from[2], oh = to[1], ow = to[2];
    float[] out = new float[oh * ow * 3];
    for (int y = 0; y < oh; y++) {
      int sy = Math.min(h - 1, y * h / oh);
      for (int x = 0; x < ow; x++) {
        int sx = Math.min(w - 1, x * w / ow);
        System.arraycopy(src, (sy * w + sx) * 3, out, (y * ow + x) * 3, 3);
      }
    }
    return out;
  }

  /** The lowest and highest value: outputs stay in the value range of the input image. */
  private static float[] range(float[] values) {
    float lo = Float.MAX_VALUE, hi = -Float.MAX_VALUE;
    for (float v : values) {
      lo = Math.min(lo, v);
      hi = Math.max(hi, v);
    }
    return new float[] {lo, hi > lo ? hi : lo + 1f};
  }

  private static float luminance(float[] t, int i) {
    return 0.299f * t[i] + 0.587f * t[i + 1] + 0.114f * t[i + 2];
  }

  private static float clamp(float v) {
    return Math.max(0f, Math.min(1f, v));
  }

  private static float[] normalise(float[] image, float[] range) {
    float[] t = new float[image.length];
    for (int i = 0; i < t.length; i++) {
      t[i] = (image[i] - range[0]) / (range[1] - range[0]);
    }
    return t;
  }

  private static float[] denormalise(float[] t, float[] range) {
    float[] out = new float[t.length];
    for (int i = 0; i < t.length; i++) {
      out[i] = range[0] + clamp(t[i]) * (range[1] - range[0]);
    }
    return out;
  }

  /** 3x3 box blur, colours posterised to six levels, dark lines where the brightness jumps. */
  private static float[] cartoon(float[] image, int[] shape) {
    int h = shape[1], w = shape[2];
    float[] range = range(image);
    float[] t = normalise(image, range);
    float[] blur = new float[t.length];
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        for (int c = 0; c < 3; c++) {
          float sum = 0;
          int n = 0;
          for (int dy = -1; dy <= 1; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
              int yy = y + dy, xx = x + dx;
              if (yy >= 0 && yy < h && xx >= 0 && xx < w) {
                sum += t[(yy * w + xx) * 3 + c];
                n++;
              }
            }
          }
          blur[(y * w + x) * 3 + c] = sum / n;
        }
      }
    }
    float[] out = new float[t.length];
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        int i = (y * w + x) * 3;
        float gx = x + 1 < w ? luminance(blur, i + 3) - luminance(blur, i) : 0f;
        float gy = y + 1 < h ? luminance(blur, i + w * 3) - luminance(blur, i) : 0f;
        boolean edge = Math.sqrt(gx * gx + gy * gy) > 0.12;
        for (int c = 0; c < 3; c++) {
          float level = Math.round(blur[i + c] * 5f) / 5f;
          out[i + c] = edge ? level * 0.25f : level;
        }
      }
    }
    return denormalise(out, range);
  }

  /**
   * Recolours the image with the palette a vector input carries (one colour per three values,
   * each in 0..1): each pixel takes the palette colour whose brightness rank matches its own.
   */
  private static float[] recolour(float[] image, int[] shape, float[] vector) {
    int k = vector.length / 3;
    if (k == 0) {
      return image.clone();
    }
    float[][] palette = new float[k][];
    for (int i = 0; i < k; i++) {
      palette[i] = new float[] {clamp(vector[i * 3]), clamp(vector[i * 3 + 1]),
          clamp(vector[i * 3 + 2])};
    }
    Arrays.sort(palette, (a, b) -> Float.compare(luminance(a, 0), luminance(b, 0)));
    float[] range = range(image);
    float[] t = normalise(image, range);
    float[] out = new float[t.length];
    for (int i = 0; i < t.length; i += 3) {
      float l = clamp(luminance(t, i));
      float[] p = palette[Math.round(l * (k - 1))];
      float shade = 0.6f + 0.8f * l;
      for (int c = 0; c < 3; c++) {
        out[i + c] = 0.35f * t[i + c] + 0.65f * p[c] * shade;
      }
    }
    return denormalise(out, range);
  }

  /**
   * The image's colours as a vector of n values: the mean colour (0..1 of the image's range) of
   * n / 3 cells laid row by row over the image, and the mean brightness in any value left over.
   */
  private static float[] colours(float[] image, int[] shape, int n) {
    int h = shape[1], w = shape[2];
    float[] t = normalise(image, range(image));
    int k = n / 3;
    int cols = Math.max(1, (int) Math.ceil(Math.sqrt(k)));
    int rows = Math.max(1, (k + cols - 1) / cols);
    float[] out = new float[n];
    for (int cell = 0; cell < k; cell++) {
      int r = cell / cols, c = cell % cols;
      int y0 = r * h / rows, y1 = Math.max(y0 + 1, (r + 1) * h / rows);
      int x0 = c * w / cols, x1 = Math.max(x0 + 1, (c + 1) * w / cols);
      float[] sum = new float[3];
      int count = 0;
      for (int y = y0; y < y1 && y < h; y++) {
        for (int x = x0; x < x1 && x < w; x++) {
          for (int ch = 0; ch < 3; ch++) {
            sum[ch] += t[(y * w + x) * 3 + ch];
          }
          count++;
        }
      }
      for (int ch = 0; ch < 3; ch++) {
        out[cell * 3 + ch] = count == 0 ? 0f : sum[ch] / count;
      }
    }
    float mean = 0;
    for (int i = 0; i < t.length; i += 3) {
      mean += luminance(t, i);
    }
    mean /= Math.max(1, t.length / 3);
    for (int i = k * 3; i < n; i++) {
      out[i] = mean;
    }
    return out;
  }

  @Override
  public void allocateTensors() {}

  @Override
  public void resizeInput(int index, int[] dims) {
    inputs[index].resize(dims);
  }

  @Override
  public void resizeInput(int index, int[] dims, boolean strict) {
    // strict is ignored and any new shape is taken; TensorFlow Lite's strict mode only lets
    // dimensions marked -1 in the signature change.
    inputs[index].resize(dims);
  }

  @Override
  public int getInputTensorCount() {
    return inputs.length;
  }

  @Override
  public int getInputIndex(String name) {
    // TensorFlow Lite finds the index from the tensor names in the model; here every name throws.
    throw new IllegalArgumentException("The stand-in runtime knows no tensor names: " + name);
  }

  @Override
  public Tensor getInputTensor(int index) {
    return inputs[index];
  }

  @Override
  public int getOutputTensorCount() {
    return outputs.length;
  }

  @Override
  public int getOutputIndex(String name) {
    // As for inputs, every name throws here.
    throw new IllegalArgumentException("The stand-in runtime knows no tensor names: " + name);
  }

  @Override
  public Tensor getOutputTensor(int index) {
    return outputs[index];
  }

  @Override
  public Long getLastNativeInferenceDurationNanoseconds() {
    return lastDuration;
  }

  @Override
  public void close() {}
}
