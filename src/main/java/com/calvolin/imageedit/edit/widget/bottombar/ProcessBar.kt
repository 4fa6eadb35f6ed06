/*
 * Draws the bottom bar of an image editing screen: a dark column, padded above the system
 * navigation bar, that stacks the image menus driven by the shared ImageEditState over a
 * navigation row. The navigation row reads only state.processType. Its close button calls onClose,
 * and its centre text crossfades to a hint for the current process type. Its right button calls
 * onCache, and the button's icon swaps between a download glyph when no process is active and a
 * done glyph otherwise.
 */
package com.calvolin.imageedit.edit.widget.bottombar

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvolin.imageedit.R
import com.calvolin.imageedit.edit.ImageEditState
import com.calvolin.imageedit.edit.state.ProcessType

@Composable
fun ProcessBar(
    modifier: Modifier = Modifier,
    onClose: () -> Unit,
    onCache: () -> Unit,
    state: ImageEditState
) {
    // Background comes before navigationBarsPadding, so the dark colour also fills the inset area
    // behind the system navigation bar.
    Column(
        modifier = modifier
            .background(color = Color(0xFF1C1B1F))
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ProcessImageMenus(
            modifier = Modifier.fillMaxWidth(),
            state = state,
        )
        // onClose is passed in as onBack, so the close icon runs the caller's close callback
        // directly.
        ProcessNavigateMenus(
            modifier = Modifier.fillMaxWidth(),
            type = state.processType,
            onBack = onClose,
            onCache = onCache
        )
    }
}

@Composable
private fun ProcessNavigateMenus(
    modifier: Modifier = Modifier,
    type: ProcessType,
    onBack: () -> Unit,
    onCache: () -> Unit
) {
    // Computing this once means the right-hand Crossfade animates only when the bar moves between
    // no process and some process, not when it moves between two process types.
    val isNone = type == ProcessType.None
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = onBack) {
            Icon(
                modifier = Modifier.size(30.dp),
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_close),
                contentDescription = "Back",
                tint = Color.White
            )
        }
        Crossfade(
            targetState = type,
            label = "Process Hint CrossFade"
        ) {
            // Types without their own hint show their label.
            val hint = when (it) {
                ProcessType.None -> "Edit Image"
                ProcessType.Crop -> "Rotate And Pan"
                else -> it.text
            }
            Text(
                text = hint,
                color = Color.White,
                fontSize = 16.sp
            )
        }
        // A click always goes to onCache whatever the type; only the icon changes, e.g. None shows
        // ic_download and Crop shows ic_done.
        IconButton(onClick = onCache) {
            Crossfade(
                targetState = isNone,
                label = "Process Navigate CrossFade"
            ) {
                val icon = if (it) {
                    R.drawable.ic_download
                } else {
                    R.drawable.ic_done
                }
                Icon(
                    modifier = Modifier.size(30.dp),
                    imageVector = ImageVector.vectorResource(id = icon),
                    contentDescription = "Cache",
                    tint = Color.White
                )
            }
        }
    }
}
