package com.gartadex.lr.ui.edit

import android.net.Uri

sealed interface EditUiState {
    data object NoImage : EditUiState
    data class HasImage(val imageUri: Uri) : EditUiState
}
