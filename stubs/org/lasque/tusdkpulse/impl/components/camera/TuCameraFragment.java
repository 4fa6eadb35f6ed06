// Stand-in for TuSDK's camera screen: no camera device here, so a shot is a dark frame of the preview's size, handed to the delegate.
package org.lasque.tusdkpulse.impl.components.camera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import org.lasque.tusdkpulse.core.ImageSqlInfo;
import org.lasque.tusdkpulse.core.TuSdkResult;
import org.lasque.tusdkpulse.geev2.resource.R;
import org.lasque.tusdkpulse.impl.activity.TuFragment;
import org.lasque.tusdkpulse.modules.components.TuSdkComponentErrorListener;

import java.io.IOException;

public class TuCameraFragment extends TuFragment {
    private TuCameraFragmentDelegate delegate;
    boolean saveToAlbum;
    private View preview;

    public TuCameraFragmentDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(TuCameraFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        preview = view.findViewById(R.id.lsq_cameraView);
        View capture = view.findViewById(R.id.lsq_captureButton);
        if (capture != null) capture.setOnClickListener(v -> captureImage());
        View close = view.findViewById(R.id.lsq_closeButton);
        if (close != null) close.setOnClickListener(v -> handleBackButton());
        View album = view.findViewById(R.id.lsq_albumPosterView);
        if (album != null) album.setOnClickListener(v -> {
            if (delegate != null) delegate.onTuAlbumDemand(this);
        });
    }

    public void captureImage() {
        int width = preview != null && preview.getWidth() > 0 ? preview.getWidth() : 640;
        int height = preview != null && preview.getHeight() > 0 ? preview.getHeight() : 480;
        // The shot is a blank black bitmap, and it falls back to 640 by 480 when the preview has
        // not been laid out yet. The TuSDK camera screen instead returns the photo that the device
        // camera took.
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        TuSdkResult result = new TuSdkResult();
        result.image = frame;
        hubStatus();
        if (saveToAlbum) {
            try {
                result.imageSqlInfo = new ImageSqlInfo(saveToAlbumFile(frame).getPath());
            } catch (IOException e) {
                if (delegate != null) delegate.onComponentError(this, result, new Error(e));
            }
        }
        if (delegate == null) return;
        if (!delegate.onTuCameraFragmentCapturedAsync(this, result)) delegate.onTuCameraFragmentCaptured(this, result);
    }

    public interface TuCameraFragmentDelegate extends TuSdkComponentErrorListener {
        void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result);

        boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result);

        void onTuAlbumDemand(TuCameraFragment fragment);
    }
}
