/*
 * Wraps the backend for products, orders, VIP status and usage counting, and keeps the token, the
 * VIP flag and the usage count in the app's DataStore. Each call that needs the account reads the
 * stored token first. Products are held in a flow that screens collect.
 */
package com.gartadex.lr.backend.repository

import android.app.Activity
import android.content.Context
import android.provider.Settings
import androidx.datastore.preferences.core.edit
import com.velrinex.backend.ContrastBackend
import com.velrinex.backend.constants.PreferencesKeys
import com.velrinex.backend.constants.dataStore
import com.velrinex.backend.entity.response.MobileProductsResponseData
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

/**
 * The backend's products, orders and VIP state, and the store the app keeps them in.
 */
class BackendRepository @Inject constructor(@ApplicationContext private val context: Context) {
    val dataStore = context.dataStore

    /**
     * A getter, so each use calls ContrastBackend.getInstance again.
     */
    private val backend get() = ContrastBackend.getInstance(context)

    /**
     * Empty until obtainProducts succeeds.
     */
    private val productsFlow = MutableStateFlow<List<MobileProductsResponseData.Product>>(listOf())

    fun getProductsFlow(): Flow<List<MobileProductsResponseData.Product>> = productsFlow

    suspend fun obtainProducts() {
        productsFlow.value = backend.products().products
    }

    /**
     * Reads the current token once; it is null when none is stored.
     */
    private suspend fun token(): String? = dataStore.data.first()[PreferencesKeys.TOKEN]

    /** Places a WeChat order; paying it happens in WeChat. */
    suspend fun payByWechat(productId: Int) {
        backend.createOrder(token(), productId, "wechat")
    }

    /** Places an Alipay order; paying it happens in Alipay, started from the activity. */
    suspend fun payByAlipay(productId: Int, activity: Activity) {
        backend.createOrder(token(), productId, "alipay")
    }

    suspend fun obtainVipState(): Boolean {
        val isVip = backend.isVip(token())
        // Caches the answer under IS_VIP, so readers of the store see the result of the latest
        // check.
        dataStore.edit { it[PreferencesKeys.IS_VIP] = isVip }
        return isVip
    }

    suspend fun addUsage() {
        // A missing count reads as 0, so the first call stores 1.
        dataStore.edit { it[PreferencesKeys.USAGE_TIMES] = (it[PreferencesKeys.USAGE_TIMES] ?: 0) + 1 }
    }

    suspend fun easyLogin() {
        val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        val token = backend.easyLogin(deviceId ?: "")
        // Overwrites any stored token, so the device-based login replaces an account login.
        dataStore.edit { it[PreferencesKeys.TOKEN] = token }
    }
}
