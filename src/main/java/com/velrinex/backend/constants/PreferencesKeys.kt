/*
 * Gathers typed DataStore preference keys in one object, so every reader and writer of a setting
 * uses the same stored name and value type.
 */
package com.velrinex.backend.constants

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

object PreferencesKeys {
    val POLICY_FLAG = booleanPreferencesKey("policy_flag")
    val PAY_SWITCH = booleanPreferencesKey("pay_switch")
    val SCORE_SWITCH = booleanPreferencesKey("score_switch")
    val AD_SWITCH = booleanPreferencesKey("ad_switch")
    /**
     * Reading an int key that was never written gives null, not zero.
     */
    val TRIAL_TIMES = intPreferencesKey("trial_times")
    val USAGE_TIMES = intPreferencesKey("usage_times")
    val IS_VIP = booleanPreferencesKey("is_vip")
    val WECHAT_APP_ID = stringPreferencesKey("wechat_app_id")
    val TOKEN = stringPreferencesKey("token")
    val FIRST_LAUNCH = booleanPreferencesKey("first_launch")
    /**
     * This stored name is camelCase, unlike the others; renaming it would orphan values already
     * saved.
     */
    val UNIQUELY_ID = stringPreferencesKey("uniquelyId")
}
