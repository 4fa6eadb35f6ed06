/*
 * Builds a bare AppCompatActivity through Robolectric, taking it up to resumed with setup(). It
 * sets the given composable as the activity's content, wrapped in the LocalActivityListener and
 * ComposeTheme that the app's screens expect. The controller stays public, so a test can pause,
 * stop and destroy the activity when it is done.
 */
package com.gartadex.lr.account

import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.gartadex.lr.ActivityListener
import com.gartadex.lr.LocalActivityListener
import com.gartadex.lr.theme.ComposeTheme
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/**
 * Shows one screen in an AppCompatActivity with the locals MainActivity provides.
 */
class Host(content: @Composable () -> Unit) {
    val listener = ActivityListener()
    val controller: ActivityController<AppCompatActivity> =
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()

    init {
        controller.get().setContent {
            CompositionLocalProvider(LocalActivityListener provides listener) {
                ComposeTheme { content() }
            }
        }
    }
}
