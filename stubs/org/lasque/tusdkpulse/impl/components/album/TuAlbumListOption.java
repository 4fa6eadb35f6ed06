// Stand-in for TuSDK's album list option: the album list fragment to build and how many photos may be picked.
package org.lasque.tusdkpulse.impl.components.album;

import org.lasque.tusdkpulse.impl.activity.TuFragmentOption;

public class TuAlbumListOption extends TuFragmentOption {
    private int maxSelection;

    public int getMaxSelection() {
        return maxSelection;
    }

    public void setMaxSelection(int maxSelection) {
        this.maxSelection = maxSelection;
    }

    public TuAlbumListFragment fragment() {
        return newFragment(TuAlbumListFragment.class);
    }
}
