// Stand-in for TuSDK's multi-edit screen: shows the picture with one button per editor; each editor's result replaces the picture, and save hands it on.
package org.lasque.tusdkpulse.impl.components.edit;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.lasque.tusdkpulse.core.ImageSqlInfo;
import org.lasque.tusdkpulse.core.TuSdkResult;
import org.lasque.tusdkpulse.geev2.resource.R;
import org.lasque.tusdkpulse.impl.activity.TuFilterResultFragment;
import org.lasque.tusdkpulse.impl.activity.TuFragment;
import org.lasque.tusdkpulse.impl.activity.TuResultOption;

import java.util.LinkedHashMap;
import java.util.Map;

public class TuEditMultipleFragment extends TuFilterResultFragment {
    private final Map<String, TuResultOption<?>> editors = new LinkedHashMap<>();
    private ImageSqlInfo imageSqlInfo;

    public void addEditor(String name, TuResultOption<?> option) {
        editors.put(name, option);
    }

    public void setImageSqlInfo(ImageSqlInfo imageSqlInfo) {
        this.imageSqlInfo = imageSqlInfo;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getImage() == null && imageSqlInfo != null) setImage(BitmapFactory.decodeFile(imageSqlInfo.path));
        super.onViewCreated(view, savedInstanceState);
        ViewGroup actions = view.findViewById(R.id.lsq_actions_wrapview);
        if (actions == null) return;
        for (Map.Entry<String, TuResultOption<?>> editor : editors.entrySet()) {
            Button button = new Button(requireContext());
            button.setText(editor.getKey());
            button.setOnClickListener(v -> openEditor(editor.getValue()));
            actions.addView(button);
        }
    }

    private void openEditor(TuResultOption<?> option) {
        TuFilterResultFragment editor = option.fragment();
        editor.setImage(getImage());
        editor.setDelegate(new TuFilterResultFragmentDelegate() {
            @Override
            public void onTuFilterResultFragmentEdited(TuFilterResultFragment fragment, TuSdkResult result) {
                setImage(result.image);
                fragment.getParentFragmentManager().popBackStack();
            }

            @Override
            public boolean onTuFilterResultFragmentEditedAsync(TuFilterResultFragment fragment, TuSdkResult result) {
                return true;
            }

            @Override
            public void onComponentError(TuFragment fragment, TuSdkResult result, Error error) {
                if (getDelegate() != null) getDelegate().onComponentError(fragment, result, error);
            }
        });
        getParentFragmentManager().beginTransaction()
                .replace(((View) requireView().getParent()).getId(), editor)
                .addToBackStack(null)
                .commit();
    }
}
