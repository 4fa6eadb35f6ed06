// Stand-in for TuSDK's paint editor: shows the picture and hands the edited one to its delegate on save.
package org.lasque.tusdkpulse.impl.components.paintdraw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.lasque.tusdkpulse.core.TuSdkResult;
import org.lasque.tusdkpulse.impl.activity.TuFilterResultFragment;
import org.lasque.tusdkpulse.modules.components.TuSdkComponentErrorListener;

public class TuEditPaintFragment extends TuFilterResultFragment {
    private TuEditPaintFragmentDelegate editDelegate;
    private final Path strokes = new Path();
    private final float[] last = new float[2];
    int brushColor = Color.RED;
    float brushWidth = 12f;
    float minDistance;

    /** Finger strokes on the picture are drawn in the brush colour, in picture coordinates. */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View surface = getSurfaceView();
        if (surface == null) return;
        surface.setOnTouchListener((v, event) -> {
            Matrix inverse = new Matrix();
            ((ImageView) v).getImageMatrix().invert(inverse);
            float[] point = {event.getX(), event.getY()};
            inverse.mapPoints(point);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                strokes.moveTo(point[0], point[1]);
            } else if (Math.hypot(point[0] - last[0], point[1] - last[1]) >= minDistance) {
                strokes.lineTo(point[0], point[1]);
            } else {
                return true;
            }
            last[0] = point[0];
            last[1] = point[1];
            return true;
        });
    }

    @Override
    protected Bitmap processImage(Bitmap source) {
        Bitmap out = source.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(brushColor);
        paint.setStrokeWidth(brushWidth);
        new Canvas(out).drawPath(strokes, paint);
        return out;
    }

    public void setDelegate(TuEditPaintFragmentDelegate delegate) {
        this.editDelegate = delegate;
    }

    @Override
    protected TuSdkComponentErrorListener errorListener() {
        return editDelegate != null ? editDelegate : super.errorListener();
    }

    @Override
    protected boolean notifyDelegateAsync(TuSdkResult result) {
        if (editDelegate == null) return super.notifyDelegateAsync(result);
        return editDelegate.onTuEditPaintFragmentEditedAsync(this, result);
    }

    @Override
    protected void notifyDelegate(TuSdkResult result) {
        if (editDelegate == null) super.notifyDelegate(result);
        else editDelegate.onTuEditPaintFragmentEdited(this, result);
    }

    public interface TuEditPaintFragmentDelegate extends TuSdkComponentErrorListener {
        void onTuEditPaintFragmentEdited(TuEditPaintFragment fragment, TuSdkResult result);

        boolean onTuEditPaintFragmentEditedAsync(TuEditPaintFragment fragment, TuSdkResult result);
    }
}
