/*
 * Backs a puzzle editing screen: it decodes picture paths into bitmaps off the main thread and
 * collects them in an observable list, forwards rotate, flip and replace edits to a bound
 * PuzzleView, and holds Compose state for a degrees bar and a save status. bindPuzzleView has to
 * run first, because every view action is skipped while the weak reference is null or cleared.
 * Saving draws the view into an ARGB bitmap on the main thread, writes it as a PNG on IO, and sets
 * processSave to Success, or to Fail if writing or scanning throws.
 */
package com.gartadex.lr.ui.puzzle

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.calvolin.logger.ClayLogger
import com.calvolin.logger.Logger
import com.xiaopo.flying.puzzle.PuzzleView
import com.gartadex.lr.base.BaseViewModel
import com.gartadex.lr.tools.createDCIMPng
import com.gartadex.lr.tools.decode720Bitmap
import com.gartadex.lr.tools.scanFile
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PuzzleProcessViewModel @Inject constructor() : BaseViewModel() {

    override val logger: Logger
        get() = ClayLogger.logger {  }


    /**
     * Weak, so the view model does not keep the view alive past its screen.
     */
    var puzzleViewRef: WeakReference<PuzzleView>? = null

    /**
     * Each initPuzzle call appends in picture order, so calling it twice holds each bitmap twice.
     */
    val puzzleBitmaps = mutableStateListOf<Bitmap>()

    private val degreesBarVisibleValue = mutableStateOf(false)
    var degreesBarVisible: Boolean
        get() = degreesBarVisibleValue.value
        set(value) { degreesBarVisibleValue.value = value }

    /**
     * True while the bar edits the border; changeCorner sets it false for corner mode.
     */
    private val degreesBarEditsBorderValue = mutableStateOf(true)
    var degreesBarEditsBorder: Boolean
        get() = degreesBarEditsBorderValue.value
        set(value) { degreesBarEditsBorderValue.value = value }

    private val processSaveValue = mutableStateOf<PuzzleProcessState>(PuzzleProcessState.Normal)
    var processSave: PuzzleProcessState
        get() = processSaveValue.value
        set(value) { processSaveValue.value = value }

    fun bindPuzzleView(puzzleView: PuzzleView) {
        this.puzzleViewRef = WeakReference(puzzleView)
    }

    fun initPuzzle(pictures: List<String>) {
        viewModelScope.launch(Dispatchers.IO + handler) {
            // If any decode throws, the throw happens before addAll, so that call adds no bitmaps.
            val bitmapList = pictures.map { picture ->
                decode720Bitmap(picture)
            }
            puzzleBitmaps.addAll(bitmapList)
        }
    }

    fun replace(picture: String) {
        viewModelScope.launch {
            // Decoding runs on IO, and the view is touched only after returning to
            // viewModelScope's main dispatcher.
            val newBitmap = withContext(Dispatchers.IO + handler) { decode720Bitmap(picture) }
            puzzleViewRef?.get()?.let {
                it.replace(newBitmap)
            }
        }
    }

    fun rotate(degrees: Float) {
        puzzleViewRef?.get()?.rotate(degrees)
    }

    fun flipHorizontally(){
        puzzleViewRef?.get()?.flipHorizontally()
    }


    fun flipVertically(){
        puzzleViewRef?.get()?.flipVertically()
    }

    fun changeBorder() {
        degreesBarEditsBorder = true

        // A missing view reads as false, so the bar is still shown. For example, if lines were
        // off, they are turned on and the bar is shown; if they were on, both go off.
        val needDrawLine = puzzleViewRef?.get()?.isNeedDrawLine() ?: false
        puzzleViewRef?.get()?.setNeedDrawLine(!needDrawLine)
        degreesBarVisible = !needDrawLine
    }

    /**
     * A second tap while the corner bar is showing hides it. Otherwise it switches to corner mode
     * (degreesBarEditsBorder false) and shows the bar.
     */
    fun changeCorner() {
        if (!degreesBarEditsBorder && degreesBarVisible) degreesBarVisible = false
        else {
            degreesBarEditsBorder = false
            degreesBarVisible = true
        }
    }

    fun save() {
        puzzleViewRef?.get()?.let { puzzleView ->
            processSave = PuzzleProcessState.Processing
            // These calls run on the calling thread before the coroutine starts, so the snapshot
            // below is taken after clearHandling.
            puzzleView.clearHandling()
            puzzleView.invalidate()
            // The bitmap uses the view's current size. A zero width or height makes createBitmap
            // throw outside the try below.
            viewModelScope.launch(Dispatchers.IO + handler) {
                // 获得截图
                val bitmap = Bitmap.createBitmap(
                    puzzleView.width,
                    puzzleView.height,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                // The view is drawn on the main thread, which owns it.
                withContext(Dispatchers.Main) { puzzleView.draw(canvas) }
                // Only file creation, the PNG write and the scan are inside the try, and any
                // exception there becomes Fail.
                processSave = try {
                    val file = createDCIMPng()
                    // PNG ignores the quality value, and use closes the stream even if compress
                    // throws.
                    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

                    puzzleView.context.scanFile(file.absolutePath)
                    PuzzleProcessState.Success
                } catch (e: Exception) {
                    PuzzleProcessState.Fail
                }
            }
        }
    }
}
