package com.gartadex.lr.ui.permission

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState

/**
 * Asks for [permissions] once and shows [content] while all are granted. A refusal shows
 * [deniedMessage] with a way to ask again; a refusal that may not be asked again shows
 * [deniedForeverMessage] with a way to the app's settings.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun PermissionRequest(
    permissions: List<String>,
    deniedForeverMessage: String,
    deniedMessage: String,
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current
    var answered by rememberSaveable { mutableStateOf(false) }
    val state = rememberMultiplePermissionsState(permissions) { answered = true }
    LaunchedEffect(Unit) {
        if (!state.allPermissionsGranted) state.launchMultiplePermissionRequest()
    }
    when {
        state.allPermissionsGranted -> content()
        state.shouldShowRationale -> PermissionHint(deniedMessage, "重新授权") {
            state.launchMultiplePermissionRequest()
        }
        answered -> PermissionHint(deniedForeverMessage, "去设置") {
            context.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            )
        }
    }
}

@Composable
private fun PermissionHint(text: String, action: String, onClick: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = text, color = Color.LightGray)
        TextButton(onClick = onClick) {
            Text(text = action, color = Color.White)
        }
    }
}
