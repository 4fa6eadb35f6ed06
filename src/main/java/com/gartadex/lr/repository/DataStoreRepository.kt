/*
 * Reads and writes two boolean preferences in the app's Preferences DataStore, which is reached
 * through the context.dataStore extension. The policy flag can be observed as a Flow and written
 * directly. The ad switch can only be read once. Any missing key reads as false.
 */
package com.gartadex.lr.repository

import android.content.Context
import androidx.datastore.preferences.core.edit
import com.velrinex.backend.constants.PreferencesKeys
import com.velrinex.backend.constants.dataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

@Singleton
class DataStoreRepository @Inject constructor(@ApplicationContext private val context: Context) {

    /**
     * Emits again whenever the stored preferences change, so collectors see later updatePolicy or
     * agreePolicy writes.
     */
    val policyFlagState: Flow<Boolean> = context.dataStore.data.map { preferences ->
        preferences[PreferencesKeys.POLICY_FLAG] ?: false
    }

    suspend fun updatePolicy(policy: Boolean) {
        context.dataStore.edit { settings ->
            settings[PreferencesKeys.POLICY_FLAG] = policy
        }
    }

    suspend fun obtainAdSwitch(): Boolean {
        // Takes only the current snapshot and does not follow later changes.
        val preferences = context.dataStore.data.first()
        return preferences[PreferencesKeys.AD_SWITCH] ?: false
    }

    suspend fun agreePolicy() {
        // Same write as updatePolicy(true).
        context.dataStore.edit { settings ->
            settings[PreferencesKeys.POLICY_FLAG] = true
        }
    }
}
