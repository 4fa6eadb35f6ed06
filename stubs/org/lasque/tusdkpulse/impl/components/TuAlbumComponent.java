// Stand-in for TuSDK's album component: album list, then the album's photos; the picked photo goes to the delegate.
package org.lasque.tusdkpulse.impl.components;

import android.app.Activity;

import org.lasque.tusdkpulse.core.ImageSqlInfo;
import org.lasque.tusdkpulse.core.TuSdkResult;
import org.lasque.tusdkpulse.impl.components.album.TuAlbumListFragment;
import org.lasque.tusdkpulse.impl.components.album.TuAlbumListOption;
import org.lasque.tusdkpulse.impl.components.album.TuPhotoListFragment;
import org.lasque.tusdkpulse.impl.components.album.TuPhotoListOption;
import org.lasque.tusdkpulse.modules.components.TuSdkComponent;
import org.lasque.tusdkpulse.modules.components.TuSdkHelperComponent;

import java.util.ArrayList;
import java.util.List;

public class TuAlbumComponent extends TuSdkComponent {
    private final TuAlbumComponentOption option = new TuAlbumComponentOption();
    private final boolean multiple;

    public TuAlbumComponent(Activity activity, LorviNiaComponentDelegate delegate, boolean multiple) {
        super(activity, delegate);
        this.multiple = multiple;
    }

    public TuAlbumComponentOption componentOption() {
        return option;
    }

    @Override
    public void showComponent() {
        TuAlbumListFragment albums = option.albumListOption().fragment();
        albums.setListener((fragment, album) -> {
            TuPhotoListFragment photos = option.photoListOption().fragment();
            photos.setPhotos(album.name, album.paths, multiple ? option.albumListOption().getMaxSelection() : 0);
            photos.setListener(this::finish);
            fragment.getParentFragmentManager().beginTransaction()
                    .replace(android.R.id.content, photos)
                    .addToBackStack(null)
                    .commit();
        });
        new TuSdkHelperComponent(activity).presentModalNavigationActivity(albums, true);
    }

    private void finish(TuPhotoListFragment fragment, List<String> paths) {
        TuSdkResult result = new TuSdkResult();
        if (multiple) {
            result.images = new ArrayList<>();
            for (String path : paths) result.images.add(new ImageSqlInfo(path));
        } else {
            result.imageSqlInfo = new ImageSqlInfo(paths.get(0));
        }
        notifyResult(result, null, fragment);
    }

    public static class TuAlbumComponentOption {
        private final TuAlbumListOption albumListOption = new TuAlbumListOption();
        private final TuPhotoListOption photoListOption = new TuPhotoListOption();

        public TuAlbumListOption albumListOption() {
            return albumListOption;
        }

        public TuPhotoListOption photoListOption() {
            return photoListOption;
        }
    }
}
