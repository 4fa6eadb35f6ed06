// Stand-in for TuSDK's editor fragment base: shows the picture, and on save hands the edited picture to its delegate after saving it where asked.
package org.lasque.tusdkpulse.impl.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import org.lasque.tusdkpulse.core.ImageSqlInfo;
import org.lasque.tusdkpulse.core.TuSdkResult;
import org.lasque.tusdkpulse.geev2.resource.R;
import org.lasque.tusdkpulse.modules.components.TuSdkComponentErrorListener;

import java.io.File;
import java.io.IOException;

public class TuFilterResultFragment extends TuFragment {
    private Bitmap image;
    private boolean saveToTemp = true;
    private boolean saveToAlbum;
    private TuFilterResultFragmentDelegate delegate;
    private ImageView imageView;

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
        if (imageView != null) imageView.setImageBitmap(image);
    }

    public boolean isSaveToTemp() {
        return saveToTemp;
    }

    public void setSaveToTemp(boolean saveToTemp) {
        this.saveToTemp = saveToTemp;
    }

    public boolean isSaveToAlbum() {
        return saveToAlbum;
    }

    public void setSaveToAlbum(boolean saveToAlbum) {
        this.saveToAlbum = saveToAlbum;
    }

    public TuFilterResultFragmentDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(TuFilterResultFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    /** The view the picture is drawn on. */
    public View getSurfaceView() {
        return imageView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = view.findViewById(R.id.lsq_imageView);
        if (imageView != null) imageView.setImageBitmap(image);
        View complete = view.findViewById(R.id.lsq_completeButton);
        if (complete != null) complete.setOnClickListener(v -> handleCompleteButton());
        View cancel = view.findViewById(R.id.lsq_cancelButton);
        if (cancel != null) cancel.setOnClickListener(v -> handleBackButton());
    }

    /** The edit this editor makes to the picture; the base keeps it as it is. */
    protected Bitmap processImage(Bitmap source) {
        return source;
    }

    /** Save: the edited picture goes to the delegate, saved first unless the delegate takes it over. */
    public void handleCompleteButton() {
        if (image == null) {
            TuSdkComponentErrorListener listener = errorListener();
            if (listener != null) listener.onComponentError(this, null, new Error("No picture to edit"));
            return;
        }
        hubStatus();
        TuSdkResult result = new TuSdkResult();
        result.image = processImage(image);
        if (!notifyDelegateAsync(result)) asyncProcessingIfNeedSave(result);
        notifyDelegate(result);
    }

    protected TuSdkComponentErrorListener errorListener() {
        return delegate;
    }

    protected boolean notifyDelegateAsync(TuSdkResult result) {
        return delegate != null && delegate.onTuFilterResultFragmentEditedAsync(this, result);
    }

    protected void notifyDelegate(TuSdkResult result) {
        if (delegate != null) delegate.onTuFilterResultFragmentEdited(this, result);
    }

    /** Writes the picture to the app's pictures folder and/or a temporary file, as switched on. */
    protected void asyncProcessingIfNeedSave(TuSdkResult result) {
        try {
            if (saveToAlbum) result.imageSqlInfo = new ImageSqlInfo(saveToAlbumFile(result.image).getPath());
            if (saveToTemp) {
                File file = File.createTempFile("lsq_", ".jpg", requireContext().getCacheDir());
                write(result.image, file);
                result.imageFile = file;
            }
        } catch (IOException e) {
            TuSdkComponentErrorListener listener = errorListener();
            if (listener != null) listener.onComponentError(this, result, new Error(e));
        }
    }

    public interface TuFilterResultFragmentDelegate extends TuSdkComponentErrorListener {
        void onTuFilterResultFragmentEdited(TuFilterResultFragment fragment, TuSdkResult result);

        boolean onTuFilterResultFragmentEditedAsync(TuFilterResultFragment fragment, TuSdkResult result);
    }
}
