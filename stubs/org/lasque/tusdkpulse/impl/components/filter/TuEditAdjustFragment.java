// Stand-in for TuSDK's adjust editor: shows the picture and hands a brightened, higher-contrast one to its delegate on save.
package org.lasque.tusdkpulse.impl.components.filter;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

import org.lasque.tusdkpulse.impl.activity.TuFilterResultFragment;

public class TuEditAdjustFragment extends TuFilterResultFragment {
    @Override
    protected Bitmap processImage(Bitmap source) {
        float contrast = 1.1f, brightness = 10f;
        ColorMatrix matrix = new ColorMatrix(new float[]{
                contrast, 0, 0, 0, brightness,
                0, contrast, 0, 0, brightness,
                0, 0, contrast, 0, brightness,
                0, 0, 0, 1, 0});
        return TuEditFilterFragment.withMatrix(source, matrix);
    }
}
