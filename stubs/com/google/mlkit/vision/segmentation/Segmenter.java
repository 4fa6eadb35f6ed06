// Stand-in for ML Kit's selfie segmenter (the library is not served): with no model, it takes the colours along the image's border as background and scores each pixel by its colour distance from them, on a worker thread.
package com.google.mlkit.vision.segmentation;

import android.graphics.Bitmap;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Segmenter {
  private static final Executor WORKER = Executors.newSingleThreadExecutor(r -> {
    Thread thread = new Thread(r, "segmenter");
    thread.setDaemon(true);
    return thread;
  });

  Segmenter() {}

  public Task<SegmentationMask> process(InputImage image) {
    Bitmap bitmap = image.getBitmapInternal();
    if (bitmap == null) {
      return Tasks.forException(new IllegalArgumentException("Only bitmap images are supported"));
    }
    return Tasks.call(WORKER, () -> segment(bitmap));
  }

  static SegmentationMask segment(Bitmap bitmap) {
    int w = bitmap.getWidth(), h = bitmap.getHeight();
    int[] pixels = new int[w * h];
    bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

    // Background model: mean colour and spread of a border band one sixteenth of the size wide.
    int band = Math.max(1, Math.min(w, h) / 16);
    double[] sum = new double[3];
    int count = 0;
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        if (x < band || y < band || x >= w - band || y >= h - band) {
          int p = pixels[y * w + x];
          sum[0] += (p >> 16) & 0xff;
          sum[1] += (p >> 8) & 0xff;
          sum[2] += p & 0xff;
          count++;
        }
      }
    }
    double[] mean = {sum[0] / count, sum[1] / count, sum[2] / count};
    double spread = 0;
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        if (x < band || y < band || x >= w - band || y >= h - band) {
          spread += distance(pixels[y * w + x], mean);
        }
      }
    }
    spread /= count;

    // Confidence rises from 0 to 1 as the distance goes from just past the spread to 40 beyond.
    double low = spread * 1.5 + 10;
    double high = low + 40;
    ByteBuffer buffer = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder());
    for (int i = 0; i < pixels.length; i++) {
      double d = distance(pixels[i], mean);
      float confidence = (float) Math.max(0, Math.min(1, (d - low) / (high - low)));
      buffer.putFloat(confidence);
    }
    buffer.rewind();
    return new SegmentationMask(buffer, w, h);
  }

  private static double distance(int p, double[] mean) {
    double r = ((p >> 16) & 0xff) - mean[0];
    double g = ((p >> 8) & 0xff) - mean[1];
    double b = (p & 0xff) - mean[2];
    return Math.sqrt(r * r + g * g + b * b);
  }
}
