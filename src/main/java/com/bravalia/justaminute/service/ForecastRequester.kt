/*
 * Posts a forecast request to the weather server and suspends the caller until Volley answers,
 * turning either outcome into a WeatherResult. The suspend function builds the URL from
 * WeatherForecastLoader.server, puts the request fields in a JSON body and adds the request to the
 * shared RequestQueueHolder queue. The two private listener classes hold the same continuation,
 * and whichever one Volley calls resumes it. Failures never throw to the caller; they come back as
 * WeatherError carrying the HTTP status, or 0 when there is none.
 */
package com.bravalia.justaminute.service

import android.content.Context
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.bravalia.justaminute.location.RequestQueueHolder
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import java.nio.charset.StandardCharsets
import kotlin.coroutines.resume

class ForecastRequester(private val context: Context) {
    suspend fun requestForecast(
        clientId: String,
        hash: String,
        lat: Double,
        lon: Double,
        units: String
    ): WeatherResult =
        suspendCancellableCoroutine { cont ->
            val url = WeatherForecastLoader.server(context)
                .appendPath("resources").appendPath("weather").appendPath("v2")
                .appendPath("forecast").build().toString()
            // The nonce-derived hash and the client id travel together in the body, and "test" is
            // always sent as the string "false".
            val postData = JSONObject().put("client-id", clientId).put("hash", hash)
                .put("lat", lat).put("lon", lon).put("units", units).put("test", "false")
            val req = JsonObjectRequest(Request.Method.POST, url, postData,
                ForecastResponseListener(cont),
                ForecastErrorListener(cont)
            )
            // Nothing resumes here; the coroutine stays suspended until one of the listeners below
            // is called with the result.
            RequestQueueHolder.getInstance(context).add(req)
        }

    private class ForecastResponseListener(private val continuation: CancellableContinuation<WeatherResult>) :
        Response.Listener<JSONObject> {
        override fun onResponse(response: JSONObject) {
            // The whole response object is wrapped as it arrives; no fields are checked here.
            val result = WeatherResult.WeatherSuccess(response)
            continuation.resume(result)
        }
    }

    private class ForecastErrorListener(private val continuation: CancellableContinuation<WeatherResult>) :
        Response.ErrorListener {
        override fun onErrorResponse(error: VolleyError?) {
            // Only runs when the server sent a body. The bytes are read as UTF-8 JSON, and the
            // message, type and code of an "error" object are read; any parse failure is caught so
            // the result below is still delivered.
            error?.networkResponse?.data?.let { body ->
                try {
                    val jsonErr = JSONObject(String(body, StandardCharsets.UTF_8))
                    jsonErr.keys().forEach { key ->
                        val value = jsonErr.get(key)
                        if (key == "error" && value is JSONObject) {
                            if (value.has("message")) {
                                value.getString("message")
                            }
                            if (value.has("type")) {
                                value.getString("type")
                            }
                            if (value.has("code")) {
                                value.getInt("code")
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Unparseable error bodies are ignored
                }
            }
            // A server reply of 401 yields WeatherError(401); with no network response at all,
            // such as a timeout or no connection, the code is 0.
            val errorCode = error?.networkResponse?.statusCode ?: 0
            val result = WeatherResult.WeatherError(errorCode)
            continuation.resume(result)
        }
    }
}
