// Stand-in for TuSDK's photo list option: the photo list fragment to build.
package org.lasque.tusdkpulse.impl.components.album;

import org.lasque.tusdkpulse.impl.activity.TuFragmentOption;

public class TuPhotoListOption extends TuFragmentOption {
    public TuPhotoListFragment fragment() {
        return newFragment(TuPhotoListFragment.class);
    }
}
