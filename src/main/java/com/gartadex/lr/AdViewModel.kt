package com.gartadex.lr

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gartadex.lr.repository.DataStoreRepository
import com.velrinex.backend.ContrastBackend
import com.velrinex.backend.SplashAd
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Drives the splash: the policy dialog until the flag is set, then an ad while the ad switch is on,
 * then the main screen.
 */
class AdViewModel @Inject constructor(
    private val dataStoreRepository: DataStoreRepository
) : ViewModel() {
    private val _adPlayState = MutableStateFlow<AdPlay>(AdPlay.Ready)

    val adPlayState: StateFlow<AdPlay>
        get() = _adPlayState

    fun initialAdPlay(activity: Activity) {
        viewModelScope.launch {
            if (dataStoreRepository.policyFlagState.first()) {
                playAd(activity)
            } else {
                _adPlayState.value = AdPlay.ShowPolicy
            }
        }
    }

    /**
     * Agreeing starts the backend and stores the flag; refusing stores false, so the home screen
     * asks again and the gate answers with the not-agree dialog. Both go on to the main screen.
     */
    fun changePolicy(policy: Boolean, activity: Activity) {
        viewModelScope.launch {
            if (policy) {
                ContrastBackend.getInstance(activity)
                dataStoreRepository.agreePolicy()
                playAd(activity)
            } else {
                dataStoreRepository.updatePolicy(false)
                _adPlayState.value = AdPlay.JumpMain
            }
        }
    }

    private suspend fun playAd(activity: Activity) {
        if (dataStoreRepository.obtainAdSwitch()) {
            _adPlayState.value = AdPlay.ShowAd(SplashAd.load(activity) {
                _adPlayState.value = AdPlay.JumpMain
            })
        } else {
            _adPlayState.value = AdPlay.JumpMain
        }
    }
}
