// Stand-in for TuSDK's photo record: the file path of a photo from the album or saved by an editor.
package org.lasque.tusdkpulse.core;

public class ImageSqlInfo {
    public String path;

    public ImageSqlInfo(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return "ImageSqlInfo{path=" + path + "}";
    }
}
