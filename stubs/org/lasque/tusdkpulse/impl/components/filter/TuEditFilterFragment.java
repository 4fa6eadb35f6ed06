// Stand-in for TuSDK's filter editor: shows the picture and hands the edited one to its delegate on save.
package org.lasque.tusdkpulse.impl.components.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import org.lasque.tusdkpulse.core.TuSdkResult;
import org.lasque.tusdkpulse.impl.activity.TuFilterResultFragment;
import org.lasque.tusdkpulse.modules.components.TuSdkComponentErrorListener;

public class TuEditFilterFragment extends TuFilterResultFragment {
    private TuEditFilterFragmentDelegate editDelegate;

    public void setDelegate(TuEditFilterFragmentDelegate delegate) {
        this.editDelegate = delegate;
    }

    /** The filter: a black-and-white rendering of the picture. */
    @Override
    protected Bitmap processImage(Bitmap source) {
        ColorMatrix matrix = new ColorMatrix();
        // Every call gives the same grayscale result, whereas the TuSDK filter editor applies the
        // filter that the user picks from its list.
        matrix.setSaturation(0f);
        return withMatrix(source, matrix);
    }

    @Override
    protected TuSdkComponentErrorListener errorListener() {
        return editDelegate != null ? editDelegate : super.errorListener();
    }

    @Override
    protected boolean notifyDelegateAsync(TuSdkResult result) {
        if (editDelegate == null) return super.notifyDelegateAsync(result);
        return editDelegate.onTuEditFilterFragmentEditedAsync(this, result);
    }

    @Override
    protected void notifyDelegate(TuSdkResult result) {
        if (editDelegate == null) super.notifyDelegate(result);
        else editDelegate.onTuEditFilterFragmentEdited(this, result);
    }

    public interface TuEditFilterFragmentDelegate extends TuSdkComponentErrorListener {
        void onTuEditFilterFragmentEdited(TuEditFilterFragment fragment, TuSdkResult result);

        boolean onTuEditFilterFragmentEditedAsync(TuEditFilterFragment fragment, TuSdkResult result);
    }

    static Bitmap withMatrix(Bitmap source, ColorMatrix matrix) {
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(source, 0, 0, paint);
        return out;
    }
}
