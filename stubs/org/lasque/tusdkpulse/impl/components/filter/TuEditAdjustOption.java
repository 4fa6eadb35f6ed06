// Stand-in for TuSDK's adjust editor option: builds the adjust editor.
package org.lasque.tusdkpulse.impl.components.filter;

import org.lasque.tusdkpulse.impl.activity.TuResultOption;

public class TuEditAdjustOption extends TuResultOption<TuEditAdjustFragment> {
    public TuEditAdjustOption() {
        super(TuEditAdjustFragment.class);
    }
}
