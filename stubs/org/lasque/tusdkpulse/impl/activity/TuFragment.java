// Stand-in for TuSDK's base fragment: inflates the root layout it is given, shows a busy hub, and Back closes its screen.
package org.lasque.tusdkpulse.impl.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import org.lasque.tusdkpulse.geev2.resource.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TuFragment extends Fragment {
    private int rootViewLayoutId;
    private View hub;

    public int getRootViewLayoutId() {
        return rootViewLayoutId;
    }

    public void setRootViewLayoutId(int rootViewLayoutId) {
        this.rootViewLayoutId = rootViewLayoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootViewLayoutId != 0) return inflater.inflate(rootViewLayoutId, container, false);
        return buildDefaultView(inflater.getContext());
    }

    /** The view shown when no root layout was given. */
    protected View buildDefaultView(Context context) {
        return new FrameLayout(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(),
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        handleBackButton();
                    }
                });
        View back = view.findViewById(R.id.lsq_backButton);
        if (back != null) back.setOnClickListener(v -> handleBackButton());
    }

    /** Back returns to the previous SDK screen of this flow, else closes the flow's screen. */
    public void handleBackButton() {
        if (isAdded() && getParentFragmentManager().getBackStackEntryCount() > 0) {
            getParentFragmentManager().popBackStack();
        } else {
            dismissActivityWithAnim();
        }
    }

    public void dismissActivityWithAnim() {
        Activity activity = getActivity();
        if (activity != null) activity.finish();
    }

    public int getResColor(int id) {
        return ContextCompat.getColor(requireContext(), id);
    }

    /** Saves the picture as a JPEG in the app's pictures folder. */
    protected File saveToAlbumFile(Bitmap bitmap) throws IOException {
        File dir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "lsq_" + System.currentTimeMillis() + ".jpg");
        write(bitmap, file);
        return file;
    }

    public static void write(Bitmap bitmap, File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    /** Covers the screen with a busy indicator until hubDismissRightNow. */
    public void hubStatus() {
        if (hub != null || !(getView() instanceof ViewGroup)) return;
        hub = new ProgressBar(requireContext());
        ((ViewGroup) getView()).addView(hub);
    }

    public void hubDismissRightNow() {
        if (hub == null) return;
        ((ViewGroup) hub.getParent()).removeView(hub);
        hub = null;
    }
}
