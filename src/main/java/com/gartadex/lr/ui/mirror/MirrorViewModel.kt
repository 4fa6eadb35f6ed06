/*
 * Keeps the image path, two flip flags and the dialog in one state flow that the UI observes.
 * Toggle calls invert their flag, so calling one twice restores the original. Saving first shows
 * Loading. It then decodes the image, mirrors it with a negative-scale matrix and writes a PNG. It
 * ends in either Complete with the file path or a Hint on any throwable.
 */
package com.gartadex.lr.ui.mirror

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.lifecycle.viewModelScope
import com.calvolin.logger.ClayLogger
import com.calvolin.logger.Logger
import com.gartadex.lr.base.BaseViewModel
import com.gartadex.lr.tools.createDCIMPng
import com.gartadex.lr.tools.scanFile
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MirrorViewModel
@Inject
constructor() : BaseViewModel() {

    override val logger: Logger
        get() = ClayLogger.logger {}
    private val _uiState = MutableStateFlow(MirrorUiState())
    val uiState: StateFlow<MirrorUiState> = _uiState.asStateFlow()

    fun loadImage(image: String) {
        _uiState.update { it.copy(image = image) }
    }

    fun horizontalMirror() {
        _uiState.update { it.copy(horizontal = !it.horizontal) }
    }

    fun verticalMirror() {
        _uiState.update { it.copy(vertical = !it.vertical) }
    }

    fun dismiss() {
        _uiState.update { it.copy(dialog = MirrorDialog.Dismiss) }
    }

    // Loading is set before the coroutine starts so the UI shows progress at once; the flags and
    // path are read later, inside the coroutine.
    fun save(context: Context) {
        _uiState.update {
            it.copy(dialog = MirrorDialog.Loading)
        }
        viewModelScope.launch(handler) {
            try {
                val matrix = Matrix()
                // A scale of -1 mirrors across that axis; horizontal only gives (-1, 1), which
                // reverses each pixel row.
                matrix.preScale(
                    if (_uiState.value.horizontal) -1f else 1f,
                    if (_uiState.value.vertical) -1f else 1f
                )
                // decodeFile returns null for a missing or undecodable file, so the next line
                // throws and the catch below turns that into a hint.
                val bm = BitmapFactory.decodeFile(_uiState.value.image)
                // Passing the whole source rectangle with the matrix produces a new bitmap with
                // the flip applied; false turns off filtering.
                val out = Bitmap.createBitmap(
                    bm, 0, 0, bm.width, bm.height, matrix, false
                )
                val file = createDCIMPng()
                // PNG is lossless, so the quality value 100 has no effect.
                out.compress(Bitmap.CompressFormat.PNG, 100, file.outputStream())
                val result = file.absolutePath
                context.scanFile(result)
                _uiState.update {
                    it.copy(dialog = MirrorDialog.Complete(result))
                }
            } catch (e: Throwable) {
                _uiState.update {
                    it.copy(dialog = MirrorDialog.Hint("处理出现错误···"))
                }
            }
        }
    }
}
