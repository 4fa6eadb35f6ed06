// Stand-in for TuSDK's sticker editor option: builds the sticker editor.
package org.lasque.tusdkpulse.impl.components.sticker;

import org.lasque.tusdkpulse.impl.activity.TuResultOption;

public class TuEditStickerOption extends TuResultOption<TuEditStickerFragment> {
    public TuEditStickerOption() {
        super(TuEditStickerFragment.class);
    }
}
