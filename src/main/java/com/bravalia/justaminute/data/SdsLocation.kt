/*
 * A latitude/longitude pair that Gson writes under the keys "latitude" and "longitude", with an
 * optional place name. isFarFrom uses great-circle distance to decide whether two points are more
 * than 10 km apart. getLocality fills the place name on first use through the platform Geocoder,
 * so it needs a Context and may run a lookup. Equality and hashing use only the coordinates, and
 * toString returns the JSON form.
 */
package com.bravalia.justaminute.data

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.util.Log

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.Locale

import kotlin.jvm.JvmField
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class SdsLocation(
    @Expose
    @SerializedName("latitude")
    @JvmField
    val lat: Double,
    @Expose
    @SerializedName("longitude")
    @JvmField
    val lon: Double
) : JamJsonData() {
    /**
     * Exposed, so the place name is written with the JSON; when it is null or empty, getLocality
     * looks it up again.
     */
    @Expose
    var locality: String? = null

    companion object {
        fun fromJson(json: String): SdsLocation = Gson().fromJson(json, SdsLocation::class.java)

        const val TEN_KM = 10.0
        const val TEN_THOUSAND_METERS = 10_000F

    }

    constructor(loc: Location) : this(loc.latitude, loc.longitude)

    /**
     * Return true if we have a change of greater than 10 km in lat long or
     * location hasn't been set.
     */
    fun isFarFrom(other: SdsLocation?): Boolean {
        if (other == null)
            return true
        val latDistance = Math.toRadians(lat - other.lat)
        val lonDistance = Math.toRadians(lon - other.lon)
        val latPoint1 = Math.toRadians(lat)
        val latPoint2 = Math.toRadians(other.lat)
        // Haversine formula with an Earth radius of 6371 km. For example, two points 0.1° of
        // latitude apart give about 11.1 km, which is past TEN_KM.
        val a = sin(latDistance / 2) * sin(latDistance / 2) +
                sin(lonDistance / 2) * sin(lonDistance / 2) *
                cos(latPoint1) * cos(latPoint2)
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))
        val distance = 6371 * c
        return distance > TEN_KM
    }

    fun getLocality(context: Context): String? {
        // Null and empty both count as unknown, so a lookup that returned null is tried again on
        // the next call.
        if (this.locality.isNullOrEmpty()) {
            this.locality = determineLocality(context)
        }
        return this.locality
    }

    private fun determineLocality(context: Context): String? {
        // With no Geocoder backend the result is null and nothing is cached.
        if (Geocoder.isPresent()) {
            try {
                val geocoder = Geocoder(context, Locale.getDefault())
                val sizeLimit = 3
                // Asks for at most three candidate addresses; this blocking form of the call can
                // wait on a network round trip.
                val addresses: List<Address>? = geocoder.getFromLocation(lat, lon, sizeLimit)
                if (addresses.isNullOrEmpty()) {
                    return null
                }
                // Falls back from the most specific field to the least: sub-locality, locality,
                // sub-admin area, admin area, then postal code. Each is taken from the first
                // candidate that has it non-empty.
                val addressesWithSubLocality = addresses.filter { !it.subLocality.isNullOrEmpty() }
                if (addressesWithSubLocality.isNotEmpty()) {
                    return addressesWithSubLocality.first().subLocality
                }
                val addressesWithLocality = addresses.filter { !it.locality.isNullOrEmpty() }
                if (addressesWithLocality.isNotEmpty()) {
                    return addressesWithLocality.first().locality
                }
                val addressesWithSubAdminArea = addresses.filter { !it.subAdminArea.isNullOrEmpty() }
                if (addressesWithSubAdminArea.isNotEmpty()) {
                    return addressesWithSubAdminArea.first().subAdminArea
                }
                val addressesWithAdminArea = addresses.filter { !it.adminArea.isNullOrEmpty() }
                if (addressesWithAdminArea.isNotEmpty()) {
                    return addressesWithAdminArea.first().adminArea
                }
                val addressesWithPostalCode = addresses.filter { !it.postalCode.isNullOrEmpty() }
                if (addressesWithPostalCode.isNotEmpty()) {
                    return addressesWithPostalCode.first().postalCode
                }
            } catch (e: Throwable) {
                // Any failure, including I/O errors from the lookup, is logged and gives a null
                // result.
                Log.w("bravalia.jam.weather", "unable to retrieve locality from location: $lat, $lon", e)
            }
        }
        return null
    }

    /**
     * Compares the coordinates exactly and ignores locality, so a copy with a resolved name still
     * equals the original; hashCode uses the same two fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SdsLocation

        if (lat != other.lat) return false
        if (lon != other.lon) return false

        return true
    }

    override fun hashCode(): Int {
        var result = lat.hashCode()
        result = 31 * result + lon.hashCode()
        return result
    }

    override fun toString(): String {
        return toJson()
    }
}
