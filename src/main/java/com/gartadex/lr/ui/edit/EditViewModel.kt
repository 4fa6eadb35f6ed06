package com.gartadex.lr.ui.edit

import android.net.Uri
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import javax.inject.Inject

@HiltViewModel
class EditViewModel @Inject constructor() : ViewModel() {

    private val _uiState = MutableStateFlow<EditUiState>(EditUiState.NoImage)
    val uiState: StateFlow<EditUiState> = _uiState.asStateFlow()

    fun pickImage(uri: Uri) {
        _uiState.value = EditUiState.HasImage(uri)
    }
}
