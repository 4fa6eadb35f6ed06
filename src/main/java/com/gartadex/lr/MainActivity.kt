/*
 * Hosts the Compose UI: onCreate turns off window fitting and then renders the themed navigation
 * graph with the tu actions, inside providers for this activity's listener and file picker.
 * onResume forwards each resume to that same listener.
 */
package com.gartadex.lr

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.core.view.WindowCompat
import com.gartadex.lr.theme.ComposeTheme
import com.gartadex.lr.tools.FilePicker
import com.gartadex.lr.tutu.TuActions
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    // 通过 CompositionLocal 提供给界面使用
    private val activityListener = ActivityListener()
    internal val tuActions = TuActions(this)
    private val filePicker = FilePicker(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawableResource(R.drawable.background_color)
        // Content is laid out behind the system bars, so composables must handle insets
        // themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            // Wrapping the whole tree lets any composable below read LocalActivityListener or
            // LocalFilePicker without reaching their error defaults.
            CompositionLocalProvider(
                // 注入 ActivityListener 与 FilePicker
                LocalActivityListener provides activityListener,
                LocalFilePicker provides filePicker
            ) {
                ComposeTheme {
                    NavGraph(tuActions)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs after super.onResume on every resume, including the first one that follows
        // onCreate.
        activityListener.onResume()
    }
}
