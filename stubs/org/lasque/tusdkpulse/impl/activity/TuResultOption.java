// Stand-in for TuSDK's editor option: builds the editor fragment; the preview and temp-file switches are kept as given.
package org.lasque.tusdkpulse.impl.activity;

public class TuResultOption<F extends TuFilterResultFragment> extends TuFragmentOption {
    private final Class<F> defaultClazz;
    private boolean autoRemoveTemp;
    private boolean showResultPreview;

    public TuResultOption(Class<F> defaultClazz) {
        this.defaultClazz = defaultClazz;
    }

    public void setAutoRemoveTemp(boolean autoRemoveTemp) {
        this.autoRemoveTemp = autoRemoveTemp;
    }

    public void setShowResultPreview(boolean showResultPreview) {
        this.showResultPreview = showResultPreview;
    }

    public F fragment() {
        return newFragment(defaultClazz);
    }
}
