// Stand-in for TuSDK's brush size: the brush widths a paint or wipe editor starts with.
package org.lasque.tusdkpulse.modules.view.widget.smudge;

public final class BrushSize {
    private BrushSize() {
    }

    public enum SizeType {
        SmallBrush(6f), MediumBrush(12f), LargeBrush(24f);

        public final float width;

        SizeType(float width) {
            this.width = width;
        }
    }
}
