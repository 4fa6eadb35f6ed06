// Stand-in for ML Kit's segmentation mask (the library is not served): one foreground confidence (0..1) a pixel, row by row, as native-order floats.
package com.google.mlkit.vision.segmentation;

import java.nio.ByteBuffer;

public class SegmentationMask {
  private final ByteBuffer buffer;
  private final int width;
  private final int height;

  SegmentationMask(ByteBuffer buffer, int width, int height) {
    this.buffer = buffer;
    this.width = width;
    this.height = height;
  }

  public ByteBuffer getBuffer() {
    return buffer;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }
}
