// Stand-in for TuSDK's multi-edit component: opens the multi-edit screen over a picture and hands the saved picture to the delegate.
package org.lasque.tusdkpulse.impl.components;

import android.app.Activity;
import android.graphics.Bitmap;

import org.lasque.tusdkpulse.core.ImageSqlInfo;
import org.lasque.tusdkpulse.core.TuSdkResult;
import org.lasque.tusdkpulse.impl.activity.TuFilterResultFragment;
import org.lasque.tusdkpulse.impl.activity.TuFragment;
import org.lasque.tusdkpulse.impl.activity.TuResultOption;
import org.lasque.tusdkpulse.impl.components.edit.TuEditApertureFragment;
import org.lasque.tusdkpulse.impl.components.edit.TuEditCuterFragment;
import org.lasque.tusdkpulse.impl.components.edit.TuEditHDRFragment;
import org.lasque.tusdkpulse.impl.components.edit.TuEditHolyLightFragment;
import org.lasque.tusdkpulse.impl.components.edit.TuEditMultipleFragment;
import org.lasque.tusdkpulse.impl.components.edit.TuEditSharpnessFragment;
import org.lasque.tusdkpulse.impl.components.edit.TuEditSkinFragment;
import org.lasque.tusdkpulse.impl.components.edit.TuEditSmudgeFragment;
import org.lasque.tusdkpulse.impl.components.edit.TuEditTextFragment;
import org.lasque.tusdkpulse.impl.components.edit.TuEditVignetteFragment;
import org.lasque.tusdkpulse.impl.components.filter.TuEditAdjustOption;
import org.lasque.tusdkpulse.impl.components.filter.TuEditFilterOption;
import org.lasque.tusdkpulse.impl.components.filter.TuEditWipeAndFilterOption;
import org.lasque.tusdkpulse.impl.components.paintdraw.TuEditPaintOption;
import org.lasque.tusdkpulse.impl.components.sticker.TuEditStickerOption;
import org.lasque.tusdkpulse.modules.components.TuSdkComponent;
import org.lasque.tusdkpulse.modules.components.TuSdkHelperComponent;

import java.io.File;

public class TuEditMultipleComponent extends TuSdkComponent {
    private final TuEditMultipleComponentOption option = new TuEditMultipleComponentOption();
    private Bitmap image;
    private ImageSqlInfo imageSqlInfo;
    private File tempFilePath;
    private boolean autoDismissWhenCompleted;

    public TuEditMultipleComponent(Activity activity, LorviNiaComponentDelegate delegate) {
        super(activity, delegate);
    }

    public TuEditMultipleComponentOption componentOption() {
        return option;
    }

    public TuEditMultipleComponent setImage(Bitmap image) {
        this.image = image;
        return this;
    }

    public TuEditMultipleComponent setImageSqlInfo(ImageSqlInfo imageSqlInfo) {
        this.imageSqlInfo = imageSqlInfo;
        return this;
    }

    /** The file the saved picture is written to, else a new temporary file. */
    public TuEditMultipleComponent setTempFilePath(File tempFilePath) {
        this.tempFilePath = tempFilePath;
        return this;
    }

    public TuEditMultipleComponent setAutoDismissWhenCompleted(boolean autoDismissWhenCompleted) {
        this.autoDismissWhenCompleted = autoDismissWhenCompleted;
        return this;
    }

    @Override
    public void showComponent() {
        TuEditMultipleFragment fragment = option.editMultipleOption().fragment();
        fragment.setImage(image);
        fragment.setImageSqlInfo(imageSqlInfo);
        option.addEditors(fragment);
        fragment.setDelegate(new TuFilterResultFragment.TuFilterResultFragmentDelegate() {
            @Override
            public void onTuFilterResultFragmentEdited(TuFilterResultFragment edited, TuSdkResult result) {
                if (result.imageSqlInfo == null) result.imageSqlInfo = imageSqlInfo;
                notifyResult(result, null, edited);
                if (autoDismissWhenCompleted) edited.dismissActivityWithAnim();
            }

            @Override
            public boolean onTuFilterResultFragmentEditedAsync(TuFilterResultFragment edited, TuSdkResult result) {
                if (tempFilePath == null) return false;
                try {
                    TuFragment.write(result.image, tempFilePath);
                    result.imageFile = tempFilePath;
                } catch (java.io.IOException e) {
                    onComponentError(edited, result, new Error(e));
                }
                return true;
            }

            @Override
            public void onComponentError(TuFragment edited, TuSdkResult result, Error error) {
                notifyResult(result, error, edited);
            }
        });
        new TuSdkHelperComponent(activity).presentModalNavigationActivity(fragment, true);
    }

    public static class TuEditMultipleComponentOption {
        private final TuResultOption<TuEditMultipleFragment> editMultipleOption = new TuResultOption<>(TuEditMultipleFragment.class);
        private final TuEditStickerOption editStickerOption = new TuEditStickerOption();
        private final TuResultOption<TuEditTextFragment> editTextOption = new TuResultOption<>(TuEditTextFragment.class);
        private final TuEditFilterOption editFilterOption = new TuEditFilterOption();
        private final TuResultOption<TuEditSkinFragment> editSkinOption = new TuResultOption<>(TuEditSkinFragment.class);
        private final TuResultOption<TuEditCuterFragment> editCuterOption = new TuResultOption<>(TuEditCuterFragment.class);
        private final TuResultOption<TuEditSmudgeFragment> editSmudgeOption = new TuResultOption<>(TuEditSmudgeFragment.class);
        private final TuEditPaintOption editPaintOption = new TuEditPaintOption();
        private final TuEditAdjustOption editAdjustOption = new TuEditAdjustOption();
        private final TuEditWipeAndFilterOption editWipeAndFilterOption = new TuEditWipeAndFilterOption();
        private final TuResultOption<TuEditApertureFragment> editApertureOption = new TuResultOption<>(TuEditApertureFragment.class);
        private final TuResultOption<TuEditHDRFragment> editHDROption = new TuResultOption<>(TuEditHDRFragment.class);
        private final TuResultOption<TuEditHolyLightFragment> editHolyLightOption = new TuResultOption<>(TuEditHolyLightFragment.class);
        private final TuResultOption<TuEditVignetteFragment> editVignetteOption = new TuResultOption<>(TuEditVignetteFragment.class);
        private final TuResultOption<TuEditSharpnessFragment> editSharpnessOption = new TuResultOption<>(TuEditSharpnessFragment.class);

        void addEditors(TuEditMultipleFragment fragment) {
            fragment.addEditor("Sticker", editStickerOption);
            fragment.addEditor("Text", editTextOption);
            fragment.addEditor("Filter", editFilterOption);
            fragment.addEditor("Skin", editSkinOption);
            fragment.addEditor("Crop", editCuterOption);
            fragment.addEditor("Smudge", editSmudgeOption);
            fragment.addEditor("Paint", editPaintOption);
            fragment.addEditor("Adjust", editAdjustOption);
            fragment.addEditor("Wipe", editWipeAndFilterOption);
            fragment.addEditor("Aperture", editApertureOption);
            fragment.addEditor("HDR", editHDROption);
            fragment.addEditor("Holy light", editHolyLightOption);
            fragment.addEditor("Vignette", editVignetteOption);
            fragment.addEditor("Sharpness", editSharpnessOption);
        }

        public TuResultOption<TuEditMultipleFragment> editMultipleOption() { return editMultipleOption; }
        public TuEditStickerOption editStickerOption() { return editStickerOption; }
        public TuResultOption<TuEditTextFragment> editTextOption() { return editTextOption; }
        public TuEditFilterOption editFilterOption() { return editFilterOption; }
        public TuResultOption<TuEditSkinFragment> editSkinOption() { return editSkinOption; }
        public TuResultOption<TuEditCuterFragment> editCuterOption() { return editCuterOption; }
        public TuResultOption<TuEditSmudgeFragment> editSmudgeOption() { return editSmudgeOption; }
        public TuEditPaintOption editPaintOption() { return editPaintOption; }
        public TuEditAdjustOption editAdjustOption() { return editAdjustOption; }
        public TuEditWipeAndFilterOption editWipeAndFilterOption() { return editWipeAndFilterOption; }
        public TuResultOption<TuEditApertureFragment> editApertureOption() { return editApertureOption; }
        public TuResultOption<TuEditHDRFragment> editHDROption() { return editHDROption; }
        public TuResultOption<TuEditHolyLightFragment> editHolyLightOption() { return editHolyLightOption; }
        public TuResultOption<TuEditVignetteFragment> editVignetteOption() { return editVignetteOption; }
        public TuResultOption<TuEditSharpnessFragment> editSharpnessOption() { return editSharpnessOption; }
    }
}
