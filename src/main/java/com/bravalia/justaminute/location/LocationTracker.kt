/*
 * Feeds one listener with low-power location fixes from the fused provider, converted to
 * SdsLocation. startUpdates stores the listener, asks once for the cached fix and registers a
 * periodic callback. Periodic fixes pass through handleLocation's distance check before
 * deliverLocation, while the cached fix skips that check. Both paths share lastLocation as the
 * reference point, and stopUpdates unregisters the callback.
 */
package com.bravalia.justaminute.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.bravalia.justaminute.data.SdsLocation

class LocationTracker(context: Context) {

  private var client: FusedLocationProviderClient =
      LocationServices.getFusedLocationProviderClient(context)
  private var callback: LocationCallback? = null
  private var listener: ((location: SdsLocation) -> Unit)? = null
  /**
   * Last location handed to the listener: it stays null until the first delivery, and
   * handleLocation measures new fixes against it.
   */
  private var lastLocation: SdsLocation? = null

  @SuppressLint("MissingPermission")
  private fun requestLastLocation() {
    // The callback fires asynchronously. A null result, meaning no fix is known yet, is dropped,
    // and a non-null one goes straight to deliverLocation without the distance check.
    client.lastLocation.addOnSuccessListener { location: Location? ->
      if (location != null) {
        this.deliverLocation(SdsLocation(location))
      }
    }
  }

  private fun deliverLocation(sdsLocation: SdsLocation) {
    listener?.invoke(sdsLocation)
    // Stored after the listener runs, so if the listener throws, the reference point does not
    // move.
    lastLocation = sdsLocation
  }

  @SuppressLint("MissingPermission")
  fun startUpdates(listener: (location: SdsLocation) -> Unit) {
    this.listener = listener
    requestLastLocation()

    val locationRequest = LocationRequest.create().apply {
      // This asks for a fix about every 2 hours (2·60·60·1000 = 7,200,000 ms), never faster than
      // every 20 minutes (1,200,000 ms), and only after at least 10,000 m of movement.
      fastestInterval = 20 * 60 * 1000L
      interval = 2 * 60 * 60 * 1000L
      smallestDisplacement = 10000F
      priority = LocationRequest.PRIORITY_LOW_POWER
    }

    val callback: LocationCallback = object : LocationCallback() {
      override fun onLocationResult(locationResult: LocationResult) {
        for (location in locationResult.locations) {
          handleLocation(SdsLocation(location))
        }
      }
    }

    // Callbacks run on the calling thread's looper when it has one, and otherwise on the main
    // thread.
    client.requestLocationUpdates(
        locationRequest,
        callback,
        Looper.myLooper() ?: Looper.getMainLooper()
    )

    this.callback = callback
  }

  // Only passes on locations that are far enough from the last delivered one.
  private fun handleLocation(location: SdsLocation) {
    if (location.isFarFrom(lastLocation)) {
      deliverLocation(location)
    }
  }

  fun stopUpdates() {
    // This does nothing if updates were never started or were already stopped, and it keeps the
    // listener and lastLocation.
    callback?.let {
      client.removeLocationUpdates(it)
      callback = null
    }
  }


  companion object
}
