/*
 * Runs style transfer and picture saving on the IO dispatcher through the repository, then posts
 * progress, the styled bitmap and a save flag as LiveData for the UI to observe. Both jobs take
 * the same mutex, so only one runs at a time. Each job sets progress to true on entry and back to
 * false when it ends.
 */
package com.gartadex.lr.ui.style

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

class StyleTransferViewModel @Inject constructor(private val tensorflowRepository: TensorflowRepository) : BaseViewModel() {

    // Keeps styling and saving from running at the same time
    private val mutex = Mutex()

    private val _progressState = MutableLiveData<Boolean>()
    val progressState: LiveData<Boolean> = _progressState

    private val _bitmapLiveData = MutableLiveData<Bitmap>()
    val bitmapLiveData: LiveData<Bitmap> = _bitmapLiveData

    private val _saveState = MutableLiveData<Boolean>()
    val saveState: LiveData<Boolean> = _saveState

    override val logger: Logger
        get() = ClayLogger.logger { }

    fun obtainStylePictures() = tensorflowRepository.obtainStyles()

    /**
     * Each call queues its own job behind the mutex and does not cancel one that is already
     * running.
     */
    fun obtainStyle(origin: String, style: String) {
        viewModelScope.launch(handler + Dispatchers.IO) {
            mutex.withLock {
                _progressState.postValue(true)
                try {
                    _bitmapLiveData.postValue(tensorflowRepository.obtainStylePicture(origin, style))
                } finally {
                    _progressState.postValue(false)
                }
            }
        }
    }

    fun savePicture() {
        viewModelScope.launch(handler + Dispatchers.IO) {
            mutex.withLock {
                _progressState.postValue(true)
                // This reads the value the main thread has already delivered. If there is no
                // bitmap, nothing is saved, but saveState still becomes true.
                _bitmapLiveData.value?.let { tensorflowRepository.savePicture(it) }
                _progressState.postValue(false)
                _saveState.postValue(true)
            }
        }
    }
}
