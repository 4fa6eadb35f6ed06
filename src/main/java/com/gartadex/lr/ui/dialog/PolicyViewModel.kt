/*
 * Decides whether the policy dialog is shown by combining an in-memory request flag with the
 * stored policy flag from the repository. changeShow sets the request. editPolicy gets the backend
 * instance for the context, then stores the chosen flag, running in viewModelScope so the work is
 * cancelled when the ViewModel is cleared.
 */
package com.gartadex.lr.ui.dialog

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velrinex.backend.ContrastBackend
import com.gartadex.lr.repository.DataStoreRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

@HiltViewModel
class PolicyViewModel @Inject constructor(
    private val dataStoreRepository: DataStoreRepository
) : ViewModel() {
    /**
     * Starts true, so visibility follows only the stored flag until changeShow is called.
     */
    private val needShowState = MutableStateFlow(true)

    // Visible only while requested and the policy flag is not yet set.
    val showState: Flow<Boolean> = needShowState.combine(dataStoreRepository.policyFlagState) { needShow, policyFlag ->
        needShow && !policyFlag
    }

    fun changeShow(needShow: Boolean) {
        needShowState.value = needShow
    }

    fun editPolicy(policy: Boolean, context: Context): Job = viewModelScope.launch {
        ContrastBackend.getInstance(context)
        dataStoreRepository.updatePolicy(policy)
    }
}
