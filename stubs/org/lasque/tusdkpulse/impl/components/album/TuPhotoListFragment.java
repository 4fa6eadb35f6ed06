// Stand-in for TuSDK's photo list: shows an album's photos in a grid; a tap picks one, or toggles it when several may be picked.
package org.lasque.tusdkpulse.impl.components.album;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.lasque.tusdkpulse.geev2.resource.R;
import org.lasque.tusdkpulse.impl.activity.TuFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TuPhotoListFragment extends TuFragment {
    private int headerLayoutId;
    private int cellLayoutId;
    private String title = "";
    private List<String> paths = new ArrayList<>();
    private int maxSelection;
    private final Set<String> selected = new LinkedHashSet<>();
    private PhotoListener listener;

    public int getHeaderLayoutId() {
        return headerLayoutId;
    }

    public void setHeaderLayoutId(int headerLayoutId) {
        this.headerLayoutId = headerLayoutId;
    }

    public int getCellLayoutId() {
        return cellLayoutId;
    }

    public void setCellLayoutId(int cellLayoutId) {
        this.cellLayoutId = cellLayoutId;
    }

    /** The album to show; maxSelection 0 picks one photo per tap. */
    public void setPhotos(String title, List<String> paths, int maxSelection) {
        this.title = title;
        this.paths = paths;
        this.maxSelection = maxSelection;
    }

    public void setListener(PhotoListener listener) {
        this.listener = listener;
    }

    @Override
    protected View buildDefaultView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout head = new FrameLayout(context);
        head.setId(R.id.lsq_headWrap);
        root.addView(head);
        Button done = new Button(context);
        done.setId(R.id.lsq_doneButton);
        done.setText(android.R.string.ok);
        root.addView(done);
        GridView grid = new GridView(context);
        grid.setId(R.id.lsq_photoListView);
        grid.setNumColumns(3);
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewGroup head = view.findViewById(R.id.lsq_headWrap);
        if (head != null && headerLayoutId != 0) {
            LayoutInflater.from(requireContext()).inflate(headerLayoutId, head, true);
            TextView titleLabel = head.findViewById(R.id.lsq_titleLabel);
            if (titleLabel != null) titleLabel.setText(title);
        }
        GridView grid = view.findViewById(R.id.lsq_photoListView);
        PhotoAdapter adapter = new PhotoAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, item, position, id) -> {
            String path = paths.get(position);
            if (maxSelection <= 0) {
                if (listener != null) listener.onPhotosSelected(this, Collections.singletonList(path));
                return;
            }
            if (!selected.remove(path) && selected.size() < maxSelection) selected.add(path);
            adapter.notifyDataSetChanged();
        });
        View done = view.findViewById(R.id.lsq_doneButton);
        if (done != null) done.setOnClickListener(v -> {
            if (!selected.isEmpty() && listener != null) listener.onPhotosSelected(this, new ArrayList<>(selected));
        });
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View cell = convertView;
            if (cell == null) {
                cell = cellLayoutId != 0
                        ? LayoutInflater.from(parent.getContext()).inflate(cellLayoutId, parent, false)
                        : new ImageView(parent.getContext());
            }
            ImageView image = cell instanceof ImageView ? (ImageView) cell : cell.findViewById(R.id.lsq_imageView);
            image.setImageBitmap(thumbnail(paths.get(position)));
            boolean isSelected = selected.contains(paths.get(position));
            cell.setActivated(isSelected);
            cell.setAlpha(isSelected ? 0.5f : 1f);
            return cell;
        }
    }

    private static android.graphics.Bitmap thumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 256);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public interface PhotoListener {
        void onPhotosSelected(TuPhotoListFragment fragment, List<String> paths);
    }
}
