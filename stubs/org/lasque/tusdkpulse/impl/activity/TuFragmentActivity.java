// Stand-in for TuSDK's fragment host activity: shows the fragment a component hands it, full screen.
package org.lasque.tusdkpulse.impl.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;

public class TuFragmentActivity extends FragmentActivity {
    public static final String KEY_FRAGMENT = "tu_fragment";
    private static final Map<Integer, Fragment> PENDING = new HashMap<>();
    private static int nextKey = 1;

    /** Keeps the fragment until the activity started for it picks it up; returns its key. */
    public static synchronized int hold(Fragment fragment) {
        int key = nextKey++;
        PENDING.put(key, fragment);
        return key;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        Fragment fragment;
        synchronized (TuFragmentActivity.class) {
            fragment = PENDING.remove(getIntent().getIntExtra(KEY_FRAGMENT, 0));
        }
        if (fragment == null) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment)
                .commitNow();
    }
}
