/*
 * Holds the state of the account screens and runs their backend calls. Login, registration and
 * password reset go through process, which reports each attempt on its own ProcessState flow.
 * sendCode drives a per-second countdown. The token goes through the shared DataStore: login
 * writes it, logout and deleteAccount remove it, and obtainLoginState reads it.
 */
package com.gartadex.lr.backend

import android.app.Application
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.gartadex.lr.backend.ui.ProcessState
import com.velrinex.backend.BackendException
import com.velrinex.backend.ContrastBackend
import com.velrinex.backend.constants.PreferencesKeys
import com.velrinex.backend.constants.dataStore
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Login, registration, password reset and account deletion against the backend; the token it gets
 * is kept in the shared store, where the gate reads it too.
 */
class UserViewModel @Inject constructor(application: Application) : AndroidViewModel(application) {
    private val dataStore = application.dataStore
    private val backend = ContrastBackend.getInstance(application)

    private val _loginState = MutableStateFlow<ProcessState>(ProcessState.Normal)
    val loginState: StateFlow<ProcessState> get() = _loginState

    private val _registerState = MutableStateFlow<ProcessState>(ProcessState.Normal)
    val registerState: StateFlow<ProcessState> get() = _registerState

    /**
     * Shared by forget and by a failed sendCode, so a send-code failure is reported on the reset
     * screen's state.
     */
    private val _changeState = MutableStateFlow<ProcessState>(ProcessState.Normal)
    val changeState: StateFlow<ProcessState> get() = _changeState

    /** Seconds until another code may be sent; 0 means now. */
    private val _codeCountdown = MutableStateFlow(0)
    val codeCountdown: StateFlow<Int> get() = _codeCountdown

    private val _deleteAccountState = MutableStateFlow(false)
    val deleteAccountState: StateFlow<Boolean> get() = _deleteAccountState

    fun login(mobile: String, password: String) = process(_loginState) {
        val token = backend.login(mobile, password)
        // The token is stored only after login returns; a BackendException from login skips this
        // write.
        dataStore.edit { it[PreferencesKeys.TOKEN] = token }
    }

    fun register(mobile: String, checkMobile: String, password: String, checkPassword: String) =
        process(_registerState) {
            // Thrown inside the call, so a mismatch reaches the same catch as backend errors and
            // is reported as Fail.
            if (mobile != checkMobile) throw BackendException("手机号输入错误")
            if (password != checkPassword) throw BackendException("两次输入密码不相同")
            backend.register(mobile, password)
        }

    fun sendCode(mobile: String) {
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) { backend.sendCode(mobile) }
            } catch (e: BackendException) {
                // Returns before the countdown, so a failed send does not restart it.
                _changeState.value = ProcessState.Fail(e.message ?: "")
                return@launch
            }
            // Emits 61 values, from 60 down to 0, with 60 one-second waits. There is no wait after
            // 0, so the loop ends as soon as sending is allowed again.
            for (second in 60 downTo 0) {
                _codeCountdown.value = second
                if (second > 0) delay(1000)
            }
        }
    }

    fun forget(mobile: String, code: String, password: String) = process(_changeState) {
        backend.resetPassword(mobile, code, password)
    }

    /**
     * True only for a stored, non-empty token. A missing key or an empty value reads as logged
     * out, and the flow emits again whenever the store changes.
     */
    fun obtainLoginState(): Flow<Boolean> =
        dataStore.data.map { !it[PreferencesKeys.TOKEN].isNullOrEmpty() }

    fun logout() {
        viewModelScope.launch {
            dataStore.edit { it.remove(PreferencesKeys.TOKEN) }
        }
    }

    fun deleteAccount() {
        viewModelScope.launch {
            try {
                val token = dataStore.data.first()[PreferencesKeys.TOKEN]
                withContext(Dispatchers.IO) { backend.deleteAccount(token) }
                // The token is removed only after the backend delete returns. On BackendException
                // the token stays and the state is set to false.
                dataStore.edit { it.remove(PreferencesKeys.TOKEN) }
                _deleteAccountState.value = true
            } catch (e: BackendException) {
                _deleteAccountState.value = false
            }
        }
    }

    /** Runs a backend call as Processing, then Success, or Fail with the backend's message. */
    private fun process(state: MutableStateFlow<ProcessState>, call: suspend () -> Unit) {
        viewModelScope.launch {
            state.value = ProcessState.Processing
            // Only BackendException maps to Fail; any other exception is not caught here.
            state.value = try {
                withContext(Dispatchers.IO) { call() }
                ProcessState.Success
            } catch (e: BackendException) {
                ProcessState.Fail(e.message ?: "")
            }
        }
    }
}
