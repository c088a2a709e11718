/*
 * Loads an animated GIF for each index on a background coroutine and gives callers its current
 * frame. Loading index 0 starts as soon as the cache is built. While a load runs, the volatile
 * busy flag makes every query answer not ready, null or not loaded, and makes releaseBitmap do
 * nothing.
 */
package com.bravalia.justaminute.watchface

import android.content.Context
import android.graphics.Bitmap
import com.bravalia.justaminute.R
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class BitmapCache(val appContext: Context, val width : Int, val height : Int) {

    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val resourceIds = mapOf(
        0 to R.raw.face_fitness_goal_animation,
    )
    private val bitmaps = java.util.concurrent.ConcurrentHashMap<Int, AnimatedGifHandler>()
    private var loadJob: Job? = null
    @Volatile private var busy: Boolean = false
    /**
     * Clears busy when a load throws, so the cache does not stay blocked. This includes an index
     * with no resource, which fails the !! lookup.
     */
    private class ErrorHandler(private val owner: BitmapCache) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            owner.busy = false
        }
    }

    init {
        loadBitmap(0)
    }

    fun isBitmapReady(index: Int) : Boolean {
        if (busy) return false
        val animatedGifHandler = bitmaps[index]
        // Returns whatever the handler's advance() reports, or false when the index has no
        // handler.
        return animatedGifHandler?.advance() ?: false
    }

    fun getBitmap(index: Int) : Bitmap? {
        if (busy) return null
        val animatedGifHandler = bitmaps[index]
        return animatedGifHandler?.getCurrentFrame()
    }

    fun isLoaded(index: Int) : Boolean {
        return !busy && (bitmaps.containsKey(index)) && (bitmaps[index]?.isLoaded() == true)
    }

    fun loadBitmap(index: Int) {
        // An index that is already loaded is not loaded again. Otherwise any running load is
        // cancelled before the new one starts.
        if (isLoaded(index)) return
        loadJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
        busy = true
        loadJob = scope.launch(ErrorHandler(this)) {
            bitmaps[index] = AnimatedGifHandler(appContext, resourceIds[index]!!, width, height).apply {
                setSpeed(1)
            }
            // A load that a newer one cancelled leaves busy to the newer one.
            if (isActive) busy = false
        }
    }

    fun releaseBitmap(index: Int) {
        if (busy) return
        bitmaps[index]?.rewind()
    }
}
