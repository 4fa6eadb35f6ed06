/*
 * Backs a picture picker: on creation it loads every gallery picture from the repository into
 * puzzlePictures. pick toggles an index in puzzlePicturePicked, capped at nine, and starts a
 * background decode for each new pick. Decoded bitmaps land in puzzleBitmaps for display and in
 * mapBitmap keyed by path, so a later deselect can find and drop them.
 */
package com.gartadex.lr.ui.puzzle

import android.graphics.Bitmap

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.viewModelScope

import com.calvolin.logger.ClayLogger
import com.calvolin.logger.Logger
import com.gartadex.lr.base.BaseViewModel
import com.gartadex.lr.tools.decodeSmallBitmap

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PuzzlePickerViewModel @Inject constructor(
    private val pictureRepository: PuzzlePictureRepository,
) : BaseViewModel() {
    override val logger: Logger
        get() = ClayLogger.logger { }

    val puzzlePictures = mutableStateListOf<PuzzlePicture>()
    val puzzlePicturePicked = mutableStateListOf<Int>()
    val puzzleBitmaps = mutableStateListOf<Bitmap>()
    /**
     * Path-to-bitmap index used by pick to locate the exact Bitmap instance to remove from
     * puzzleBitmaps on deselect.
     */
    val mapBitmap = LinkedHashMap<String, Bitmap>()

    /**
     * Theme id of the layout picked last; -1 before any.
     */
    private var checkedLayout = -1

    /**
     * Single-slot view of IO, so decodes run strictly one after another.
     */
    private val decoder = Dispatchers.IO.limitedParallelism(1)

    fun setCheckedLayout(themeId: Int) {
        checkedLayout = themeId
    }

    /**
     * puzzlePictures stays empty until this query returns, and pick indexes into it.
     */
    init {
        viewModelScope.launch(handler) {
            puzzlePictures.addAll(pictureRepository.obtainAllPictures())
        }
    }

    /**
     * Returns true when the selection changed, false only when nine are already picked and index
     * is new.
     */
    fun pick(index: Int): Boolean {
        return if (puzzlePicturePicked.contains(index)) {
            puzzlePicturePicked.remove(index)
            // If the decode has not finished yet, this yields null and the next remove drops
            // nothing; the pending decode is then discarded by the check below.
            val bitmap = mapBitmap.remove(puzzlePictures[index].path)
            puzzleBitmaps.remove(bitmap)
            true
        } else if (puzzlePicturePicked.size < 9) {
            puzzlePicturePicked.add(index)
            // Decoding runs on IO one at a time, in pick order; each bitmap is appended on the main
            // thread when its decode finishes, unless the picture was deselected meanwhile.
            viewModelScope.launch(handler + Dispatchers.Main) {
                val path = puzzlePictures[index].path
                val bitmap = withContext(decoder) { decodeSmallBitmap(path) }
                // Also covers deselect-then-repick of one index before the first decode ends: both
                // decodes pass the first test, but only the first to finish is stored.
                if (index in puzzlePicturePicked && path !in mapBitmap) {
                    mapBitmap[path] = bitmap
                    puzzleBitmaps.add(bitmap)
                }
            }
            true
        } else {
            false
        }
    }
}
