/*
 * Asks the validation endpoint for a nonce and suspends until Volley answers, resuming with the
 * response body text. The client id goes in the query string and the POST carries no body. On
 * failure the coroutine resumes with an exception instead of a value, which WeatherForecastLoader
 * catches and turns into a WeatherError.
 */
package com.bravalia.justaminute.service

import android.content.Context
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.bravalia.justaminute.location.RequestQueueHolder
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class NonceFetcher(private val context: Context) {
    /**
     * Suspends until the nonce arrives. A failed request throws its VolleyError.
     */
    suspend fun fetchNonce(clientId: String): String = suspendCancellableCoroutine { cont ->
        val urlBuilder = WeatherForecastLoader.server(context)
            .appendPath("resources").appendPath("validation").appendPath("nonce")
            .appendQueryParameter("client-id", clientId)
        val url = urlBuilder.build().toString()
        // A StringRequest returns the raw body text, which is used unchanged as the nonce.
        val requestNonce = StringRequest(
            Request.Method.POST, url,
            NonceResponseListener(cont), NonceErrorListener(cont)
        )
        RequestQueueHolder.getInstance(context = context)
            .add(requestNonce)
    }

    private class NonceResponseListener(private val continuation: CancellableContinuation<String>) :
        Response.Listener<String> {
        override fun onResponse(response: String) {
            continuation.resume(response)
        }
    }

    private class NonceErrorListener(private val continuation: CancellableContinuation<String>) :
        Response.ErrorListener {
        override fun onErrorResponse(error: VolleyError?) {
            // A null error is replaced with a new VolleyError, so the caller always gets an
            // exception to catch; that error has no network response, so its status code maps to
            // 0.
            continuation.resumeWithException(error ?: VolleyError())
        }
    }
}
