/*
 * Keeps bitmaps on disk keyed by an integer index, each saved as a PNG in a size-limited LRU cache
 * under the external cache directory. Both put and get run under one mutex, so a read never
 * overlaps a write.
 */
package com.calvolin.imageedit.cache

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.calvolin.imageedit.edit.logger
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class BitmapDiskLruCache(private val context: Context) {

    private val diskLruKey = "bitmap"

    // todo 可改为使用协程单线程 dispatcher 来保证线程安全
    private val diskLruCache by lazy {
        // The arguments are app version 1, one value per entry and a 50 MB limit, so each index
        // holds a single stream at slot 0.
        DiskLruCache.open(
            context.externalCacheDir,
            1,
            1,
            50L * 1024 * 1024
        )
    }

    private val cacheMutex = Mutex()

    suspend fun put(index: Int, bitmap: Bitmap) {
        logger.info { index }
        cacheMutex.withLock {
            val editor = diskLruCache.edit("$index")
            // PNG is lossless, so the quality argument 0 has no effect.
            editor.newOutputStream(0).use { bitmap.compress(Bitmap.CompressFormat.PNG, 0, it) }
            editor.commit()
        }
    }

    /** Null for an index never stored or evicted by the size limit. */
    suspend fun get(index: Int): Bitmap? {
        logger.info { index }
        cacheMutex.withLock {
            val snapshot = diskLruCache["$index"] ?: return null
            val inputStream = snapshot.getInputStream(0)
            return BitmapFactory.decodeStream(inputStream)
        }
    }
}
