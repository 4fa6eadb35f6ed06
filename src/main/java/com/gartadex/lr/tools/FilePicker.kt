/*
 * Opens the system document picker and passes the chosen file's path, from uriToPath, to the
 * callback most recently given to pickFile. Cancelling calls nothing. It must be constructed
 * before the activity starts, because registerForActivityResult requires that.
 */
package com.gartadex.lr.tools

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

class FilePicker(activity: AppCompatActivity) {
    private val request = activity.registerForActivityResult(ActivityResultContracts.OpenDocument()) {
        if (it != null) {
            onPick?.invoke(activity.uriToPath(it))
        }
    }
    private var onPick: ((String) -> Unit)? = null
    fun pickFile(mimes: Array<String>, onPick: (String) -> Unit) {
        this.onPick = onPick
        request.launch(mimes)
    }
}
