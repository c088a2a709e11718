package com.bravalia.justaminute.service

import android.content.Context
import android.net.Uri
import com.android.volley.VolleyError
import com.bravalia.justaminute.data.SdsLocation
import java.security.MessageDigest

/**
 * Handles the overall weather forecast fetch, orchestrating nonce and forecast retrieval.
 */
class WeatherForecastLoader(private val context: Context) {

    /**
     * Obscures a string by mixing its UTF-8 bytes with the bytes of a key and a salt string.
     * Each input byte is added to the matching key and salt bytes (both repeated as needed)
     * and the sum is taken modulo 255. The result is a string with one char per input byte.
     *
     * @param input the string to be obscured
     * @param key the key string to mix with the input
     * @return the mixed string, one char per byte of the input
     */
    private fun mixBytes(input: String, key: String): String {
        // Kotlin's toByteArray uses UTF-8.
        val inBytes = input.toByteArray()
        val keyBytes = key.toByteArray()
        val saltBytes = "SALT_PLACEHOLDER".toByteArray()
        val result = StringBuilder(inBytes.size)
        for (i in inBytes.indices) {
            result.append(((inBytes[i] + keyBytes[i % keyBytes.size] + saltBytes[i % saltBytes.size]) % 255).toChar())
        }
        return result.toString()
    }


    /**
     * Computes the SHA-256 hash of the input string, mixed with the key and a salt string.
     *
     * The input string is first mixed with the key and salt, then hashed with SHA-256.
     *
     * @param input the string to be hashed
     * @param key the key string to mix with the input
     * @return the SHA-256 hash of the mixed input as an uppercase hexadecimal string
     */
    private fun sha256Hex(input: String, key: String): String {
        val temp = mixBytes(input, key)
        val md = MessageDigest.getInstance("SHA-256")
        // Mixed chars are re-encoded as UTF-8, so any char of 0x80 or above hashes as two or three
        // bytes, not as the raw sum.
        val bytes = md.digest(temp.toByteArray())
        val result = StringBuilder(bytes.size * 2)
        for (aByte in bytes) {
            // High nibble first. The 0x0f mask drops sign extension, so byte -1 gives "FF". Output
            // is always 64 chars.
            result.append("0123456789ABCDEF"[(aByte.toInt() shr 4) and 0x0f]).append("0123456789ABCDEF"[aByte.toInt() and 0x0f])
        }
        return result.toString()
    }

    suspend fun getWeatherForecast(
        clientId: String,
        location: SdsLocation,
        units: String
    ): WeatherResult {
        val fetcher = NonceFetcher(context)
        // The nonce acts as the mixing key and clientId as the input. Swapping them changes the
        // hash.
        val nonce = try {
            fetcher.fetchNonce(clientId)
        } catch (error: VolleyError) {
            return WeatherResult.WeatherError(error.networkResponse?.statusCode ?: 0)
        }
        val hash = sha256Hex(clientId, nonce)
        val requester = ForecastRequester(context)
        return requester.requestForecast(
            clientId,
            hash,
            location.lat,
            location.lon,
            units
        )
    }

    companion object {
        /**
         * The weather server: api.forecast.example, unless the setting weather_server_url_string in
         * the app's preferences names another one (such as the local one for runs and tests).
         */
        fun server(context: Context): Uri.Builder = Uri.parse(
            context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
                .getString("weather_server_url_string", null) ?: "https://api.forecast.example"
        ).buildUpon()
    }
}
