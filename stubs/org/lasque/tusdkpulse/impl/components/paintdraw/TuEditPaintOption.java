// Stand-in for TuSDK's paint editor option: builds the paint editor with the first brush colour and the brush width.
package org.lasque.tusdkpulse.impl.components.paintdraw;

import android.graphics.Color;

import org.lasque.tusdkpulse.impl.activity.TuResultOption;
import org.lasque.tusdkpulse.modules.view.widget.smudge.BrushSize;

import java.util.List;

public class TuEditPaintOption extends TuResultOption<TuEditPaintFragment> {
    private float brushScale = 1f;
    private BrushSize.SizeType defaultBrushSize = BrushSize.SizeType.MediumBrush;
    private List<String> brushGroup;
    private float minDistance;
    private boolean saveLastBrush;

    public TuEditPaintOption() {
        super(TuEditPaintFragment.class);
    }

    public void setBrushScale(float brushScale) {
        this.brushScale = brushScale;
    }

    public void setDefaultBrushSize(BrushSize.SizeType defaultBrushSize) {
        this.defaultBrushSize = defaultBrushSize;
    }

    public void setBrushGroup(List<String> brushGroup) {
        this.brushGroup = brushGroup;
    }

    public void setMinDistance(float minDistance) {
        this.minDistance = minDistance;
    }

    public void setSaveLastBrush(boolean saveLastBrush) {
        this.saveLastBrush = saveLastBrush;
    }

    @Override
    public TuEditPaintFragment fragment() {
        TuEditPaintFragment fragment = super.fragment();
        if (brushGroup != null && !brushGroup.isEmpty()) fragment.brushColor = Color.parseColor(brushGroup.get(0));
        fragment.brushWidth = defaultBrushSize.width * brushScale;
        fragment.minDistance = minDistance;
        return fragment;
    }
}
