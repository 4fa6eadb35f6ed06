// Stand-in for TuSDK's camera option: builds the camera screen; saveToAlbum is honoured, the filter and capture switches are kept as given.
package org.lasque.tusdkpulse.impl.components.camera;

import org.lasque.tusdkpulse.impl.activity.TuFragmentOption;

public class TuCameraOption extends TuFragmentOption {
    private boolean saveToAlbum;
    private boolean enableFilters;
    private boolean showFilterDefault;
    private boolean enableFilterConfig;
    private boolean saveLastFilter;
    private boolean autoSelectGroupDefaultFilter;
    private boolean enableFiltersHistory;
    private boolean enableOnlineFilter;
    private boolean displayFiltersSubtitles;
    private boolean enableCaptureWithVolumeKeys;
    private boolean enableLongTouchCapture;
    private boolean enableFaceDetection;

    public boolean getSaveToAlbum() {
        return saveToAlbum;
    }

    public void setSaveToAlbum(boolean saveToAlbum) {
        this.saveToAlbum = saveToAlbum;
    }

    public boolean getEnableFilters() {
        return enableFilters;
    }

    public void setEnableFilters(boolean enableFilters) {
        this.enableFilters = enableFilters;
    }

    public boolean getShowFilterDefault() {
        return showFilterDefault;
    }

    public void setShowFilterDefault(boolean showFilterDefault) {
        this.showFilterDefault = showFilterDefault;
    }

    public boolean getEnableFilterConfig() {
        return enableFilterConfig;
    }

    public void setEnableFilterConfig(boolean enableFilterConfig) {
        this.enableFilterConfig = enableFilterConfig;
    }

    public boolean getSaveLastFilter() {
        return saveLastFilter;
    }

    public void setSaveLastFilter(boolean saveLastFilter) {
        this.saveLastFilter = saveLastFilter;
    }

    public boolean getAutoSelectGroupDefaultFilter() {
        return autoSelectGroupDefaultFilter;
    }

    public void setAutoSelectGroupDefaultFilter(boolean autoSelectGroupDefaultFilter) {
        this.autoSelectGroupDefaultFilter = autoSelectGroupDefaultFilter;
    }

    public boolean getEnableFiltersHistory() {
        return enableFiltersHistory;
    }

    public void setEnableFiltersHistory(boolean enableFiltersHistory) {
        this.enableFiltersHistory = enableFiltersHistory;
    }

    public boolean getEnableOnlineFilter() {
        return enableOnlineFilter;
    }

    public void setEnableOnlineFilter(boolean enableOnlineFilter) {
        this.enableOnlineFilter = enableOnlineFilter;
    }

    public boolean getDisplayFiltersSubtitles() {
        return displayFiltersSubtitles;
    }

    public void setDisplayFiltersSubtitles(boolean displayFiltersSubtitles) {
        this.displayFiltersSubtitles = displayFiltersSubtitles;
    }

    public boolean getEnableCaptureWithVolumeKeys() {
        return enableCaptureWithVolumeKeys;
    }

    public void setEnableCaptureWithVolumeKeys(boolean enableCaptureWithVolumeKeys) {
        this.enableCaptureWithVolumeKeys = enableCaptureWithVolumeKeys;
    }

    public boolean getEnableLongTouchCapture() {
        return enableLongTouchCapture;
    }

    public void setEnableLongTouchCapture(boolean enableLongTouchCapture) {
        this.enableLongTouchCapture = enableLongTouchCapture;
    }

    public boolean getEnableFaceDetection() {
        return enableFaceDetection;
    }

    public void setEnableFaceDetection(boolean enableFaceDetection) {
        this.enableFaceDetection = enableFaceDetection;
    }

    @SuppressWarnings("unchecked")
    public <T extends TuCameraFragment> T fragment() {
        TuCameraFragment fragment = newFragment(TuCameraFragment.class);
        // Only saveToAlbum reaches the fragment. The filter switches, volume-key and long-press
        // capture, and face detection are stored but never read, whereas in TuSDK these options
        // shape the camera screen they build.
        fragment.saveToAlbum = saveToAlbum;
        return (T) fragment;
    }
}
