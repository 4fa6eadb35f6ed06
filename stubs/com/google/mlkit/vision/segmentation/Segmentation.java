// Stand-in for ML Kit's selfie segmentation entry point (the library is not served): hands out a Segmenter.
package com.google.mlkit.vision.segmentation;

import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;

public final class Segmentation {
  private Segmentation() {}

  public static Segmenter getClient(SelfieSegmenterOptions options) {
    return new Segmenter();
  }
}
