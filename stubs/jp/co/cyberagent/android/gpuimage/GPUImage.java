// Stand-in for GPUImage's OpenGL renderer (no GPU on this host): keeps the image it is given, binds no GL view, and renders by returning an unfiltered ARGB_8888 copy of the image.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import java.util.List;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImage {

  public enum ScaleType { CENTER_INSIDE, CENTER_CROP }

  public interface ResponseListener<T> {
    void response(T item);
  }

  private Bitmap currentBitmap;

  public GPUImage(Context context) {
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
