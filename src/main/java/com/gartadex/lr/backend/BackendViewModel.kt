/*
 * Copies stored preferences into in-memory flags and uses them to gate paid features. canRun and
 * runBySwitch decide whether to run an action, ask for login, or send the user to payment, and
 * they record a use whenever a trial run is spent. Product loading, purchases and VIP checks
 * launch on viewModelScope with the shared handler and hand the work to the repository. The flags
 * keep their defaults until the first preference snapshot is collected.
 */
package com.gartadex.lr.backend

import android.app.Activity
import androidx.lifecycle.viewModelScope
import com.calvolin.logger.ClayLogger
import com.calvolin.logger.Logger
import com.velrinex.backend.constants.PreferencesKeys
import com.velrinex.backend.entity.response.MobileProductsResponseData
import com.gartadex.lr.backend.repository.BackendRepository
import com.gartadex.lr.backend.ui.BindState
import com.gartadex.lr.base.BaseViewModel
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class BackendViewModel @Inject constructor(
    private val repository: BackendRepository
): BaseViewModel() {
    override val logger: Logger
        get() = ClayLogger.logger { }

    var isAgree: Boolean = false
        private set

    var isLogin: Boolean = false
        private set

    private var paySwitch = false

    private var scoreSwitch = false

    private var usageTimes = 0
    private var trialTimes = 1
    private var isVip = false

    init {

        viewModelScope.launch {
            // This collection lasts as long as the scope, so every preference write refreshes all
            // the flags. Missing keys fall back to the defaults written here, which turn both
            // switches on.
            repository.dataStore.data.collect {
                isAgree = it[PreferencesKeys.POLICY_FLAG] ?: false
                paySwitch = it[PreferencesKeys.PAY_SWITCH] ?: true
                scoreSwitch = it[PreferencesKeys.SCORE_SWITCH] ?: true
                trialTimes = it[PreferencesKeys.TRIAL_TIMES] ?: 1
                isVip = it[PreferencesKeys.IS_VIP] ?: false
                usageTimes = it[PreferencesKeys.USAGE_TIMES] ?: 0
                // A stored token that is null or empty counts as logged out.
                isLogin = !it[PreferencesKeys.TOKEN].isNullOrEmpty()
                logger.info { isLogin }
            }
        }
    }

    fun obtainProducts() {
        viewModelScope.launch(handler) {
            repository.obtainProducts()
        }
    }

    val productsState: Flow<List<MobileProductsResponseData.Product>>
        get() = repository.getProductsFlow()

    fun buyProduct(payChannel: Int, productId: Int, activity: Activity) {
        // Channel 0 pays through WeChat. Every other value, negatives included, takes the Alipay
        // path.
        if (payChannel == 0) {
            buyByWechat(productId)
        } else {
            buyByAlipay(productId, activity)
        }
    }

    private fun buyByWechat(productId: Int) {
        viewModelScope.launch(handler) {
            repository.payByWechat(productId)
        }
    }

    private fun buyByAlipay(productId: Int, activity: Activity) {
        viewModelScope.launch(handler) {
            repository.payByAlipay(productId, activity)
        }
    }

    private val _vipBindState = MutableStateFlow<BindState>(BindState.Normal)

    val vipBindState: StateFlow<BindState>
        get() = _vipBindState


    /**
     * Emits Binding, waits four seconds, then queries VIP status and emits Success or Fail. After
     * 300 ms it returns to Normal, so observers see the result only briefly.
     */
    fun bindVipState() {
        viewModelScope.launch(handler) {
            _vipBindState.emit(BindState.Binding)
            delay(4.seconds)
            val isVip = repository.obtainVipState()
            if (isVip) {
                _vipBindState.emit(BindState.Success)
            } else {
                _vipBindState.emit(BindState.Fail)
            }
            delay(300L)
            _vipBindState.emit(BindState.Normal)
        }
    }

    private fun updateUsageTimes() {
        viewModelScope.launch {
            repository.addUsage()
        }
    }

    /**
     * With payment switched off, every call passes without counting a use. VIP is checked before
     * trials, so VIP users never spend trial runs here.
     */
    fun canRun(): Boolean {
        if (!paySwitch) return true
        if (isVip) return true
        // updateUsageTimes runs asynchronously, so usageTimes rises only when the store emits
        // again. Two quick calls can therefore both pass.
        if (havingTrialTimes()) {
            updateUsageTimes()
            return true
        }
        return false
    }

    fun runBySwitch(
        action: () -> Unit,
        login: () -> Unit,
        easyLogin: () -> Unit,
        pay: () -> Unit
    ) {
        // When paying is on, trials run even without login, and trials are checked before VIP, so
        // a VIP user with trials left still spends one. When paying is off, login comes first.
        if (paySwitch) {
            if (havingTrialTimes()) {
                action()
                updateUsageTimes()
            } else if(isVip) {
                action()
            } else if (!isLogin) {
                easyLogin()
            } else {
                pay()
            }
        } else {
            if (!isLogin) {
                login()
            } else if (havingTrialTimes()) {
                action()
                updateUsageTimes()
            } else if (isVip) {
                action()
            } else {
                pay()
            }
        }
    }

    suspend fun easyLogin() {
        repository.easyLogin()
    }

    /**
     * For example, with trialTimes 1 and usageTimes 0 one run is allowed. Once the stored count
     * reaches 1, this returns false.
     */
    private fun havingTrialTimes(): Boolean = usageTimes < trialTimes

}
