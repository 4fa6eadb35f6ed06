/*
 * Converts an image path into a cartoon bitmap through TensorflowRepository and saves the current
 * result, exposing the bitmap, a busy flag and a save flag as LiveData. Both operations run on the
 * IO dispatcher and take the same mutex, so a save waits for a running conversion and the reverse.
 * Progress is posted true at the start of each locked block and false at its end.
 */
package com.gartadex.lr.ui.cartoon

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calvolin.logger.ClayLogger
import com.calvolin.logger.Logger
import com.gartadex.lr.base.BaseViewModel
import com.gartadex.lr.repository.TensorflowRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CartoonViewModel @Inject constructor(
    private val tensorflowRepository: TensorflowRepository
) : BaseViewModel() {

    override val logger: Logger
        get() = ClayLogger.logger {}

    /**
     * Shared by obtainCartoon and savePicture so that the two never interleave.
     */
    private val mutex = Mutex()

    private val _bitmapLiveData = MutableLiveData<Bitmap>()
    val bitmapLiveData: LiveData<Bitmap>
        get() = _bitmapLiveData

    private val _progress = MutableLiveData<Boolean>()
    val progress: LiveData<Boolean>
        get() = _progress

    private val _saveState = MutableLiveData<Boolean>()
    val saveState: LiveData<Boolean>
        get() = _saveState

    fun obtainCartoon(origin: String) {
        viewModelScope.launch(handler + Dispatchers.IO) {
            mutex.withLock {
                // postValue is required because this runs on an IO thread, where setValue would
                // throw.
                _progress.postValue(true)
                try {
                    val bitmap = tensorflowRepository.obtainCartoon(origin)
                    _bitmapLiveData.postValue(bitmap)
                } finally {
                    // This is in a finally block, so the busy flag is cleared even when the
                    // repository throws.
                    _progress.postValue(false)
                }
            }
        }
    }

    fun savePicture() {
        viewModelScope.launch(handler + Dispatchers.IO) {
            mutex.withLock {
                _progress.postValue(true)
                // value only holds what the main thread has received from postValue. If no bitmap
                // has arrived yet, nothing is saved, but saveState is still posted true.
                _bitmapLiveData.value?.let { tensorflowRepository.savePicture(it) }
                _saveState.postValue(true)
                _progress.postValue(false)
            }
        }
    }
}
