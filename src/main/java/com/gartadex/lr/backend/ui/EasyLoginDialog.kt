/*
 * Shows an undismissable prompt for a user who is not logged in, with one button that writes a
 * login token into the app's preferences DataStore and then closes. Tapping the button sets a
 * remembered flag that replaces the button with a spinner. It then starts a coroutine that edits
 * the DataStore, waits, shows a toast and calls navigateUp. Closing the screen is left to the
 * caller through that callback.
 */
package com.gartadex.lr.backend.ui

import android.provider.Settings
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.datastore.preferences.core.edit
import androidx.hilt.navigation.compose.hiltViewModel
import com.velrinex.backend.constants.PreferencesKeys
import com.velrinex.backend.constants.dataStore
import com.gartadex.lr.backend.BackendViewModel
import com.gartadex.lr.theme.backgroundColor
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun EasyLoginDialog(
    navigateUp: () -> Unit,
    model: BackendViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // This scope is tied to the composition, so if the dialog leaves composition before the
    // coroutine finishes, the coroutine is cancelled and navigateUp is not reached.
    val coroutineScope = rememberCoroutineScope()
    // Only ever set to true, so once tapped the spinner stays until navigateUp takes the dialog
    // away; a second tap cannot start a second login.
    var isLoggingIn by remember { mutableStateOf(false) }
    // The empty onDismissRequest means back presses and outside taps do nothing, so leaving
    // depends on navigateUp.
    Dialog({}) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundColor, RoundedCornerShape(32.dp))
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = "您还未登录，请登录~", modifier = Modifier.padding(bottom = 32.dp), color = Color.White)
            if (isLoggingIn) {
                CircularProgressIndicator()
            } else {
                Button(
                    onClick = {
                        isLoggingIn = true
                        coroutineScope.launch {
                            // The device's Android ID is stored as the login token
                            context.dataStore.edit {
                                it[PreferencesKeys.TOKEN] = Settings.Secure.getString(context.contentResolver,Settings.Secure.ANDROID_ID)
                            }
                            // edit suspends until the write completes, so this fixed 3000 ms pause
                            // starts after the token is saved and before the toast and navigation.
                            delay(3000)
                            Toast.makeText(context, "登录成功~", Toast.LENGTH_SHORT).show()
                            navigateUp()
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                ) {
                    Text(text = "一键登录")
                }
            }
        }
    }
}
