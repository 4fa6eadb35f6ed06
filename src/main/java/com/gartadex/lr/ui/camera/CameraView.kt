/*
 * Builds a camera screen that layers a CameraX PreviewView under overlay widgets: grid lines, a
 * countdown, a focus box, top and bottom controls, and exposure and zoom sliders. Overlay settings
 * live in remembered Compose state, and each change is passed on to a CameraActing built from the
 * lifecycle owner, the preview view and the ImageCapture. Its init runs in a LaunchedEffect keyed
 * on that instance. The shutter launches takePicture in a coroutine, which feeds countdown seconds
 * back into state that CountdownText displays, then shows a toast when saving finishes.
 */
package com.gartadex.lr.ui.camera

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.ImageCapture
import androidx.camera.view.PreviewView
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ZoomIn
import androidx.compose.material.icons.sharp.Exposure
import androidx.compose.material.icons.sharp.FlipCameraAndroid
import androidx.compose.material.icons.sharp.Lens
import androidx.compose.material.icons.sharp.PhotoLibrary
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import com.calvolin.logger.ClayLogger
import com.gartadex.lr.ui.camera.widgets.CameraLine
import com.gartadex.lr.ui.camera.widgets.CameraSlider
import com.gartadex.lr.ui.camera.widgets.FocusBox
import com.gartadex.lr.ui.camera.widgets.GridState
import com.gartadex.lr.ui.camera.widgets.TimerState
import com.gartadex.lr.ui.camera.widgets.TopCameraController
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private val logger = ClayLogger.logger { }

@Composable
fun CameraView() {
    val context = LocalContext.current
    val owner = LocalLifecycleOwner.current
    // Remembered so the view survives recomposition; the AndroidView factory returns this instance
    // and CameraActing receives the same one.
    val view = remember { PreviewView(context) }
    // Shared between CameraActing and the flash callback below, so setting flashMode on it changes
    // what later captures use.
    val capture = remember { ImageCapture.Builder().build() }
    // Held in state because the LaunchedEffect below is keyed on it; the only assignment is this
    // initial one.
    var cameraActing by remember { mutableStateOf(CameraActing(owner, view, capture)) }
    // The result callback is empty, so whatever the picker returns is ignored.
    val galleryLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { }
    //协程实例
    val coroutineScope = rememberCoroutineScope()
    // state data for over layer
    //曝光值
    var exposure by remember { mutableStateOf(0F) }
    //焦距缩放
    var zoom by remember { mutableStateOf(0F) }
    //是否开启计时拍照
    var timerState: TimerState by remember { mutableStateOf(TimerState.Off) }
    //是否开启网格化
    var gridLine: GridState by remember { mutableStateOf(GridState.Off) }
    //闪光灯 [ImageCapture.FLASH_MODE_AUTO ： 自动， FLASH_MODE_ON： 强制开启， FLASH_MODE_OFF: 强制关闭]
    var flashMode by remember { mutableStateOf(ImageCapture.FLASH_MODE_AUTO) }
    // Countdown value written by the takePicture callback; CountdownText shows its dialog only
    // while this is above zero.
    var seconds by remember { mutableStateOf(0) }

    // Keyed on the instance, so init runs once per CameraActing, not on every recomposition.
    LaunchedEffect(cameraActing) {
        cameraActing.init()
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        AndroidView(
            factory = {
                view
            },
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.Center)
        )
        //Set up the grid line.
        CameraLine(Modifier.fillMaxSize(), gridLine)
        //A countdown that needs to set the seconds time.
        CountdownText(Modifier.align(Alignment.Center), seconds)
        //Set up the focus box.
        FocusBox(Modifier.fillMaxSize(), cameraActing)
        //Set up the top button controller.
        TopCameraController(
            Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter)
                .background(Color(0x33000000))
                .statusBarsPadding(),
            timerState, { timerState = it },
            gridLine, { gridLine = it },
            flashMode, {
                // The state is updated first so the top controller redraws, then copied into the
                // shared ImageCapture.
                flashMode = it
                capture.flashMode = flashMode
            })
        //Set up the bottom button controller.
        CameraControlButtons(
            Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(Color(0x33000000))
                .padding(top = 16.dp, bottom = 32.dp)
        ) {
            when(it){
                CameraUIAction.OnCameraClick -> {
                    // Launched from rememberCoroutineScope, so a timed capture does not block the
                    // click handler and is cancelled when this composable leaves composition.
                    coroutineScope.launch {
                        cameraActing.takePicture(timerState ,{seconds = it}) {
                            // The toast is posted on the main dispatcher whatever thread the
                            // completion callback runs on.
                            coroutineScope.launch(Dispatchers.Main) {
                                Toast.makeText(context, "已保存至相册...", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
                CameraUIAction.OnGalleryViewClick -> {
                    //launch gallery here
                    val picFiles: Array<File>? = context.getOutputDirectory().listFiles()
                    picFiles?.let{
                        if(it.isNotEmpty())
                            galleryLauncher.launch("image/*")
                    }
                }
                CameraUIAction.OnSwitchCameraClick -> {
                    cameraActing.changeCamera()
                }
            }
        }
        //曝光值
        CameraSlider(Modifier.align(Alignment.CenterStart).padding(start = 4.dp), Icons.Sharp.Exposure, exposure,
            { exposure = it
                // The slider spans -12 to 12 and toInt truncates toward zero, so 3.7 sends 3 and
                // -0.5 sends 0.
                cameraActing.setExposureCompensationIndex(exposure.toInt())
            }, -12f..12f)
        //焦距
        CameraSlider(Modifier.align(Alignment.CenterEnd).padding(start = 4.dp), Icons.Outlined.ZoomIn, zoom,
            { zoom = it
                // The raw 0 to 1 slider value is passed as a linear zoom ratio without conversion.
                cameraActing.setLinearZoom(it)
            }, 0f..1f)
    }
}

@Composable
fun CountdownText(modifier: Modifier, seconds: Int){
    // Remembered so the current scale persists between the recompositions caused by each tick.
    val scale = remember { Animatable(1f) }
    // Each new seconds value restarts the effect and cancels any running animation, giving one
    // shrink to 0.6 and back to 1 per tick.
    LaunchedEffect(seconds) {
        scale.animateTo(.6f)
        scale.animateTo(1f)
    }
    // onDismissRequest does nothing, so back and outside taps cannot close the dialog; it
    // disappears only when seconds drops to zero.
    if(seconds > 0)
        Dialog(onDismissRequest = { }) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // The caller's modifier, which centres the text, is applied to the Text along with
                // the animated scale.
                Text(text = "$seconds", modifier = modifier.scale(scale.value),
                    color = Color.White, fontSize = 96.sp,
                    fontWeight = FontWeight.Bold)
            }
        }
}

@Composable
fun CameraControlButtons(modifier: Modifier, cameraUiAction: (CameraUIAction) -> Unit){
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceEvenly
    ) {
        // Each of the three buttons emits exactly one CameraUIAction, and all three use "Camera"
        // as their content description.
        CameraControl(Modifier.size(24.dp), Icons.Sharp.FlipCameraAndroid, "Camera") {
            cameraUiAction(CameraUIAction.OnSwitchCameraClick)
        }
        // Padding before border insets the white ring by 2 dp inside the 64 dp shutter.
        CameraControl(Modifier.size(64.dp).padding(2.dp)
            .border(2.dp, Color.White, CircleShape), Icons.Sharp.Lens, "Camera") {
            cameraUiAction(CameraUIAction.OnCameraClick)
        }
        CameraControl(Modifier.size(24.dp), Icons.Sharp.PhotoLibrary, "Camera") {
            cameraUiAction(CameraUIAction.OnGalleryViewClick)
        }
    }
}

@Composable
fun CameraControl(
    modifier: Modifier = Modifier,
    imageVector: ImageVector,
    contentDescription: String,
    onClick: () -> Unit
) {
    // The modifier styles the Icon inside the IconButton, so the size and border change the drawn
    // icon, not the button's touch target.
    IconButton(onClick = onClick) {
        Icon(
            imageVector = imageVector,
            contentDescription = contentDescription,
            modifier = modifier,
            tint = Color.White
        )
    }
}
