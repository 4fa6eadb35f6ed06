// Stand-in for the app's backend service (accounts, SMS codes, easy login, products, WeChat/Alipay orders, VIP): keeps its data on this device, and no order is ever paid.
package com.velrinex.backend

import android.content.Context
import android.provider.Settings
import android.util.Log
import com.velrinex.backend.entity.response.MobileProductsResponseData
import java.security.MessageDigest
import java.util.UUID
import kotlin.random.Random

class BackendException(message: String) : Exception(message)

class ContrastBackend private constructor(context: Context) {
    private val store = context.getSharedPreferences("contrast_backend", Context.MODE_PRIVATE)
    private val resolver = context.contentResolver
    private val codes = mutableMapOf<String, String>()

    /** Orders by id; each holds the buyer's token and stays unpaid. */
    private val orders = mutableMapOf<String, Order>()

    private class Order(val token: String?, val productId: Int, val channel: String) {
        val paid = false
    }

    private val products = listOf(
        MobileProductsResponseData.Product(1, "月度会员", "31天", 18.0, 30.0),
        MobileProductsResponseData.Product(2, "年度会员", "365天", 68.0, 198.0),
        MobileProductsResponseData.Product(3, "永久会员", "不限时", 98.0, 298.0),
    )

    fun products(): MobileProductsResponseData = MobileProductsResponseData(products)

    @Synchronized
    fun createOrder(token: String?, productId: Int, channel: String): String {
        if (products.none { it.id == productId }) throw BackendException("商品不存在")
        val id = UUID.randomUUID().toString()
        orders[id] = Order(token, productId, channel)
        return id
    }

    @Synchronized
    fun isVip(token: String?): Boolean = orders.values.any { it.token == token && it.paid }

    /** Returns the code that an SMS would carry, and logs it for whoever runs the app. */
    @Synchronized
    fun sendCode(mobile: String): String {
        checkMobile(mobile)
        val code = Random.nextInt(100000, 1000000).toString()
        codes[mobile] = code
        Log.i("ContrastBackend", "SMS code for $mobile: $code")
        return code
    }

    @Synchronized
    fun register(mobile: String, password: String) {
        checkMobile(mobile)
        if (password.isBlank()) throw BackendException("密码不能为空")
        if (store.contains(ACCOUNT + mobile)) throw BackendException("账号已存在")
        store.edit().putString(ACCOUNT + mobile, hash(password)).apply()
    }

    /** Returns a new token for the account. */
    @Synchronized
    fun login(mobile: String, password: String): String {
        val saved = store.getString(ACCOUNT + mobile, null) ?: throw BackendException("账号不存在")
        if (saved != hash(password)) throw BackendException("密码错误")
        return newToken(mobile)
    }

    @Synchronized
    fun resetPassword(mobile: String, code: String, password: String) {
        if (!store.contains(ACCOUNT + mobile)) throw BackendException("账号不存在")
        if (code.isEmpty() || codes[mobile] != code) throw BackendException("验证码错误")
        if (password.isBlank()) throw BackendException("密码不能为空")
        codes.remove(mobile)
        store.edit().putString(ACCOUNT + mobile, hash(password)).apply()
    }

    /** Signs the device in under its own account, made on first use. */
    @Synchronized
    fun easyLogin(deviceId: String): String = newToken(DEVICE + deviceId)

    @Synchronized
    fun deleteAccount(token: String?) {
        val account = accountOf(token) ?: throw BackendException("登录已过期，请重新登录")
        val editor = store.edit().remove(ACCOUNT + account)
        store.all.filter { it.key.startsWith(TOKEN) && it.value == account }.keys.forEach { editor.remove(it) }
        editor.apply()
    }

    /** The account a token signs in: one that login gave, or the device's id that the app's easy login stores. */
    private fun accountOf(token: String?): String? = token?.let {
        store.getString(TOKEN + it, null)
            ?: it.takeIf { it == Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID) }?.let { DEVICE + it }
    }

    private fun newToken(account: String): String {
        val token = UUID.randomUUID().toString()
        store.edit().putString(TOKEN + token, account).apply()
        return token
    }

    private fun checkMobile(mobile: String) {
        if (mobile.length != 11 || !mobile.all { it.isDigit() }) throw BackendException("手机号错误")
    }

    private fun hash(password: String): String =
        MessageDigest.getInstance("SHA-256").digest(password.toByteArray())
            .joinToString("") { "%02x".format(it) }

    companion object {
        private const val ACCOUNT = "account."
        private const val TOKEN = "token."
        private const val DEVICE = "device."

        @Volatile
        private var instance: ContrastBackend? = null

        fun getInstance(context: Context): ContrastBackend =
            instance ?: synchronized(this) {
                instance ?: ContrastBackend(context.applicationContext).also { instance = it }
            }
    }
}
