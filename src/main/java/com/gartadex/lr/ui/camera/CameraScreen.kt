/*
 * Gates the camera UI behind the CAMERA runtime permission: when granted it shows CameraView full
 * screen, otherwise a centered message with a button that requests the permission. The remembered
 * Accompanist permission state drives a when on its status, so a change in the grant recomposes
 * the Scaffold into the other branch.
 */
package com.gartadex.lr.ui.camera

import android.Manifest
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.calvolin.logger.ClayLogger
import com.calvolin.logger.Logger
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.gartadex.lr.theme.themeColor

private val logger: Logger = ClayLogger.logger {}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun CameraScreen(
    model: CameraViewModel = hiltViewModel()
) {
    val systemUiController = rememberSystemUiController()
    // SideEffect runs after each successful composition, so the transparent navigation bar color
    // is reapplied on every recomposition of this screen.
    SideEffect {
        systemUiController.setNavigationBarColor(Color.Transparent)
    }

    val state = rememberPermissionState(Manifest.permission.CAMERA)
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        containerColor = themeColor
    ) { contentPadding ->
        when (state.status) {
            // Granted is matched by equality since it is a single object, while Denied carries
            // data and needs an is check.
            PermissionStatus.Granted -> CameraView()

            is PermissionStatus.Denied -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The explicit cast is needed because state.status is read again through a
                        // property rather than smart-cast; shouldShowRationale selects which of
                        // the two messages is shown.
                        Text(
                            text =
                            if ((state.status as PermissionStatus.Denied)
                                .shouldShowRationale
                            ) {
                                "App 需要相机权限才能够使用手机摄像头"
                            } else {
                                "需要相机权限才能使用此功能..."
                            },
                            color = Color.LightGray
                        )
                        // launchPermissionRequest opens the system dialog; its result updates
                        // state.status, which recomposes this screen into CameraView when granted.
                        Button(
                            onClick = {
                                state.launchPermissionRequest()
                            },
                            modifier = Modifier
                                .padding(top = 16.dp)
                                .align(Alignment.End)
                        ) {
                            Text(text = "请求授权")
                        }
                    }
                }
            }
        }
    }
}
