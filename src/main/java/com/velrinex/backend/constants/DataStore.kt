package com.velrinex.backend.constants

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The one preferences store that the app and the backend read and write (PreferencesKeys).
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")
