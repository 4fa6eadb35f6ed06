// Stand-in for TuSDK's component result: the picture a component hands back, where it was saved, and the picked photos.
package org.lasque.tusdkpulse.core;

import android.graphics.Bitmap;

import java.io.File;
import java.util.List;

public class TuSdkResult {
    public Bitmap image;
    public ImageSqlInfo imageSqlInfo;
    public File imageFile;
    public List<ImageSqlInfo> images;

    @Override
    public String toString() {
        return "TuSdkResult{image=" + image + ", imageSqlInfo=" + imageSqlInfo + ", imageFile=" + imageFile
                + ", images=" + images + "}";
    }
}
