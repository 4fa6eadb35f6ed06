// Stand-in for TuSDK's cut region view: masks the edges around the picture's region with a colour.
package org.lasque.tusdkpulse.impl.components.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CutRegionView extends View {
    private final Paint paint = new Paint();
    private int edgeMaskColor = Color.BLACK;

    public CutRegionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getEdgeMaskColor() {
        return edgeMaskColor;
    }

    public void setEdgeMaskColor(int edgeMaskColor) {
        this.edgeMaskColor = edgeMaskColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight(), edge = Math.min(w, h) / 12;
        paint.setColor(edgeMaskColor);
        canvas.drawRect(0, 0, w, edge, paint);
        canvas.drawRect(0, h - edge, w, h, paint);
        canvas.drawRect(0, edge, edge, h - edge, paint);
        canvas.drawRect(w - edge, edge, w, h - edge, paint);
    }
}
