/*
 * Keeps a completion callback and a job per album id. completeTransfer cancels that album's job if
 * it is still active, then removes the callback and calls it with true, all under the object's
 * lock.
 */
package com.bravalia.watchcomms.wearos

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job

class AlbumTransferStatus {

    private val callbacks = mutableMapOf<Int, (Boolean) -> Unit>()
    private val jobs = mutableMapOf<Int, Job>()

    fun completeTransfer(albumId: Int) {
        synchronized(this) {
            cancelJob(albumId)
            val completionCallback = callbacks.remove(albumId)
            completionCallback?.invoke(true)
        }
    }


    private fun cancelJob(albumId: Int) {
        val job = jobs[albumId]
        if (job != null && job.isActive) {
            job.cancel()
        }
    }

    companion object {
        private val TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(20L)
    }
}
