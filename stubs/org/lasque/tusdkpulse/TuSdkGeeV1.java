// Stand-in for TuSDK's component factory: the album, multi-pick album and multi-edit components.
package org.lasque.tusdkpulse;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import org.lasque.tusdkpulse.impl.components.TuAlbumComponent;
import org.lasque.tusdkpulse.impl.components.TuEditMultipleComponent;
import org.lasque.tusdkpulse.modules.components.TuSdkComponent;

public final class TuSdkGeeV1 {
    private TuSdkGeeV1() {
    }

    public static TuAlbumComponent albumCommponent(Activity activity, TuSdkComponent.LorviNiaComponentDelegate delegate) {
        return new TuAlbumComponent(activity, delegate, false);
    }

    public static TuAlbumComponent albumMultipleCommponent(Activity activity, TuSdkComponent.LorviNiaComponentDelegate delegate) {
        return new TuAlbumComponent(activity, delegate, true);
    }

    public static TuEditMultipleComponent editMultipleCommponent(Activity activity, TuSdkComponent.LorviNiaComponentDelegate delegate) {
        return new TuEditMultipleComponent(activity, delegate);
    }

    public static TuEditMultipleComponent editMultipleCommponent(Fragment fragment, TuSdkComponent.LorviNiaComponentDelegate delegate) {
        return new TuEditMultipleComponent(fragment.requireActivity(), delegate);
    }
}
