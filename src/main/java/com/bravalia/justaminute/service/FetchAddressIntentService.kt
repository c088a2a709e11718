/*
 * Takes a ResultReceiver and a LatLng from the starting intent, asks Geocoder for at most one
 * address, and replies through deliver with a result code and a Bundle. An I/O error, invalid
 * coordinates or an empty result each give FAILURE_RESULT with a string-resource message.
 * Otherwise SUCCESS_RESULT carries the joined address lines and the locality. The caller must put
 * both extras under RECEIVER and LOCATION_DATA_EXTRA; without either one, the intent is dropped
 * and no reply is sent.
 */
package com.bravalia.justaminute.service

import android.app.IntentService
import android.content.Intent
import android.location.Geocoder
import android.os.Bundle
import android.os.ResultReceiver
import com.bravalia.justaminute.R
import com.google.android.gms.maps.model.LatLng
import java.io.IOException
import java.util.Locale

/**
 * Looks up the address of the position that MapActivity sends with Android's Geocoder and sends back the address
 * and its locality, or the failure's message, to the activity's receiver.
 */
class FetchAddressIntentService : IntentService("FetchAddressIntentService") {

    override fun onHandleIntent(intent: Intent?) {
        val receiver = intent?.getParcelableExtra<ResultReceiver>(RECEIVER) ?: return
        val position = intent.getParcelableExtra<LatLng>(LOCATION_DATA_EXTRA) ?: return
        val addresses = try {
            // maxResults is 1, so at most one address comes back.
            Geocoder(this, Locale.getDefault()).getFromLocation(position.latitude, position.longitude, 1)
        } catch (e: IOException) {
            return deliver(receiver, FAILURE_RESULT, getString(R.string.map_service_not_available), null)
        } catch (e: IllegalArgumentException) {
            return deliver(receiver, FAILURE_RESULT, getString(R.string.map_invalid_lat_long_used), null)
        }
        // A null list and an empty list both end in the no-address failure.
        val address = addresses?.firstOrNull()
            ?: return deliver(receiver, FAILURE_RESULT, getString(R.string.map_no_address_found), null)
        val lines = (0..address.maxAddressLineIndex).map { address.getAddressLine(it) }
        deliver(receiver, SUCCESS_RESULT, lines.joinToString(", "), address.locality)
    }

    /**
     * Failure paths pass null, so the receiver finds null under RESULT_DATA_LOCALITY.
     */
    private fun deliver(receiver: ResultReceiver, resultCode: Int, address: String, locality: String?) {
        receiver.send(resultCode, Bundle().apply {
            putString(RESULT_DATA_KEY, address)
            putString(RESULT_DATA_LOCALITY, locality)
        })
    }

    companion object {
        const val SUCCESS_RESULT = 0
        const val FAILURE_RESULT = 1
        const val RECEIVER = "com.bravalia.justaminute.location.RECEIVER"
        const val LOCATION_DATA_EXTRA = "com.bravalia.justaminute.location.LOCATION_DATA_EXTRA"
        const val RESULT_DATA_KEY = "com.bravalia.justaminute.location.RESULT_DATA_KEY"
        const val RESULT_DATA_LOCALITY = "com.bravalia.justaminute.location.RESULT_DATA_LOCALITY"
    }
}
