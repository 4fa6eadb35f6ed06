// Stand-in for TuSDK's filter editor option: builds the filter editor; the online-filter and history switches are kept as given.
package org.lasque.tusdkpulse.impl.components.filter;

import org.lasque.tusdkpulse.impl.activity.TuResultOption;

public class TuEditFilterOption extends TuResultOption<TuEditFilterFragment> {
    private boolean displayFiltersSubtitles;
    private boolean enableOnlineFilter;
    private boolean enableFiltersHistory;

    public TuEditFilterOption() {
        super(TuEditFilterFragment.class);
    }

    public void setDisplayFiltersSubtitles(boolean displayFiltersSubtitles) {
        this.displayFiltersSubtitles = displayFiltersSubtitles;
    }

    public void setEnableOnlineFilter(boolean enableOnlineFilter) {
        this.enableOnlineFilter = enableOnlineFilter;
    }

    public void setEnableFiltersHistory(boolean enableFiltersHistory) {
        this.enableFiltersHistory = enableFiltersHistory;
    }
}
