// Stand-in for TuSDK's wipe-and-filter editor option: builds the editor; the brush settings are kept as given.
package org.lasque.tusdkpulse.impl.components.filter;

import org.lasque.tusdkpulse.impl.activity.TuResultOption;
import org.lasque.tusdkpulse.modules.view.widget.smudge.BrushSize;

public class TuEditWipeAndFilterOption extends TuResultOption<TuEditWipeAndFilterFragment> {
    private BrushSize.SizeType defaultBrushSize;
    private float brushStrength;

    public TuEditWipeAndFilterOption() {
        super(TuEditWipeAndFilterFragment.class);
    }

    public void setDefaultBrushSize(BrushSize.SizeType defaultBrushSize) {
        this.defaultBrushSize = defaultBrushSize;
    }

    public void setBrushStrength(float brushStrength) {
        this.brushStrength = brushStrength;
    }
}
