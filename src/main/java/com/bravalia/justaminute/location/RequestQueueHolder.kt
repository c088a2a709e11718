/*
 * Holds one process-wide Volley RequestQueue behind a lazily created singleton: callers fetch it
 * with getInstance and enqueue requests with add.
 */
package com.bravalia.justaminute.location

import android.content.Context
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

class RequestQueueHolder(context: Context) {
    companion object {

        @Volatile
        private var instance: RequestQueueHolder? = null

        fun getInstance(context: Context): RequestQueueHolder {
            // Double-checked locking: the volatile read skips the lock once the instance is set,
            // and the inner null check stops two threads from both building it. The first caller's
            // context is the one used.
            return instance ?: synchronized(this) {
                instance ?: RequestQueueHolder(context).also { instance = it }
            }
        }
    }

    private val requestQueue: RequestQueue by lazy {
        Volley.newRequestQueue(context.applicationContext)
    }

    fun <T> add(req: Request<T>) {
        requestQueue.add(req)
    }
}
