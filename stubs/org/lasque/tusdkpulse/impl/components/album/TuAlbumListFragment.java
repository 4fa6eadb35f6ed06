// Stand-in for TuSDK's album list: lists the device's photo albums (from MediaStore) and reports the album the user taps.
package org.lasque.tusdkpulse.impl.components.album;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import org.lasque.tusdkpulse.geev2.resource.R;
import org.lasque.tusdkpulse.impl.activity.TuFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TuAlbumListFragment extends TuFragment {
    private static final String PERMISSION = Build.VERSION.SDK_INT >= 33
            ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    private AlbumListener listener;
    private ActivityResultLauncher<String> permissionLauncher;

    public void setListener(AlbumListener listener) {
        this.listener = listener;
    }

    public boolean hasRequiredPermission() {
        return ContextCompat.checkSelfPermission(requireContext(), PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                granted -> {
                    if (granted && getView() != null) showAlbums(getView());
                });
    }

    @Override
    protected View buildDefaultView(Context context) {
        ListView list = new ListView(context);
        list.setId(R.id.lsq_albumListView);
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (hasRequiredPermission()) showAlbums(view);
        else permissionLauncher.launch(PERMISSION);
    }

    private void showAlbums(View view) {
        List<Album> albums = loadAlbums();
        List<String> names = new ArrayList<>();
        for (Album album : albums) names.add(album.name + " (" + album.paths.size() + ")");
        ListView list = view.findViewById(R.id.lsq_albumListView);
        list.setAdapter(new ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // White on the dark page, as the page's other texts.
                TextView item = (TextView) super.getView(position, convertView, parent);
                item.setTextColor(Color.WHITE);
                return item;
            }
        });
        list.setOnItemClickListener((parent, item, position, id) -> {
            if (listener != null) listener.onAlbumSelected(this, albums.get(position));
        });
    }

    /** The photos of MediaStore grouped by album, newest first. */
    private List<Album> loadAlbums() {
        Map<String, Album> albums = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        try (Cursor cursor = requireContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                String name = cursor.getString(1);
                if (path == null) continue;
                if (name == null) name = "";
                Album album = albums.get(name);
                if (album == null) albums.put(name, album = new Album(name));
                album.paths.add(path);
            }
        }
        return new ArrayList<>(albums.values());
    }

    public static class Album {
        public final String name;
        public final List<String> paths = new ArrayList<>();

        Album(String name) {
            this.name = name;
        }
    }

    public interface AlbumListener {
        void onAlbumSelected(TuAlbumListFragment fragment, Album album);
    }
}
