/*
 * Shows the image editing flow. EditRoute collects the view model's UI state while the lifecycle
 * is active, then wraps EditScreen in the edit theme and a Scaffold, passing the Scaffold's
 * padding down. EditScreen shows an image picker until an image is chosen, and each picked Uri
 * goes to the view model's pickImage. Once the state holds an image, it shows the editor page for
 * that Uri with the given process type, and its back action calls navigateUp.
 */
package com.gartadex.lr.ui.edit

import android.net.Uri
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.calvolin.imageedit.ImageEditPage
import com.calvolin.imageedit.edit.picker.ImagePicker
import com.calvolin.imageedit.edit.state.ProcessType
import com.gartadex.lr.ui.edit.theme.EditTheme

@Composable
fun EditRoute(
    navigateUp: () -> Unit,
    processType: ProcessType,
    viewModel: EditViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    EditTheme {
        Scaffold { padding ->
            EditScreen(
                modifier = Modifier.padding(padding),
                uiState = uiState,
                processType = processType,
                navigateUp = navigateUp,
                onImagePick = viewModel::pickImage,
            )
        }
    }
}

@Composable
fun EditScreen(
    modifier: Modifier = Modifier,
    uiState: EditUiState,
    processType: ProcessType,
    navigateUp: () -> Unit,
    onImagePick: (Uri) -> Unit
) {
    // There is no else branch, so any state other than NoImage or HasImage renders nothing.
    when {
        uiState == EditUiState.NoImage -> ImagePicker(
            modifier = modifier.fillMaxSize(),
            onPick = onImagePick
        )

        uiState is EditUiState.HasImage -> {
            ImageEditPage(
                modifier = modifier.fillMaxSize(),
                imageUri = uiState.imageUri,
                type = processType,
                onBack = navigateUp
            )
        }
    }
}
