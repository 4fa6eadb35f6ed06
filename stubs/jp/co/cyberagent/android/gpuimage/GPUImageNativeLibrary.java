// Stand-in for GPUImage's native helper (no native library on this host): adjustBitmap reads the frame being rendered into the bitmap.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageNativeLibrary {

  /** Called on the GL thread by GPUImageView.capture(). */
  public static void adjustBitmap(Bitmap bitmap) {
    GPUImage.readFrame(bitmap);
  }
}
