// Stand-in for GPUImage's OpenGL renderer (no GPU on this host): keeps the image it is given, binds no GL view, and renders by returning an unfiltered ARGB_8888 copy of the image.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import java.io.File;
import java.io.InputStream;
import java.util.List;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import jp.co.cyberagent.android.gpuimage.util.Rotation;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImage {

  public enum ScaleType { CENTER_INSIDE, CENTER_CROP }

  public interface ResponseListener<T> {
    void response(T item);
  }

  private Bitmap currentBitmap;
  private Context context;
  private int backgroundColor = Color.BLACK;
  /** The GPUImage whose GL thread task is running; its frame is what GPUImageNativeLibrary reads. */
  private static GPUImage readingFrame;

  public GPUImage(Context context) {
    this.context = context;
  }

  /** The view gets a renderer that draws nothing, so it can be asked to render and paused. */
  public void setGLSurfaceView(GLSurfaceView view) {
    view.setEGLContextClientVersion(2);
    view.setRenderer(new GLSurfaceView.Renderer() {
      @Override public void onSurfaceCreated(GL10 gl, EGLConfig config) {}
      @Override public void onSurfaceChanged(GL10 gl, int width, int height) {}
      @Override public void onDrawFrame(GL10 gl) {}
    });
    view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
  }

  public void setBackgroundColor(float red, float green, float blue) {
    backgroundColor = Color.rgb(red, green, blue);
  }

  /** Kept for the view; rendering does not turn the image. */
  public void setRotation(Rotation rotation) {
  }

  /** Runs the task at once on the calling thread, with this image's frame readable meanwhile. */
  public void runOnGLThread(Runnable runnable) {
    synchronized (GPUImage.class) {
      readingFrame = this;
      try {
        runnable.run();
      } finally {
        readingFrame = null;
      }
    }
  }

  /** Draws the frame being read (the rendered image centred inside, on the background) into the bitmap. */
  static void readFrame(Bitmap target) {
    GPUImage image = readingFrame;
    int tw = target.getWidth();
    int th = target.getHeight();
    int[] pixels = new int[tw * th];
    java.util.Arrays.fill(pixels, image == null ? Color.BLACK : image.backgroundColor);
    if (image != null && image.currentBitmap != null) {
      Bitmap frame = image.getBitmapWithFilterApplied();
      int fw = frame.getWidth();
      int fh = frame.getHeight();
      int[] source = new int[fw * fh];
      frame.getPixels(source, 0, fw, 0, 0, fw, fh);
      float scale = Math.min(tw / (float) fw, th / (float) fh);
      int w = Math.max(1, Math.round(fw * scale));
      int h = Math.max(1, Math.round(fh * scale));
      int left = (tw - w) / 2;
      int top = (th - h) / 2;
      for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) {
          pixels[(top + y) * tw + left + x] = source[(y * fh / h) * fw + x * fw / w];
        }
      }
    }
    target.setPixels(pixels, 0, tw, 0, 0, tw, th);
  }

  public void setImage(Uri uri) {
    try (InputStream in = context.getContentResolver().openInputStream(uri)) {
      setImage(BitmapFactory.decodeStream(in));
    } catch (java.io.IOException e) {
      throw new IllegalArgumentException(e);
    }
  }

  public void setImage(File file) {
    setImage(BitmapFactory.decodeFile(file.getAbsolutePath()));
  }

  /** No renderer is attached, so the view draws nothing over what lies beneath it. */
  public void setGLTextureView(GLTextureView view) {
  }

  public void setScaleType(ScaleType scaleType) {
  }

  /** The filter's settings are kept by the filter itself; rendering does not apply them. */
  public void setFilter(GPUImageFilter filter) {
  }

  public void setImage(Bitmap bitmap) {
    currentBitmap = bitmap;
  }

  public void requestRender() {
  }

  public void deleteImage() {
    currentBitmap = null;
  }

  public Bitmap getBitmapWithFilterApplied() {
    return getBitmapWithFilterApplied(currentBitmap);
  }

  public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
    return render(bitmap);
  }

  /** Calls back once per filter, in order, on the calling thread. */
  public static void getBitmapForMultipleFilters(
      Bitmap bitmap, List<GPUImageFilter> filters, ResponseListener<Bitmap> listener) {
    for (GPUImageFilter ignored : filters) {
      listener.response(render(bitmap));
    }
  }

  private static Bitmap render(Bitmap bitmap) {
    return bitmap.copy(Bitmap.Config.ARGB_8888, true);
  }
}
